/*
 * Click listener that passes an example sentence and four image views to the word details
 * activity's openRecordDialog when clicked.
 */
package com.evrovo.yyb.easyword;

import android.view.View;
import android.widget.ImageView;

import com.evrovo.yyb.easyword.model.bean.EasyWordWordExampleInfo;

/**
 * Forwards clicks on an example sentence to the word details page.
 */
public final class EWWordDetailsSentenceClickListener implements View.OnClickListener {
    public final EWWordDetailsActivity activity;
    public final ImageView imageView;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final EasyWordWordExampleInfo.SentenceInfo info;

    /**
     * Arguments are stored in order, so the second, third and fourth views go into imageView1,
     * imageView2 and imageView3 despite the differing parameter names.
     */
    public EWWordDetailsSentenceClickListener(EWWordDetailsActivity activity, EasyWordWordExampleInfo.SentenceInfo info, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.activity = activity;
        this.info = info;
        this.imageView = imageView;
        this.imageView1 = imageView2;
        this.imageView2 = imageView3;
        this.imageView3 = imageView4;
    }

    @Override
    public final void onClick(View view) {
        // The views are forwarded in field order, so callers must pass them in the order
        // openRecordDialog expects.
        activity.openRecordDialog(info, imageView, imageView1, imageView2, imageView3);
    }
}
