/*
 * Gathers device identifiers from Android system APIs, and any thrown error becomes an empty
 * string instead of reaching the caller. getUniqueDeviceId combines a digest of Build field
 * lengths with the Android ID into a UUID. It keeps the first non-null result in a static field
 * for the life of the process.
 */
package com.app.common.utils.ids;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIDKit {

    /**
     * Cached result of getUniqueDeviceId; it stays null until a computation succeeds, so a failed
     * one is retried on the next call.
     */
    private static String mUniqueDeviceId;

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSerial() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later the serial comes from Build.getSerial(), which can throw
                // without the required permission; that lands in the catch and yields an empty
                // string.
                return Build.getSerial();
            } else {
                return Build.SERIAL;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIMEI(Context ctx) {
        return getIMEI(ctx, 0);
    }

    public static String getIMEI(Context ctx, int slotIndex) {
        String result = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only API 23 and later use the slot-specific call; older releases ignore
                // slotIndex.
                result = tm.getDeviceId(slotIndex);
            } else {
                result = tm.getDeviceId();
            }
        } catch (Throwable e) {
        }

        if (result == null) {
            result = "";
        }
        return result;
    }

    public static String getUniqueDeviceId(Context context) {
        if (!TextUtils.isEmpty(mUniqueDeviceId)) {
            return mUniqueDeviceId;
        }
        String uuid = null;
        try {
            String id = getDeviceInfo();
            if (TextUtils.isEmpty(id)) {
                id = "deviceInfo";
            }
            String androidId = getAndroidId(context);
            if (TextUtils.isEmpty(androidId)) {
                androidId = "androidId";
            }
            // Each int hash is widened to a long, so a negative hash fills the upper 32 bits with
            // ones; the two longs become the UUID's high and low halves.
            uuid = new UUID(id.hashCode(), androidId.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mUniqueDeviceId = uuid;
        return uuid;
    }

    private static String getDeviceInfo() {
        try {
            // The literal "35" followed by thirteen digits, each the length of one Build field
            // modulo 10, so a MODEL of length 12 adds the digit 2.
            return "35"
                    + (Build.BOARD.length() % 10)
                    + (Build.BRAND.length() % 10)
                    + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10)
                    + (Build.DISPLAY.length() % 10)
                    + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10)
                    + (Build.MANUFACTURER.length() % 10)
                    + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10)
                    + (Build.TAGS.length() % 10)
                    + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
