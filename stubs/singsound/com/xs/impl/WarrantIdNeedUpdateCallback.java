// Stands in for the SingSound evaluation SDK (com.xs.impl.WarrantIdNeedUpdateCallback): the
// authorisation (warrant id) has run out.
package com.xs.impl;

public interface WarrantIdNeedUpdateCallback {
    void onWarrantIdNeedUpdate();
}
