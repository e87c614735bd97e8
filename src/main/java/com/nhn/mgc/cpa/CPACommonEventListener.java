/*
 * Implementations receive success data as a Bundle and failures as a CPAErrorResult.
 */
package com.nhn.mgc.cpa;

import android.os.Bundle;

import com.nhn.mgc.cpa.common.result.CPAErrorResult;

/** Hears how a CPA promotion ended: the benefit given ("cpaResult" message) or the error. */
public interface CPACommonEventListener {
	void onSuccess(Bundle result);

	void onError(CPAErrorResult error);
}
