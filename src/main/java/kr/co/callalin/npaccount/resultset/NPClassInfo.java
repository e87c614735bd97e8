/*
 * Gson serializes the runtime subclass, so printing any result logs all of its fields.
 */
package kr.co.callalin.npaccount.resultset;

import com.google.gson.Gson;

/** Base of the account results and result sets: shows itself as its JSON. */
public class NPClassInfo {
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
