// Stands in for HMS Scan Kit (com.huawei.hms.ml.scan.HmsScanAnalyzerOptions): options of a scan.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int mode;
    public final boolean showGuide;
    public final boolean errorCheck;

    private HmsScanAnalyzerOptions(Creator creator) {
        mode = creator.mode;
        showGuide = creator.showGuide;
        errorCheck = creator.errorCheck;
    }

    public static class Creator {
        private int mode = HmsScan.ALL_SCAN_TYPE;
        private boolean showGuide;
        private boolean errorCheck;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            for (int t : moreTypes) {
                mode |= t;
            }
            return this;
        }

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
