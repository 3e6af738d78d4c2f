// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.TransferStateListener).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
