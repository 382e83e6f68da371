/*
 * Builds the "Device Info" metric (code "di") by adding one parameter per device property while
 * the object is constructed. The two constructors differ only in where the advertising id comes
 * from: the one-argument form asks DeviceUtils for it through a callback, and the other takes it
 * from the caller. Both then run collectDeviceInfo. Most lookups sit in their own try block, so a
 * failing source is logged and skipped while the rest are still added.
 */
package com.eltenix.core.data.metrics.simple;

import identity.DeviceIdProvider;
import identity.OdinIdProvider;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;

import com.eltenix.core.data.metrics.Metric;
import com.eltenix.core.utils.AdvertiserIdCallback;
import com.eltenix.core.utils.DeviceUtils;
import com.eltenix.core.utils.RootDetector;
import com.eltenix.core.utils.TelephonyInfo;
import com.eltenix.core.utils.log.CoreLog;

public final class DeviceInfo extends Metric {
    private static final long serialVersionUID = 3L;

    public DeviceInfo(final Context context) {
        super("Device Info", "di");
        // When these parameters appear depends on when DeviceUtils invokes the callback.
        // advertisingId is added only for a non-empty id, while isLimitAdTrackingEnabled is added
        // on every invocation.
        DeviceUtils.getAdvertiserID(context, new AdvertiserIdCallback() {
            @Override
            public void onResult(String advertiserId, boolean isLimited) {
                if (advertiserId != null && !advertiserId.equals("")) {
                    addParameter("advertisingId", advertiserId);
                }

                addParameter("isLimitAdTrackingEnabled", isLimited);
            }
        });
        collectDeviceInfo(context);
    }

    /**
     * The given id is added without a null or empty check, and this path sets no
     * isLimitAdTrackingEnabled parameter.
     */
    public DeviceInfo(final Context context, final String googleAdId) {
        super("Device Info", "di");
        addParameter("advertisingId", googleAdId);
        collectDeviceInfo(context);
    }

    private void addRootedFlag() {
        try {
            // The flag is stored as 1 or 0 rather than as a boolean.
            addParameter("isRooted", RootDetector.isRooted() ? 1 : 0);
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get is device rooted failed, message %s", e.getMessage()), e);
        }
    }

    /**
     * Each of the three ids has its own try block, so a failing udid lookup, for example, still
     * leaves androidId and odin in place.
     */
    private void addDeviceIds(Context context) {
        try {
            addParameter("androidId", DeviceUtils.getAndroidID(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get ID failed, message %s", e.getMessage()), e);
        }
        try {
            addParameter("odin", OdinIdProvider.getOdin(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get ID failed, message %s", e.getMessage()), e);
        }
        try {
            addParameter("d2dUdid", DeviceIdProvider.getUdid(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get ID failed, message %s", e.getMessage()), e);
        }
    }

    private void addSerialId() {
        try {
            String id = DeviceUtils.getSerialId();
            // A null serial is skipped, but an empty string is still added.
            if (id != null) {
                addParameter("serialId", id);
            }
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get serial number failed, message %s", e.getMessage()), e);
        }
    }

    private void addScreenInfo(Context context) {
        try {
            Point point = DeviceUtils.getScreenResolutionSorted(context);
            // A point of (1080, 1920) gives the value "1080x1920", with x first.
            addParameter("screenResolution", point.x + "x" + point.y);
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get device resolution failed, message %s", e
                    .getMessage()), e);
        }
        // Dpi and inches are fetched separately, so one failing value does not drop the others.
        // All three failures log the same message.
        try {
            addParameter("screenDpi", DeviceUtils.getScreenDpi(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get device resolution failed, message %s", e
                    .getMessage()), e);
        }
        try {
            addParameter("inch", DeviceUtils.getScreenInches(context));
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get device resolution failed, message %s", e
                    .getMessage()), e);
        }
    }

    private void addImei(Context context) {
        try {
            String imei = TelephonyInfo.getImei(context);
            if (imei != null && !imei.equals("")) {
                addParameter("imei", imei);
            }
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get IMEI failed, message %s", e.getMessage()), e);
        }
    }

    /**
     * deviceVersion, deviceOS, manufacturer, model and timeZoneOffset are added outside any try
     * block, so an exception from those lookups leaves the constructor.
     */
    private void collectDeviceInfo(Context context) {
        addSerialId();
        addParameter("deviceVersion", Build.VERSION.RELEASE);
        addScreenInfo(context);
        addParameter("deviceOS", "Android");
        addRootedFlag();
        addMacAddress(context);
        addImei(context);
        addDeviceIds(context);
        addParameter("manufacturer", DeviceUtils.getManufacturer());
        addParameter("model", DeviceUtils.getModel());
        addParameter("timeZoneOffset", DeviceUtils.getTimeZoneOffset());
    }

    private void addMacAddress(Context context) {
        try {
            String mac = TelephonyInfo.getMacAddress(context);
            // A null address throws here and lands in the catch block, so macWifi is only added
            // for a non-empty string.
            if (!mac.equals(""))
                addParameter("macWifi", mac);
        } catch (Exception e) {
            CoreLog.e("ElteNix", String.format("Get mac address failed, message %s", e.getMessage()), e);
        }
    }
}
