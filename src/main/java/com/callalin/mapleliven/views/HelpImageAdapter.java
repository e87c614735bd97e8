/*
 * Supplies a gallery-style adapter that shows one help page image per position, choosing between a
 * Korean and a default set of drawable IDs at construction. Both ID tables are resolved by name
 * from the activity's resources as field initializers, so they are built before the constructor
 * body copies one into res. getCount and getView then read only res. Views are recycled ImageViews
 * with a black background, and each call just swaps in the drawable for the requested position.
 */
package com.callalin.mapleliven.views;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.callalin.mapleliven.MapleLive;

public class HelpImageAdapter extends BaseAdapter {
	
	public Boolean mReady = false;
    	int mGalleryItemBackground;
        /**
         * Default page table with 17 IDs. Its last three names lack the language tag and are the
         * same pages the Korean table uses at positions 14 to 16. Because this runs as a field
         * initializer, MapleLive.mActivity must already be non-null when the adapter is
         * constructed, or getResources throws a NullPointerException.
         */
        int[] resen = {
        		MapleLive.mActivity.getResources().getIdentifier("helpen000", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen001", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen002", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen003", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen004", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen005", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen006", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen007", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen008", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen009", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen010", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen011", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen012", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpen013", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("help014", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("help015", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("help016", "drawable", MapleLive.mActivity.getPackageName())
        	};
        /**
         * Korean page table with 18 IDs, one more than the default table, so the gallery shows one
         * extra page when "ko" is chosen. getIdentifier returns 0 for any name not found among the
         * drawable resources.
         */
        int[] resko = {
        		MapleLive.mActivity.getResources().getIdentifier("helpko000", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko001", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko002", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko003", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko004", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko005", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko006", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko007", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko008", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko009", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko010", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko011", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko012", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko013", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("help014", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("help015", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("help016", "drawable", MapleLive.mActivity.getPackageName()),
        		MapleLive.mActivity.getResources().getIdentifier("helpko017", "drawable", MapleLive.mActivity.getPackageName())
        	};
        
        /**
         * Points at one of the two tables above and is set once, by the constructor.
         */
        int[] res;
        public HelpImageAdapter(String nation) {
        	// Only the exact string "ko" selects the Korean table; "en", "KO" or any other value
        	// falls to the default. A null nation throws a NullPointerException here.
        	if(nation.equals("ko")){
        		res = resko;
        	}else{
        		res = resen;
        	}	
        }
        
        

        public int getCount() {
            // Returns 18 for "ko" and 17 otherwise.
            return res.length;
        }

        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than a drawable or resource ID.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	ImageView iv;
        	// A view is created only when there is none to recycle, so the black background is set
        	// just once and stays on recycled views.
        	if(convertView==null){
        		iv = new ImageView(MapleLive.mActivity);
        		iv.setBackgroundColor(Color.BLACK);
        		convertView = iv;
        	}
        	// Assumes any recycled view is an ImageView made by this method.
        	iv=(ImageView)convertView;
        	// position indexes res directly, so it must be below getCount.
        	iv.setImageResource(res[position]);
            return convertView;
        }
        
        public void clear(){
        
        }
}
