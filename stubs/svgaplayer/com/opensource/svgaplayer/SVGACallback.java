// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGACallback (library not served here).
package com.opensource.svgaplayer;

/**
 * Told how an {@link SVGAImageView} animation goes.
 */
public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
