// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAVideoEntity (library not served
// here). This stand-in does not decode the movie: each loaded movie gets a fixed one-second
// timeline of 20 frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int mFps = 20;
    private final int mFrames = 20;

    SVGAVideoEntity() {
    }

    public int getFPS() {
        return mFps;
    }

    public int getFrames() {
        return mFrames;
    }
}
