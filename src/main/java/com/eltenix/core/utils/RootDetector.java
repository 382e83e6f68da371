/*
 * Root heuristic that returns true on the first sign found, checking the build tags before a few
 * usual su locations. Build.TAGS may be null, which is why it is checked first.
 */
package com.eltenix.core.utils;

import android.os.Build;

import java.io.File;

public final class RootDetector
{
	private static final String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

	/**
	 * A build signed with test keys, or an su binary in place, counts as rooted.
	 */
	public static boolean isRooted()
	{
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;
		for (String path : suPaths)
		{
			if (new File(path).exists())
				return true;
		}
		return false;
	}
}
