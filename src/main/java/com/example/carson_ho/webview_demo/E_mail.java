/*
 * Shows a screen with the support email from Constants.Email after a fixed label, and closes
 * itself when the close button is tapped.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.fccj.ppvfic.vivo.R;

public class E_mail extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email);
        initView();
    }

    public void initView() {
        TextView tv = findViewById(R.id.textView);
        // The address is read at display time, so changing Constants.Email before this screen
        // opens changes what it shows.
        tv.setText("客服邮箱："+Constants.Email);
        findViewById(R.id.auth_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only ends this screen, so the user returns to the activity that opened
                // it, such as MainActivity's floating-button support entry.
                finish();
            }
        });
    }
}
