/*
 * Exposes the signed-in player as a Session snapshot that is built fresh from NPAccount on every
 * getSession call, so a later sign-in shows up on the next call. The manager itself is one shared
 * instance and holds no state of its own.
 */
package kr.co.callalin.npaccount.session;

import android.content.Context;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.resultset.NPLoginResult;

/** The newer SDK's view of the signed-in player, read from the account's last sign-in. */
public class NXToySessionManager {
	private static NXToySessionManager instance;

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls still get
	 * the same object.
	 */
	public static synchronized NXToySessionManager getInstance(Context context) {
		if (instance == null) instance = new NXToySessionManager();
		return instance;
	}

	public Session getSession() {
		NPAccount account = NPAccount.getInstance();
		// With no account or no sign-in, the session falls back to npsn 0 and empty strings, so
		// its fields are never null.
		NPLoginResult.Result login = account == null ? null : account.loginInfo();
		return new Session(login == null ? 0 : login.npsn, account == null || account.session == null ? "" : account.session,
				login == null ? "" : login.userID);
	}

	/**
	 * Immutable snapshot: a later sign-in does not change a Session that has already been handed
	 * out.
	 */
	public static class Session {
		private final long npsn;
		private final String nptoken;
		private final String accountId;

		Session(long npsn, String nptoken, String accountId) {
			this.npsn = npsn;
			this.nptoken = nptoken;
			this.accountId = accountId;
		}

		public long getNpsn() {
			return npsn;
		}

		public String getNptoken() {
			return nptoken;
		}

		public String getAccountId() {
			return accountId;
		}
	}
}
