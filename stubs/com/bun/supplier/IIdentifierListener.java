/*
 * Stand-in for the device-identifier (OAID) SDK's result listener. Only the member the code
 * implements.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
