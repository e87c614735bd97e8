/*
 * errorText starts empty rather than null, so readers need no null check.
 */
package kr.co.callalin.toy.api.result;

/** Outcome of a newer-SDK request; requestTag is the request type's code. */
public class NXToyResult {
	public int requestTag;
	public int errorCode;
	public String errorText = "";
}
