/*
 * Dispatches Unity calls, given as a method name plus a JSON argument array, onto NPAccount, and
 * reports results to the Unity GameObject named by gameObjectName through UnitySendMessage. A few
 * names are handled directly. All other names are matched by reflection against NPAccount's public
 * methods: parameters are filled from the JSON array, or with the activity or this object as
 * listener, and the method is invoked on the UI thread via UnityMethodInvoker. As both NPListener
 * and NPBannerListener, this object receives results and forwards them as Gson JSON to "OnResult"
 * or to the banner messages.
 */
package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.npaccount.request.NPRequestType;
import kr.co.callalin.npaccount.resultset.NPGetBannerListResult;
import kr.co.callalin.npaccount.resultset.NPGetLoginTypeResult;
import kr.co.callalin.npaccount.resultset.NPGetLoginTypeResultSet;
import kr.co.callalin.npaccount.resultset.NPGetNexonSNResult;
import kr.co.callalin.npaccount.resultset.NPGetNexonSNResultSet;
import kr.co.callalin.npaccount.resultset.NPLoginResult;
import kr.co.callalin.npaccount.resultset.NPResult;
import kr.co.callalin.npaccount.resultset.NPServiceInfoResult;
import kr.co.callalin.npaccount.resultset.NPUserInfoResult;
import kr.co.callalin.util.NXLog;

public class NPAccountForUnity implements NPAccount.NPListener, NPAccount.NPBannerListener {

	/**
	 * Double-checked lazy creation. The constructor assigns instance itself, so the new object it
	 * returns becomes the shared one.
	 */
	public static final NPAccountForUnity getInstance(Activity activity) {
		if (instance == null) {
			synchronized (NPAccountForUnity.class) {
				if (instance == null)
					return new NPAccountForUnity(activity);
			}
		}
		return instance;
	}
	
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage from this class.
	 */
	static String gameObjectName = "NPAccount";
	
	public static NPAccountForUnity instance = null;
	private Activity bannerActivity;


	private NPAccountForUnity(Activity activity) {
		instance = this;
		account = NPAccount.getInstance(activity);
	}
	

	Activity endingBannerActivity;
	



	NPAccount account;

	public void ExecuteMethod(Activity activity, String methodName, String jsonString) {
		

		Method[] methods = NPAccount.class.getMethods();
		
		List arg = null;
		
		try
		{
			// An empty string means no arguments. Otherwise the JSON must be an array; Gson parses
			// it into a List, and JSON numbers arrive as Double. A parse failure is only logged
			// and leaves arg null.
			if(jsonString.equals(""))
			{
				arg = new ArrayList();
			}
			else
			{
				arg=new Gson().fromJson(jsonString, List.class);
			}
			
		}
		catch(Exception e)
		{
			NXLog.debug(e.toString());
		}
		
		// getNexonSN starts a separate activity, loaded by class name, with request code 38935.
		// Its answer arrives in onActivityResult, not here. If the class cannot be loaded, nothing
		// is sent back.
		if (methodName.equalsIgnoreCase("getNexonSN")) {
			Class otherActivity = null;
			try {
				otherActivity = Class.forName("com.callalin.npaccount.NPGetNexonSNActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			if (otherActivity != null) {
				Intent intent = new Intent(activity, otherActivity);
				activity.startActivityForResult(intent, 38935);
			}

		} else if (methodName.equalsIgnoreCase("getLoginType")) {

			// Answered synchronously and tagged with the GetLoginType request code.
			NPGetLoginTypeResult result = new NPGetLoginTypeResult();
			result.requestTag = NPRequestType.GetLoginType.getCode();
			result.result = new NPGetLoginTypeResultSet();
			result.result.loginType=	account.getLoginType();
			UnityPlayer.UnitySendMessage(gameObjectName, "OnResult", new Gson().toJson(result));
		}else if(methodName.equalsIgnoreCase("initAccount")){
			account.initAccount();
			return;
		}else if(methodName.equalsIgnoreCase("registerPush")){
			account.registerPush(this);
			return;
		}else if(methodName.equalsIgnoreCase("unregisterPush")){
			account.unregisterPush(this);
			return;
		}else if(methodName.equalsIgnoreCase("showCustomerService")){

			// The argument here is a JSON object parsed into a Map, or null when the string is
			// empty or parsing fails.
			if("".equals(jsonString)) {
				account.showCustomerService(activity,null);
			} else {

				Map map = null;

				try {
					map=new Gson().fromJson(jsonString, Map.class);
				} catch(Exception e) {
					e.printStackTrace();
				}

				account.showCustomerService(activity,map);
			}

			return;
		} 
		else {

			// The name test is case-sensitive here, unlike the branches above. The first public
			// NPAccount method with that name that passes the overload check is invoked.
			for (Method method : methods) {
				if (method.getName().equals(methodName)) {
					Class[] classParm = method.getParameterTypes();

					ArrayList convertList = new ArrayList();

					// login and getFriends are overloaded, so the JSON argument count selects the
					// overload: login takes 2 parameters with no JSON arguments and 3 with one;
					// getFriends takes 1 and 2. For any other name the first match is used.
					if ((methodName.equalsIgnoreCase("login") && arg.size() ==0 && classParm.length !=2)
							||(methodName.equalsIgnoreCase("login") && arg.size() ==1 && classParm.length !=3)
							||(methodName.equalsIgnoreCase("getFriends") && arg.size() ==0 && classParm.length !=1)
							||(methodName.equalsIgnoreCase("getFriends") && arg.size() ==1 && classParm.length !=2)) {
						// overload does not match the argument count; try the next one
					} else {
						NXLog.debug("ORG ARGS " + jsonString );
						NXLog.debug("ARGS " + arg.toString() );

						// i walks the parameters and b walks the JSON array. b advances only for
						// parameters filled from JSON, because Activity and listener slots are
						// supplied here. Example: login(Activity, int, NPListener) with [2.0]
						// becomes activity, 2, this.
						for (int i = 0, b=0; i < classParm.length; i++) {
							
							// Types are matched by substring of their class name, in this order,
							// so a name containing "Activity" is caught before any later test.
							if (classParm[i].getName().contains("Activity")) {
								convertList.add((Object) activity);
								continue;
							}else if (classParm[i].getName().contains("NPListener")) {
								convertList.add((Object) this);
								continue;
							}else if (classParm[i].getName().contains("NPBannerListener")) {
								convertList.add((Object) this);
								continue;
							}else if (classParm[i].getName().contains("int")) {
								Object inarg = arg.get(b);
								NXLog.debug("inarg name = "+inarg.getClass());
								// Gson numbers are Double, so intValue truncates them, e.g. 2.9
								// becomes 2. Numeric strings go through Integer.parseInt, which
								// throws on text that is not a number.
								if (inarg.getClass().getName().contains("double")||inarg.getClass().getName().contains("Double")) {
									convertList.add((Object) ((Double) inarg).intValue());
								}else if(inarg.getClass().getName().contains("String")){
									convertList.add((Object) Integer.parseInt((String)inarg));
								}
								else {
									convertList.add((Object) inarg);
								}
							}else if (classParm[i].getName().contains("long")||classParm[i].getName().contains("Long")) {

								Object inarg = arg.get(b);
								NXLog.debug("inarg name = "+inarg.getClass());
								// A double holds whole numbers exactly only up to 2^53, so larger
								// long values may already have lost precision during JSON parsing.
								if (inarg.getClass().getName().contains("double")||inarg.getClass().getName().contains("Double")) {
									convertList.add((Object) ((Double) inarg).longValue());
								}else if(inarg.getClass().getName().contains("String")){
									convertList.add((Object) Long.parseLong((String)inarg));
								}
								else {
									convertList.add((Object) inarg);
								}
							}else if (classParm[i].getName().contains("double")||classParm[i].getName().contains("Double")) {
								Object inarg = arg.get(b);
								NXLog.debug("inarg name = "+inarg.getClass());
								if (inarg.getClass().getName().contains("double")||inarg.getClass().getName().contains("Double")) {
									convertList.add((Double) inarg);
								}else if(inarg.getClass().getName().contains("String")){
									convertList.add((Object) Double.parseDouble((String)inarg));
								}
								else {
									convertList.add((Object) inarg);
								}
							}else {

								// Any other parameter type, such as String or Map, receives the
								// value exactly as Gson parsed it.
								convertList.add(arg.get(b));
							}
							b++;
						}


						// Only the invocation is deferred to the UI thread; argument conversion,
						// and any exception it throws, happens on the caller's thread.
						activity.runOnUiThread(new UnityMethodInvoker(this,method,convertList));

						return;
					}
				}
			}

		}

	}

	public void dismissBanner() {

		if (null != bannerActivity) {
			bannerActivity.finish();
		}

	}
	
	public void dismissEndingBanner() {

		if (null != endingBannerActivity) {
			endingBannerActivity.finish();
		}
	
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Request code 38935 belongs to the getNexonSN activity. RESULT_OK gives errorCode 0 and
		// the nexonSN extra, or 0 if the intent is missing. Any other code gives errorCode -1 with
		// no result set. All other request codes go to NPAccount with this object as listener.
		if (requestCode == 38935) {
			NPGetNexonSNResult result = new NPGetNexonSNResult();

			if (resultCode == Activity.RESULT_OK) {
				result.errorCode = 0;
				result.result = new NPGetNexonSNResultSet();
				result.requestTag = NPRequestType.GetNexonSN.getCode();
				if (null != data) {

					result.result.nexonSN = data.getLongExtra("nexonSN", 0);

				}
			} else {
				result.errorCode = -1;
				result.requestTag = NPRequestType.GetNexonSN.getCode();
			}

			UnityPlayer.UnitySendMessage(gameObjectName, "OnResult", new Gson().toJson(result));

		}else {
			account.onActivityResult(activity, requestCode, resultCode, data, this); 
		}
	}

	@Override
	public void onBannerClick(Activity activity, String url) {
		// Remembered so that a later dismissBanner call from Unity can finish the banner screen.
		bannerActivity = activity;
		UnityPlayer.UnitySendMessage(gameObjectName, "OnBannerClick", url);
		NXLog.debug("onbannerclick " + url);
	}

	@Override
	public void onDismissBanner() {
		UnityPlayer.UnitySendMessage(gameObjectName, "OnBannerDismiss", "");
		NXLog.debug("onDismissBanner");
	}

	@Override
	public void onFailed(NPResult result) {
		UnityPlayer.UnitySendMessage(gameObjectName, "OnBannerFailed", new Gson().toJson(result));
		NXLog.debug(result.toString());
	}

	@Override
	public void onResult(NPResult result) {

		if (result instanceof NPLoginResult) {
			new Gson().toJson((NPLoginResult) result);
		} else if (result instanceof NPGetBannerListResult) {
			new Gson().toJson((NPGetBannerListResult) result);
		} else if (result instanceof NPUserInfoResult) {
			new Gson().toJson((NPUserInfoResult) result);
		} else if (result instanceof NPServiceInfoResult) {
			new Gson().toJson((NPServiceInfoResult) result);

		} else {
			new Gson().toJson(result);
		}
		// Gson serializes by runtime class, so the fields of subclasses are included in the
		// "OnResult" payload.
		UnityPlayer.UnitySendMessage(gameObjectName, "OnResult", new Gson().toJson(result));
		NXLog.debug(result.toString());
	}

	public void showEndingBanner(Activity activity) {
		// Ending-banner events go through a UnityEndingBannerListener that wraps this object.
		account.showEndingBanner(activity, new UnityEndingBannerListener(this));
	}
}
