/*
 * Only two outcomes; a normal finish has no value here.
 */
package com.veldetix.sdk.packet;

/** How a packet ended early. */
public enum StatusEnum {
	CANCELED, ERROR
}
