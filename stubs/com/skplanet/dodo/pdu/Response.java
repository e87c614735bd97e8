// Stand-in for the SK planet T store in-app purchase SDK (a vendor jar, not served): a parsed store answer.
package com.skplanet.dodo.pdu;

import java.util.ArrayList;
import java.util.List;

public class Response {
	public String method;
	public Result result = new Result();

	public static class Result {
		public String code;
		public String message;
		public String txid;
		public String receipt;
		public List<Product> product = new ArrayList<Product>();
	}

	public static class Product {
		public String id;
		public Integer validity = 0;
		public Status status = new Status();
	}

	public static class Status {
		public String code;
		public String message;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(method + " " + result.code + " " + result.message);
		for (Product p : result.product) {
			b.append(" [").append(p.id).append(':').append(p.validity).append(']');
		}
		return b.toString();
	}
}
