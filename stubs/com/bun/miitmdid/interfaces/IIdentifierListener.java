// Stand-in for the MSA identifier SDK's IIdentifierListener (com.bun.miitmdid), not served: receives the identifier supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
