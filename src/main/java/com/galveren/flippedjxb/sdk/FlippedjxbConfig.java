/*
 * Immutable settings object produced by its nested Builder. build copies the builder's savePath
 * into a final field, so later calls on the same builder do not change a config that is already
 * built.
 */
package com.galveren.flippedjxb.sdk;

/**
 * SDK 的设置：书包保存目录。new FlippedjxbConfig.Builder().setSavePath(..).build()
 */
public class FlippedjxbConfig {

    private final String savePath;

    private FlippedjxbConfig(Builder builder) {
        this.savePath = builder.savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public static class Builder {

        /**
         * Stays null if setSavePath is never called before build.
         */
        private String savePath;

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public FlippedjxbConfig build() {
            return new FlippedjxbConfig(this);
        }
    }
}
