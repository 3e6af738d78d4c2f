/*
 * Screen that downloads a whole book by id. onCreate registers it with SDKAppManager, builds a
 * title, a status line and a start button in code, and creates the FlippedjxbFile. A click starts
 * the download, and its listener writes each stage into the status line. onDestroy stops the
 * download.
 */
package com.galveren.flippedjxb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;

/**
 * 整书下载/更新界面。extras：action（"downloadByBook" 下载，"downloadByUpdate" 强制更新）、
 * title、bookID。点“开始”下载整本书，状态显示在下面
 */
public class DownloadByModuleActivity extends Activity implements View.OnClickListener {

    private String action;
    private String bookID;
    private TextView statusView;
    private Button startButton;
    private FlippedjxbFile file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAppManager.getManager().addActivity(this);
        action = getIntent().getStringExtra("action");
        bookID = getIntent().getStringExtra("bookID");
        int pad = FlippedjxbUtils.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        root.addView(title);
        statusView = new TextView(this);
        root.addView(statusView);
        startButton = new Button(this);
        startButton.setText("开始");
        startButton.setOnClickListener(this);
        root.addView(startButton);
        setContentView(root);
        // The file object is made once here, so onClick and onDestroy find it in place.
        file = new FlippedjxbFile(bookID);
    }

    @Override
    public void onClick(View v) {
        // Disabled while a download runs; only error and pause enable it again, so after success
        // the button stays off.
        startButton.setEnabled(false);
        // Only action "downloadByUpdate" passes true; "downloadByBook", any other value or a
        // missing extra pass false.
        file.downloadFile(this, "downloadByUpdate".equals(action), new DownloadSingleFileListener() {
            @Override
            public void onError(int errcode, String errinfo) {
                statusView.setText(errinfo);
                startButton.setEnabled(true);
            }

            @Override
            public void onDownloadStart() {
                statusView.setText("正在下载");
            }

            @Override
            public void onDownloadProgress(long total, long rate, String speed) {
                // Integer percent computed in long: rate 512 of total 2048 gives 25, and a total
                // of 0 shows 0 instead of dividing by zero.
                statusView.setText("已下载" + (total > 0 ? rate * 100 / total : 0) + "%");
            }

            @Override
            public void onUnzipSuccess() {
                statusView.setText("下载完成");
            }

            @Override
            public void onPause() {
                statusView.setText("下载暂停");
                startButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running download when the screen goes away.
        file.stopDownload(this);
    }
}
