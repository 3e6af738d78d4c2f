/*
 * Shows a live-session certificate built from the TRLiveCertInfo passed in the intent, then saves
 * it as an image and records it on the server. Tapping save runs saveCertificate, which snapshots
 * the certificate layout into mBitmap and either calls saveToLocal directly or first requests
 * storage permission, with onRequestPermissionsResult calling saveToLocal once it is granted.
 * saveToLocal writes the bitmap to a cache file, starts the upload, adds the image to the gallery
 * and then recycles mBitmap. When the upload succeeds, mLiveCertUrl holds the returned link and
 * the presenter's addTRLiveCert is called. A "TR_LIVE_ADD_CERT" success closes the page. Once
 * mLiveCertUrl is set, later taps skip capture and upload and only repeat the save request.
 */
package com.evrovo.yyb.clazz.teacher.trlive;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveCertInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播证书预览页
 */
public class TRLiveCertPreviewActivity extends BaseActivity<TRLivePresenter> implements TRLiveView<TRLiveViewBean> {

    // 图片保存普通权限请求
    private static final int REQUEST_STATE_CODE = 1010;

    // 直播证书信息
    private TRLiveCertInfo mLiveCertInfo;

    // 证书内容父布局
    private ConstraintLayout mCertificateLayout;

    // 证书图片上传成功的链接
    private String mLiveCertUrl;

    // 存储bitmap
    private Bitmap mBitmap;

    /**
     * The extra keys must match the ones initView reads. The name is used only in the fallback
     * certificate text.
     */
    public static Intent newIntent(Context context, TRLiveCertInfo liveCertInfo, String name) {
        Intent intent = new Intent(context, TRLiveCertPreviewActivity.class);
        intent.putExtra("live_cert_info", liveCertInfo);
        intent.putExtra("live_name", name);
        return intent;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void initView() {
        // 获取直播证书信息
        mLiveCertInfo = getIntent().getParcelableExtra("live_cert_info");
        // The live id is needed both for the image file name and for the save request, so the page
        // closes at once when it is missing.
        if (mLiveCertInfo == null || TextUtils.isEmpty(mLiveCertInfo.getLiveId())) {
            finish();
            return;
        }

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mCertificateLayout = findViewById(R.id.certificate_layout);

        ((TextView) findViewById(R.id.name_textview)).setText(String.format("%s：", mLiveCertInfo.getStudentName()));
        TextView contentTv = findViewById(R.id.content_textview);
        // Server-supplied text takes priority. Otherwise the sentence is built from the date
        // explanation, the live name extra, the subject and the duration: with subject "X" and
        // duration 8 it contains "完成X 8学时学习".
        if (!TextUtils.isEmpty(mLiveCertInfo.getCertificateContext()))
            contentTv.setText(String.format("        %s", TextTools.toString(mLiveCertInfo.getCertificateContext())));
        else
            contentTv.setText(String.format("        %s参加“%s”，完成%s %d学时学习，达到培训要求。", TextTools.toString(mLiveCertInfo.getDateExplain()), TextTools.toString(getIntent().getStringExtra("live_name")), TextTools.toString(mLiveCertInfo.getSubjectName()), mLiveCertInfo.getLeaDuration()));
        TextViewUtils.setText((TextView) findViewById(R.id.publisher_tv), mLiveCertInfo.getRewardMechanism());
        // The issuer date is shown as given. If it is empty, the update date is formatted as year
        // and month instead.
        TextViewUtils.setText((TextView) findViewById(R.id.date_textview), !TextUtils.isEmpty(mLiveCertInfo.getIssuerDate()) ? mLiveCertInfo.getIssuerDate() : TimeUtils.formatTime(mLiveCertInfo.getUpdateDate(), "yyyy年MM月"));
        ((TextView) findViewById(R.id.certificate_no_textview)).setText(String.format("证书编号：%s", TextTools.toString(mLiveCertInfo.getCreditCertNum())));
        // The seal is loaded only when a URL exists. The bundled seal drawable serves as the
        // placeholder while it loads.
        if (!TextUtils.isEmpty(mLiveCertInfo.getCertSealImage()))
            Glide.with(getApplicationContext()).load(mLiveCertInfo.getCertSealImage()).apply(new RequestOptions().placeholder(R.drawable.trlive_certificate_seal)).into(getImageView(R.id.seal_imageview));

        // 点击保存证书
        findViewById(R.id.save_certificate_btn).setOnClickListener(v -> {
            // 如果已经上传了证书图片, 直接保存证书信息
            if (!TextUtils.isEmpty(mLiveCertUrl))
                mPresenter.addTRLiveCert(mLiveCertInfo.getLiveId(), mLiveCertUrl, mLiveCertInfo.getStudentName(), mLiveCertInfo.getTelNum());
            else
                saveCertificate();
        });
    }

    @Override
    protected void initData() {
        // initView's save handler reads mPresenter only when tapped, so it uses the presenter
        // created here.
        mPresenter = new TRLivePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trlive_certificate_preview;
    }

    @Override
    protected int getBarColor() {
        return R.color.color_FF9900;
    }

    @Override
    public void onSuccess(TRLiveViewBean data, List<TRLiveViewBean> list, Object... objects) {
        // 直播证书信息保存成功
        String action = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        // Only the save-certificate response closes the page. Other actions are ignored.
        if ("TR_LIVE_ADD_CERT".equals(action)) {
            LogUtils.d("保存证书成功");
            finish();
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String action = objects != null && objects.length > 0 ? TextTools.toString(objects[0]) : null;
        if ("TR_LIVE_ADD_CERT".equals(action)) {
            // The same message is logged and shown. When the error or its text is missing, a fixed
            // retry prompt is used.
            LogUtils.e(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "保存证书失败, 请稍后重试");
            showToast(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "保存证书失败, 请稍后重试");
        }
    }

    /**
     * 保存证书
     */
    private void saveCertificate() {
        // Any failure while capturing is only printed. The user sees no message and can tap save
        // again.
        try {
            // 开启绘图缓存,启用后才能使用getDrawingCache()获取当前视图的图片
            mCertificateLayout.setDrawingCacheEnabled(true);
            //获取屏幕快照，该快照的大小是该View在当前的坐标，如果该view不全部显示在手机的界面中，那么该获取的就不是全部
            mBitmap = Bitmap.createBitmap(mCertificateLayout.getDrawingCache());
            // 销毁缓存信息
            mCertificateLayout.setDrawingCacheEnabled(false);
            // 判断bitmap是否存在
            if (mBitmap != null) {
                // 判断权限是否授予, 如果没有授予, 先获取权限
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STATE_CODE);
                else
                    saveToLocal();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by saveCertificate is handled. saveToLocal then uses the bitmap
        // captured before the prompt appeared.
        if (requestCode == REQUEST_STATE_CODE) {
            // 判断权限是否授予成功
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                saveToLocal();
            else
                Toast.makeText(TRLiveCertPreviewActivity.this, "权限授予失败, 请重新授予", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 保存内容到相册
     */
    private void saveToLocal() {
        // Declared outside the try so that finally can close it on every path.
        FileOutputStream outputStream = null;
        // 判断bitmap是否存在
        if (mBitmap == null) return;
        try {
            // 在缓存目录下创建目录用于存放图片
            File dir = new File(getApplicationContext().getCacheDir(), "live_cer");
            // Images go under the app cache directory. The file is named after the live id, so
            // saving the same live again overwrites one file.
            if (!dir.exists()) dir.mkdirs();

            // 创建图片文件
            File file = new File(dir, mLiveCertInfo.getLiveId() + ".jpg");
            // 创建字节输出流对象
            outputStream = new FileOutputStream(file);
            // 执行压缩操作
            boolean b = mBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            // 判断是否压缩成功, 如果压缩成功, 保存图片
            if (b) {
                // 将内存中缓存的写出
                outputStream.flush();
                // 添加到请求列表
                ArrayList<String> list = new ArrayList<>();
                // The list always holds a single path, so the upload result is expected to have
                // one entry.
                list.add(file.getAbsolutePath());
                // 上传图片
                uploadLiveCertFile(list);

                // 保存到相册
                MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, file.getAbsolutePath(), null);
                // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scanner broadcast carries the URI of the cache file written above.
                scannerIntent.setData(Uri.fromFile(file));
                getApplicationContext().sendBroadcast(scannerIntent);
                showToast("保存成功至相册");
            } else
                showToast("保存证书图片失败, 请稍后重试");
        } catch (Throwable e) {
            e.printStackTrace();
            // Write or compress errors end here with the same message as a failed compress.
            showToast("保存证书图片失败, 请稍后重试");
        } finally {
            // Close errors are ignored so that the bitmap below is still released.
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (Throwable e) {
            }
            // 释放bitmap所占据的内存
            if (mBitmap != null)
                try {
                    // The bitmap is recycled on both success and failure, so insertImage must run
                    // before this point. The next tap recaptures mBitmap in saveCertificate.
                    mBitmap.recycle();
                } catch (Throwable e) {
                }
        }
    }

    /**
     * 上传直播证书
     *
     * @param liveCertPathList 证书图片路径列表
     */
    private void uploadLiveCertFile(ArrayList<String> liveCertPathList) {
        // The callback gets a cancel flag, a result map and an error list. Success needs an empty
        // error list and a non-empty map, and the URL is the last value read from the map, which
        // with one path is the single upload.
        UpLoadProgressDialog2.showDialog(this, liveCertPathList, OssUploadItem.TRLIVE_CERT, (isCancel, resultMap, eList) -> {
            // A cancelled upload leaves mLiveCertUrl as it was, so while it is still empty the
            // next tap captures and uploads again.
            if (isCancel) return;

            // 判断是否返回错误文件列表
            if (TextTools.isEmpty(eList) && resultMap != null && !resultMap.isEmpty()) {
                // 重置证书图片上传链接
                mLiveCertUrl = null;
                // 提取文件信息
                if (!resultMap.isEmpty())
                    for (String key : resultMap.keySet())
                        mLiveCertUrl = resultMap.get(key);

                // 如果直播证书链接不为空, 保存证书信息
                if (!TextUtils.isEmpty(mLiveCertUrl) && mPresenter != null)
                    mPresenter.addTRLiveCert(mLiveCertInfo.getLiveId(), mLiveCertUrl, mLiveCertInfo.getStudentName(), mLiveCertInfo.getTelNum());
            } else // 上传失败, 提醒用户重新上传
                ConfirmDialog.showDialog(this, "上传失败", "证书上传失败!", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        // A retry re-uploads the same cache file paths without capturing the
                        // layout again, and opens a new callback for the result.
                        uploadLiveCertFile(liveCertPathList);
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        // Exit only closes the dialog. The page stays open, and with no URL stored
                        // the next save tap starts over from capture.
                        return true;
                    }
                });
        });
    }
}
