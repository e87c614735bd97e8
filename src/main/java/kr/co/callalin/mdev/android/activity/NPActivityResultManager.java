/*
 * Keeps one process-wide table that routes activity results to callbacks keyed by request code. A
 * caller registers a callback before starting an activity and forwards its own onActivityResult
 * here. A callback runs once and is then removed. A result with no matching code goes to the
 * callback stored under the default key.
 */
package kr.co.callalin.mdev.android.activity;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

	/**
	 * Singleton, so callbacks registered from one screen stay visible to whichever screen forwards
	 * the result.
	 */
	public class NPActivityResultManager {

		private static volatile NPActivityResultManager instance;
		private int defaultRequestCode;
		private Map<Integer, ActivityResultCallback> activityResultCallbacks;
		
		private NPActivityResultManager(){
			// -1 is the key for the catch-all callback, so an explicit registration with
			// requestCode -1 uses the same slot.
			defaultRequestCode = -1;
			activityResultCallbacks = new HashMap<Integer, NPActivityResultManager.ActivityResultCallback>();
		}
		
		public static NPActivityResultManager getInstance() {
			// Double-checked locking: the volatile field makes the second null check see an
			// instance built by another thread.
			if (instance == null) {
				synchronized (NPActivityResultManager.class) {
					if (instance == null) {
						instance = new NPActivityResultManager();
					}
				}
			}
			
			return instance;
		}
		
		public void registerActivityResultCallback(int requestCode, ActivityResultCallback activityResultCallback) {
			// Registering again under the same code replaces the earlier callback.
			activityResultCallbacks.put(requestCode, activityResultCallback);
		}

		public void registerActivityResultCallback(ActivityResultCallback activityResultCallback) {
			registerActivityResultCallback(defaultRequestCode, activityResultCallback);
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			 
			// Example: with callbacks under 5 and -1, a result for code 5 reaches only the code-5
			// callback; a result for 7 reaches the -1 callback.
			ActivityResultCallback oneRequestCodeCallback = activityResultCallbacks.get(requestCode);
			
			if (oneRequestCodeCallback != null) {
				oneRequestCodeCallback.onActivityResult(requestCode, resultCode, data);
				
				
				// The callback is one-shot. It is removed after it runs (a callback it registered
				// meanwhile stays), so a later result with the same code falls through to the
				// default callback.
				if (activityResultCallbacks.get(requestCode) == oneRequestCodeCallback)
					activityResultCallbacks.remove(requestCode);
			} else {
				
				ActivityResultCallback activityResultCallback = activityResultCallbacks.get(defaultRequestCode);
				
				if (activityResultCallback != null) {
					activityResultCallback.onActivityResult(requestCode, resultCode, data);
					// The default callback is one-shot too, unless it registered a replacement
					// while running.
					if (activityResultCallbacks.get(defaultRequestCode) == activityResultCallback)
						activityResultCallbacks.remove(defaultRequestCode);
				}
			}
		}

		public interface ActivityResultCallback {

			public void onActivityResult(int requestCode, int resultCode, Intent data);
			
		}
		
		
	}
