/*
 * Kinds of requests; load switches only on IMPRESSION and ACTIVE.
 */
package com.veldetix.sdk.request;

public enum AFRequestType
{
    SESSION,
    IMPRESSION, 
    DISPLAY, 
    CLICK, 
    ACTIVE, 
    PUSH_RUN, 
    REWARD, 
    PUSH_REG;
}
