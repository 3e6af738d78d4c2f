/*
 * Activity with no layout of its own that brokers the system image picker. onCreate reads the
 * limit and the preselected paths into resultList and launches ACTION_GET_CONTENT.
 * onActivityResult copies each returned URI into the cache directory and appends the copy's path.
 * It then returns the whole list, preselected paths first. resultList and mMaxCount are the state
 * carried between the two callbacks.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选择图片：打开系统相册选图，把选中的图片复制到缓存目录，
 * 已选图片加上新选图片（不超过可选张数）作为 EXTRA_RESULT 返回
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_PICK = 1;

    private int mMaxCount;
    private ArrayList<String> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback of 9 matches MultiImageSelector's default, so an intent without this extra
        // still allows nine images.
        mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        resultList = new ArrayList<>();
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) {
            resultList.addAll(origin);
        }
        // Only on a fresh start; after recreation the picker is already open and its result still
        // arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Multiple selection is offered only when at least two slots remain; for example,
            // count 9 with 8 preselected leaves 1, so the picker allows a single image.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount - resultList.size() > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        // Cancelling, or a result with no data, returns RESULT_CANCELED with no result list.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // A multi-pick result comes as ClipData, while a single pick may only set getData, so both
        // places are read.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Stops once the limit is reached and drops the rest; for example, limit 9 with 7
            // preselected and 4 picked keeps only the first 2 new ones.
            if (resultList.size() >= mMaxCount) break;
            String path = copyToCache(uri);
            // A failed copy is skipped, so the returned list can be shorter than the number of
            // images picked.
            if (path != null) {
                resultList.add(path);
            }
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 相册返回的是 content 地址，调用方需要文件路径，所以复制一份到缓存目录
     */
    private String copyToCache(Uri uri) {
        // The name joins the current millis with the list size, so files copied in one loop get
        // distinct names even within the same millisecond; the extension is .jpg whatever the
        // source format is.
        File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + "_" + resultList.size() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A null stream from the resolver makes this return null, which onActivityResult
            // skips.
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
