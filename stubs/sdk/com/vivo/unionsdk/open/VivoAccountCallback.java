/* Stand-in for the vivo union SDK (sign-in service, not served here): a local account and a plain exit dialog. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);

    void onVivoAccountLoginCancel();
}
