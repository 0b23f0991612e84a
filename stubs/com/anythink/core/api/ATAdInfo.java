package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) shown-ad info: the placement it came from. */
public class ATAdInfo {
    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}
