/*
 * Runs an ice-breaker practice session in which each loaded item becomes one page of a pager that
 * cannot be swiped, so the next button is the only way forward. Item lists for each
 * comma-separated type are fetched one request at a time, then the pages are built and the
 * progress bar's maximum is set. Scores, time and video counts build up across the pages of one
 * section and are submitted when the current page is the section's last; after a successful submit
 * the accumulators are reset, or the stage report opens after the final page. Leaving with
 * progress asks for confirmation and may submit the current section first.
 */
package com.evrovo.book.speechhomework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.book.speechhomework.bean.IceBreakDetailBean;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeechIceBreakPlanActivity extends BaseActivity<NewSpeechPresenter> {

    private NoScrollViewPager mViewPager;
    private SeekBar seekBar;
    private Button btnNext;
    /**
     * Set only by onPageSelected, and it indexes fragments.
     */
    private int currentPos = 0;
    /**
     * True while the current page is not the last of its section: next then just moves the page
     * instead of submitting.
     */
    private boolean isContinueSpeech;
    /**
     * Mirrors the last status reported through showBtn by any page.
     */
    private boolean isComplete;
    private IceBreakerBean iceBreakerBean;
    /**
     * Whole seconds summed over the pages of the current section.
     */
    private int costTime;//耗时
    /**
     * Parallel to results: each index pairs an item id with its score as a string.
     */
    private List<String> ids;
    private List<String> results;
    private int videoNum;

    private ArrayList<Fragment> fragments;
    private List<IceBreakDetailBean> itemList;
    /**
     * Index into the types array of the type whose items are being requested.
     */
    private int loadCount;
    /**
     * Distinct ids of finished items, which drive both the progress bar and the exit prompt.
     */
    private List<String> completeItemIds;

    public static Intent newIntent(Context context, IceBreakerBean iceBreakerBean) {
        Intent intent = new Intent(context, SpeechIceBreakPlanActivity.class);
        intent.putExtra("iceBreakerBean", iceBreakerBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_ice_break_plan_activity;
    }

    @Override
    protected void initView() {
        mPresenter = new NewSpeechPresenter(this);
        setImageToStatus();
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        seekBar = (SeekBar) $(R.id.seek);
        seekBar.setEnabled(false);
        getImageView(R.id.iv_back).setOnClickListener(v -> close());
        btnNext = getButton(R.id.btn_next);
        btnNext.setEnabled(false);
        btnNext.setOnClickListener(this);
        ids = new ArrayList<>();
        results = new ArrayList<>();
        completeItemIds = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.btn_next) {
            openNextItem(false);
        }
    }

    private void openNextItem(boolean exitStatus) {

        // Elapsed milliseconds are truncated to whole seconds for each page. For example, 95,500
        // ms adds 95.
        SpeechIceBreakPlanFragment fragment = (SpeechIceBreakPlanFragment) fragments.get(currentPos);
        List<SpeechEvaluationDetailItem> list = fragment.getEvaluationDetailItems();
        long timeMiles = Calendar.getInstance().getTimeInMillis() - fragment.getDoStartTime();
        costTime += (int) (timeMiles / 1000);
        videoNum += fragment.getVideoNum();
        // Scores are appended even when the page only advances, so one submit carries the whole
        // section.
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                SpeechEvaluationDetailItem item = list.get(index);
                ids.add(item.getId());
                results.add(String.valueOf(item.getScore()));
            }
        }
        // When true, the page advances and onPageSelected then recomputes the flag and label for
        // the new page.
        if (isContinueSpeech) {
            mViewPager.setCurrentItem(currentPos + 1);
        } else {
            submitUserInfo(fragment.getQryType(), exitStatus);
        }
    }

    private void submitUserInfo(String qryType, boolean exitStatus) {
        // Uses the current accumulators. On success they are reset only when more pages remain, so
        // a retry after an error resends the same data.
        mPresenter.submiticebreakerdata(iceBreakerBean.getTimeStr(),
                iceBreakerBean.getId(), qryType, costTime, ids, results, videoNum, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> list, int tag, Object... ts) {
                        EventBus.getDefault().post(new Event.RefreshIceBreakEvent());
                        // Exit submits skip the report and paging and only close the screen.
                        if (exitStatus) {
                            finish();
                        } else {
                            if (currentPos == fragments.size() - 1) { //最后一个片段，打开阶段报告
                                startActivity(SpeechFirstStageReportActivity.newIntent(SpeechIceBreakPlanActivity.this, iceBreakerBean.getId(), iceBreakerBean.getTypeStr(),iceBreakerBean.getTimeStr(),false,iceBreakerBean.getIcNum()));
                                finish();
                            } else {
                                // Clears the accumulators so that the next section's submit does
                                // not include this section's scores.
                                costTime = 0; //重置costTime
                                videoNum = 0;
                                ids = new ArrayList<>();
                                results = new ArrayList<>();
                                mViewPager.setCurrentItem(currentPos + 1);
                            }
                        }

                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objects) {
                        ConfirmDialog.showDialog(SpeechIceBreakPlanActivity.this,
                                "温馨提示",
                                errorItem.getMsg(),
                                "退出",
                                "重试",
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        finish();
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {
                                        // Retries with the same qryType and exit flag, calling
                                        // this method again with a fresh dialog for each failure.
                                        submitUserInfo(qryType, exitStatus);
                                        return true;
                                    }
                                });
                    }
                });
    }


    @Override
    protected void initData() {
        iceBreakerBean = getIntent().getParcelableExtra("iceBreakerBean");
        String[] types = null;
        // A typeStr of "1" selects the first name and type list, and any other value selects the
        // second. A list such as "zm,zrpd" splits into two types, loaded in that order.
        if ("1".equals(iceBreakerBean.getTypeStr())) {
            getTextView(R.id.tv_title).setText(iceBreakerBean.getOneName());
            if (!TextUtils.isEmpty(iceBreakerBean.getOneTypes()))
                types = iceBreakerBean.getOneTypes().split(",");

        } else {
            getTextView(R.id.tv_title).setText(iceBreakerBean.getTwoName());
            if (!TextUtils.isEmpty(iceBreakerBean.getTwoTypes()))
                types = iceBreakerBean.getTwoTypes().split(",");

        }
        // With no types, no pages are built and the next button stays disabled.
        if (types != null) initFragment(types);
    }


    private void initFragment(String[] types) {
        // This label is provisional: showFragment overwrites it once the items are loaded.
        if (types.length == 1) btnNext.setText("继续");
        fragments = new ArrayList<>();
        itemList = new ArrayList<>();
        loadCount = 0;
        showLoading();
        loadJsonData(types);
    }

    private void loadJsonData(String[] types) {
        // Each success requests the next type, so loadCount stays valid inside the callback until
        // it is incremented. An error stops the chain, and later types are not fetched.
        mPresenter.findjsonicebreaker(iceBreakerBean.getId(), types[loadCount], iceBreakerBean.getTimeStr(), new BaseHttpViewListener<IceBreakDetailBean>() {
            @Override
            public void setSuccess(@Nullable IceBreakDetailBean result, @Nullable List<IceBreakDetailBean> list, int tag, Object... ts) {
                if (list != null && list.size() > 0) {
                    for (int index = 0; index < list.size(); index++) {
                        // Each item is tagged with its type, marked last if it ends that type's
                        // list, and given that list's size, so the pager can tell where sections
                        // end.
                        list.get(index).setItemType(types[loadCount]);
                        list.get(index).setLast(index == list.size() - 1);
                        list.get(index).setTotal(list.size());
                        itemList.add(list.get(index));
                    }
                }

                // Pages are built only after the final type's response.
                if (loadCount == types.length - 1) {
                    showFragment();
                } else {
                    loadCount++;
                    loadJsonData(types);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                showToast(errorItem.getMsg());
            }
        });

    }

    private void showFragment() {
        hideLoading();
        // Pages are built only when at least one item was loaded; with none, only a toast is
        // shown.
        if (itemList.size() == 0) {
            showToast("数据异常！");
            return;
        }
        // The progress maximum counts leaf exercises rather than pages. For example, a "zm" item
        // counts 1, a "zrpd" item with 3 entries counts 3, and another item whose children hold 2
        // and 4 entries counts 6, giving 10.
        int total = 0;
        for (int index = 0; index < itemList.size(); index++) {
            IceBreakDetailBean iceBreakDetailBean = itemList.get(index);
            String itemType = iceBreakDetailBean.getItemType();
            if ("zm".equals(itemType)) {
                total += 1;
            } else {
                if ("zrpd".equals(itemType)) {
                    List<IceBreakDetailBean> listBeans = iceBreakDetailBean.getList();
                    total += listBeans.size();
                } else if ("dccz".equals(itemType)) {
                    List<IceBreakDetailBean> listBeans = iceBreakDetailBean.getList();
                    total += listBeans.size();
                } else {
                    List<IceBreakDetailBean.ChildListBean> children = itemList.get(index).getChildList();
                    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                        IceBreakDetailBean.ChildListBean childListBean = children.get(childIndex);
                        List<IceBreakDetailBean> listBeans = childListBean.getList();
                        total += listBeans.size();
                    }
                }
            }
            SpeechIceBreakPlanFragment fragment = SpeechIceBreakPlanFragment.newFragment(iceBreakerBean.getId(), iceBreakDetailBean, iceBreakerBean.getUnitId(), new SpeechIceBreakPlanFragment.BtnStatusListener() {
                @Override
                public void showBtn(int status) {
                    // Status 1 enables the button, and any other value disables it and greys it
                    // out again.
                    if (status == 1) { //学习完成，打开继续按钮
                        isComplete = true;
                        btnNext.setEnabled(true);
                        btnNext.setBackgroundResource(R.drawable.shape_text_blue_20dp_round);
                    } else {

                        isComplete = false;
                        btnNext.setEnabled(false);
                        btnNext.setBackgroundResource(R.drawable.btn_gray_round);
                    }
                }

                @Override
                public void completeItem(String id) {
                    // The duplicate check keeps a repeated completion from pushing progress up
                    // twice.
                    if (!completeItemIds.contains(id)) {
                        completeItemIds.add(id);
                    }
                    seekBar.setProgress(completeItemIds.size());
                }

                @Override
                public void deleteItem(String id) {
                    // Removing an id that was never added leaves the list and the progress
                    // unchanged.
                    completeItemIds.remove(id);
                    seekBar.setProgress(completeItemIds.size());
                }
            });
            fragments.add(fragment);
        }

        seekBar.setMax(total);
        seekBar.setProgress(0);
        // Page 0's state is set here because the page listener is attached only after the adapter.
        // A single item reads "继续", and a first item that ends its section reads "继续下一环节".
        btnNext.setText(itemList.size() == 1 ? "继续" : itemList.get(0).isLast() ? "继续下一环节" : "继续");
        isContinueSpeech = !itemList.get(0).isLast();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(onPageChangeListener);

    }


    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPos = position;
            // The final page always submits, and the submit then opens the report.
            if (position == fragments.size() - 1) { //最后一个Fragment
                btnNext.setText("继续");
                isContinueSpeech = false;
            } else {
                SpeechIceBreakPlanFragment planFragment = (SpeechIceBreakPlanFragment) fragments.get(currentPos);

                if (planFragment.isLast()) { //本环节最后一个
                    btnNext.setText("继续下一环节");
                    isContinueSpeech = false;
                } else {
                    btnNext.setText("继续");
                    isContinueSpeech = true;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {

        // Without any finished item there is nothing to lose, so the screen closes at once.
        if (completeItemIds.size() == 0) {
            finish();
        } else {
            ConfirmDialog.showDialog(this,
                    "等等 先别走",
                    "现在离开，本环节的练习进度就没了哦~",
                    "退出",
                    "继续努力",
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            // If the section cannot be submitted yet, leaving discards it.
                            // Otherwise the section is submitted with the exit flag, which closes
                            // the screen once the submit succeeds.
                            if (isContinueSpeech || !isComplete) {
                                finish();
                            } else {
                                openNextItem(true);
                            }
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // The right button only returns true and takes no further action.
                            return true;
                        }
                    });
        }
    }

    @Override
    protected String[] getNeedPermissions() {
        // RECORD_AUDIO is the only permission this screen returns.
        return new String[]{
                Manifest.permission.RECORD_AUDIO
        };
    }
}
