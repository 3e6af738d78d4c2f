/*
 * Shows a preview screen for one Chinese point-read unit, whose config id arrives through the
 * launch intent. initData creates the presenter and requests the preview data. The presenter
 * answers through onSuccess or onFailure, and only results tagged REQ_TAG_PREVIEW_INFO reach
 * onRefreshView. That method either shows an empty or error state, or fills a list from the
 * prepare items and a paged set of mind-map images from the paragraph items, with numbered tabs.
 * The expand arrow shows and hides the mind-map image area.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.adapter.PointReadPreviewAdapter;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadMindMapInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPreviewInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPreviewResp;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 语文点读预览页
 */
public class PointReadPreviewActivity extends BaseActivity<PointReadPresenter> implements View.OnClickListener, PointReadView<PointReadViewBean> {

    /**
     * Intent extra key written by newIntent and read back in initData, so both must use this same
     * constant.
     */
    private static final String PARAM_MODULE_UNIT_CONFIG_ID = "moduleUnitConfigId";
    /**
     * Compared with the first extra argument of the presenter callbacks; any other tag, or no tag,
     * is ignored by this screen.
     */
    private static final String REQ_TAG_PREVIEW_INFO = "PREVIEW_INFO";

    /**
     * Null when the launching intent carried no id; it is passed to the presenter unchanged.
     */
    private String mUnitConfigId;

    private MRecyclerView mContentRV;
    private ImageView mExpandIV;
    private ConstraintLayout mMindMappingLayout;
    private ConstraintLayout mMindMappingImgLayout;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Both adapters are replaced with new instances each time onRefreshView receives data.
     */
    private PointReadPreviewAdapter mPreviewAdapter;
    private MindMappingAdapter mMindMappingAdapter;

    /**
     * Callers start the screen with this intent so that initData finds the unit id under the
     * expected key.
     */
    public static Intent newIntent(Context context, String unitConfId) {
        Intent intent = new Intent(context, PointReadPreviewActivity.class);
        intent.putExtra(PARAM_MODULE_UNIT_CONFIG_ID, unitConfId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        mContentRV = findViewById(R.id.content_rv);
        mContentRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Stops the list from dispatching nested scroll events to a scrolling parent.
        mContentRV.setNestedScrollingEnabled(false);

        mMindMappingLayout = findViewById(R.id.mind_mapping_layout);

        mExpandIV = findViewById(R.id.expand_iv);
        mExpandIV.setOnClickListener(this);

        mMindMappingImgLayout = findViewById(R.id.mind_mapping_img_layout);

        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);

    }

    @Override
    protected void initData() {
        // The presenter exists only from here on, so no request can be sent before initData runs.
        mPresenter = new PointReadPresenter(this);

        this.mUnitConfigId = getIntent().getStringExtra(PARAM_MODULE_UNIT_CONFIG_ID);
        // The answer arrives later through onSuccess or onFailure.
        mPresenter.loadChinesePointReadPreviewInfo(mUnitConfigId);
    }

    @Override
    public void onSuccess(PointReadViewBean data, List<PointReadViewBean> array, Object... objects) {
        // The tag is objects[0] as a string; with null or empty varargs the tag is null, which
        // never matches, so the call is dropped.
        String resultTag = (null != objects && 0 < objects.length) ? TextTools.toString(objects[0]) : null;
        if (REQ_TAG_PREVIEW_INFO.equals(resultTag)) {
            // A null bean becomes a null response, which onRefreshView treats as empty data.
            onRefreshView(null != data ? data.getPreviewResp() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String resultTag = (null != objects && 0 < objects.length) ? TextTools.toString(objects[0]) : null;
        if (REQ_TAG_PREVIEW_INFO.equals(resultTag)) {
            // Passing the error lets onRefreshView show its message instead of the plain empty
            // view.
            onRefreshView(null, item);
        }
    }

    /**
     * Returns early when the views are not yet bound. Each section is filled only when its list
     * has items, so a response with just one list leaves the other section as it was.
     */
    private void onRefreshView(PointReadPreviewResp previewInfo, HttpErrorItem httpErrorItem) {
        if (null == mContentRV) {
            return;
        }

        // Empty means the response is null, or both the prepare list and the paragraph list are
        // empty.
        if (null == previewInfo || (TextTools.isEmpty(previewInfo.getPrepareList()) && TextTools.isEmpty(previewInfo.getParagraphList()))) {
            try {
                // 强制重置一下Height
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mContentRV.getLayoutParams();
                // The height is changed on the existing params object and applies on the next
                // layout pass; a failed cast is swallowed by the catch.
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            }catch (Throwable e) {
                // ignore error
            }
            // 空数据
            if (null != httpErrorItem && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                // The error view is used only when the error carries a non-empty message;
                // otherwise the generic empty view is shown.
                mContentRV.handleHttpError(httpErrorItem);
            } else {
                mContentRV.showEmpty();
            }
            return;
        }

        // 导读
        List<PointReadPreviewInfo> prepareList = previewInfo.getPrepareList();
        if (!TextTools.isEmpty(prepareList)) {
            // 按sort排序
            Collections.sort(prepareList, (o1, o2) -> o1.getSort() - o2.getSort());
            // 默认展开
            for (PointReadPreviewInfo item : prepareList) {
                if (null != item) {
                    // Null entries are skipped here but still stay in the list handed to the
                    // adapter.
                    item.setExpand(true);
                }
            }
            mPreviewAdapter = new PointReadPreviewAdapter(getApplicationContext(), prepareList);
            mContentRV.setAdapter(mPreviewAdapter);
        }

        // 课文研学
        List<PointReadMindMapInfo> paragraphList = previewInfo.getParagraphList();
        if (!TextTools.isEmpty(paragraphList)) {
            // Without the mind-map layout the whole paragraph section is skipped, including the
            // sort and the tabs.
            if (null != mMindMappingLayout) {
                mMindMappingLayout.setVisibility(View.VISIBLE);
                // 按sort排序
                Collections.sort(paragraphList, (o1, o2) -> o1.getSort() - o2.getSort());

                mMindMappingAdapter = new MindMappingAdapter(paragraphList);
                mViewPager.setAdapter(mMindMappingAdapter);
                mViewPager.setCurrentItem(0);

                // A single page needs no switcher, so the tab strip is hidden.
                if (paragraphList.size() <= 1) {
                    mTabLayout.setVisibility(View.GONE);
                }

                // Creates one tab per page. Passing false means tabs are not rebuilt when the
                // adapter changes, so the custom views set below stay in place.
                mTabLayout.setupWithViewPager(mViewPager, false);
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = mTabLayout.getTabAt(i);
                    if (null != tab) {
                        // Tab i is labelled i + 1, and only the current page, page 0 after
                        // setCurrentItem(0), is styled as selected; three pages give tabs 1, 2 and
                        // 3 with 1 highlighted.
                        View view = getTabViewForMindMapIndicator(null, i, i == mViewPager.getCurrentItem());
                        tab.setCustomView(view);
                    }
                }
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        if (null != tab.getCustomView()) {
                            // Restyles the tab's existing custom view instead of inflating a new
                            // one.
                            getTabViewForMindMapIndicator(tab.getCustomView(), tab.getPosition(), true);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        if (null != tab.getCustomView()) {
                            getTabViewForMindMapIndicator(tab.getCustomView(), tab.getPosition(), false);
                        }
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.expand_iv:
                if (null == mMindMappingImgLayout) {
                    return;
                }
                // Ignores a second tap that arrives too quickly, so the panel does not flip twice.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // True when the image area is currently GONE or INVISIBLE, meaning it should now
                // be shown; the arrow then points up.
                boolean isVisible = mMindMappingImgLayout.getVisibility() != View.VISIBLE;
                if (null != mExpandIV) {
                    mExpandIV.setImageResource(isVisible ? R.drawable.chinese_up_arrow_icon : R.drawable.chinese_down_arrow_icon);
                }
                mMindMappingImgLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Inflates a tab view when given null, otherwise reuses the one passed in. Either way it sets
     * the one-based label, the background for the selected state and the selected flag, then
     * returns the view.
     */
    public View getTabViewForMindMapIndicator(View view, int index, boolean isSelected) {
        if (null == view) {
            // Inflated with no parent; the tab applies its own layout params when the view is set
            // as its custom view.
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_chinese_pr_mindmap_indicator, null);
        }

        TextView textView = view.findViewById(R.id.text_tv);
        textView.setBackgroundResource(isSelected ? R.drawable.chinese_pr_indicator_selected_bg : R.drawable.chinese_pr_indicator_unselected_bg);
        textView.setText(String.valueOf(index + 1));
        textView.setSelected(isSelected);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds every page view up front in the constructor. The pager then attaches and detaches
     * those same view objects, and each view also serves as its own page key.
     */
    private class MindMappingAdapter extends PagerAdapter {

        private LayoutInflater mInflater;
        private ArrayList<View> mItemViewList;
        private ArrayList<String> mImgUrlList;

        public MindMappingAdapter(List<PointReadMindMapInfo> mindMappingArrayList) {
            this.mInflater = (LayoutInflater) PointReadPreviewActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mItemViewList = new ArrayList<View>();
            this.mImgUrlList = new ArrayList<>();
            for (int i = 0; i < mindMappingArrayList.size(); i++) {
                PointReadMindMapInfo info = mindMappingArrayList.get(i);
                // URLs are added in page order, so a page's position is also its index into
                // mImgUrlList.
                final String imgUrl = Common.getOssUrl(info.getMindMapPath());
                mImgUrlList.add(imgUrl);
                final int position = i;
                // The position is captured by the page's preview click listener.
                View recycler = createPagerView(info, position);
                mItemViewList.add(recycler);
            }
        }

        private View createPagerView(PointReadMindMapInfo info, int position) {
            final String imgUrl = Common.getOssUrl(info.getMindMapPath());
            View item = mInflater.inflate(R.layout.item_chinese_pr_preview_mind_map, null);
            ImageView imgIv = item.findViewById(R.id.img_iv);
            Glide.with(getApplicationContext()).load(imgUrl).centerInside().into(imgIv);
            View previewBtnView = item.findViewById(R.id.original_image_iv);
            previewBtnView.setOnClickListener(v -> {
                // Opens the full-image preview over every mind-map URL, starting at this page.
                PhotoPickerMgr.getInstance().previewPhotoWrapper(PointReadPreviewActivity.this, mImgUrlList, position);
            });
            return item;
        }

        @Override
        public int getCount() {
            // Equals the number of pages built in the constructor.
            return null != mItemViewList ? mItemViewList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mItemViewList.get(position), 0);
            // The view itself is returned as the page key, which isViewFromObject relies on.
            return mItemViewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mItemViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check is enough, since instantiateItem returns the page view as the key.
            return arg0 == arg1;
        }
    }
}
