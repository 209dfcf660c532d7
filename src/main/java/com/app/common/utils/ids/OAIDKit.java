/*
 * Requests the advertising identifiers through MdidSdkHelper and stores any non-empty OAID, VAID
 * and AAID in IDSP. The result arrives whenever the SDK calls the listener. The optional callback
 * then reports true when the supplier says it is supported. It reports false when the supplier is
 * unsupported or null, or when an error is thrown.
 */
package com.app.common.utils.ids;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OAIDKit {

    public interface Callback {
        void call(boolean isSuccess);
    }

    /**
     * 获取设备的OAID
     */
    public static void loadOAID(final Context context, final Callback callback) {
        IIdentifierListener listener = new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // Logging sits in its own try, so a null supplier, which makes isSupported() throw
                // here, still reaches the checks below.
                try {
                    Log.d("xxx", "idSupplier=" + idSupplier);
                    Log.d("xxx", "isSupported=" + idSupplier.isSupported());
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    if (idSupplier != null && idSupplier.isSupported()) {
                        String oaid = idSupplier.getOAID();
                        // Empty values are skipped so an identifier stored earlier is not cleared.
                        if (!TextUtils.isEmpty(oaid)) {
                            IDSP.getInstance(context).setOAID(oaid);
                        }
                        String vaid = idSupplier.getVAID();
                        if (!TextUtils.isEmpty(vaid)) {
                            IDSP.getInstance(context).setVAID(vaid);
                        }
                        String aaid = idSupplier.getAAID();
                        if (!TextUtils.isEmpty(aaid)) {
                            IDSP.getInstance(context).setAAID(aaid);
                        }
                        if (callback != null) {
                            callback.call(true);
                        }

                    } else {
                        if (callback != null) {
                            callback.call(false);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.call(false);
                    }
                }
            }
        };
        // The application context is passed, so the SDK is not handed an Activity.
        MdidSdkHelper.InitSdk(context.getApplicationContext(), true, listener);
    }
}
