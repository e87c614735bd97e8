// Stand-in for Google Play services' Google+ API (not served by Maven Central).
package com.google.android.gms.plus.model.people;

public class Person {
	private final String displayName;
	private final String birthday;

	public Person(String displayName, String birthday) {
		this.displayName = displayName;
		this.birthday = birthday;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getBirthday() {
		return birthday;
	}
}
