/*
 * The middle step of the join flow. After the service-info call succeeds, it adds the returned
 * svcID and the stored email, nickname and birthday to the prepared encrypt request and sends it.
 * That request's own listener then takes over. On error it closes the progress dialog and shows
 * the message instead.
 */
package kr.co.callalin.npaccount;

import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.request.NPEncryptForJoinNXKWithGPlus;
import kr.co.callalin.npaccount.resultset.NPGetSvcInfoResult;
import kr.co.callalin.npaccount.resultset.NPResult;

/** With the service known, the join data is sealed for the join page. */
class JoinSvcInfoListener implements NPListener {
	private final NPNXJoinWebActivity activity;
	private final NPEncryptForJoinNXKWithGPlus encrypt;
	private final String email, nickname, birthday;

	JoinSvcInfoListener(NPNXJoinWebActivity activity, NPEncryptForJoinNXKWithGPlus encrypt, String email, String nickname, String birthday) {
		this.activity = activity;
		this.encrypt = encrypt;
		this.email = email;
		this.nickname = nickname;
		this.birthday = birthday;
	}

	public void onResult(NPResult result) {
		if (result.errorCode != 0) {
			activity.progress.dismiss();
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
			return;
		}
		encrypt.put("svcID", ((NPGetSvcInfoResult) result).result.svcID).put("email", email).put("nickname", nickname).put("birthday", birthday);
		// Sent through the account, so the encrypt request's own listener hears the result on the
		// main thread.
		activity.account.sendRequest(encrypt);
	}
}
