/** Stand-in for the MSA OAID SDK (not served): hears whether the device id service is supported. */
package com.bun.miitmdid.core;

public interface IIdentifierListener {

    /** supplier is null when isSupport is false. */
    void onSupport(boolean isSupport, IdSupplier supplier);
}
