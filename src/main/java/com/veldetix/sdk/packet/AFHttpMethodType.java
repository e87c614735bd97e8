/*
 * Packets receive one of these in their constructor, together with their URL.
 */
package com.veldetix.sdk.packet;

/** The HTTP method of a packet; the names are sent as they are. */
public enum AFHttpMethodType {
	GET, POST, PUT
}
