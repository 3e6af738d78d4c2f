/*
 * Shows the best dubbing work for a picture book in a result fragment, using two requests made one
 * after the other. The caller builds the intent with newIntent. initData reads the extras and asks
 * the presenter for the best work, with an inline listener. Only when that work is found does it
 * request the book details. The details come back through onSuccess or onFailure, and both feed
 * onRefreshView. That method either shows a toast and closes the page, or embeds the record-result
 * fragment with the book details and the stored best work.
 */
package com.evrovo.yyb.picturebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.fragment.YDHDJPictureBookRecordResultFragment;
import com.evrovo.yyb.picturebook.model.bean.PictureBookBestWorkInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;

import java.util.List;
import java.util.Map;

public class YDHDJBestWorkReportActivity extends BaseActivity<PictureBookPresenter> implements PictureBookView<PictureBookViewBean> {

    private String mPictureBookId, mFromType, mUserId;
    private boolean isLandscape;
    private SerializableMap mFromParamMap;

    private PictureBookBestWorkInfo mBestWorkInfo;

    /**
     * The extra keys written here are read back in initData under the same names. When bundleMap
     * is null, no "from_param_map" extra is added, so the map reads back as null later.
     */
    public static Intent newIntent(Context context, String pictureBookId, boolean isLandscape, String userId, String fromType, Map<String, String> bundleMap) {
        Intent intent = new Intent(context, YDHDJBestWorkReportActivity.class);
        intent.putExtra("picturebook_id", pictureBookId);
        intent.putExtra("is_landscape", isLandscape);
        intent.putExtra("user_id", userId);
        intent.putExtra("from_type", fromType);
        if (bundleMap != null) {
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(bundleMap);
            intent.putExtra("from_param_map", serializableMap);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ydhdj_best_work_report;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        mPresenter = new PictureBookPresenter(this);
        mPictureBookId = getIntent().getStringExtra("picturebook_id");
        isLandscape = getIntent().getBooleanExtra("is_landscape", false);
        mUserId = getIntent().getStringExtra("user_id");
        mFromType = getIntent().getStringExtra("from_type");

        // If the caller passed no map, this is null. Both ids then become "". If a map was passed
        // but lacks a key, get returns null for that id instead.
        mFromParamMap = (SerializableMap) getIntent().getParcelableExtra("from_param_map");
        Map<String, String> paramMap = null;
        if (mFromParamMap != null) {
            paramMap = mFromParamMap.getMap();
        }
        String activityId = paramMap != null ? paramMap.get("ACTIVITY_ID") : "";
        String acbkReadId = paramMap != null ? paramMap.get("ACBK_READ_ID") : "";

        // The best work must arrive first. mBestWorkInfo is handed to the fragment in
        // onRefreshView, so the details request is only started from setSuccess.
        mPresenter.loadPBBestDubbingWorkInfoByActivity(mUserId, activityId, acbkReadId, new BaseHttpViewListener<PictureBookBestWorkInfo>() {
            @Override
            public void setSuccess(@Nullable PictureBookBestWorkInfo object, @Nullable List<PictureBookBestWorkInfo> list, int size, Object... obj) {
                if (object == null) {
                    showToast("未找到绘本作品信息");
                    finish();
                    return;
                }

                mBestWorkInfo = object;
                // The result of this call is expected in onSuccess or onFailure. Those react only
                // when the first extra argument reads "PB_DETIALS".
                mPresenter.loadPictureBookDetailsInfo(mPictureBookId, "", "");

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                // This passes a null book, so onRefreshView finishes either way. If the error
                // message is non-empty, it shows that error. If the message is empty, it falls
                // through to the "book not found" toast.
                onRefreshView(null, errorItem);
            }
        });

    }

    @Override
    public void onSuccess(PictureBookViewBean viewBean, List<PictureBookViewBean> tListData, Object... obj) {
        // Any callback whose first extra argument is missing, or is a different tag, is ignored
        // here and in onFailure.
        String function = (obj != null && obj.length > 0) ? TextTools.toString(obj[0]) : null;
        if ("PB_DETIALS".equals(function)) {
            //1、绘本详情
            onRefreshView(viewBean != null ? viewBean.getPictureBookInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... obj) {
        String function = (obj != null && obj.length > 0) ? TextTools.toString(obj[0]) : null;
        if ("PB_DETIALS".equals(function)) {
            //1、绘本详情
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(PictureBookInfo pictureBookInfo, HttpErrorItem errorItem) {
        // The error message is matched by substring. A timeout or no-network message gets its own
        // network toast, and any other message is shown as is. Every error path closes the
        // activity.
        if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
            if (errorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
            finish();
            return;
        }

        if (pictureBookInfo == null) {
            showToast("未找到绘本信息");
            finish();
            return;
        }


        //录音结果
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The landscape flag given to the fragment comes from the book's screen format, not from
        // the "is_landscape" extra.
        fragmentTransaction.replace(R.id.fragment_container,
                YDHDJPictureBookRecordResultFragment.newInstance(
                        mPictureBookId,
                        pictureBookInfo.getName(),
                        pictureBookInfo.getTranslateName(),
                        pictureBookInfo.getImage1(),
                        pictureBookInfo.getSecondCategoryName(),
                        PictureBookPresenter.isLandscape(pictureBookInfo.getScreenFormat()),
                        0L,
                        mUserId,
                        mBestWorkInfo));
        // The detail callback can arrive after the activity state has been saved. A plain commit
        // would throw IllegalStateException then, so this commit allows state loss instead.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns null when no map was passed to newIntent.
     */
    public Map<String, String> getFromParamMap() {
        return mFromParamMap != null ? mFromParamMap.getMap() : null;
    }

    public String getFromType() {
        return mFromType;
    }

    public String getUserId_2() {
        return mUserId;
    }
}
