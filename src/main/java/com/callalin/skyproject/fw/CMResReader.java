package com.callalin.skyproject.fw;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 리소스를 읽어들이고 취급하는 클래스.
 *
 */
public class CMResReader
{
	/**
	 * Lazily created singleton. init must run before any static method, because m_AssetManager and
	 * m_Context start as null.
	 */
	private static CMResReader mResReader = null;
	private static AssetManager m_AssetManager;
	private static Context m_Context;
	
	public static CMResReader GetInstens()
	{
		if (mResReader == null)
		{
			mResReader = new CMResReader();
		}
		
		return mResReader;
	}
	
	private CMResReader(){}
	
	public static AssetManager GetAssetManager()
	{
		return m_AssetManager;
	}
	
	public void init(Activity activity)
	{
		m_Context = activity;
		m_AssetManager = m_Context.getAssets();
	}
	
	/**
	 * Assets 폴더에 해당 파일이 있는지 확인합니다.
	 * @param name 확인할 파일의 이름.
	 * @return 열 수 있으면 true.
	 */
	public static boolean exists(String name)
	{
		// Asset paths are relative, so a leading slash is stripped: "/sound/1.mp3" becomes
		// "sound/1.mp3".
		if(name.indexOf('/')==0)
			name = name.substring(1);
		
		InputStream is = null;
		
		try
		{
			is = m_AssetManager.open(name);
	 		return true;
		}
		catch(Exception e)
		{
			return false;
		}
		finally
		{
			try
			{
				// When open failed, is is null and the exception from close is swallowed here.
				is.close();
			}
			catch(Exception e)
			{
			}
		}
	}
	
	/**
	 * asset 해당 디렉토리 파일 목록
	 * @param name
	 * @return
	 */
	public static String[] getNameFromAssetDir(String name)
	{
		if(name.indexOf('/')==0)
			name = name.substring(1);
		
		String[] list = null;
		try
		{
			// Only IOException is caught, and list stays null on failure, so callers must handle a
			// null result.
			list = m_AssetManager.list(name);
			
		} catch (IOException e)
		{
			e.printStackTrace();
			Log.v("MapleLive", "getNameFromAssetDir err : " + e.getMessage());
		}
		
		return list;
	}
	
	/**
	 * Assets 폴더의 리소스를 읽어옵니다.
	 * @param name 읽을 파일의 이름.
	 * @return 파일 읽기에 실패했으면 NULL 그 이외의 경우는 바이트 배열의 주소.
	 */
	public static byte[] getFromAsset(String name)
	{		
		if(name.indexOf('/')==0)
			name = name.substring(1);
		
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			is = m_AssetManager.open(name);
			
			// Copies one byte at a time until read returns -1 at end of stream.
			int c = is.read();
			while(c != -1)
			{
				baos.write(c);
				c = is.read();
			}
		}
		catch(Exception e)
		{
			// Any failure gives null. An empty asset gives an empty array, not null.
			return null;
		}
		finally
		{
			try
			{
				is.close();
			}
			catch(Exception e)
			{
			}
		}
		
		return baos.toByteArray();
	}
	
	public static boolean existsInSDCard(String name)
	{
		if(name.indexOf('/')==0)
			name.substring(1);
		
		// Resolved under MapleRes on external storage, with name appended.
		File rFile = new File(Environment.getExternalStorageDirectory() + "/MapleRes/"+name);
		try{
			if ( rFile.exists() && rFile.canRead() ) {
				return true;
			}
		}catch(Exception e)
		{
			return false;
		}
		return false;
	}
	
	/**
	 * res폴더의 drawable 리소스를 읽어옵니다.
	 * @param name 읽을 파일의 이름.
	 * @return 파일 읽기에 실패했으면 NULL 그 이외의 경우는 바이트 배열의 주소.
	 */
	public static byte[] getFromRes(String name)
	{		
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			// getIdentifier returns 0 when no drawable has that name. openRawResource then throws,
			// and the method returns null.
			int resourceId = m_Context.getResources().getIdentifier(name, "drawable", m_Context.getPackageName());
			is = m_Context.getResources().openRawResource(resourceId);
			
			int c = is.read();
			while(c != -1)
			{
				baos.write(c);
				c = is.read();
			}
		}
		catch(Exception e)
		{
			return null;
		}
		finally
		{
			try
			{
				is.close();
			}
			catch(Exception e)
			{
			}
		}
		
		return baos.toByteArray();
	}
	
	/**
	 * SD card 폴더의 리소스를 읽어옵니다.
	 * @param name 읽을 파일의 이름.
	 * @return 파일 읽기에 실패했으면 NULL 그 이외의 경우는 바이트 배열의 주소.
	 */
	public static byte[] getFromSDCard(String name)
	{
		File rFile = new File(Environment.getExternalStorageDirectory() + "/MapleRes/"+name);
		
		if ( rFile.exists() && rFile.canRead() )
		{
			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream(rFile);
				// The buffer is sized from available() and filled by a single read call.
				byte[] reader = new byte[fis.available()];
				
				fis.read(reader);
				
				return reader;
			}
			catch(Exception e)
			{
				return null;
			}
			finally
			{
				try
				{
					fis.close();
				}
				catch(Exception e)
				{
				}
			}
		}
		
		return null;
	}
}
