/*
 * Shows an opening image with an age badge that can expand into a notice, then hands off to
 * MainActivity. A main-thread Handler sets logosEnd after the first delay, while a background
 * thread polls every 500 ms. The thread moves on only when MainApplication.x5Load and logosEnd are
 * both true and the notice is not visible. It then stores a "banben" flag in the "person"
 * preferences, starts MainActivity and finishes, or stops quietly if this screen is finishing
 * first.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.fccj.ppvfic.vivo.R;

public class FirstActivity extends Activity {
    Context context;
    public Activity activity;

    ViewGroup vg;
    ImageView iv;
    /**
     * Delays in milliseconds, indexed by ind; with ind left at its default 0 the only entry, 3000,
     * is used.
     */
    long[] delays;
    int[] logos;
    int ind;
    /**
     * Written by the Handler callback on the main thread and read by the polling thread; stays
     * false until the delay has elapsed.
     */
    public boolean logosEnd = false;
    private View layoutNotice;
    TextView tishi;
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        Log.e("VIVO广告", "111111111111111");
        activity = this;
        context = this;
        setContentView(R.layout.activity_jk);

        delays = new long[]{3000};

        iv= findViewById(R.id.iv_jk);
       iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(com.hcrdtw3.android.R.mipmap.jiankang);


        ImageView btnAge = findViewById(R.id.btn_age);
        View btnCloseNotice = findViewById(R.id.btn_closeNotice);
        layoutNotice = findViewById(R.id.layout_notice);

        // Only ages 8, 12 and 16 have a badge image; any other value hides the button, but
        // INVISIBLE keeps its space in the layout.
        if(Constants.age == 8){
            btnAge.setImageResource(R.drawable.icon8btn);
        } else if(Constants.age == 12){
            btnAge.setImageResource(R.drawable.icon12);
        } else if(Constants.age == 16){
            btnAge.setImageResource(R.drawable.icon16);
        } else {
            btnAge.setVisibility(View.INVISIBLE);
        }
        btnAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNotice.setVisibility(View.VISIBLE);
                TextView jkText = findViewById(R.id.jktv);
                String str = jkText.getText().toString();
                // The literal "age" in the notice text is replaced with the number, for example 12
                // gives "12". After the first tap the placeholder is gone, so later taps leave the
                // text unchanged.
                str = str.replace("age", ""+Constants.age);
                jkText.setText(str);
            }
        });
        btnCloseNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNotice.setVisibility(View.GONE);
            }
        });


        // The editor is final so the polling thread's anonymous Runnable can use it.
        SharedPreferences sp = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();



        // Must run before the polling thread can leave its loop, because logosEnd only becomes
        // true through this timer.
        postDelay();


        // Poll until the x5 kernel is loaded, the logo delay has passed and the notice is closed,
        // or until the screen is left
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isFinishing ends the loop if the user leaves before the conditions are met, so
                // the thread does not start MainActivity afterwards.
                while (!isFinishing()){
                    Log.d("ryw", "run ==" + MainApplication.x5Load);
                    if(MainApplication.x5Load&&logosEnd ){
                        // An open notice holds the hand-off until the close button hides it; the
                        // loop then rechecks every 500 ms.
                        if(layoutNotice.getVisibility() == View.VISIBLE){
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }
                            continue;
                        }
                        Intent intent;

                        // Both branches start the same MainActivity; they differ only in the
                        // stored flag, true on API 23 (M) and above and false below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            edit.putBoolean("banben",true);
                            // commit writes synchronously, so the value is stored before
                            // MainActivity starts.
                            edit.commit();
                            Log.d("ryw", "高版本==============");
                            intent = new Intent(FirstActivity.this, MainActivity.class);
                        }else {
                            edit.putBoolean("banben",false);
                            Log.d("ryw", "use x5 kit低版本6.0以下 来这里 =================");
                            edit.commit();
                            intent = new Intent(FirstActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                        FirstActivity.this.finish();
                        // break stops the loop at once, without waiting for isFinishing to become
                        // true after finish.
                        break;
                    }else {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                    }
                }

            }
        }).start();

    }



    public void postDelay() {

        // The no-argument Handler binds to the calling thread's looper; it is called from
        // onCreate, so the callback runs on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logosEnd = true;

            }
        }, delays[ind]);

    }




}
