/*
 * Receives the advertising id and whether the user limited ad tracking.
 */
package com.eltenix.core.utils;

public interface AdvertiserIdCallback
{
	void onResult(String advertiserId, boolean isLimited);
}
