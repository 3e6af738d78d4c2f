/*
 * Shows every PanListen compilation handed over in the launching Intent as a vertical list.
 * newIntent packs the list under "compilation_info_list", and initData reads it back under the
 * same key after initView has created the RecyclerView, which initData depends on. Tapping a row
 * opens PanListenCompilationDetailActivity for that compilation, and the floating widget is
 * attached only while the screen is started.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCollectRankingAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 磐听精选所有合辑页面
 */
public class PanListenCollectRankingActivity extends BaseActivity {

    private MRecyclerView mRankingRecyclerView;
    private PanListenCollectRankingAdapter mRankingAdapter;

    /**
     * The list travels as a parcelable ArrayList extra, so each PanListenCompilationInfo is
     * written into the Intent rather than shared by reference.
     */
    public static Intent newIntent(Context context, List<PanListenCompilationInfo> infoList) {
        final Intent intent = new Intent(context, PanListenCollectRankingActivity.class);
        intent.putParcelableArrayListExtra("compilation_info_list", (ArrayList<? extends Parcelable>) infoList);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_collect_ranking;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        mRankingRecyclerView = findViewById(R.id.ranking_recyclerview);
        mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        final List<PanListenCompilationInfo> infoList = getIntent().getParcelableArrayListExtra("compilation_info_list");
        // A missing extra or an empty list shows the RecyclerView's empty state and leaves the
        // adapter null.
        if (TextTools.isEmpty(infoList)) {
            mRankingRecyclerView.showEmpty();
            return;
        }

        mRankingAdapter = new PanListenCollectRankingAdapter(getApplicationContext(), infoList);
        mRankingAdapter.setOnItemClickListener((view, position) -> {
            // The listener reads the adapter field instead of capturing a local, so the null check
            // covers a click arriving when no adapter is set.
            final PanListenCompilationInfo info = mRankingAdapter != null ?
                    mRankingAdapter.getItem(position) : null;
            // Rows without an id open nothing, because the detail screen closes itself when its
            // compilation id is empty.
            if (info != null && !TextUtils.isEmpty(info.getId())) {
                startActivity(PanListenCompilationDetailActivity.newIntent(
                        PanListenCollectRankingActivity.this,
                        info.getSeriesId(),
                        info.getId(),
                        info.getName()));
            }
        });
        mRankingRecyclerView.setAdapter(mRankingAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop ties the floating widget to this screen's
        // visible lifetime.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }
}
