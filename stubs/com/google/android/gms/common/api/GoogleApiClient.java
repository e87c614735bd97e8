// Stand-in for Google Play services (not served by Maven Central), a sign-in service that can't be had
// here. Connecting signs in with the first Google account on the device (AccountManager): with none,
// the connection fails with SIGN_IN_REQUIRED.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failed;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Object api, Object options) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener failed) {
			this.failed = failed;
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Builder builder;
	private Account account;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	public void connect() {
		Account[] accounts = AccountManager.get(builder.context).getAccountsByType("com.google");
		if (accounts.length == 0) {
			if (builder.failed != null) builder.failed.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
			return;
		}
		account = accounts[0];
		if (builder.callbacks != null) builder.callbacks.onConnected(null);
	}

	public void disconnect() {
		account = null;
	}

	public boolean isConnected() {
		return account != null;
	}

	public boolean isConnecting() {
		return false;
	}

	/** The signed-in account's name (its e-mail address), or null. */
	public String accountName() {
		return account == null ? null : account.name;
	}
}
