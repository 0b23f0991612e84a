/*
 * Posted on the EventBus by AdVideoActivity when a video ends, carrying the ad id.
 */
package com.jalnoren.plugin.parentcenter.event

class AdVideoCompletionEvent(@JvmField val adId: String)
