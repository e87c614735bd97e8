/*
 * Entry object for Unity. Constructing it creates the shared NPAccountForUnity. ExecuteMethod
 * routes banner dismissal and the ending banner to that instance's own methods and passes every
 * other name to its reflective ExecuteMethod.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;

public class NPAccountForUnityObject {



	public NPAccountForUnityObject(Activity activity) {

		NPAccountForUnity.getInstance(activity);
	}




    public void ExecuteMethod(Activity act , String methodName ,String jsonString) {


		// These three names are matched case-sensitively and never reach the reflective
		// dispatcher; jsonString is ignored for them.
		if(methodName.equals("dismissBanner"))
		{
			dismissBanner(act);
		}else if(methodName.equals("dismissEndingBanner"))
		{
			 dismissEndingBanner(act);
		}else if(methodName.equals("showEndingBanner"))
		{
			NPAccountForUnity.getInstance(act).showEndingBanner(act);
		}
		else
		{
			NPAccountForUnity.getInstance(act).ExecuteMethod(act, methodName, jsonString);
		}
	}


    public void dismissBanner(Activity act){
		NPAccountForUnity.getInstance(act).dismissBanner();
	}

    public void dismissEndingBanner(Activity act){
		NPAccountForUnity.getInstance(act).dismissEndingBanner();
	}





	
}
