/*
 * Builds a fixed pool of character images for a gallery and returns, for each position, the image
 * that matches that slot's current state. The constructor loads every image from assets.
 * RefreshImageIndex updates the static per-slot states from a byte array, and SetSelectedIndex
 * forwards the chosen slot to native code.
 */
package com.callalin.mapleliven.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.callalin.skyproject.fw.CMResReader;
import com.callalin.skyproject.jni.Natives;

import java.io.IOException;
import java.io.InputStream;

public class SelectCharacterImageAdapter extends BaseAdapter {

    int mGalleryItemBackground;
    private Context mContext;
    
    private String[] imageNames = {
    		"ui_01_ka.png", "ui_02_ka.png",};

    public static int CHARACTERCOUNT = 1;
    
    
    private ImageView[] iv;
    
    public static int[] imageindex;
    public int selectedIndex = 0;
    
    public SelectCharacterImageAdapter(Context c) {
        mContext = c;
        
        // Every slot starts in state 1, which with one slot shows ui_02_ka.png.
        imageindex = new int[CHARACTERCOUNT];
        for(int i=0;i<CHARACTERCOUNT;i++)
		{
        	imageindex[i]=1;
		}
        
        iv= new ImageView[CHARACTERCOUNT*2];
        
        // The pool holds two images per slot, read from imageNames by the same index, so
        // imageNames needs at least CHARACTERCOUNT*2 entries.
        for(int i=0; i< CHARACTERCOUNT*2; i++)
		{
        	iv[i] = new ImageView(mContext);  
        	
        	try {
                InputStream in = CMResReader.GetAssetManager().open("png/mainmenu/" + imageNames[i]);
                Drawable d = Drawable.createFromStream(in, null);
                in.close();
                iv[i].setImageDrawable(d);
			} catch (IOException e) {
				Log.v("MapleLive", "   err " + e.getMessage());
			}
        	iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
        	iv[i].setLayoutParams(new Gallery.LayoutParams(ViewController.PixelFrom240DPByGameSize(224,false) ,ViewController.PixelFrom240DPByGameSize(224,true) ));  
		}
    }

    /**
     * Returns true only when the selected slot's state changed. index needs at least
     * CHARACTERCOUNT bytes.
     */
    public Boolean RefreshImageIndex(byte[] index)
    {
    	boolean ret = false;
    	for(int i=0;i<CHARACTERCOUNT;i++)
    	{
    		// Bytes are signed, so stored states must be 0 or 1 to stay inside the pool.
    		int id = index[i];
    		
    		if (Natives.GetIsCheat() == true)
    			Log.v("MapleLive", "id : " + id + "  imageindex[i] : " + imageindex[i]);
    		
    		if(id!=imageindex[i])
    		{
    			imageindex[i]=id;
    			if(i==selectedIndex)
    				ret = true;
    		}
    	}
    	return ret;
    }
    
    public int getCount() {
        return CHARACTERCOUNT;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	// Images are grouped by state as iv[state*CHARACTERCOUNT + position]; with one slot, state
    	// 0 gives iv[0] and state 1 gives iv[1].
    	return iv[imageindex[position]*CHARACTERCOUNT + position];
    }
    
    public void clear(){
    	
    }
    
    public void SetSelectedIndex(int index)
    {
    	selectedIndex = index;
	    Natives.CurrentCharacterCB(selectedIndex); // player createcharacter index
    }
}
