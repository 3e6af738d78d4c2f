/*
 * Loads the listening items of one unit and shows each in its own GroundingListenerFragment inside
 * a pager that cannot be swiped, so the last and next buttons are the only way to change pages.
 * newIntent packs the book id, unit id and unit name, initView reads them back and records the
 * start time, and initData turns off swiping and starts the request. A successful non-empty
 * response builds the pages and the page counter, and a failure offers to leave or to retry.
 * onDestroy saves a study record whose duration runs from that start time to destruction.
 */
package com.evrovo.book.grounding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.grounding.adapter.ListenerMaterialDetailAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.NoScrollViewPager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述:听力材料详情页
 */
public class ListenerMaterialDetailsActivity extends BaseActivity<ModulePresenter> implements ViewPager.OnPageChangeListener {

    private NoScrollViewPager mViewPager;
    private Button mBtLast;
    private Button mBtNext;
    private TextView mTVNumber;

    /**
     * Index of the shown page; the buttons change it before calling setCurrentItem, and
     * onPageSelected sets it back to the page actually selected.
     */
    private int currentPosition = 0;

    private ArrayList<GroundingListenerFragment> mFragments = new ArrayList<>();

    private String unitId;
    private String assistBookId;
    private String unitName;

    public static Intent newIntent(Context context, String assistBookId, String unitId, String unitName) {
        Intent intent = new Intent(context, ListenerMaterialDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unitId", unitId);
        bundle.putString("assistBookId", assistBookId);
        bundle.putString("unitName", unitName);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listener_material_detail;
    }

    @Override
    protected void initView() {
        unitId = getIntent().getStringExtra("unitId");
        assistBookId = getIntent().getStringExtra("assistBookId");
        unitName = getIntent().getStringExtra("unitName");
        setToolBarTitle("听力材料");
        mPresenter = new ModulePresenter(this);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        mBtLast = (Button) findViewById(R.id.btn_last);
        mBtNext = (Button) findViewById(R.id.btn_next);
        mTVNumber = (TextView) findViewById(R.id.tv_pager_number);

        mBtLast.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mPresenter = new ModulePresenter(this);
        // Start of the study session, later written as the begin time and used for the duration in
        // onDestroy.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void initData() {
        // Swiping is off, so only the buttons move between pages.
        mViewPager.setCanScroll(false);
        getListening();
    }

    private void getListening() {
        showLoading();
        mPresenter.getListening(assistBookId, unitId, new BaseHttpViewListener<ModuleQuestionItem>() {
            @Override
            public void setSuccess(@Nullable ModuleQuestionItem object, @Nullable List<ModuleQuestionItem> dataList, int totalPage, Object... objects) {
                // A null or empty list leaves the pager without an adapter and the counter without
                // text.
                if (dataList != null && dataList.size() > 0) {
                    moduleQuestionItems = dataList;
                    setData();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                // The left button finishes the activity and the right button sends the same
                // request again, which can repeat as often as it fails.
                ConfirmDialog.showDialog(ListenerMaterialDetailsActivity.this, "获取听力材料失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        getListening();
                        return true;
                    }
                });
            }
        });
    }

    private List<ModuleQuestionItem> moduleQuestionItems;

    private void setData() {
        if (moduleQuestionItems != null && moduleQuestionItems.size() > 0) {
            for (int i = 0; i < moduleQuestionItems.size(); i++) {
                // Each fragment gets its index and the total so it can tell whether it is the last
                // one; only the first is marked visible up front, matching the pager's starting
                // page 0.
                GroundingListenerFragment fragment = GroundingListenerFragment.newInstance(moduleQuestionItems.get(i), i, moduleQuestionItems.size(), unitId);
                if (i == 0) {
                    fragment.setUserVisibleHint(true);
                }
                mFragments.add(fragment);
            }
        }
        ListenerMaterialDetailAdapter mAdapter = new ListenerMaterialDetailAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // The off-screen limit equals the page count, so the pager keeps every page's fragment
        // instead of dropping distant ones.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(this);
        mTVNumber.setText(1 + "/" + moduleQuestionItems.size());
        // Example: with 3 items the counter reads 1/3, the last button is hidden and the next
        // button shows; with a single item both buttons are hidden.
        mBtLast.setVisibility(mViewPager.getCurrentItem() == 0 ? View.INVISIBLE : View.VISIBLE);
        mBtNext.setVisibility(mViewPager.getCurrentItem() == moduleQuestionItems.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_last) {
            // Pre-decrement and pre-increment move the index before the jump; the buttons are
            // hidden on the first and last page, which keeps the index in range.
            mViewPager.setCurrentItem(--currentPosition, true);
        } else if (id == R.id.btn_next) {
            mViewPager.setCurrentItem(++currentPosition, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        mTVNumber.setText((position + 1) + "/" + moduleQuestionItems.size());
        mBtLast.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        mBtNext.setVisibility(position == moduleQuestionItems.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private long eventStartTime;

    @Override
    protected void onDestroy() {
        // The record is built after super.onDestroy, from fields set in initView.
        super.onDestroy();
        EventsBean.KvBean kv = new EventsBean.KvBean();
        kv.setSubject("english");
        kv.setCatalog("1");
        kv.setCatalogId("31");
        kv.setCatalogName("基础训练听力材料");
        kv.setAction("1");
        kv.setcType("0");
        kv.setContentId(unitId);
        kv.setContent(unitName);
        kv.setUnitId(unitId);
        kv.setUnitName(unitName);
        kv.setColumnName("教材精学");
        kv.setEn("study");
        kv.setEnTime("" + eventStartTime);
        // Book version, grade and fascicule are filled in only when a current book is held in
        // GloableParams.
        if (GloableParams.getBookInfoItem() != null) {
            kv.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kv.setGrade(GloableParams.getBookInfoItem().getGrade());
            kv.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        // A ParseException raised in this block is only printed; the calls after it, up to saving
        // the record, do not run.
        try {
            kv.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kv.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds between start and end. Example: 150500 ms apart gives 150, because
            // integer division drops the remainder.
            int duration = (int) ((endTime - eventStartTime) / 1000);
            kv.setStudyTime(duration + "");
            Utils.saveActionData(JSON.toJSONString(kv));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
