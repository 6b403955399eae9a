package com.example.carson_ho.webview_demo.sdk;

/**
 * Outcome of a reward video. H5Bridge answers the page the same way for onError and onCancel.
 */
public interface VideoListener {
    void onReward();

    void onError();

    void onCancel();
}
