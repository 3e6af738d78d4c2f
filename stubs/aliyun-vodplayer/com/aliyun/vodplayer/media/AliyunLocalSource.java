// Stands in for the Aliyun VOD player 3.x (com.aliyun.vodplayer.media.AliyunLocalSource): a play
// address (URL or local path) with its title and cover.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String mSource;
    private final String mTitle;
    private final String mCoverPath;

    private AliyunLocalSource(AliyunLocalSourceBuilder builder) {
        mSource = builder.source;
        mTitle = builder.title;
        mCoverPath = builder.coverPath;
    }

    public String getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String title;
        private String coverPath;

        public void setSource(String source) {
            this.source = source;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
