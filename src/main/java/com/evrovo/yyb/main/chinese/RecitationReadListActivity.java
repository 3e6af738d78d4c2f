/*
 * Shows recitation series loaded through ModulePresenter in a six-span grid, with synchronised
 * series (type 1) as three-per-row cards for one fascicule half and all other series as full-width
 * rows under a second header. Each successful load rebuilds the item list, layout manager and
 * adapter from scratch. Tapping the header sub-label flips the fascicule and reloads. Tapping a
 * card opens ModuleListActivity for that series. A load error shows a dialog that closes the
 * screen. When the screen finishes, an analytics event is reported if an event id was passed in.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.ReciteSeriesBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ReciaReadItem;

import java.util.ArrayList;
import java.util.List;

public class RecitationReadListActivity extends BaseActivity<ModulePresenter> {

    private MRecyclerView mRecyclerView;

    private RecitaReadListAdapter mAdapter;
    /**
     * These are optional extras for the analytics event sent in onStop; neither newIntent overload
     * sets them.
     */
    private String eventId, eventType;
    /**
     * Grid width in spans: full-width rows use all 6, and small cards use 2, which gives three per
     * row.
     */
    private int maxSpanSize = 6;
    /**
     * Selects which half of the synchronised series is shown ("up", or any other value for the
     * other half); the header sub-label flips it.
     */
    private String fascicule;

    public static Intent newIntent(Context packageContext,String fascicule) {
        Intent intent = new Intent(packageContext, RecitationReadListActivity.class);
        intent.putExtra("fascicule", fascicule);
        return intent;
    }

    /**
     * The entrance extra is read back on each card click and forwarded to ModuleListActivity.
     */
    public static Intent newIntent(Context packageContext,String fascicule,String entrance) {
        Intent intent = new Intent(packageContext, RecitationReadListActivity.class);
        intent.putExtra("fascicule", fascicule);
        intent.putExtra("entrance",entrance);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("经典诵读");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundResource(R.color.bg3);
        eventId = getIntent().getStringExtra("eventId");
        eventType = getIntent().getStringExtra("eventType");
        $(R.id.bottom_btn).setVisibility(View.GONE);
        setToolbarCustomTheme();
        mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.textBlack));
        mToolbar.setBackgroundResource(R.color.bg3);
        getLinearLayout(R.id.parent).setBackgroundResource(R.color.bg3);
        setStatusBarColor(R.color.bg3);
        setStatusFontColorDark(true);
        fascicule = getIntent().getStringExtra("fascicule");

        // initData sends its request through this presenter, so the presenter must be built before
        // loading.
        mPresenter = new ModulePresenter(this);
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable iconDrawable = ContextCompat.getDrawable(this, R.drawable.read_back_icon);
        // The home indicator is replaced only when both the drawable and the action bar exist;
        // otherwise the default stays.
        if (iconDrawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(iconDrawable);
        }
    }

    @Override
    protected void initData() {
        mPresenter.listReciteSeries(new BaseHttpViewListener<ReciteSeriesBean>() {
            @Override
            public void setSuccess(@Nullable ReciteSeriesBean entity, @Nullable List<ReciteSeriesBean> result, int page, Object... params) {
                List<ReciaReadItem> mList = new ArrayList<>();
                List<ReciaReadItem> reciaItems = new ArrayList<>();
                List<ReciaReadItem> upDataList = new ArrayList<>();
                List<ReciaReadItem> downDataList = new ArrayList<>();
                // A null or empty result still produces a list holding only the "同步诵读" header.
                if (result != null && result.size() > 0) {
                    int upPos = 0, downPos = 0;
                    for (int i = 0; i < result.size(); i++) {
                        // Type 1 series are split by fascicule, with anything other than "up"
                        // going to the down list. Each list numbers its own cards from 0, so the
                        // adapter's three-column margins restart per section. Other types become
                        // full-width rows whose pos is the raw result index, which the adapter
                        // ignores for full-width cards.
                        if (result.get(i).getType() == 1) {
                            if ("up".equals(result.get(i).getFascicule())) {
                                upDataList.add(new ReciaReadItem().setItemViewType(1).setReciteSeriesBean(result.get(i)).setSpanSize(2).setPos(upPos));
                                upPos += 1;
                            } else {
                                downDataList.add(new ReciaReadItem().setItemViewType(1).setReciteSeriesBean(result.get(i)).setSpanSize(2).setPos(downPos));
                                downPos += 1;
                            }
                        } else {
                            reciaItems.add(new ReciaReadItem().setItemViewType(1).setReciteSeriesBean(result.get(i)).setSpanSize(maxSpanSize).setPos(i));
                        }
                    }
                }

                // Both branches add the same header and differ only in the list that follows it.
                // Example: results A(type 1, up), B(type 1, down), C(type 1, up), D(type 2) with
                // fascicule "up" give: header, A(pos 0), C(pos 1), "主题诵读" header, D.
                if ("up".equals(fascicule)) {
                    mList.add(new ReciaReadItem().setItemViewType(0).setTitle("同步诵读").setSpanSize(maxSpanSize));
                    mList.addAll(upDataList);
                } else {
                    mList.add(new ReciaReadItem().setItemViewType(0).setTitle("同步诵读").setSpanSize(maxSpanSize));
                    mList.addAll(downDataList);
                }
                // The theme header is added only when at least one non-synchronised series exists.
                if (reciaItems.size() > 0) {
                    mList.add(new ReciaReadItem().setItemViewType(0).setTitle("主题诵读").setSpanSize(maxSpanSize));
                    mList.addAll(reciaItems);
                }

                // A fresh layout manager and adapter are built on every successful load, so
                // reloading after a toggle replaces the whole grid.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(RecitationReadListActivity.this, maxSpanSize);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The lookup reads mAdapter lazily; before the adapter is assigned below,
                        // or for a null item, it reports 0 spans.
                        if (mAdapter == null || mAdapter.getItem(position) == null) return 0;
                        return mAdapter.getItem(position).getSpanSize();
                    }
                });
                mRecyclerView.setLayoutManager(gridLayoutManager);
                mAdapter = new RecitaReadListAdapter(RecitationReadListActivity.this, mList, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int i) {
                        // Flips between halves and reloads; any value other than "up", including
                        // null, becomes "up".
                        if ("up".equals(fascicule)) {
                            fascicule = "down";
                        } else {
                            fascicule = "up";
                        }
                        initData();
                    }
                });
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        int type = mAdapter.getItemViewType(position);
                        // Only card rows open a module list; taps on headers are ignored.
                        if (type == 1) {
                            int spanSize = mAdapter.getItem(position).getSpanSize();
                            // A full-width theme card passes its own name as the final title
                            // argument, while a small synchronised card passes "同步诵读".
                            startActivity(ModuleListActivity.newIntent(RecitationReadListActivity.this, GloableParams.getCurrUserId(),
                                    mAdapter.getItem(position).getReciteSeriesBean().getName(), "72", "", mAdapter.getItem(position).getReciteSeriesBean().getId(), "",
                                    mAdapter.getItem(position).getReciteSeriesBean().getFreeCount(), true, true, spanSize == 6 ? mAdapter.getItem(position).getReciteSeriesBean().getName() : "同步诵读",getIntent().getStringExtra("entrance")));

                        }
                    }
                });
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // The server message is shown, and confirming the dialog closes the screen.
                AlertDialog.showDialog(RecitationReadListActivity.this, "", errorItem.getMsg(), new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        RecitationReadListActivity.this.finish();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recite_read_list_activity;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isFinishing limits the report to the screen really closing, not just being hidden, and
        // nothing is sent without an eventId. eventType "home" selects the home module; any other
        // value selects develop.
        if (this.isFinishing() && !TextUtils.isEmpty(eventId)) {
            Umeng.TchUmengEventModule module = "home".equals(eventType) ? Umeng.TchUmengEventModule.home : Umeng.TchUmengEventModule.develop;
            Umeng.reportUmengOnClick(this, module, eventId, eventId, eventId);
        }
    }
}
