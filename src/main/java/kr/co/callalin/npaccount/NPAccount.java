package kr.co.callalin.npaccount;

import android.app.Activity;
import android.content.Context;

/**
 * The account SDK: one per process, made when the game has its storage permission and used by
 * the account screens.
 */
public class NPAccount {
	private static NPAccount instance;

	private final Context context;

	private NPAccount(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized NPAccount getInstance(Context context) {
		if (instance == null) {
			instance = new NPAccount(context);
		}
		return instance;
	}

	public static NPAccount getInstance() {
		return instance;
	}

	/** Results of permission requests the game does not own; the account SDK asks for none of its own here. */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}
}
