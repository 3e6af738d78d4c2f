// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGADynamicEntity (library not served
// here).
package com.opensource.svgaplayer;

import android.text.TextPaint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Texts to draw into the movie, each under the key of the layer it belongs to.
 */
public class SVGADynamicEntity {
    final Map<String, String> dynamicText = new LinkedHashMap<>();
    final Map<String, TextPaint> dynamicTextPaint = new LinkedHashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }
}
