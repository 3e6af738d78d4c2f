/*
 * When the text laid out at the inner width needs more lines than mMaxLines, shows either a cut
 * version ending in "..." plus a tappable open suffix, or the full text plus a close suffix;
 * shorter text is shown plain. Tapping a suffix flips mExpanded and lays the text out again, and
 * the tap reaches the span through the LinkMovementMethod set in the constructor. setOriginalText
 * resets to folded; before the view has a width, it waits for a posted updateText.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Long text shown folded to maxLines with "...展开" at the end; tapping it unfolds the whole text
 * with "收起" after it (on its own line if asked), which folds it again.
 */
public class ExpandTextView extends AppCompatTextView {

    private static final String OPEN_SUFFIX = "展开";
    private static final String CLOSE_SUFFIX = "收起";

    private CharSequence mOriginalText = "";
    private int mMaxLines = 3;
    private boolean mExpanded;
    private boolean mHasAnimation;
    private boolean mCloseInNewLine;
    private int mOpenSuffixColor = Color.parseColor("#F8A000");
    private int mCloseSuffixColor = Color.parseColor("#F8A000");

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOriginalText(CharSequence text) {
        this.mOriginalText = text == null ? "" : text;
        this.mExpanded = false;
        // Before layout the width is 0, so the fit is posted to run after the view has been
        // measured.
        if (getWidth() > 0) {
            updateText();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    updateText();
                }
            });
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Only stores the limit that updateText uses; TextView's own line limit is not changed,
        // and the current text is not redone until the next updateText.
        this.mMaxLines = maxLines;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.mHasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.mCloseInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int color) {
        this.mOpenSuffixColor = color;
    }

    public void setCloseSuffixColor(int color) {
        this.mCloseSuffixColor = color;
    }

    private StaticLayout layoutOf(CharSequence text, int width) {
        // Lays the text out at the given width with the view's paint, to count lines and find
        // where they break.
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width).build();
    }

    private void updateText() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // With no width yet, the text is shown whole.
            super.setText(mOriginalText);
            return;
        }
        StaticLayout full = layoutOf(mOriginalText, width);
        if (full.getLineCount() <= mMaxLines) {
            super.setText(mOriginalText);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mExpanded) {
            builder.append(mOriginalText);
            if (mCloseInNewLine) {
                builder.append("\n");
            }
            appendSuffix(builder, CLOSE_SUFFIX, mCloseSuffixColor);
        } else {
            // Cut the text so that "..." and the suffix still fit on the last allowed line.
            String tail = "..." + OPEN_SUFFIX;
            // Example: a width of 300 and a tail measuring 60 leave 240 for the last kept line, so
            // end moves back one char at a time until that line's text fits.
            int end = full.getLineEnd(mMaxLines - 1);
            TextPaint paint = getPaint();
            float lastLineWidth = width - paint.measureText(tail);
            int lineStart = full.getLineStart(mMaxLines - 1);
            while (end > lineStart && paint.measureText(mOriginalText, lineStart, end) > lastLineWidth) {
                end--;
            }
            // Trailing newlines are dropped so "..." stays on the last kept line.
            while (end > lineStart && mOriginalText.charAt(end - 1) == '\n') {
                end--;
            }
            builder.append(mOriginalText.subSequence(0, end)).append("...");
            appendSuffix(builder, OPEN_SUFFIX, mOpenSuffixColor);
        }
        super.setText(builder);
        // A short fade-in from 30% opacity over 200 ms on each fold or unfold.
        if (mHasAnimation) {
            setAlpha(0.3f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    private void appendSuffix(SpannableStringBuilder builder, String suffix, final int color) {
        int start = builder.length();
        builder.append(suffix);
        // Each suffix is its own clickable span, coloured and not underlined by updateDrawState.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mExpanded = !mExpanded;
                updateText();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
