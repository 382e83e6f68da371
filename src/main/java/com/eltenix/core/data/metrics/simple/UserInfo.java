/*
 * Builds the "User Info" metric (code "ui") from the device locale, carrier, network operator and
 * user agent, plus an optional cross-device id and registration time.
 */
package com.eltenix.core.data.metrics.simple;

import android.content.Context;

import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.logic.SDKClient;
import com.eltenix.core.utils.TelephonyInfo;
import com.eltenix.core.utils.log.CoreLog;

import java.util.Locale;

public final class UserInfo extends Metric
{
	private static final long serialVersionUID = 3534202138558134410L;

	public UserInfo(Context context)
	{
		// Passing 0 as the timestamp means this form never adds "registered".
		this(context, SDKClient.getInstance().getUserUdid(), 0); 
	}

	public UserInfo(Context context, String crossDeviceId, long registeredTimestamp)
	{
		super("User Info", "ui");
        Locale localeObject = context.getResources().getConfiguration().locale;
        String userLocale;
        // A missing locale is recorded as an empty string rather than skipped.
        if(localeObject == null)
        {
            userLocale = "";
        }
        else
        {
            userLocale = localeObject.toString();
        }
		addParameter("locale", userLocale);
		addCarrier(context);
		addNetworkOperator(context);
		addUserAgent();

        // crossUid and registered are optional: an empty id, or a timestamp of 0 or below, leaves
        // them out.
        if (crossDeviceId != null && !crossDeviceId.equals(""))
		{
			addParameter("crossUid", crossDeviceId);
		}
		if (registeredTimestamp > 0)
		{
			addParameter("registered", registeredTimestamp);
        }
	}

    private void addUserAgent()
    {
        try
        {
            // If http.agent is unset, getProperty returns null and that null is passed on as the
            // value.
            addParameter("userAgent", System.getProperty("http.agent"));
        }
        catch (Exception e)
        {
            CoreLog.e("ElteNix", String.format("Get user agent failed, message %s", e.getMessage()), e);
        }
    }

    private void addCarrier(Context context)
	{
		try
		{
			String carrierName = TelephonyInfo.getCarrierName(context);
			// An empty carrier name is skipped; a null one throws and is only logged.
			if (!carrierName.equals(""))
				addParameter("carrier", carrierName);
		}
		catch (Exception e)
		{
			CoreLog.e("ElteNix", String.format("Get carrier name failed, message %s", e.getMessage()), e);
		}
	}

	private void addNetworkOperator(Context context)
	{
		try
		{
			int networkOperator = TelephonyInfo.getNetworkOperator(context);
			// An operator value of 0 is treated as absent and not added.
			if (networkOperator != 0)
				addParameter("networkOperator", networkOperator);
		}
		catch (Exception e)
		{
			CoreLog.e("ElteNix", String.format("Get network operator failed, message %s", e.getMessage()), e);
		}
	}
}
