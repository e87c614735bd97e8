/*
 * Runs one in-app purchase through IapPlugin and reports the result to native code through
 * Natives.PurchaseCB. Before the fragment reaches onActivityCreated, the host must call
 * SetActivity and one of the SetPurchaseIndex overloads; onActivityCreated then starts the
 * request. The plugin answers through its callback, which posts log messages to mUiHandler and
 * decides success or failure from the response code. For message 101, mUiHandler instead builds a
 * receipt-verification JSON and hands it to ReceiptConfirm, an AsyncTask that POSTs it and logs
 * the reply. The plugin is released with exit when the fragment detaches or is destroyed.
 */
package com.callalin.mapleliven.t;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.callalin.skyproject.jni.Natives;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.pdu.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends Fragment
{
	private MapleLiveActivity_T mContext;
	private IapPlugin mPlugin;
	/**
	 * Transaction id passed to the plugin as its tid argument, and passed back to native code on
	 * request-level errors.
	 */
	private String mTID;
	/**
	 * Either mPIDIndex or mPIDStr picks the product: a null mPIDStr makes requestPayment look up
	 * MapleLiveActivity_T.PID[mPIDIndex]. After a successful purchase, mPIDIndex is overwritten
	 * with a one-based position.
	 */
	private int mPIDIndex;
	private String mPIDStr;
	public static StringBuffer TID = new StringBuffer();
	/**
	 * Bound to the Looper of the thread that constructs the fragment. Messages 100 and 200 only
	 * log, and only when Natives.GetIsCheat() is true; message 101 expects a Response in obj.
	 */
	private Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try
			{
				if (msg.what == 100)
				{
					if (Natives.GetIsCheat())
					{
						Log.v("MapleLive", "PaymentFragment 100 : " + msg.obj);	
					}
				} 
				else 
					if (msg.what == 101)
				{
					// The txid and receipt of this Response become the body of the verification
					// request.
					Response response = (Response) msg.obj;
	
					// 영수증 검증 요청용 json 작성
					JSONObject json = new JSONObject();
					// A JSONException here is only logged, so a partly filled object is still sent
					// below.
					try {
						json.put("appid", "YOUR_APP_ID");
						json.put("txid", response.result.txid);
						json.put("signdata", response.result.receipt);
					} catch (JSONException e) {
						e.printStackTrace();
	
						if (Natives.GetIsCheat())
							Log.v("MapleLive", "Failed while composing json data for verification receipt. : " + e.getMessage());
					}
	
					// 영수증 검증
					ReceiptConfirm rc = new ReceiptConfirm();
					// The network call cannot run on the UI thread, so it goes through an
					// AsyncTask; its result is only logged in onPostExecute.
					rc.execute(json.toString());
	
				} 
				else 
					if (msg.what == 200)
				{
					if (Natives.GetIsCheat())
					{
						Log.v("MapleLive", "PaymentFragment 200 : " + msg.obj);	
					}
				}
			}
			catch (Exception e)
			{
				// Any failure while handling a message, such as a ClassCastException on obj, is
				// swallowed here.
				if (Natives.GetIsCheat())
					Log.v("MapleLive", "mUiHandler err : " + e.getMessage());
			}
		}
	};

	// //////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////// interface method

	public void SetActivity(MapleLiveActivity_T cxt)
	{
		mContext = cxt;
		// Must run before onActivityCreated, because requestPayment, onDetach and onDestroy all
		// call through mPlugin. The plugin is created in "release" mode.
		mPlugin = IapPlugin.getPlugin(mContext, "release");
	}

	/**
	 * Index form: clears mPIDStr so that requestPayment takes the product id from
	 * MapleLiveActivity_T.PID[purchasePIDIndex].
	 */
	public void SetPurchaseIndex(String strTID, int purchasePIDIndex)
	{
		mTID = strTID;
		mPIDIndex = purchasePIDIndex;
		mPIDStr = null;
	}

	/**
	 * String form: the id is used as given, and mPIDIndex is reset to 0.
	 */
	public void SetPurchaseIndex(String strTID, String purchasePID)
	{
		mTID = strTID;
		mPIDIndex = 0;
		mPIDStr = purchasePID;
	}

	// //////////////////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////// override method
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy()
	{

		mPlugin.exit();
		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		mPlugin.exit();
		super.onDetach();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Adding the fragment is what starts the payment; the request is sent as soon as the
		// activity has been created.
		requestPayment();
	}

	/**
	 * Returns false only when the plugin gives back no Bundle or no req.id, after reporting
	 * PCB_ERROR. The purchase outcome itself arrives later through the RequestCallback. Exceptions
	 * are logged and still return true.
	 */
	public boolean requestPayment()
	{
		try
		{

			// Example: after SetPurchaseIndex(tid, 3) this sends PID[3]. An index outside PID
			// throws, and the catch below absorbs it without calling PurchaseCB.
			if (mPIDStr == null)
				mPIDStr = MapleLiveActivity_T.PID[mPIDIndex];

			// 결제 요청
			Bundle resp = mPlugin.sendPaymentRequest("YOUR_APP_ID", mPIDStr, null, mTID, null,
				new IapPlugin.RequestCallback()
				{
					@Override
					public void onResponse(IapResponse iapResp)
					{

						MapleLiveActivity_T.logDebug("Resp Data : " + iapResp);

						// A missing or empty body counts as failure; otherwise the body is parsed
						// into a Response by ConverterFactory's converter.
						if (iapResp != null && iapResp.getContentLength() > 0)
						{
							Response response = ConverterFactory.getConverter().fromJson(iapResp.getContentToString());

							if (response == null)
							{
								mUiHandler.obtainMessage(100, "onResponse() invalid response data").sendToTarget();
								if (Natives.GetIsCheat())
									Log.v("MapleLive", "exit 2");
								// Failures inside the callback pass index -1 and the failure
								// message. onError and the request-level failures below pass -1 as
								// the second argument and put mTID last.
								Natives.PurchaseCB(Natives.PCB_ERROR, 0, -1, null, "결제에 실패 하였습니다.", null);
							}
							else
							{
								StringBuffer sbuf = new StringBuffer("onResponse() \n");
								sbuf.append("From:" + iapResp.getContentToString()).append("\n").append("To:" + response.toString());

								mUiHandler.obtainMessage(100, sbuf.toString()).sendToTarget();

								// "0000" is the only result code treated as success; any other
								// code is reported as PCB_ERROR.
								if (response.result.code.equals("0000"))
								{
									if (Natives.GetIsCheat())
										Log.v("MapleLive", "성공");
									// 결제된 상품의 PID 인덱스 찾기
									for (Response.Product p : response.result.product) {
										// Maps each purchased product id to its one-based position
										// in PID; for example, an id equal to PID[2] sets
										// mPIDIndex to 3. The break leaves only the inner loop, so
										// with several products the last match wins. If nothing
										// matches, mPIDIndex keeps its earlier value.
										for (int i = 0; i < MapleLiveActivity_T.PID.length; ++i) {
											if (p.id.equals(MapleLiveActivity_T.PID[i])) {
												mPIDIndex = i + 1;
												break;
											}
										}
									}

									if (Natives.GetIsCheat())
										Log.d("MapleLive", "response.result.product.get(0).id = " +response.result.product.get(0).id);
									
									// Needs at least one product in the result, because get(0) is
									// read. Native code receives the index, the first product's
									// id, the transaction id and the receipt.
									Natives.PurchaseCB(Natives.PCB_SUCCESS, 0, mPIDIndex, response.result.product.get(0).id, response.result.txid, response.result.receipt);
								}
								else
								{
									mUiHandler.obtainMessage(200, "Failed to request to purchase a item")
											.sendToTarget();
									if (Natives.GetIsCheat())
										Log.v("MapleLive", "exit 3");
									Natives.PurchaseCB(Natives.PCB_ERROR, 0, -1, null, "결제에 실패 하였습니다.", null);
								}
							}
						}
						else
						{
							mUiHandler.obtainMessage(100, "onResponse() response data is null").sendToTarget();
							if (Natives.GetIsCheat())
								Log.v("MapleLive", "exit 1");
							Natives.PurchaseCB(Natives.PCB_ERROR, 0, -1, null, "결제에 실패 하였습니다.", null);
						}

					}

					@Override
					public void onError(String reqIdentifier, String errCode, String errMsg)
					{
						mUiHandler.obtainMessage(100, "onError() identifier:" + reqIdentifier + " code:" + errCode
								+ " msg:" + errMsg).sendToTarget();

						// Plugin-reported errors keep identifier, code and message only in the log
						// message; native code gets the generic failure text and mTID.
						Natives.PurchaseCB(Natives.PCB_ERROR, -1, 0, null, "결제에 실패 하였습니다.", mTID);
					}
				});

			if (resp == null)
			{
				if (Natives.GetIsCheat())
					Log.v("MapleLive", "req == null");
				Natives.PurchaseCB(Natives.PCB_ERROR, -1, 0, null, "결제에 실패 하였습니다.", mTID);
				return false;
			}

			// A Bundle without a non-empty req.id means the request was not accepted, so it is
			// reported as a failure right away.
			String requestId = resp.getString("req.id");
			if (requestId == null || requestId.length() == 0)
			{
				if (Natives.GetIsCheat())
					Log.v("MapleLive", "requestId == null");
				Natives.PurchaseCB(Natives.PCB_ERROR, -1, 0, null, "결제에 실패 하였습니다.", mTID);
				return false;
			}
		}
		catch (Exception e)
		{
			if (Natives.GetIsCheat())
				Log.v("MapleLive", "requestPayment err : " + e.getMessage());
		}

		return true;
	}

	/**
	 * Takes the verification JSON as its first parameter, POSTs it, and returns the response body
	 * on HTTP 200. It returns null for any other status or on any exception.
	 */
	private class ReceiptConfirm extends AsyncTask<String, Void, String>
	{
		/**
		 * Copies the stream one byte at a time until read returns -1, then decodes it with the
		 * platform default charset.
		 */
		final String convertStreamToString(InputStream inputStream) throws IOException
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			int c = inputStream.read();
			while (c != -1)
			{
				stream.write(c);
				c = inputStream.read();
			}
			return stream.toString();
		}

		@Override
		protected void onPostExecute(String result)
		{
			Log.v("MapleLive", "onPostExecute result : " + result);
		}

		@Override
		protected String doInBackground(String... jsonStrings)
		{
			try
			{
				if (Natives.GetIsCheat() && Natives.GetIsCheat())
					Log.v("MapleLive", "doInBackground");

				String DEV_SERVER_URL = "https://iapdev.tstore.co.kr/digitalsignconfirm.iap";

				URL url = new URL(DEV_SERVER_URL);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				if (conn != null)
				{
					// Ten seconds to connect and five to read; a timeout throws, lands in the
					// catch, and the method returns null.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(5000);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty("Accept", "application/json");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					// output stream
					OutputStream os = conn.getOutputStream();
					// The body is encoded with the platform default charset.
					os.write(jsonStrings[0].toString().getBytes());
					os.flush();

					// Any status other than 200 falls through to return null.
					int resCode = conn.getResponseCode();

					if (resCode == HttpURLConnection.HTTP_OK)
					{
						InputStream is = conn.getInputStream();
						return convertStreamToString(is);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}
	}
}
