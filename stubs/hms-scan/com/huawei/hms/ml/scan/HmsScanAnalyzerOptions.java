// Stands in for HMS Scan Kit (com.huawei.hms.ml.scan.HmsScanAnalyzerOptions): options of a scan.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final boolean showGuide;
    public final boolean errorCheck;

    private HmsScanAnalyzerOptions(Creator creator) {
        showGuide = creator.showGuide;
        errorCheck = creator.errorCheck;
    }

    public static class Creator {
        private boolean showGuide;
        private boolean errorCheck;

        public Creator setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
            return this;
        }

        public Creator setErrorCheck(boolean errorCheck) {
            this.errorCheck = errorCheck;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(this);
        }
    }
}
