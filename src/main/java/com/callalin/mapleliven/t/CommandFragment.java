/*
 * Sends one in-app-payment command per fragment and turns its response into restore callbacks for
 * native code. The owning activity calls SetActivity to get the plugin. It then calls one
 * SetCommand overload to record the method, product ids and action, which also splits the ids.
 * When the fragment's activity is created, requestCommand builds the message with CommandBuilder
 * and sends it asynchronously. The callback reports results through Natives.PurchaseCB with
 * PCB_RESTORING and reads and clears the shared static flag
 * MapleLiveActivity_T.bIsqueryInventoryAsync, while logging goes through mUiHandler only when
 * Natives.GetIsCheat() is true.
 */
package com.callalin.mapleliven.t;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.callalin.skyproject.jni.Natives;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.helper.CommandBuilder;
import com.skplanet.dodo.pdu.Command;
import com.skplanet.dodo.pdu.Response;

import java.util.regex.Pattern;

public class CommandFragment extends Fragment {

	private IapPlugin mPlugin;
	private String mAppid;
	/**
	 * Filled by checkValidation from the comma-separated id string, or null when no ids were
	 * given; passed unchanged to every builder call that takes ids.
	 */
	private String[] mProductIds;
	private CommandBuilder mBuilder = new CommandBuilder();
	
	private String mMethodParam;
	private int mPIDIndex;
	private String mActionParam;
	/**
	 * Comma-separated product id string; null when SetCommand got a negative index.
	 */
	private String mPIDstr;
	private MapleLiveActivity_T mContext;
	
	/**
	 * Must run before the fragment's activity is created, since onActivityCreated sends through
	 * mPlugin and onDestroy and onDetach call mPlugin.exit().
	 */
	public void SetActivity(MapleLiveActivity_T context)
	{
		mContext = context;
		mPlugin = IapPlugin.getPlugin(mContext, "release");
		mAppid = "YOUR_APP_ID";
	}
	
	public void SetCommand(String method, int pidIndex, String action)
	{
		mMethodParam = method;
		mPIDIndex = pidIndex;
		mActionParam = action;
		
		// A negative index leaves mPIDstr null, so only methods that need no ids pass validation;
		// a non-negative index must lie within MapleLiveActivity_T.PID or the lookup throws.
		if(mPIDIndex < 0)
			mPIDstr = null;
		else 
			mPIDstr = MapleLiveActivity_T.PID[mPIDIndex];
		
		// The result is ignored; when it is false, mProductIds keeps whatever value it held
		// before.
		checkValidation();		
	}
	
	public void SetCommand(String method, String pid, String action)
	{
		mMethodParam = method;
		// The index is not used for a lookup here; the given id string is taken directly.
		mPIDIndex = 0;
		mPIDstr = pid;
		mActionParam = action;
		
		checkValidation();		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// onDetach, which runs after this, calls exit again.
		mPlugin.exit();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		mPlugin.exit();
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is sent each time the activity is created, so SetActivity and SetCommand
		// must already have run.
		requestCommand();
	}
	
	//command request
	private boolean requestCommand() {
		boolean ret = false;
		String message = makeRequest();
		// The request text is logged before it is sent.
		mUiHandler.obtainMessage(MSG_BODY, message).sendToTarget();
		// The send counts as accepted only when the returned bundle has a non-empty "req.id". The
		// answer arrives later in mAbsRequestCallback, and onActivityCreated ignores this return
		// value.
		Bundle reqbundle = mPlugin.sendCommandRequest(message,mAbsRequestCallback);
		if(null != reqbundle){
			String reqid = reqbundle.getString("req.id");
			if(null != reqid && reqid.length() != 0){
				ret = true;
			}else{
				ret = false;
			}
		}else{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Compares the method name case-sensitively, unlike checkValidation's case-insensitive test.
	 * An unmatched method returns null, and requestCommand still sends it.
	 */
	private String makeRequest(){
		String message = null;
		
		if(Command.request_product_info.method().equals(mMethodParam)){
			message = mBuilder.requestProductInfo(mAppid);
		}else if(Command.request_purchase_history.method().equals(mMethodParam)){
			message = mBuilder.requestPurchaseHistory(mAppid,mProductIds);
		}else if(Command.change_product_properties.method().equals(mMethodParam)){
			message = mBuilder.changeProductProperties(mAppid,mActionParam,mProductIds);
		}else if(Command.check_purchasability.method().equals(mMethodParam)){
			message = mBuilder.checkPurchasability(mAppid,mProductIds);
		}else if(Command.auth_item.method().equals(mMethodParam)){
			message = mBuilder.authItem(mAppid, mProductIds);
		}else if(Command.whole_auth_item.method().equals(mMethodParam)){
			message = mBuilder.wholeAuthItem(mAppid);
		}else if(Command.item_use.method().equals(mMethodParam)){
			message = mBuilder.itemUse(mAppid,mProductIds);
		}else if(Command.monthly_withdraw.method().equals(mMethodParam)){
			message = mBuilder.monthlyWithdraw(mAppid,mProductIds);
		}
		
		return message;
	}

	private IapPlugin.AbsRequestCallback mAbsRequestCallback = new IapPlugin.AbsRequestCallback() {
		@Override
		protected void onResponse(Response response) {
			if(null != response){
				StringBuffer strbuf = new StringBuffer("onResponse() \n");
				strbuf.append("To:"+ response.toString());
				mUiHandler.obtainMessage(MSG_BODY, strbuf.toString()).sendToTarget();
				if(Natives.GetIsCheat()) Log.v("MapleLive", "response String : " + strbuf.toString() + " \n");
				
				// Only "0000" reaches the per-method handling. "3001" and every other code both
				// report PCB_RESTORING with -1, but only "3001" also clears the restore flag.
				if(response.result.code.equals("0000")){
					if(Natives.GetIsCheat()) Log.v("MapleLive", "requestCommand Success : " + response.method + "_ count :" + response.result.message);
					if (Command.change_product_properties.method().equals(response.method)) {
						
						if(Natives.GetIsCheat()) {							
							for(Response.Product product : response.result.product) {
								Log.v("MapleLive", "change_product_properties result.product" + " : id(" + product.id + "), count(" + product.validity + "),"
										+ " status(" + product.status.code + "), status(" + product.status.message + ")");
							}
						}
						
						// While the shared flag is set, a successful property change calls
						// AlreadyPurchaseItems on the activity again.
						if(MapleLiveActivity_T.bIsqueryInventoryAsync){
							if(Natives.GetIsCheat()) Log.v("MapleLive", "change_product_properties : 복구 중이면 다시 복구 요청 한다.");
							mContext.AlreadyPurchaseItems();
						}
						
					}else if(Command.request_purchase_history.method().equals(response.method)){

						// Sums validity over all returned products and keeps the id of the last
						// product with positive validity. Example: ids a, b, c with validities 0,
						// 2, 1 give a total of 3 and pid c, so restoring is reported with 1 and c.
						int validity = 0;
						String pid = null;
						for(Response.Product product : response.result.product) {
							validity += product.validity.intValue(); 
							if(product.validity > 0) pid = product.id;
						}
						if(Natives.GetIsCheat()) Log.v("MapleLive", "request_purchase_history _ validity : " + validity);
						if(validity > 0) {
							if(Natives.GetIsCheat()) Log.v("MapleLive", "<<<<< requestCommand PCB_RESTORING (Restoring)>>>>");
							MapleLiveActivity_T.bIsqueryInventoryAsync = false;
							Natives.PurchaseCB(Natives.PCB_RESTORING, 1, -1,null,null,pid);
						} else { 
							if(Natives.GetIsCheat()) Log.v("MapleLive", "<<<<< requestCommand CB_RESTORING (Not Restoring)>>>>");
							// No valid product reports -1 with no id, and unlike the other
							// branches the flag is left as it was.
							Natives.PurchaseCB(Natives.PCB_RESTORING, -1, -1, null, null, null);
						}
						
					}
				} else if (response.result.code.equals("3001")) {
					if(Natives.GetIsCheat()) Log.v("MapleLive", "<<<<< requestCommand PCB_RESTORING (Not Restoring 1)>>>>");
					MapleLiveActivity_T.bIsqueryInventoryAsync = false;
					Natives.PurchaseCB(Natives.PCB_RESTORING, -1, -1, null, null, null);
				} else {
					if(Natives.GetIsCheat()) Log.v("MapleLive", "requestCommand Error");
					Natives.PurchaseCB(Natives.PCB_RESTORING, -1, -1, null, null, null);
				}
			}
			
		}
		
		@Override
		public void onError(String identifier, String code, String msg) {
			if(Natives.GetIsCheat()) Log.e("MapleLive", "onError() identifier:"+identifier+" code:"+code+" msg:"+msg);
			mUiHandler.obtainMessage(MSG_BODY, "onError() identifier:"+identifier+" code:"+code+" msg:"+msg).sendToTarget();
			// a restore in progress is answered, as the other failures are
			if (MapleLiveActivity_T.bIsqueryInventoryAsync) {
				MapleLiveActivity_T.bIsqueryInventoryAsync = false;
				Natives.PurchaseCB(Natives.PCB_RESTORING, -1, -1, null, null, null);
			}
		}
	};
		
	/**
	 * Messages only feed the optional log, so dropping them changes no purchase behaviour.
	 */
	private Handler mUiHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			try {
				if(msg.what == MSG_BODY){
					//logging
					if(Natives.GetIsCheat()) Log.v("MapleLive", "CommandFragment "+MSG_BODY + " : "+msg.obj);
				}
			} catch (Exception e) {
				if(Natives.GetIsCheat()) Log.v("MapleLive", "mUiHandler err : " + e.getMessage());
			}
		}
	};
	
	private boolean checkValidation() {
		
		boolean ret = false;
		
		// Three methods need no product ids, and every other method needs a non-empty id string; a
		// null method name throws here.
		if(mMethodParam.equalsIgnoreCase(Command.whole_auth_item.method()) || 
				mMethodParam.equalsIgnoreCase(Command.request_product_info.method()) ||
				mMethodParam.equalsIgnoreCase(Command.request_purchase_history.method()) || 
				!TextUtils.isEmpty(mPIDstr)){
			ret = true;
		}else{
			ret = false;
		}
		
		if(ret){
			if(TextUtils.isEmpty(mPIDstr)){
				mProductIds = null;
			}else{
				// Splits on runs of commas, so "a,,b" gives a and b; a leading comma keeps an
				// empty first element, and trailing empty ones are dropped.
				Pattern pattern = Pattern.compile("[,]+");
				mProductIds = pattern.split(mPIDstr);
			}
			
			mAppid = "YOUR_APP_ID";
		}
		return ret;
	}
      
    /** Message code for log messages sent to mUiHandler */
    private static final int MSG_BODY = 100;
    
}
