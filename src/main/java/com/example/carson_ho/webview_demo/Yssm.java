package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.splashActivity;
import com.fccj.ppvfic.vivo.R;

/**
 * Privacy consent. Agree stores "yssm" in "person" and starts the launch again; disagree leaves.
 */
public class Yssm extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yssm);
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the consent is stored before splashActivity
                // starts again.
                getSharedPreferences("person", MODE_PRIVATE).edit().putBoolean("yssm", true).commit();
                // The stored flag survives restarts. This one holds only for the running process.
                Constants.isClickAgree = true;
                startActivity(new Intent(Yssm.this, splashActivity.class));
                finish();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing stores nothing and starts no SDK. The app just leaves this screen.
                finish();
            }
        });
    }
}
