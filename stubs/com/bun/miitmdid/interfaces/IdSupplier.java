// Stand-in for the MSA identifier SDK's supplier of device ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
