/*
 * Reads carrier and network identifiers from TelephonyManager and the Wi-Fi MAC from WifiManager.
 * Null answers are turned into "" or 0, so callers get plain values.
 */
package com.eltenix.core.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class TelephonyInfo
{
	private static TelephonyManager telephony(Context context)
	{
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return the carrier's name, or "" when it is unknown
	 */
	public static String getCarrierName(Context context)
	{
		String name = telephony(context).getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/**
	 * @return MCC and MNC as one number, or 0 when there is no operator
	 */
	public static int getNetworkOperator(Context context)
	{
		String operator = telephony(context).getNetworkOperator();
		// The operator string is the MCC digits followed by the MNC digits, so "310260" parses to
		// 310260; an empty string means no registered operator.
		return operator == null || operator.equals("") ? 0 : Integer.parseInt(operator);
	}

	public static String getImei(Context context)
	{
		return telephony(context).getImei();
	}

	/**
	 * @return the Wi-Fi MAC address, or "" when there is none
	 */
	public static String getMacAddress(Context context)
	{
		// The service comes from the application context, so the manager is not tied to an
		// activity's lifetime.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
