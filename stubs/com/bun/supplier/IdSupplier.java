/*
 * Stand-in for the device-identifier (OAID) SDK's supplier interface (not served by any public
 * registry). Only the member the code calls.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
