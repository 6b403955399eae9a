/*
 * Callback that receives the activation outcome, 1 or 0.
 */
package com.example.carson_ho.webview_demo.admonitor;

public interface StartListener {
    void onStart(int startFlag);
}
