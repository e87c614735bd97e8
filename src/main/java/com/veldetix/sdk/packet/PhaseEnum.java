/*
 * Reordering the constants changes the ordinals that handlers compare with.
 */
package com.veldetix.sdk.packet;

/** A packet's phase; its ordinal is the message a packet handler gets. */
public enum PhaseEnum {
	INITIATED, IN_PROGRESS, FINISHED
}
