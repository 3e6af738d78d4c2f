// Stands in for the Tencent COS SDK (com.tencent.cos.xml.transfer.TransferConfig): above
// divisionForUpload bytes an upload goes in parts.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    final long divisionForUpload;

    private TransferConfig(Builder builder) {
        divisionForUpload = builder.divisionForUpload;
    }

    public static class Builder {
        private long divisionForUpload = 2 * 1024 * 1024;

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
