/** Stand-in for the MSA OAID SDK (not served): gives the device's OAID. */
package com.bun.miitmdid.core;

public interface IdSupplier {

    String getOAID();
}
