package com.veldetix.sdk.request;

import com.veldetix.sdk.packet.AFHttpPacketHandler;
import com.veldetix.sdk.packet.AFSessionPacket;

class AFSessionRequest$AFSessionPacketHandler extends AFHttpPacketHandler<AFSessionPacket>
{

    final AFSessionRequest request;
    
    /***********************************************************/
    /** Constructor
    /**********************************************************/
    
    AFSessionRequest$AFSessionPacketHandler(AFSessionRequest request) {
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
