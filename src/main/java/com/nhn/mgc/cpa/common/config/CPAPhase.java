/*
 * getDefaultPhase always answers REAL, whatever else is set.
 */
package com.nhn.mgc.cpa.common.config;

/** The CPA servers' stage, from cpa-config.properties. */
public enum CPAPhase {
	DEV, ALPHA, BETA, REAL;

	public static CPAPhase getDefaultPhase() {
		return REAL;
	}
}
