/* Stand-in for the vivo ad SDK (not served here): no ad network, only plain views marked as ads. */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Ads can be asked for after an init with a media id. */
    public void init(Application application, String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isInit() {
        return !TextUtils.isEmpty(mediaId);
    }
}
