/*
 * Thin wrappers over android.util.Log: e logs an error with a throwable, and i logs an info line.
 */
package com.eltenix.core.utils.log;

import android.util.Log;

public final class CoreLog
{
	public static void e(String tag, String message, Throwable throwable)
	{
		Log.e(tag, message, throwable);
	}

	public static void i(String tag, String message)
	{
		Log.i(tag, message);
	}
}
