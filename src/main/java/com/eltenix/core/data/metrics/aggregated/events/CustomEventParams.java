package com.eltenix.core.data.metrics.aggregated.events;

import com.eltenix.core.logic.NetworkStorage;
import com.eltenix.core.logic.SDKClient;
import com.eltenix.core.utils.encoding.UrlEncoder;
import com.eltenix.core.utils.log.CoreLog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Class is used for storing parameters related to custom events.
 * The number of stored elements is limited by the count received from the network storage.
 *
 */
public final class CustomEventParams implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String logTag = CustomEventParams.class.getSimpleName();
    /**
     * Each instance keeps the limit read when it was built. It falls back to 20 when there is no
     * network storage.
     */
    private int maxParamCount = 20;

    private HashMap<String, Number> numberParams;
    private HashMap<String, String> stringParams;
    private HashMap<String, Long> longParams;

    public CustomEventParams()
    {
        super();
        this.numberParams = new HashMap<String, Number>();
        this.stringParams = new HashMap<String, String>();
        this.longParams = new HashMap<String, Long>();

        // The limit is read when the object is built, so a later change in network storage reaches
        // only objects created afterwards.
        NetworkStorage networkStorage = SDKClient.getInstance().getNetworkStorage();
        if(networkStorage == null)
        {
            maxParamCount = 20;
        }
        else
        {
            maxParamCount = networkStorage.getCustomEventParamsCount();
        }
    }

    private void addNumber(String key, Number number)
    {
        if (key != null && number != null)
        {
            try
            {
                // Keys are stored URL-encoded. Putting the same key again replaces the value and
                // leaves the count unchanged.
                this.numberParams.put(UrlEncoder.encode(key, "UTF-8"), number);
            }
            catch (Exception e)
            {
                CoreLog.e("ElteNix", "", e);
            }
        }
    }

    private void addString(String key, String value)
    {
        if (key != null && value != null)
        {
            try
            {
                // Both key and value are URL-encoded, whereas number values are stored as given.
                this.stringParams.put(UrlEncoder.encode(key, "UTF-8"), UrlEncoder.encode(value, "UTF-8"));
            }
            catch (Exception e)
            {
                CoreLog.e("ElteNix", "", e);
            }
        }
    }

    private boolean hasRoomForParam()
    {
        // Counts across all three maps, and the check is strict. With a limit of 20, 19 stored
        // parameters leave room for one more, while 20 reject any put, even one that would only
        // overwrite an existing key.
        return this.getParamCount() < maxParamCount;
    }

    public HashMap<String, Long> getLongParams()
    {
        return longParams;
    }

    public HashMap<String, Number> getNumberParams()
    {
        return numberParams;
    }

    /**
     * Return amount of parameters exist.
     *
     * @return integer value
     */
    public int getParamCount()
    {
        return numberParams.size() + stringParams.size() + longParams.size();
    }

    public HashMap<String, String> getStringParams()
    {
        return stringParams;
    }

    /**
     * Sets the double value associated with the specified key in event parameters.
     * If the maximum count of parameters is reached, a message is sent to the log.
     *
     * @param key name of parameter
     * @param value value of parameter
     */
    public void putDouble(String key, double value)
    {
        // A null key is ignored without any log entry.
        if (key == null)
            return;
        if (hasRoomForParam())
            addNumber(key, value);
        else
            CoreLog.i(logTag, "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamCount);
    }

    /**
     * Sets the float value associated with the specified key in event parameters.
     * If the maximum count of parameters is reached, a message is sent to the log.
     *
     * @param key name of parameter
     * @param value value of parameter
     */
    public void putFloat(String key, float value)
    {
        if (key == null)
            return;
        if (hasRoomForParam())
            addNumber(key, value);
        else
        	CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamCount);
    }

    /**
     * Sets the integer value associated with the specified key in event parameters.
     * If the maximum count of parameters is reached, a message is sent to the log.
     *
     * @param key name of parameter
     * @param value value of parameter
     */
    public void putInteger(String key, int value)
    {
        if (key == null)
            return;
        if (hasRoomForParam())
            addNumber(key, value);
        else
        	CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamCount);
    }

    /**
     * Sets the long value associated with the specified key in event parameters.
     * If the maximum count of parameters is reached, a message is sent to the log.
     *
     * @param key name of parameter
     * @param value value of parameter
     */
    public void putLong(String key, long value)
    {
        if (key == null)
            return;
        // Long values go through addNumber, so they are stored in numberParams.
        if (hasRoomForParam())
            addNumber(key, value);
        else
        	CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamCount);
    }

    /**
     * Sets the String value associated with the specified key in event parameters.
     * If the maximum count of parameters is reached, a message is sent to the log.
     *
     * @param key name of parameter
     * @param value value of parameter
     */
    public void putString(String key, String value)
    {
        if (key == null)
            return;
        // A null value passes the room check, but addString then drops it silently.
        if (hasRoomForParam())
            addString(key, value);
        else
        	CoreLog.i("ElteNix", "You have exceeded the maximum number of arguments for the event. Maximum count is " + maxParamCount);
    }
}
