/*
 * Tracks a set of enum flags for an owner in the given EnumSet, which is used directly rather than
 * copied, and logs each actual change.
 */
package com.veldetix.sdk.etc;

import com.veldetix.sdk.util.AFLogger;

import java.util.EnumSet;

public class AFStatuses<OwnerT, StatusT extends Enum<StatusT>>{
	private OwnerT owner = null;
	private EnumSet<StatusT> statuses = null;
	
	public AFStatuses(OwnerT owner, EnumSet<StatusT> set){
		this.owner = owner;
		this.statuses = set;
	}
	
	public boolean is(StatusT ts, boolean is_set){
		return is_set ? isOn(ts) : isOff(ts);
	}
	
	public boolean isOff(StatusT ts){
		return !isOn(ts);
	}
	
	public boolean isOn(StatusT ts){
		return statuses.contains(ts);
	}
	
	protected void onStatusChanged(StatusT status, boolean is_set){
		AFLogger.d(owner, "[Status Changed] "+status+" = "+is_set+" "+ owner);
	}
	
	/**
	 * Clears every flag without calling onStatusChanged, unlike setOff.
	 */
	public void reset(){
		statuses.clear();
	}
	
	public void set(StatusT ts, boolean is_set){
		if(is_set) setOn(ts);
		else setOff(ts);
	}
	
	public void setOff(StatusT ts){
		if(isOn(ts)) {
			statuses.remove(ts);
			onStatusChanged(ts, false);
		};
	}
	
	public void setOn(StatusT ts){
		// Only a real change adds and logs; setting a flag that is already on does nothing.
		if(isOff(ts)){
			statuses.add(ts);
			onStatusChanged(ts, true);
		}
	}
	
}
