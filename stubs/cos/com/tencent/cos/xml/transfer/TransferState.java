// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.TransferState).
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING, IN_PROGRESS, PAUSED, RESUMED_WAITING, COMPLETED, CANCELED, FAILED, UNKNOWN
}
