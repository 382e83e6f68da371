/*
 * Gives a random id per install, kept in private preferences. The method is synchronized so that
 * two first calls can't each generate and store a different id.
 */
package identity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdProvider
{
	/**
	 * @return an id generated on first use and kept in SharedPreferences afterwards
	 */
	public static synchronized String getUdid(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("identity", Context.MODE_PRIVATE);
		String udid = preferences.getString("udid", null);
		if (udid == null)
		{
			udid = UUID.randomUUID().toString();
			// apply writes to disk asynchronously, but the in-memory preferences already hold the
			// id for the next call.
			preferences.edit().putString("udid", udid).apply();
		}
		return udid;
	}
}
