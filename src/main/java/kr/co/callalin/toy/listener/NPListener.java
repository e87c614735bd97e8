/*
 * Single callback that receives any newer-SDK outcome typed as the base result class.
 */
package kr.co.callalin.toy.listener;

import kr.co.callalin.toy.api.result.NXToyResult;

public interface NPListener {
	void onResult(NXToyResult result);
}
