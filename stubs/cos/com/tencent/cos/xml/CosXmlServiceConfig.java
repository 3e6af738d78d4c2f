// Stands in for the Tencent COS SDK (com.tencent.cos.xml.CosXmlServiceConfig): region and protocol
// of a COS service.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;
    private final boolean isHttps;
    /**
     * The debuggable flag is stored but never read in this stub, whereas the SDK uses it to turn
     * on its logging.
     */
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        isHttps = builder.isHttps;
        debuggable = builder.debuggable;
    }

    public String getRegion() {
        return region;
    }

    public String getProtocol() {
        return isHttps ? "https" : "http";
    }

    public static class Builder {
        private String region;
        private boolean isHttps;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            this.isHttps = isHttps;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
