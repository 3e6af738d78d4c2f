// Stands in for the Aliyun VOD player 3.x (com.aliyun.vodplayer.media.AliyunLocalSource): a play
// address (URL or local path).
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String mSource;

    private AliyunLocalSource(AliyunLocalSourceBuilder builder) {
        mSource = builder.source;
    }

    public String getSource() {
        return mSource;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
