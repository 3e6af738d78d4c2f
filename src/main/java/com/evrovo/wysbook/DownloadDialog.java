/*
 * Shows a dialog fragment that downloads one book package through a FlippedjxbFile and then opens
 * it. show() stores the book id, name and cover image in the fragment arguments, and
 * initViewsAndEvents reads them back, binds the views and creates the FlippedjxbFile, which every
 * click and the teardown use. The download button switches between start and pause by its own
 * label text, and starting on a mobile network first asks for confirmation. The listener given to
 * the SDK drives the state text, size text and progress bar, and after unzipping it closes the
 * dialog and opens the book.
 */
package com.evrovo.wysbook;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.NetworkUtils;
import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.data.FlippedjxbFile;
import com.galveren.ienglish.Listener.IFlipped;
import com.galveren.ienglish.entrance.Flippedjxb;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * Description: 下载课本dialog
 */

public class DownloadDialog extends BaseDialogFragment<BasePresenter> {

    private FlippedjxbFile downloadFile;
    private ImageView coverImage;
    private TextView stateText, titleText, sizeText;
    private ProgressBar progressBar;
    private Button cancelButton, downloadButton;
    private DecimalFormat sizeFormat;

    private String bookName;
    private String bookId;
    private String bookImage;

    /**
     * The argument keys must match the ones read in initViewsAndEvents, including the "swichBook"
     * spelling; a mismatch would leave the name and image fields null.
     */
    public static DownloadDialog show(Activity activity, String bookId, String name, String image) {

        DownloadDialog dialogFragment = new DownloadDialog();

        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("swichBookName", name);
        bundle.putString("swichBookImage", image);
        dialogFragment.setArguments(bundle);

        dialogFragment.showDialog(activity, dialogFragment);

        return dialogFragment;

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_download;
    }

    @Override
    protected void initViewsAndEvents(View v) {

        coverImage = $(R.id.iv_book);
        stateText = $(R.id.state);
        titleText = $(R.id.tv_title);
        sizeText = $(R.id.tv_size);
        progressBar = $(R.id.pb_progress);

        cancelButton = $(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        downloadButton = $(R.id.btn_download);
        downloadButton.setOnClickListener(this);

        // The pattern keeps two decimals and at least one integer digit, so 1572864 bytes shown as
        // megabytes becomes 1.50.
        sizeFormat = new DecimalFormat("###0.00");


        // The arguments are only set by show(), so the dialog is meant to be created through that
        // method.
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        bookName = bundle.getString("swichBookName");
        bookImage = bundle.getString("swichBookImage");
        titleText.setText("请先下载课本：" + bookName);
        ImageLoader.loadImage(mActivity, coverImage, bookImage);

        // 根据传过来的bookId实例化下载对象
        downloadFile = new FlippedjxbFile(bookId);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Cancel stops the download and then finishes the host activity, not just the dialog.
        if (id == R.id.btn_cancel) {
            downloadFile.stopDownload(mActivity);
            getActivity().finish();
        } else if (id == R.id.btn_download) {

            // The button label is the only record of whether a download is running; onError and
            // the mobile-data dialog reset it to "开始下载" so the next click is read as a start
            // again.
            TextView textView = (TextView)v;

            if (textView.getText().equals("开始下载")) { //点击开始下载后

                String type = NetworkUtils.getNetworkType(mActivity);

                // The type is compared as literal strings, so "null" is handled like wifi and any
                // other type leads to the confirmation prompt.
                if ("null".equals(type) || "wifi".equals(type)) {//网络状态不是移动网络直接开始下载
                    stateText.setText("准备下载");
                    textView.setText("暂停下载");
                    startDownload(); //不是流量网络直接下载
                } else {//用流量网络提示是否继续下载
                    showNotWifiDialog(v);
                }

            } else { //点击暂停下载后

                textView.setText("开始下载");
                downloadFile.stopDownload(mActivity);
            }

        }

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // Stopping on teardown ends the download whenever the dialog is destroyed, including after
        // openBook2 dismisses it.
        downloadFile.stopDownload(mActivity);
    }

    private void startDownload() {

        //开始下载 传入监听
        downloadFile.downloadFile(mActivity, true, new DownloadSingleFileListener() {
            @Override
            public void onDownloadStart() { //下载开始
                // The progress views stay hidden until the SDK reports that the download has
                // started.
                stateText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUnzipStart() { //解压开始
                super.onUnzipStart();
            }

            @Override
            public void onDownloadProgress(long downloadedSize, long downloadFileLength, String date) {
                // downloadedSize  已经下载了多大
                // downloadFileLength  整体大小
                // date 未使用
                sizeText.setText(sizeFormat.format(downloadedSize / 1024.0f / 1024.0f) + "/" +
                        sizeFormat.format(downloadFileLength / 1024.0f / 1024.0f) + " MB");
                // Multiplying by 100.0 first avoids integer division; with the numbers above
                // 5242880*100.0/20971520 gives 25, and the cast truncates, so 99.9% shows as 99.
                int progress = (int) ((downloadedSize * 100.0) / downloadFileLength);
                stateText.setText("正在下载：" + progress + "%");
                progressBar.setProgress(progress);

            }

            @Override
            public void onDownloadSuccess() { //下载成功
                stateText.setText("下载成功");
            }

            @Override
            public void onUnzipSuccess() { //解压成功
                super.onUnzipSuccess();
                // The progress views are hidden before openBook2 closes the dialog.
                progressBar.setVisibility(View.INVISIBLE);
                stateText.setVisibility(View.INVISIBLE);
                sizeText.setVisibility(View.INVISIBLE);
                openBook2();
            }

            @Override
            public void onError(final int errCode, final String message) {
                //下载失败
                //  errCode 下载失败的错误码 （int类型）
                //  message 错误码对应的信息
                downloadButton.setText("开始下载");
                showToast(errCode + "..." + message);
            }


            @Override
            public void onUnzipProgress() { //解压中
                stateText.setText("正在解压,请稍后...");
            }

            @Override
            public void onPause() { //下载暂停
                // Only the state text changes here because the pause click already switched the
                // label back.
                stateText.setText("暂停下载");

            }

            @Override
            public void onMessage(String message) {
            }
        });

    }

    /**
     * v is the download button; each choice sets its label to match whether startDownload actually
     * ran.
     */
    private void showNotWifiDialog(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("E英语宝");
        builder.setMessage(R.string.not_wifi_tips);
        builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stateText.setText("准备下载");
                ((TextView)v).setText("暂停下载");
                dialog.dismiss();
                startDownload();
            }
        });
        builder.setNegativeButton("暂不下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView)v).setText("开始下载");
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 下载解压完成后关闭弹窗并打开课本
     */
    private void openBook2() {
        // The dialog is dismissed first; the host activity is finished only when openBook
        // succeeds, while an error just shows a toast.
        dismiss();

        Flippedjxb.getService(IFlipped.class).openBook(mActivity, bookId, FlippedConstans.OPENBOOK_TYPE.FULL, new ModuleListener() {
            @Override
            public void onSuccess() {
                getActivity().finish();
            }

            @Override
            public void onError(int code, String message) {
                showToast("失败：" + message);
            }

            @Override
            public void onActivity(WeakReference<Activity> activity, boolean closeOthers) {

            }
        });

    }
}
