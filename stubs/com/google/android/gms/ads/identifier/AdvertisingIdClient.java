/*
 * Play services reads the advertising id from the device, but this stub gives one random id per
 * process and never limits ad tracking.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Google Play services' AdvertisingIdClient, which the registries here don't serve:
 * one id for the process, ad tracking not limited.
 */
public class AdvertisingIdClient
{
	private static final String id = UUID.randomUUID().toString();

	public static Info getAdvertisingIdInfo(Context context)
	{
		return new Info();
	}

	public static final class Info
	{
		public String getId()
		{
			return id;
		}

		public boolean isLimitAdTrackingEnabled()
		{
			return false;
		}
	}
}
