/*
 * Shows the content of one scanned book unit. It reads a unit id from the launching intent and
 * asks QRCodePresenter for the unit data in initData. On success it sets the page title, may show
 * an answer button that opens a web page, and builds one tab and fragment for each entry in the
 * returned column list. The fetched bean is kept in a field so that onDestroy can save a study
 * record covering the time from initView until the page closes; if the fetch never succeeded,
 * nothing is saved. When opened with the scan flag, an entry action is also saved once the data
 * arrives.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.DubbingTabFragmentAdapter;
import com.evrovo.yyb.main.profile.scan.bean.MpvolumeunitmdBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class QRCodeMainActivity extends BaseActivity<QRCodePresenter> {
    private DubbingTabFragmentAdapter mFragmentAdapter;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    /**
     * Unit id taken from the intent; it is sent to the presenter and reused as the catalog id and
     * content id in saved actions.
     */
    private String id;
    /**
     * Stays null until a successful fetch returns a bean; onDestroy skips logging while it is
     * null.
     */
    private MpvolumeunitmdBean mpvolumeunitmdBean;
    /**
     * True only when the caller used the three-argument newIntent; it decides whether the success
     * callback saves an entry action.
     */
    private boolean isFromScan;
    /**
     * Moment the page opened, in milliseconds; onDestroy uses it as the start of the study record
     * and as the base of its duration.
     */
    private long eventStartTime;

    /**
     * Without the scan flag the extra is absent, so initView reads false.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, QRCodeMainActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    public static Intent newIntent(Context context, String id, boolean isFromScan) {
        Intent intent = new Intent(context, QRCodeMainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isFromScan", isFromScan);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qr_code_main_activity;
    }

    @Override
    protected void initView() {
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        mTablayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        id = getIntent().getStringExtra("id");
        isFromScan = getIntent().getBooleanExtra("isFromScan", false);

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        // initData calls the presenter, so it must already exist when initData runs.
        mPresenter = new QRCodePresenter(this);
    }

    /**
     * Saves an entry action stamped with the current time. fileName and id fill the catalog
     * fields, and the subject passed in is the one stored, because it is set after the fixed
     * value.
     */
    private void saveUserAction(String fileName, String id, String subject) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName("英语首页入口");
        kvBean.setColumnId("10290");
        kvBean.setCatalogName(fileName);
        kvBean.setCatalogId(id);
        kvBean.setContent("纸质书扫码");
        kvBean.setContentId("100206");
        kvBean.setSubject(subject);
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void initData() {
        mPresenter.mpvolumeunitmd(id, new BaseHttpViewListener<MpvolumeunitmdBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable MpvolumeunitmdBean bean, @Nullable @org.jetbrains.annotations.Nullable List<MpvolumeunitmdBean> beanList, int code, Object... objects) {
                // A null bean leaves the page without tabs, and onDestroy will not log anything.
                if (bean == null) {
                    return;
                }
                mpvolumeunitmdBean = bean;
                getTextView(R.id.tv_name).setText(TextTools.toString(bean.getUnitName()));
                if (isFromScan) {
                    saveUserAction(bean.getUnitName(), id, bean.getSubject());
                }

                // The answer button is made visible only here, and only when the unit has an
                // answer object.
                if (bean.getAnswerObj() != null) {
                    TextView textView = getTextView(R.id.tv_answer);
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(v -> {
                        // The click builds web page parameters from the current user id and the
                        // answer object's resource id and module type, then opens WebActivity with
                        // them.
                        SerializableMap map = new SerializableMap();
                        HashMap<String, String> url_map = new HashMap<>(3);
                        url_map.put("userid", GloableParams.getCurrUserId());
                        url_map.put("id", bean.getAnswerObj().getResourceId());
                        url_map.put("moduleType", bean.getAnswerObj().getModuleType());
                        map.setMap(url_map);
                        startActivity(WebActivity.newIntent(QRCodeMainActivity.this, "", "28", false, true, true, false, false, map, "", "downloadNotMoneySecend.html"));
                    });
                }
                List<MpvolumeunitmdBean.ColumnListBean> beanList1 = bean.getColumnList();
                // A missing or empty column list creates no adapter, so the pager has no pages.
                if (beanList1 != null && beanList1.size() > 0) {
                    List<Fragment> targetList = new ArrayList<>();
                    String[] titles = new String[beanList1.size()];

                    // titles[i] and entry i of targetList come from the same column, so each tab
                    // label matches its fragment.
                    for (int i = 0; i < beanList1.size(); i++) {
                        MpvolumeunitmdBean.ColumnListBean columnListBean = beanList1.get(i);
                        titles[i] = columnListBean.getModuleName();


                        // Module type picks the fragment: paperVolumetl gives an audio fragment,
                        // paperVolumeky gives a speaking fragment that also needs the subject and
                        // the unit id, and any other type gives a fun-time fragment.
                        if ("paperVolumetl".equals(columnListBean.getModuleType())) {
                            targetList.add(QRCodeAudioFragment.newFragment(columnListBean));
                        } else if ("paperVolumeky".equals(columnListBean.getModuleType())) {
                            targetList.add(QRCodeSpeakingFragment.newFragment(columnListBean, bean.getSubject(), id));
                        } else {
                            targetList.add(QRCodeFunTimeFragment.newFragment(columnListBean));
                        }
                    }

                    mFragmentAdapter = new DubbingTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), titles);
                    mFragmentAdapter.setFragmentList(targetList);
                    mViewPager.setAdapter(mFragmentAdapter);
                    // setupWithViewPager creates one tab for each adapter page, and the loop below
                    // then replaces each tab's view with a custom one.
                    mTablayout.setupWithViewPager(mViewPager);

                    for (int i = 0; i < mTablayout.getTabCount(); i++) {
                        TabLayout.Tab tab = mTablayout.getTabAt(i);
                        // 自定义Tab
                        if (tab != null) {
                            View tabCustomView = mFragmentAdapter.getTabViewForDefault3(i, i == 0);
                            // 自定义Tab时，onTabSelected方法不会回调，处理默认选中的第一个Tab样式
                            if (i == 0) {
                                tabCustomView.setSelected(true);
                            }
                            tab.setCustomView(tabCustomView);
                        }
                    }
                    // 自定义Tab时，onTabSelected方法不会回调，手动处理Tab选中时样式
                    mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            mFragmentAdapter.updateStatus(tab.getCustomView(), true);
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            mFragmentAdapter.updateStatus(tab.getCustomView(), false);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                // A failed fetch only shows the message; no bean is stored, so nothing is logged
                // when the page closes.
                showToast(errorItem.getMsg());
            }
        });

        setImageToStatus();
    }

    /**
     * 如果数据正确时，离开页面强埋
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpvolumeunitmdBean == null) {
            return;
        }
        // The record has action 1, start and end times, and the duration in whole seconds; for
        // example, a gap of 125400 ms gives a studyTime of "125".
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject(mpvolumeunitmdBean.getSubject());
        kvBean.setCatalog("4");
        kvBean.setCatalogId("401");
        kvBean.setCatalogName("书网融合");
        kvBean.setColumnId("401");
        kvBean.setColumnName("书网融合");
        kvBean.setContent(mpvolumeunitmdBean.getUnitName());
        kvBean.setContentId(id);
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study");
        kvBean.setEnTime(eventStartTime + "");

        // Book version, grade and fascicule are added only when a current book is set; otherwise
        // those fields stay unset.
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        // longToString declares ParseException; if it is thrown, the stack trace is printed and
        // the record is not saved.
        try {
            String sTime = Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss");
            kvBean.setBeginTime(sTime);
            long currentTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(currentTime, "yyyy-MM-dd HH:mm:ss"));
            kvBean.setStudyTime((int) ((currentTime - eventStartTime) / 1000) + "");

            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


}
