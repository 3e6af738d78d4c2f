// Stands in for LrcView (wangchenyan)'s me.wcy.lrcview.LrcEntry, as the app's own copy of it had
// it (library not served here): one timed line, with its translation shown under it while
// showTrans is on.
package me.wcy.lrcview;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class LrcEntry {
    /** Whether lines are laid out with their translations (for every LrcView). */
    public static boolean showTrans;

    private final long time;
    private final String text;
    private final String secondText;
    private StaticLayout staticLayout;
    /** The y of the line's centre in the whole list, set by LrcView.initEntryList. */
    private float offset;

    LrcEntry(long time, String text, String secondText) {
        this.time = time;
        this.text = text;
        this.secondText = secondText;
    }

    void init(TextPaint paint, int width) {
        String content = showTrans && !TextUtils.isEmpty(secondText) ? text + "\n" + secondText : text;
        staticLayout = new StaticLayout(content == null ? "" : content, paint, Math.max(0, width),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    long getTime() {
        return time;
    }

    StaticLayout getStaticLayout() {
        return staticLayout;
    }

    int getHeight() {
        return staticLayout == null ? 0 : staticLayout.getHeight();
    }

    float getOffset() {
        return offset;
    }

    void setOffset(float offset) {
        this.offset = offset;
    }
}
