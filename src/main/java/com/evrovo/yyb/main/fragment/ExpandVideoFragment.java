/*
 * Shows the expanded-resources page: a set of tiles that each open another screen, plus a
 * short-video tile that is shown only after the server returns cover info for it.
 * initViewsAndEvents finds the views, routes every tile's click to onClick and then calls
 * initData. initData creates the presenter and requests the short-video info. Its success callback
 * stores the result in mVideoInfo, reveals the tile and loads its cover. onClick switches on the
 * view id, and the short-video tap does nothing until mVideoInfo has been set.
 */
package com.evrovo.yyb.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.ShortVideoMainActivity;
import com.evrovo.yyb.expand.VideoListActivity;
import com.evrovo.yyb.main.extracurricular.model.bean.ExpDataItem;
import com.evrovo.yyb.main.model.bean.ExpandVideoVideoInfo;
import com.evrovo.yyb.main.presenter.MainPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拓展资源
 */

public class ExpandVideoFragment extends BaseFragment<MainPresenter> {


    /**
     * Plain factory with no arguments; the fragment needs no Bundle because all its data is
     * fetched in initData.
     */
    public static ExpandVideoFragment newFragment() {
        return new ExpandVideoFragment();
    }

    /**
     * Cover image of the short-video tile; it is filled only by the success callback in initData.
     */
    private ImageView mShortVideoIV;
    /**
     * Container of the short-video tile, set to VISIBLE only when a usable cover URL arrives.
     */
    private ConstraintLayout mShortVideoLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_expand_video;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        ImageView ivTitle = (ImageView) rootView.findViewById(R.id.title_iv);
        // Pads the title image's top by the status-bar height so the image sits below the bar. Any
        // failure is logged and the layout keeps its original padding.
        try {
            ivTitle.setPadding(ivTitle.getPaddingStart(), DeviceUtil.getStatusBarHeight(getContext()), ivTitle.getPaddingEnd(), ivTitle.getPaddingBottom());
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

        // Each tile reports to this fragment's onClick, which tells the tiles apart by view id.
        rootView.findViewById(R.id.yyskc_iv).setOnClickListener(this);
        rootView.findViewById(R.id.klsst_iv).setOnClickListener(this);
        rootView.findViewById(R.id.sndd_iv).setOnClickListener(this);
        rootView.findViewById(R.id.qwpy_iv).setOnClickListener(this);
        rootView.findViewById(R.id.eweg_iv).setOnClickListener(this);
        rootView.findViewById(R.id.zmjm_layout).setOnClickListener(this);
        rootView.findViewById(R.id.zmpd_layout).setOnClickListener(this);
        rootView.findViewById(R.id.zmsx_layout).setOnClickListener(this);

        mShortVideoLayout = (ConstraintLayout) rootView.findViewById(R.id.short_video_layout);
        mShortVideoIV = (ImageView) rootView.findViewById(R.id.short_video_iv);
        mShortVideoIV.setOnClickListener(this);

        // Runs last because its callback writes into mShortVideoLayout and mShortVideoIV, which
        // must already be assigned.
        initData();
    }

    private void initData(){
        mPresenter = new MainPresenter(this);
        mPresenter.loadExpandVideoShortVideoInfo(new BaseHttpViewListener<ExpandVideoVideoInfo>() {
            @Override
            public void setSuccess(@Nullable ExpandVideoVideoInfo data, @Nullable List<ExpandVideoVideoInfo> dataList, int totalCount, Object... objs) {
                // A null response or an empty image URL leaves the tile hidden and mVideoInfo
                // null, so taps on the cover are ignored.
                if(data != null && !TextUtils.isEmpty(data.getImgUrl())){
                    mVideoInfo = data;
                    ViewUtils.setVisibility(mShortVideoLayout,View.VISIBLE);

                    // Common.getImgUrl turns the returned image path into the URL given to the
                    // image loader.
                    ImageLoaderUtil.loadPicture(getContext(), Common.getImgUrl(data.getImgUrl()),mShortVideoIV);
                }
            }

            // Errors are ignored, so on failure the short-video tile simply stays hidden.
            @Override
            public void setError(HttpErrorItem errorItem, Object... objs) {

            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Set only by a successful response that has an image URL; read by the short-video case of
     * onClick for the series and video ids.
     */
    private ExpandVideoVideoInfo mVideoInfo;

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then adds the tile-specific
        // navigation.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yyskc_iv:
                // Launch failures are only logged, so a tap may do nothing visible.
                try {
                    WXHelper.getInstance(mActivity).openApplet("pages/entrance/entrance?source=share&pageName=learningMaterials&course=english");
                } catch (Throwable throwable) {
                    LogUtils.e(throwable);
                }
                break;
            case R.id.klsst_iv:
                OpenModuleUtil.openSuiShengTing(mActivity);
                break;
            case R.id.sndd_iv:
                // Opens the web page with a serializable map that carries fromType=banner as an
                // extra parameter.
                SerializableMap totalMap = new SerializableMap();
                Map<String, String> map = new HashMap<>();
                map.put("fromType", "banner");
                totalMap.setMap(map);
                startActivity(WebActivity.newIntent(mActivity, "少年得到", "75", false, true, true, false, false, totalMap, "", ""));
                break;
            case R.id.qwpy_iv:
                OpenModuleUtil.openQuWeiPeiYin(mActivity);
                break;
            case R.id.eweg_iv:
                ExpDataItem expDataItem = new ExpDataItem();
                expDataItem.setId("v4_yingyushipin");
                expDataItem.setName("英语视频");
                startActivity(VideoListActivity.newIntent(mActivity, expDataItem, true));
                break;
            // The three letter-course tiles share one pattern: a map holding a courseId and
            // subject=english, opened in course_details.html through the same WebActivity
            // overload.
            case R.id.zmjm_layout:
                SerializableMap totalMapjm = new SerializableMap();
                HashMap<String, String> mapjm = new HashMap<>();
                mapjm.put("courseId", "94qtBgWUGFRqZDNqXPAuSd");
                mapjm.put("subject", "english");
                totalMapjm.setMap(mapjm);
                startActivity(WebActivity.newIntent(mActivity, "字母积木", "21", false, false, true, totalMapjm, "", "course_details.html"));
                break;
            case R.id.zmpd_layout:
                SerializableMap totalMappd = new SerializableMap();
                HashMap<String, String> mappd = new HashMap<>();
                mappd.put("courseId", "FHiDDdMpKtJRVPi5hq15ZA");
                mappd.put("subject", "english");
                totalMappd.setMap(mappd);
                startActivity(WebActivity.newIntent(mActivity, "字母拼读", "21", false, false, true, totalMappd, "", "course_details.html"));
                break;
            case R.id.zmsx_layout:
                SerializableMap totalMapsx = new SerializableMap();
                HashMap<String, String> mapsx = new HashMap<>();
                mapsx.put("courseId", "4pibWLMfVk5phMnXpbJ34L");
                mapsx.put("subject", "english");
                totalMapsx.setMap(mapsx);
                startActivity(WebActivity.newIntent(mActivity, "字母拼读", "21", false, false, true, totalMapsx, "", "course_details.html"));
                break;
            case R.id.short_video_iv:
                // Guards against taps that arrive before the short-video info has loaded or after
                // it failed.
                if(mVideoInfo == null) return;

                startActivity(ShortVideoMainActivity.newIntent(mActivity,mVideoInfo.getSeriesId(),mVideoInfo.getId()));
                break;
        }
    }
}
