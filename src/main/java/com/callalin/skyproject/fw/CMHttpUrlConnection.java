/*
 * Fetches a URL on a background thread and buffers the response body for a caller that polls for
 * it. Connect resets the fields, disconnects any earlier connection and starts a worker thread.
 * GetRequestState moves from NONE to CONNECTING and then to COMPLETE or FAIL, after which
 * GetRequestBuf and GetHTTPRequestRecBufSize return the body. Each thread checks the worker field
 * before writing shared state, so an older request that has been cut off leaves the newer
 * request's results alone.
 */
package com.callalin.skyproject.fw;

import android.util.Log;

import com.callalin.skyproject.jni.Natives;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class CMHttpUrlConnection {
	private HttpURLConnection conn = null;
	private String connectURL = null;
	/**
	 * volatile so that the polling thread sees the updates the worker makes.
	 */
	private volatile int connectState = 0;
	private byte[] rcvData = null;
	
	public static final int HTTPSTATE_NONE = 0;
	public static final int HTTPSTATE_CONNECTING = 1;
	public static final int HTTPSTATE_COMPLETE = 2;
	public static final int HTTPSTATE_FAIL = 3;
	private int recDataSize = 0;
	/** The thread of the latest Connect: an older one, cut off by it, reports nothing. */
	private volatile Thread worker = null;
	
	public void Connect(final String url){ 
		connectState = HTTPSTATE_NONE;
		connectURL = url;
				
		if (conn != null)
		{
			// Cuts off the previous request; its thread then finds worker replaced and returns
			// without touching the shared state.
			conn.disconnect();
		}
		rcvData = null;
		recDataSize = 0;
		conn = null;
		
		try { 
			worker = new Thread(new Runnable() {
	            public void run() {	
	            	HttpURLConnection conn = null; // this request's own connection
					try {
						URL cUrl = new URL(url);
						
						if(cUrl.getProtocol().toLowerCase().equals("https"))
						{
							HttpsURLConnection httpsConn = (HttpsURLConnection) cUrl.openConnection();
							conn = (HttpsURLConnection) httpsConn;
						}
						else
						{
							conn = (HttpURLConnection)cUrl.openConnection(); 
						}
						// Published before the worker check, so that a later Connect can
						// disconnect it while this thread is still setting up.
						CMHttpUrlConnection.this.conn = conn; // so that the next Connect can cut it off
						if (worker != Thread.currentThread())
							return;
						
						if(conn != null )
						{
							connectState = HTTPSTATE_CONNECTING;
							conn.setConnectTimeout(10000);
							conn.setReadTimeout(5000);
							conn.setUseCaches(false);
							int response = conn.getResponseCode();
							// A response other than 200 skips the body but still ends in COMPLETE,
							// with rcvData null and a size of 0.
							if(response == HttpURLConnection.HTTP_OK)
							{
								InputStream in = null;
								int nReadsize = 0;
								final int splitsize = 8096;
								int cursorPos = 0;
								int totalSize = conn.getContentLength();
								in = conn.getInputStream();
								
								ByteArrayOutputStream out = new ByteArrayOutputStream( totalSize > 0 ? Math.min( totalSize, splitsize ) : splitsize );
								byte[] chunk = new byte[ splitsize ];
								
								// With a known length, reads of at most 8096 bytes stop at that
								// length, so 20000 bytes arrive as 8096, 8096 and then 3808; a
								// length of -1 reads until the end of the stream.
								while( totalSize < 0 || cursorPos < totalSize )
								{
									int readsize = totalSize < 0 ? splitsize : Math.min( totalSize-cursorPos, splitsize );
									nReadsize = in.read(chunk, 0, readsize);
									if( nReadsize == -1 )
										break;
									out.write(chunk, 0, nReadsize);
									cursorPos += nReadsize;  
								}
								in.close();
								if (worker != Thread.currentThread())
									return;
								
								rcvData = out.toByteArray();
								recDataSize = rcvData.length;
							} 
							if (worker != Thread.currentThread())
								return;
							connectState = HTTPSTATE_COMPLETE;
							conn.disconnect();
						} 
						else
						{
							connectState = HTTPSTATE_FAIL; 
							if( Natives.GetIsCheat() )
							    Log.v("MapleLive", " conn 실패" );
						} 

					} catch (Exception e) {
						e.printStackTrace();
						// The local connection is closed before the stale check, so an abandoned
						// request still releases it.
						if (conn != null)
							conn.disconnect();
						if (worker != Thread.currentThread())
							return;
						connectState = HTTPSTATE_FAIL; 

						if( Natives.GetIsCheat() )
						    Log.v("MapleLive", " read 실패 " + e.getMessage() );
						rcvData = null;
					}
					conn = null;
	            }
			}, "httpConnThread");
			worker.start();
		}catch(Exception e){  
			e.printStackTrace();
			// Reached when the thread cannot be created or started.
			connectState = HTTPSTATE_FAIL;
			if( Natives.GetIsCheat() )
			     Log.v("MapleLive", " thread 실패 : %s" + e.getMessage() );
		} 
	}

	public int GetRequestState()
	{
		return connectState;
	}

	public byte[] GetRequestBuf()
	{
		if( rcvData == null )
			return null;
		
		return rcvData;

	}
	public int GetHTTPRequestRecBufSize()
	{
		return recDataSize;
	}
}
