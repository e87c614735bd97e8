/*
 * Loads sound number idx from the same three sources as the music clip, chosen by loadType, but
 * starts it as soon as it is prepared and does not loop. A completion listener stamps mTime and
 * sets the public isComplete flag. Callers may poll that flag, and reStart requires it before
 * preparing and starting the player again. release frees the player and sets it to null.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class CMSoundClip
{
	private MediaPlayer mPlayer = new MediaPlayer();
	public int index;
	public boolean isComplete = false;
	public long mTime;
	public CMSoundClip(Context ctx, int idx, int loadType) throws IllegalArgumentException, IllegalStateException, IOException
	{
		try
		{
			index = idx;
			AssetFileDescriptor afd;
			
			if(loadType == 1)
			{
				if ( CMResReader.exists("sound/" + idx + ".mp3"))
				{
					afd = ctx.getAssets().openFd("sound/" + idx + ".mp3");
				}
				else
				{
					afd = ctx.getAssets().openFd("sound/" + idx + ".ogg");
				}
				
				mPlayer.reset();
				try {
					mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					mPlayer.prepare();
				} finally {
					afd.close();
				}
				// Playback begins inside the constructor, so creating a clip plays it once.
				mPlayer.start();
			}
			else if(loadType == 2)
			{
				if ( mPlayer.isPlaying() )
				{
					mPlayer.stop();
				}
				
				mPlayer.reset();
				if (CMFile.GetInstens().exists("sound/" + idx + ".mp3"))
				{
					mPlayer.setDataSource("data/data/" + ctx.getPackageName() + "/files/sound~" + idx + ".mp3");
				}
				else
				{
					mPlayer.setDataSource("data/data/" + ctx.getPackageName() + "/files/sound~" + idx + ".ogg");
				}
				
				mPlayer.prepare();
				mPlayer.start();
			}
			else if(loadType == 3)
			{
				if ( mPlayer.isPlaying() )
				{
					mPlayer.stop();
				}
				
				mPlayer.reset();
				if(CMFile.GetInstens().IsSDCardExistFile("/assets_ADD/sound/" + idx + ".mp3"))
				{
					mPlayer.setDataSource(CMFile.GetInstens().GetSDCardPath() + "/assets_ADD/sound/" + idx + ".mp3");
				}
				else
				{
					mPlayer.setDataSource(CMFile.GetInstens().GetSDCardPath() + "/assets_ADD/sound/" + idx + ".ogg");
				}
				
				mPlayer.prepare();
				mPlayer.start();
			}
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// 재생이 끝났을때
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

	        // mPlayer here is the outer field, so after release a late callback logs nothing and
	        // leaves mTime and isComplete untouched.
	        @Override
	        public void onCompletion(MediaPlayer mp)
	        {
	        	if( mPlayer != null )
				{
	        		Log.v("MapleLive", "onCompletion : " + index);
	        		mTime = System.currentTimeMillis();
	        		isComplete = true;
				}
	        }
	    });
	}

	public void release()
	{
		// There is no null check here, unlike setVolume, so a second call throws
		// NullPointerException.
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
	}
	
	public void setVolume(float percent)
	{
		if(mPlayer != null)
		{
			mPlayer.setVolume(percent, percent);
		}
	}
	/**
	 * Nothing shown sets isComplete back to false, so once a clip has finished, every later call
	 * runs prepare and start again.
	 */
	public void reStart()
	{
		if( isComplete )
		{
			try
			{
				// Any failure of prepare is logged and swallowed, so start below still runs.
				mPlayer.prepare();
			} catch (IllegalStateException e)
			{
				e.printStackTrace();
				Log.v("MapleLive", "restart aa : " + e.getMessage() );
			}catch (Exception e)
			{
				e.printStackTrace();
				Log.v("MapleLive", "restart ee : " + e.getMessage() );
			}
			mPlayer.start();
		}
	}
	public void stop()
	{
		mPlayer.stop();
		
	}
}
