/* Stand-in for the vivo ad SDK (not served here): no ad network, only plain views marked as ads. */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The native ad's view: reports onAdShow when attached to the window. */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.listener = listener;
        addView(AdStandIn.adView(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoNativeExpressView.this.listener.onAdClick(VivoNativeExpressView.this);
            }
        }, "关闭", new OnClickListener() {
            @Override
            public void onClick(View v) {
                VivoNativeExpressView.this.listener.onAdClose(VivoNativeExpressView.this);
            }
        }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdShow(this);
    }

    /**
     * This stub ignores the listener, so no video events arrive, whereas the vivo SDK reports them
     * to it.
     */
    public void setMediaListener(MediaListener mediaListener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
