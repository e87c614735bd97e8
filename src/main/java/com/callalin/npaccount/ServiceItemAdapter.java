/*
 * Adapts the customer-service titles into list rows. A tap on a row calls
 * NPCustomerServiceActivity's FAQ, Notice, Question or Term method, chosen by the item's kind,
 * with the item's sdkType and url.
 */
package com.callalin.npaccount;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import kr.co.callalin.npaccount.resultset.NPGetCustomerServiceItemInfo;

/** The customer-service rows: a row per titled item; a tap opens the item by its kind. */
class ServiceItemAdapter extends ArrayAdapter<String> {
	private final NPCustomerServiceActivity activity;
	/** The items that have a title, in the order of the rows. */
	private final List<NPGetCustomerServiceItemInfo> shown = new ArrayList<NPGetCustomerServiceItemInfo>();

	ServiceItemAdapter(Context context, NPCustomerServiceActivity activity, int layout, ArrayList<String> titles,
			ArrayList<NPGetCustomerServiceItemInfo> items) {
		super(context, layout, titles);
		this.activity = activity;
		for (NPGetCustomerServiceItemInfo item : items) {
			// Items with a null or empty title are skipped, so row i maps to the i-th titled item.
			// The rows line up only when titles holds exactly those items' titles, in the same
			// order.
			if (item.title != null && !item.title.equals("")) shown.add(item);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final NPGetCustomerServiceItemInfo item = shown.get(position);
		// The listener is set anew on every bind, so a recycled row always opens the item now at
		// its position.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(item);
			}
		});
		return row;
	}

	void open(NPGetCustomerServiceItemInfo item) {
		if ("faq".equals(item.kind)) {
			activity.FAQ(item.sdkType, item.url);
		} else if ("notice".equals(item.kind)) {
			activity.Notice(item.sdkType, item.url);
		} else if ("question".equals(item.kind)) {
			activity.Question(item.sdkType, item.url);
		} else if ("term".equals(item.kind)) {
			// An unknown or null kind does nothing.
			activity.Term(item.sdkType, item.url);
		}
	}
}
