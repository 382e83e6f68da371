/*
 * Derives a stable id by hashing the Android id with SHA-1. A signum of 1 makes BigInteger read
 * the digest as positive, and %040x pads to 40 digits so leading zero bytes still appear.
 */
package identity;

import android.content.Context;

import com.eltenix.core.utils.DeviceUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class OdinIdProvider
{
	/**
	 * @return the SHA-1 of the Android id, in 40 hex digits
	 */
	public static String getOdin(Context context) throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(DeviceUtils.getAndroidID(context).getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, digest));
	}
}
