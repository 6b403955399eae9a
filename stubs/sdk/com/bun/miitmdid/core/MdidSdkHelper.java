/* Stand-in for the MSA OAID SDK (a device identifier service, not served here): ids made once per device, then kept. */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;

    /** Hands the device's ids to the listener at once and returns INIT_OK. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final SharedPreferences sp = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id(sp, "oaid");
            }

            @Override
            public String getVAID() {
                return id(sp, "vaid");
            }

            @Override
            public String getAAID() {
                return id(sp, "aaid");
            }
        });
        return INIT_OK;
    }

    private static String id(SharedPreferences sp, String key) {
        String value = sp.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            sp.edit().putString(key, value).commit();
        }
        return value;
    }
}
