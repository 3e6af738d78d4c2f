/*
 * Shows an HTML string, passed in as an argument, in a dialog with a close icon. Rendering runs on
 * a background thread because Html.fromHtml calls imgGetter, which downloads each image source
 * synchronously. The finished Spanned is then posted back to the main thread and set on the text
 * view. Null or empty content shows a fixed placeholder text instead.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

import java.io.InputStream;
import java.net.URL;

public class CheckAnalysisDialog extends BaseDialogFragment {


    public static CheckAnalysisDialog showDialog(Activity activity ,String content)
    {
        CheckAnalysisDialog checkAnalysisDialog = new CheckAnalysisDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        // The content is set as an argument before the dialog is shown, so initViewsAndEvents can
        // read it.
        checkAnalysisDialog.setArguments(bundle);
        checkAnalysisDialog.showDialog(activity,checkAnalysisDialog);
        checkAnalysisDialog.setUserVisibleHint(true);
        return checkAnalysisDialog ;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.check_analysis_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        String content = getArguments().getString("content");
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // TextUtils.isEmpty treats both null and "" as empty.
        if(TextUtils.isEmpty(content)){
            getTextView(R.id.tv_content).setText("暂无数据");
        }else{
            setDetailsContent(content);
        }

    }

    private void setDetailsContent(String html) {
        // URL.openStream in imgGetter is blocking network I/O, which Android rejects on the main
        // thread.
        Utils.runOnSubThread(() ->
        {
            final Spanned spanned = Html.fromHtml(html, imgGetter, null);
            // Views may only be touched on the main thread, so the text is set there with a delay
            // of 0.
            Utils.runOnMainThread(() ->
            {
                getTextView(R.id.tv_content).setText(spanned);
            }, 0);
        });
    }


    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }


    // Loads images referenced in the HTML and scales them to the available width
    Html.ImageGetter imgGetter = source ->
    {
        Drawable drawable;
        try {
            // A relative or malformed source throws MalformedURLException, which is caught below,
            // and that image gets no drawable.
            URL url = new URL(source);
            try (InputStream is = url.openStream()) {
                drawable = Drawable.createFromStream(is, "");
            }
            if (drawable == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
       // Target display width is the screen width minus 120dp.
       int width = Utils.getScreenWidth(mActivity)- Utils.dp2px(120);
       // For example, with a 1080 px screen and 120dp = 360 px, the width is 720; a 360x180 image
       // gives xrate 0.5 and bounds of 720x360. Wider images shrink the same way, and the aspect
       // ratio is kept.
       double xrate = (double) drawable.getIntrinsicWidth() / width;
        int left = 0;
        int top = 0;
        int right = (int)(drawable.getIntrinsicWidth()/xrate);
        int bottom = (int)(drawable.getIntrinsicHeight()/xrate);
        drawable.setBounds(left, top, right, bottom);
        return drawable;
    };




        }
