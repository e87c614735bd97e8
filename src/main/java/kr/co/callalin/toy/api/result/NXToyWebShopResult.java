/*
 * result is created eagerly, so it is non-null even before meta is set.
 */
package kr.co.callalin.toy.api.result;

/** What the web shop hands back to the game: its meta link. */
public class NXToyWebShopResult extends NXToyResult {
	public Result result = new Result();

	public static class Result {
		public String meta;
	}
}
