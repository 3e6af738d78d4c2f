/*
 * Dialog that downloads one module of a book as soon as it is created: onCreate builds a title,
 * progress bar, status line and cancel button, then starts a FlippedjxbFile download whose
 * listener updates them. The setters must be called before the dialog is first shown, because
 * onCreate reads bookID, moduleName and dialogTitle at that point. On unzip success the dialog
 * closes and then calls onSuccess.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.data.FileType;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

/**
 * 下载一个单元（模块）的对话框：打开即下载，显示进度；解压完成后关闭并回调 onSuccess，
 * 出错时显示错误，取消则停止下载
 */
public class DownloadDialog extends Dialog {

    public interface OnDownloadListener {
        void onSuccess();
    }

    private String bookID;
    private String moduleName;
    private String dialogTitle;
    private OnDownloadListener listener;
    private FlippedjxbFile file;
    private TextView statusView;
    private ProgressBar progressBar;

    public DownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = FlippedjxbUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(dialogTitle);
        root.addView(title);
        // Horizontal bar with range 0 to 100, fed the percent from onDownloadProgress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        statusView = new TextView(context);
        statusView.setText("等待下载");
        root.addView(statusView);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only way to close the dialog before it finishes, since it is made
                // non-cancelable below; the download is stopped first.
                file.stopDownload(getContext());
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setCancelable(false);

        file = new FlippedjxbFile(bookID, moduleName, FileType.BOOK);
        file.downloadFile(context, false, new DownloadSingleFileListener() {
            @Override
            public void onError(int errcode, String errinfo) {
                // Errors only show their text; the dialog stays open until Cancel is pressed.
                statusView.setText(errinfo);
            }

            @Override
            public void onDownloadStart() {
                statusView.setText("正在下载");
            }

            @Override
            public void onDownloadProgress(long total, long rate, String speed) {
                // Skipped while total is 0, which avoids a division by zero; rate 3 of total 12
                // gives 25. The status line shows the speed text rather than a percent.
                if (total > 0) {
                    progressBar.setProgress((int) (rate * 100 / total));
                }
                statusView.setText(speed);
            }

            @Override
            public void onUnzipStart() {
                statusView.setText("正在解压");
            }

            @Override
            public void onUnzipSuccess() {
                // Closed before onSuccess, so the callback runs after the dialog is gone; the
                // listener may be null.
                dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
