/*
 * The last step of the join flow. On error it closes the progress dialog and shows the server's
 * text. On success it posts the sealed data, URL-encoded as the encData form field, to the join
 * address mapped through serverUrl.
 */
package kr.co.callalin.npaccount;

import android.net.Uri;
import android.widget.Toast;

import kr.co.callalin.npaccount.NPAccount.NPListener;
import kr.co.callalin.npaccount.resultset.NPEncryptForJoinResult;
import kr.co.callalin.npaccount.resultset.NPResult;

/** The join page opens with the sealed join data posted to it. */
class JoinEncryptListener implements NPListener {
	private final NPNXJoinWebActivity activity;

	JoinEncryptListener(NPNXJoinWebActivity activity) {
		this.activity = activity;
	}

	public void onResult(NPResult result) {
		if (result.errorCode != 0) {
			activity.progress.dismiss();
			Toast.makeText(activity, result.errorText, Toast.LENGTH_SHORT).show();
			return;
		}
		NPEncryptForJoinResult.Result join = ((NPEncryptForJoinResult) result).result;
		activity.webview.postUrl(activity.account.serverUrl(join.joinURL), ("encData=" + Uri.encode(join.encryptData)).getBytes());
	}
}
