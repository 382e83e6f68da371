/*
 * Static readers of device facts: the advertising and Android ids, the build serial, screen size,
 * density and diagonal, maker, model, time zone offset and clock. Each call reads the platform
 * again, and nothing is cached here.
 */
package com.eltenix.core.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.eltenix.core.utils.log.CoreLog;

import java.util.TimeZone;

public final class DeviceUtils
{
	/**
	 * Asks Google Play services' AdvertisingIdClient, looked up at run time since an app may not
	 * have it. The callback runs only when the id could be read.
	 */
	public static void getAdvertiserID(Context context, AdvertiserIdCallback callback)
	{
		try
		{
			// Reflection avoids a compile-time dependency. A missing class, a failing call, a null
			// info, or the client's refusal to run on the main thread all land in the catch, so
			// the callback is skipped.
			Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
					.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
			String id = (String) info.getClass().getMethod("getId").invoke(info);
			boolean isLimited = (Boolean) info.getClass().getMethod("isLimitAdTrackingEnabled").invoke(info);
			callback.onResult(id, isLimited);
		}
		catch (Exception e)
		{
			CoreLog.e("ElteNix", String.format("Get advertiser id failed, message %s", e.getMessage()), e);
		}
	}

	public static String getAndroidID(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@SuppressWarnings("deprecation")
	public static String getSerialId()
	{
		// Deprecated platform field; the annotation only silences the warning.
		return Build.SERIAL;
	}

	/**
	 * @return the screen's size in pixels, the shorter side first
	 */
	public static Point getScreenResolutionSorted(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Sorting the sides makes the result independent of orientation: 1080x2340 in portrait and
		// 2340x1080 in landscape both give (1080, 2340).
		return new Point(Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
	}

	public static int getScreenDpi(Context context)
	{
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * @return the screen's diagonal in inches
	 */
	public static double getScreenInches(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixels divided by dots per inch give each side in inches, and hypot gives the diagonal:
		// 1200/400 and 1600/400 give 3 and 4, so 5 inches.
		return Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
	}

	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}

	public static String getModel()
	{
		return Build.MODEL;
	}

	/**
	 * @return the default time zone's offset from UTC now, in seconds
	 */
	public static int getTimeZoneOffset()
	{
		// getOffset at the current instant includes daylight saving; UTC+2 is 7200000 ms, and
		// dividing by 1000 gives 7200.
		return TimeZone.getDefault().getOffset(getCurrentUnixTimeInMillis()) / 1000;
	}

	public static long getCurrentUnixTimeInMillis()
	{
		return System.currentTimeMillis();
	}
}
