// Stand-in for Google Play services' Google+ API (not served by Maven Central): the account and the
// person are the device account the client signed in with.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
	public static final Object API = new Object();
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final AccountApi AccountApi = new AccountApi();
	public static final PeopleApi PeopleApi = new PeopleApi();

	public static class AccountApi {
		public String getAccountName(GoogleApiClient client) {
			return client.accountName();
		}

		public void clearDefaultAccount(GoogleApiClient client) {
		}

		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
			client.disconnect();
			return new PendingResult<Status>(new Status(0));
		}
	}

	public static class PeopleApi {
		/** The person is named by the part of the account name before '@'; no birthday is known. */
		public Person getCurrentPerson(GoogleApiClient client) {
			String name = client.accountName();
			return name == null ? null : new Person(name.split("@")[0], null);
		}
	}
}
