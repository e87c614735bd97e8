/*
 * Opens the session by queuing a session packet on the shared processor with this request's
 * timeout. A named static handler, which holds the request in a field, brings the outcome back on
 * the main thread.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFHttpPacketHandler;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFSessionPacket;

/** Starts the SDK's session with the ad server. */
public class AFSessionRequest extends AFRequest {
	@Override
	public AFRequestType getRequestType() {
		return AFRequestType.SESSION;
	}

	@Override
	public void start() {
		super.start();
		AFSessionPacket packet = new AFSessionPacket();
		packet.setHttpPacketHandler(new AFSessionPacketHandler(this));
		packet.setTimeout(getTimeout());
		AFHttpPacketProcessor.getInstance().addPacket(packet);
	}

	/**
	 * A static nested class keeps no hidden reference to an outer instance; the request it must
	 * finish is passed in explicitly and held until the packet finishes.
	 */
	static class AFSessionPacketHandler extends AFHttpPacketHandler<AFSessionPacket>
	{

	    final AFSessionRequest request;
    
	    /***********************************************************/
	    /** Constructor
	    /**********************************************************/
    
	    AFSessionPacketHandler(AFSessionRequest request) {
	        super();
	        this.request = request;
	    }
    
	    @Override
	    public void onFinish(AFSessionPacket packet) {
	        // Error is flagged before finish so it is already set when finish runs; finish is called
	        // either way.
	        if( packet.isError() )
	        {
	            request.error();
	        }
        
	        request.finish();
	    }

	}
}
