/*
 * Drives rendering at a pace set from native code and serves as the Java end of the native event
 * listener. run() asks the OpenGLSurfaceView for one frame per period, and the period is set
 * through OnSetTimer. pauseThread and resumeThread park and wake that loop through the static
 * isWait flag and the thread's own monitor, and they pause or resume the view and the native side
 * along with it. The callbacks pass file requests to CMFile and CMResReader and UI requests to
 * ViewController. init must run before start() and before any callback, because all of them use
 * the activity, view, file and controller fields it fills.
 */
package com.callalin.skyproject.fw;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.callalin.mapleliven.MapleLive;
import com.callalin.mapleliven.views.ViewController;
import com.callalin.skyproject.jni.Natives;
import com.callalin.skyproject.opengl.OpenGLSurfaceView;

import java.util.List;

public class CMThread extends Thread implements Natives.EventListener
{
	/**
	 * The one live instance. run() keeps looping only while it is this object, so a new thread
	 * made by GetInstens ends the old loop after its current pass.
	 */
	private static CMThread mThreadIstens = null;
	
	public final String TAG = "MapleLive";
	
	/**
	 * The first call, and the first after the thread was told to end (isRun false), creates the
	 * thread and resets the static run and wait flags. Later calls return the same object and
	 * leave the flags alone.
	 */
	public static CMThread GetInstens()
	{
		if( mThreadIstens == null || isRun == false )
		{
			mThreadIstens = new CMThread();
			
			isRun = true;
			isWait = false;
		}
		
		return mThreadIstens;
	}		
	
	public CMThread()
	{
		mActivity = null;
		mFile = null;
		mView = null;
		mViewController = null;	
	}
		
	//////////////////////////////////
	public static boolean isRun = true;
	/**
	 * Set by pauseThread and cleared by resumeThread. run() reads it under the thread's lock after
	 * each pass and calls wait() when it is set.
	 */
	public static boolean isWait = false;
	
	/**
	 * Wall-clock start of the current pass, so the time spent requesting a frame can be taken off
	 * the sleep.
	 */
	long m_PrevTime;
	/**
	 * Frame period in milliseconds, set through setTime or OnSetTimer. Until it is set it is 0,
	 * and each pass then sleeps 1 ms.
	 */
	long m_Sleeptime;

	Activity mActivity;
	CMFile mFile;
	OpenGLSurfaceView mView;
	ViewController mViewController;
	
	
	/**
	 * Stores the activity and view and fetches the CMFile and ViewController instances. run() and
	 * every callback rely on these fields, so this call must come first.
	 */
	public void init( Activity activity, OpenGLSurfaceView view )
	{
		mActivity = activity;	
		mView = view;
		
		mFile = CMFile.GetInstens();
		mViewController = ViewController.GetInstens();
	}
	
	public void setTime(long ms)
	{
		m_Sleeptime = ms;
	}	
		
	@Override
	public void run()
	{
		// Each pass requests one frame, then sleeps out the rest of the period. Clearing isRun, or
		// a new thread in its place, ends the loop after the current pass.
		while (isRun && mThreadIstens == this) 
		{
			m_PrevTime = System.currentTimeMillis();
	
			// Exceptions, including an interrupt of the sleep, are only logged. The loop then goes
			// on to the wait check and the next pass.
			try
			{
				mView.requestRender();
				
				// The sleep covers only what is left of the period. With m_Sleeptime 33 and a 5 ms
				// request it sleeps 28 ms. A 40 ms request gives max(1, -7), so at least 1 ms
				// always passes.
				Thread.sleep(Math.max( 1, m_Sleeptime - (System.currentTimeMillis() - m_PrevTime) ));
			}
			catch (InterruptedException e) 
			{
				Log.e(TAG, "e : " + e.toString());
			}
			catch (Exception e)
			{
				Log.e(TAG, "err : " + e.toString());
			}
			
			// wait() needs this lock. The thread stays parked until resumeThread calls notify() on
			// the same object, and after that the while condition is checked again.
			synchronized( this )
			{
				if( isWait )
				{
					try 
					{
						wait();
					}
					catch (Exception e)
					{
						Log.i(TAG, "isWait! Err " + e.toString());
					}
				}
		   }
		}
	}
	
	public void pauseThread()
	{
		// The flag check makes a second pause without a resume do nothing, so the view and the
		// native side are paused only once.
		if( isWait == false )
		{
			isWait = true;
			
			//Pause가 될때는 GLSurface 도 같이 Pause
			synchronized( this )
			{
				notify();
				// Both pause calls run while holding the lock that run() takes for its wait check.
				mView.onPause();
				Natives.nativePause();
			}
		}
	}
	
	public void resumeThread()
	{
		if( isWait == true )
		{
			isWait = false;
			synchronized( this )
			{
				// The view is resumed before notify() wakes run(), so the next requestRender
				// reaches a resumed surface.
				mView.onResume();
				notify();
				Natives.nativeResume();
			}
		}
	}
	
	
//====================================================================================
//	Native EventListener
//====================================================================================	
	@Override
	public void OnSetTimer(int delay) 
	{
		// The new period takes effect at the next sleep in run().
		setTime(delay);
	}

	@Override
	public byte[] OnLoadFile(String filename, int nType)
	{
		// nType picks the source: 0 reads through CMFile, 1 reads from assets, 2 from resources
		// and 3 from the SD card. Any other value returns null.
		if( nType == 0 )
		{
			return mFile.OpenFile(filename);
		}
		else if( nType == 1 )
		{
			return CMResReader.getFromAsset(filename);
		}
		else if( nType == 2 )
		{
			return CMResReader.getFromRes(filename);
		}
		else if( nType == 3 )
		{
			return CMResReader.getFromSDCard(filename);
		}
		
		return null;
	}

	@Override
	public void OnSaveFile(String path, byte[] buf) 
	{
		mFile.SaveFile(path,buf);
	}	
	
	@Override
	public long OnGetAvailableSpace() 
	{	
		return mFile.GetAvailableInternalMemorySize();
	}
	
	@Override
	public long OnGetAvailableExternalMemorySize()
	{
		return mFile.GetAvailableExternalMemorySize();
	}

	@Override
	public boolean OnIsExternalMemory() 
	{
		return mFile.IsExternalMemory();
	}
	
	@Override
	public void MakeDir(String DirName) 
	{
		mFile.MakeDir(DirName);
	}

	@Override
	public byte[] GetSDCardFileLoad(String path) 
	{
		return mFile.GetSDCardFileLoad(path);
	}

	@Override
	public boolean IsSDCardExistFile(String path) 
	{
		return mFile.IsSDCardExistFile(path); 
	}

	@Override
	public String GetSDCardPath()
	{
		return mFile.GetSDCardPath();
	}

	@Override
	public void SaveFileInDir(String DirName, String FileName, byte[] buf) 
	{
		mFile.SaveFIleInDir(DirName,FileName,buf);
	}
	
	@Override
	public void SaveSDCardFileInDir(String DirName, String FileName, byte[] buf) 
	{
		mFile.SaveSDCardFileInDir(DirName,FileName,buf);
	}

	@Override
	public void RemoveFile(String DirName, String FileName) 
	{
		mFile.RemoveFIle(DirName,FileName);
	}
	
	@Override
	public void RemoveSDCardFile(String DirName, String FileName) 
	{
		mFile.RemoveSDCardFile(DirName,FileName);
	}
	
	@Override
	public void removeFileInDir(String FileName)
	{
		mFile.removeFileInDir(FileName);
	}
	

	@Override
	public int[] getFilesInDir(String DirName) 
	{
		return mFile.GetFilesInDir(DirName);
	}

	@Override
	public int GetSDCardFileInDir(String DirName) {
		return mFile.GetSDCardFileInDir(DirName);
	}
	
	@Override
	public void OnOpenInfo(String id) 
	{
		mViewController.SetOnInfo(id);
	}	
	
	@Override
	public void OnOpenHelp(String id) 
	{
		mViewController.SetOnHelp(id);
	}

	public String GetHashKey()
	{
		// The log line is written only when Natives.GetIsCheat() returns true. The key always
		// comes from MapleLive.
		if(Natives.GetIsCheat())
		{
			Log.v( TAG, " CMThread GetHashKey  " );
		}
		
		return MapleLive.GetHashKey();
	}
	
	@Override
	public void OnOpenProgressbar(int width, int height) 
	{
		mViewController.SetOnProgressbar(width, height);
	}
	

	@Override
	public void OnCloseProgressbar()
	{
		mViewController.SetOffProgressbar();
	}	
	
	@Override
	public void OnOpenPurchase(int idx, String length) 
	{
		// Same logging rule as GetHashKey; the popup opens either way.
		if(Natives.GetIsCheat())
				Log.v(TAG, "== OnOpenPurchase " + idx + "  " + length);
		mViewController.SetOnPurchasePopup(idx, length);
	}	
	
	@Override
	public void OnOpenPurchasePID(String itemKey, String itemLength) 
	{
		if(Natives.GetIsCheat()) 
				Log.v(TAG, "== OnOpenPurchasePID " + itemKey + "  " + itemLength);
		mViewController.SetOnPurchasePidPopup(itemKey, itemLength);
	}
	
	@Override
	public void ConsumePurchase(int idx) {
		if(Natives.GetIsCheat()) 
				Log.v(TAG, "== ConsumePurchase " + idx );
		mViewController.SetConsumePurchase(idx);
	}
	
	@Override
	public void ConsumePurchasePID(String itemKey)
	{
		if(Natives.GetIsCheat()) 
				Log.v(TAG, "== ConsumePurchasePID " + itemKey );
		mViewController.SetConsumePurchasePID(itemKey);
	}
	
	@Override
	public void AlreadyPurchaseItems() 
	{
		if(Natives.GetIsCheat()) 
				Log.v(TAG, "== AlreadyPurchaseItems " );
		mViewController.SetAlreadyPurchaseItems();
	}
	
	@Override
	public String[] OnGetRunProcessInfo()
	{
		// Uses the activity stored by init.
		ActivityManager aMgr = (ActivityManager)mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = aMgr.getRunningTasks(Integer.MAX_VALUE);
		List<ActivityManager.RunningAppProcessInfo> appProcess = aMgr.getRunningAppProcesses();
		
		// Task entries come first, then process names. With 3 tasks and 5 processes the array has
		// 8 slots: 0 to 2 hold top-activity package names and 3 to 7 hold process names.
		String[] processNames = new String[taskList.size() + appProcess.size()];
		
	    for(int i = 0; i < taskList.size(); i++)
	    {
	    	processNames[i] = taskList.get(i).topActivity.getPackageName();
	    }
	    
	    for(int i = 0; i < appProcess.size(); i++)
	    {
	    	processNames[i + taskList.size()] = appProcess.get(i).processName;
	    }
	    
		return processNames;
	}
	
	@Override
	public void OnCloseNetConnect() 
	{
		mViewController.SetOffNetworkConPopup();
	}
	
	@Override
	public void OnDestroyActivity() 
	{
		// Closes the activity passed to init.
		mActivity.finish();
	}
	
	@Override
	public void OnOpenNetConnect(String msg) 
	{
		mViewController.SetOnNetworkConPopup(msg);
	}
	
	@Override
	public void OnOpenRelogin() 
	{
		mViewController.SetOnReloginView();
	}
	
	@Override
	public void OnCloseRelogin() 
	{
		mViewController.SetOffReloginView();
	}
	
	@Override
	public void OnOpenGameLoading(boolean isShowFirstLoading)
	{
		mViewController.SetOnGameLoading(isShowFirstLoading);
	}
	
	@Override
	public void OnCloseGameLoading() 
	{
		mViewController.SetOffGameLoading();
	}
	
	@Override
	public void OnOpenNetSending() 
	{
		mViewController.SetOnNetworkSendingPopup();
	}
	
	@Override
	public void OnCloseNetSending() 
	{
		mViewController.SetOffNetworkSendingPopup();
	}
	

}
