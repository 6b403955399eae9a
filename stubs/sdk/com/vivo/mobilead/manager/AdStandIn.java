/* Stand-in for the vivo ad SDK (not served here): no ad network, only plain views marked as ads. */
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.VivoAdError;

/** What every stand-in ad shares: the load rule, main-thread delivery and the ad's plain view. */
public class AdStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Why an ad for this position can't load, or null when it can. */
    public static String whyNot(String positionId) {
        if (!VivoAdManager.getInstance().isInit()) {
            return "ad SDK not initialised";
        }
        if (TextUtils.isEmpty(positionId)) {
            return "empty position id";
        }
        return null;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public interface Outcome {
        void failed(VivoAdError error);

        void ready();
    }

    /** Loads an ad for the position: the outcome arrives on the main thread. */
    public static void load(String positionId, final Outcome outcome) {
        final String why = whyNot(positionId);
        post(new Runnable() {
            @Override
            public void run() {
                if (why != null) {
                    outcome.failed(new VivoAdError(40001, why));
                } else {
                    outcome.ready();
                }
            }
        });
    }

    /** A body marked "广告" that can be tapped, and one button per word given. */
    public static LinearLayout adView(Context context, View.OnClickListener onTap, Object... wordsAndClicks) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(255, 224, 178));
        TextView body = new TextView(context);
        body.setText("广告");
        body.setTextColor(Color.BLACK);
        body.setTextSize(20);
        body.setPadding(24, 24, 24, 24);
        body.setOnClickListener(onTap);
        layout.addView(body);
        for (int i = 0; i + 1 < wordsAndClicks.length; i += 2) {
            Button button = new Button(context);
            button.setText((String) wordsAndClicks[i]);
            button.setOnClickListener((View.OnClickListener) wordsAndClicks[i + 1]);
            layout.addView(button);
        }
        return layout;
    }

    public static Dialog dialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        return dialog;
    }
}
