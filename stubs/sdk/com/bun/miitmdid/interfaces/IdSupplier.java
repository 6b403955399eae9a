/* Stand-in for the MSA OAID SDK (a device identifier service, not served here): ids made once per device, then kept. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
