/*
 * Sends a single chat line to a fixed host on port 4200 as a writeUTF frame: a one-letter command
 * first, then fields separated by apostrophes. Callers store the nickname and text through
 * sendMessage and then execute run. The inner MessageReciver reads frames of the same shape from a
 * given socket and renders each one into the outer chatMessage field.
 */
package com.callalin.mapleliven.gp;

import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * Each run opens a new connection, sends one message, closes the connection and returns. Only
 * the writer is kept in a field.
 */
public class Chat implements Runnable
{
	public static final int port = 4200;
	public static final String url = "10.10.30.57";
	
	public BufferedReader reader;
	public DataOutputStream write;
	public Socket socket;
	/**
	 * Overwritten with each frame MessageReciver reads.
	 */
	public String received;
	public String sendMessage;
	public String nickName;
	public String chatMessage;
	
	public TextView txt_chat;
	
	public void connect()
	{
		
	}
	
	public void setTextView(TextView txtView)
	{
		txt_chat = txtView;
	}
	
	@Override
	public void run() {
		Socket socket = new Socket();
		try {
			SocketAddress socketAddr = new InetSocketAddress(url, port);
			socket.setReceiveBufferSize(1024);
			socket.setSendBufferSize(1024);
			// Uses a 3000 ms connect timeout; a failure goes to the catch, which logs and returns,
			// and finally still closes the socket.
			socket.connect(socketAddr, 3000);
			write = new DataOutputStream(socket.getOutputStream());
			
			// The local socket is never null here and is connected after a successful connect, so
			// the first pass sends and breaks out.
			while(true)
			{
				if (socket == null) {
					return;
				}
				if (socket.isConnected()) {
					// an empty message announces the user joining
					if("".equals(sendMessage))
					{
						// For nick abc this sends i'NONE'abc; a null sendMessage takes the else
						// branch.
						write.writeUTF("i'NONE'" + nickName);
					}
					else
					{
						// The text comes before the nick, e.g. r'hi'abc.
						write.writeUTF("r'" + sendMessage + "'" + nickName);
					}
					
					write.flush();
					break;
				}
			}
		} catch (Exception e) {
			Log.i("CHEAT", "Not Connected Server!!");
			return;
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Only stores the values; nothing is sent until run is called.
	 */
	public void sendMessage(String nick, String msg)
	{
		nickName = nick;
		sendMessage = msg;
	}
	
	/**
	 * Failures while closing are swallowed.
	 */
	public void Destroy()
	{
		try {
			write.close();
			reader.close();
		} catch (Exception e) {
		}
		
	}
	
	public class MessageReciver implements Runnable {
		public DataInputStream readIn;
		public Socket sock;

		public MessageReciver(Socket sock) {
			try {
				this.sock = sock;
				readIn = new DataInputStream(this.sock.getInputStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			try {
				// readUTF blocks until a whole frame arrives and throws EOFException at end of
				// stream, so the loop ends through the catch.
				while ((received = readIn.readUTF()) != null) {
					// The -1 limit keeps trailing empty fields, e.g. n' splits into n and an empty
					// string.
					String[] buffer = received.split("'", -1); // CMD,ID,MSG

					// Only the first letter selects the case, and unknown letters leave
					// chatMessage unchanged. For example, c'abc'hello gives abc: hello, and
					// r'hi'abc gives abc : hi.
					switch (buffer[0].charAt(0)) {
					case 'i': // NEW User'userID'nickName
						chatMessage = buffer[2] + " <--- 참여";
						
						break;
					case 'c': // userID'blabla
						chatMessage = buffer[1] + ": " + buffer[2];
						
						break;
					case 'n': // Notice'blabla
						chatMessage = "★★★" + buffer[1] + "★★★";
						
						break;
					case 'x': // System'blabla
					{
						chatMessage = "☆☆☆" + buffer[1] + "☆☆☆";
						
						break;
					}
					case 'r': // message'nickName
					{
						chatMessage = buffer[2] + " : " + buffer[1];
						
						break;
					}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
