// Stand-in for the MSA identifier SDK's MdidSdkHelper (com.bun.miitmdid), not served: hands out OAID, VAID and AAID made once for this install.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    /**
     * Answers later on the main thread, never from inside this call, as the SDK does; returns 0
     * (request accepted).
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("mdid_stub", Context.MODE_PRIVATE);
        final String oaid = idFor(sp, "oaid");
        final String vaid = idFor(sp, "vaid");
        final String aaid = idFor(sp, "aaid");
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                // Always true in this stub; the real supplier answers false where the device
                // offers no identifiers.
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }

            @Override
            public String getAAID() {
                return aaid;
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, supplier));
        return 0;
    }

    private static synchronized String idFor(SharedPreferences sp, String key) {
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(key, id).commit();
        }
        return id;
    }
}
