package com.baidu.mobad.feeds;

/** Stand-in for the Baidu Mobads feed error codes. */
public enum NativeErrorCode {
    UNKNOWN, LOAD_AD_FAILED
}
