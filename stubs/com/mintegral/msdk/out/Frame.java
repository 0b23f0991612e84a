package com.mintegral.msdk.out;

/** Stand-in for a Mintegral ad frame; none are sent. */
public class Frame {
}
