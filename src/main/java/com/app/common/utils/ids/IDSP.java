/*
 * Keeps the device identifiers in one process-wide instance backed by the "device_id_sp"
 * preferences file. Construction loads the last stored values, then starts an asynchronous OAID
 * lookup whose listener writes OAID, VAID and AAID back through getInstance. It then refreshes the
 * Android ID, serial, IMEI and unique ID from DeviceIDKit. Each setter updates the field and
 * persists it, so getters return the newest value even before the disk write finishes.
 */
package com.app.common.utils.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class IDSP {

    private static IDSP mSP;

    private String mOAID;
    private String mVAID;
    private String mAAID;
    private String mAndroidId;
    private String mSerial;
    private String mIMEI;
    private String mUniqueDeviceId;
    private SharedPreferences mSharedPreferences;
    /**
     * One editor shared by every setter; each put is applied straight away, so the editor never
     * carries more than one pending change.
     */
    private SharedPreferences.Editor mEditor;

    private IDSP(final Context ctx) {
        Context context = ctx.getApplicationContext();
        mSharedPreferences = context.getSharedPreferences("device_id_sp", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // Kept as the instance before init, so an identifier listener that answers at once
        // stores into this one.
        mSP = this;

        init(context);
    }

    /**
     * Stored values are read first so getters have data before fresh lookups finish; calling init
     * again repeats both the reload and the lookups.
     */
    public void init(final Context context) {
        //从本地读取
        mOAID = mSharedPreferences.getString(Key.OAID, null);
        mVAID = mSharedPreferences.getString(Key.VAID, null);
        mAAID = mSharedPreferences.getString(Key.AAID, null);
        mAndroidId = mSharedPreferences.getString(Key.AndroidId, null);
        mSerial = mSharedPreferences.getString(Key.Serial, null);
        mIMEI = mSharedPreferences.getString(Key.IMEI, null);
        mUniqueDeviceId = mSharedPreferences.getString(Key.UniqueDeviceId, null);

        //异步加载(无论OAID是否为空,都加载)
        OAIDKit.loadOAID(context, null);

        String androidId = DeviceIDKit.getAndroidId(context);
        // The Android ID is only overwritten with a non-empty value, so a stored one survives a
        // failed lookup; serial, IMEI and unique ID below are written even when empty or null.
        if (!TextUtils.isEmpty(androidId)) {
            setAndroidId(androidId);
        }

        setSerial(DeviceIDKit.getSerial());

        setIMEI(DeviceIDKit.getIMEI(context));

        setUniqueDeviceId(DeviceIDKit.getUniqueDeviceId(context));
    }

    public static synchronized IDSP getInstance(Context context) {
        // Synchronized, so a first call from another thread waits for the one instance; the
        // constructor's loadOAID listener, if it fires at once, finds the instance already kept.
        if (mSP == null) {
            mSP = new IDSP(context);
        }
        return mSP;
    }

    public String getOAID() {
        return mOAID;
    }

    public void setOAID(String v) {
        this.mOAID = v;
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        mEditor.putString(Key.OAID, v).apply();
    }

    public String getVAID() {
        return mVAID;
    }

    public void setVAID(String v) {
        this.mVAID = v;
        mEditor.putString(Key.VAID, v).apply();
    }

    public String getAAID() {
        return mAAID;
    }

    public void setAAID(String v) {
        this.mAAID = v;
        mEditor.putString(Key.AAID, v).apply();
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    public void setAndroidId(String v) {
        this.mAndroidId = v;
        mEditor.putString(Key.AndroidId, v).apply();
    }

    public String getSerial() {
        return mSerial;
    }

    public void setSerial(String v) {
        this.mSerial = v;
        mEditor.putString(Key.Serial, v).apply();
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String v) {
        this.mIMEI = v;
        mEditor.putString(Key.IMEI, v).apply();
    }

    public String getUniqueDeviceId() {
        return mUniqueDeviceId;
    }

    public void setUniqueDeviceId(String v) {
        this.mUniqueDeviceId = v;
        mEditor.putString(Key.UniqueDeviceId, v).apply();
    }

    /**
     * Preference keys, one per identifier field.
     */
    private interface Key {
        String OAID = "OAID";
        String VAID = "VAID";
        String AAID = "AAID";
        String AndroidId = "AndroidId";
        String Serial = "Serial";
        String IMEI = "IMEI";
        String UniqueDeviceId = "UniqueDeviceId";
    }
}
