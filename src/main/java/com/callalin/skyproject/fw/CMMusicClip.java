/*
 * Loads sound number idx into a MediaPlayer from the source picked by loadType (1 for packaged
 * assets, 2 for the app's files directory, 3 for external storage under assets_ADD), preferring
 * .mp3 and falling back to .ogg, and prepares it without starting. play and loop then start it
 * with looping on, stop halts it, and release frees it and nulls the player. mPlaying and mLoop
 * are flags kept by these methods, not read back from the player.
 */
package com.callalin.skyproject.fw;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class CMMusicClip
{
	private MediaPlayer mPlayer = new MediaPlayer();
	private boolean mPlaying = false;
	private boolean mLoop = false;
	
	public CMMusicClip(Context ctx, int idx, int loadType) throws IllegalArgumentException, IllegalStateException, IOException
	{
		try
		{
			AssetFileDescriptor afd;
			
			if(loadType == 1)
			{
				// If the .mp3 is absent, the .ogg is opened without a check; a missing file raises
				// IOException, which the catch below only prints, leaving the player unprepared.
				if ( CMResReader.exists("sound/" + idx + ".mp3"))
				{
					afd = ctx.getAssets().openFd("sound/" + idx + ".mp3");
				}
				else
				{
					afd = ctx.getAssets().openFd("sound/" + idx + ".ogg");
				}
				
				if ( mPlayer.isPlaying() )
				{
					mPlayer.stop();
				}
				
				mPlayer.reset();
				try {
					mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					mPlayer.prepare();
				} finally {
					// Closing the descriptor is allowed once setDataSource has run, and being in
					// finally it also runs when prepare throws.
					afd.close();
				}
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
		
		// 재생이 끝나면 무조건 다시 플레이 한다.
		mPlayer.setLooping(true);
	}

	public synchronized void play()
	{
		// After release the player is null, so play returns quietly, while stop catches and prints
		// the resulting failure instead.
		if ( mPlayer == null )
		{
			return;
		}
		mPlaying = true;
		mPlayer.setLooping(true);
		mPlayer.start();
	}
	
	public synchronized void stop()
	{
		try
		{
			mLoop = false;
			mPlaying = false;
			mPlayer.stop();
		}
		catch( Exception e)
		{
			System.err.println("AduioClip::stop " + e.toString());
		}
	}

	public synchronized void loop()
	{
		mLoop = true;
		mPlaying = true;
		mPlayer.setLooping(true);
		mPlayer.start();
	}
	
	public void release()
	{
		if( mPlayer != null ) 
		{
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	public boolean isPlay()
	{
		return mPlaying;
	}
	
	public boolean isLoop()
	{
		return mLoop;
	}
	
	public void setLoop(boolean isLoop)
	{
		mLoop = isLoop;
	}
	
	public void setVolume(float percent)
	{
		if(mPlayer != null)
		{
			mPlayer.setVolume(percent, percent);
		}
	}
}
