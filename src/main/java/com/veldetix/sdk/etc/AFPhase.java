package com.veldetix.sdk.etc;

import com.veldetix.sdk.util.AFLogger;

/**
 * Manage the lifecycle of an owner object;
 */
public class AFPhase<PhaseOwnerT, PhaseT extends Enum<PhaseT>>{
	protected PhaseT phase = null;
	protected PhaseOwnerT owner = null;
	
	/**
	 * @param phase_owner An object which do have phases
	 * @param init_phase An enum starting phase of the owner object
	 * */
	public AFPhase(PhaseOwnerT phase_owner, PhaseT init_phase){
		phase = init_phase;
		owner = phase_owner;
	}
	
	/**
	 * @return An current phase of the owner object
	 * */
	public PhaseT getPhase(){
		return phase;
	}
	
	/**
	 * @param p The phase to check if owner object belongs
	 * @return {@code true} if the owner object is currently the same phase
	 * */
	public boolean isPhase(PhaseT p){
		return getPhase() == p;
	}
	
	/**
	 * Called when phase is changed
	 * @param old_phase
	 * @param new_phase
	 */
	protected void onPhaseChanged(PhaseT old_phase, PhaseT new_phase){
		// Hook for subclasses. It runs after the phase field already holds the new value.
		AFLogger.d(owner, "[Phase Changed] "+old_phase+" >> "+new_phase+" "+ owner);
	}
	
	/**
	 * @param p The phase to be set
	 * */
	public void setPhase(PhaseT p){
		PhaseT old_phase = getPhase();
		// Setting the same phase again triggers no callback. Enum constants are singletons, so
		// reference comparison suffices.
		if(old_phase != p) {
			phase = p;
			onPhaseChanged(old_phase, p);
		}
	}
}
