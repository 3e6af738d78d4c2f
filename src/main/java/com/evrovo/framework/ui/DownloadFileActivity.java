/*
 * Shows a URL passed in the intent, with a back button that finishes the activity and a button
 * that copies the URL to the clipboard as plain text.
 */
package com.evrovo.framework.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.utils.TextTools;

public class DownloadFileActivity extends BaseActivity {
    /**
     * Stores the URL under the "url" extra, which initView reads back.
     */
    public static Intent newIntent(Context context, String downLogUrl) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("url", downLogUrl);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_file;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        final String url = TextTools.toString(getIntent().getStringExtra("url"));
        findViewById(R.id.back_imageview).setOnClickListener(v -> finish());
        TextView tips_textview = findViewById(R.id.url_textview);
        tips_textview.setText(url);
        findViewById(R.id.copy_btn).setOnClickListener(v -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("url text", url);
            // The toast appears only when the clipboard service was obtained and the clip was set.
            if (null != cmb) {
                cmb.setPrimaryClip(data);
                showToast("复制成功");
            }
        });
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }
}
