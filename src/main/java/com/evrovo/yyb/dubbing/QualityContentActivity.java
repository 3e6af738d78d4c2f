/*
 * Lists series reading material. initData gets a NewDubbingViewModel, starts its list query, then
 * observes its loading flag and list LiveData. Each list emission builds a fresh
 * QualityContentAdapter and replaces the RecyclerView's adapter. Tapping a row opens
 * DubbingSeriesActivity for that item's id.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.QualityContentAdapter;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;

/**
 * 精品系列读物
 */
public class QualityContentActivity extends BaseActivity {


    private NewDubbingViewModel newDubbingViewModel;

    private MRecyclerView mRecyclerView;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, QualityContentActivity.class);

        return intent;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.dubbing_free_time);
        setToolBarTitle("精品系列读物");
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        // The query starts before the observers attach. LiveData hands its latest value to an
        // observer that subscribes later, so a result posted in between still arrives.
        newDubbingViewModel.queryseriesreadingmateriallist();
        addDataObserve();

    }


    private void addDataObserve() {
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);

        newDubbingViewModel.getReadingMaterLiveData().observe(this, list -> {
            MRecyclerAdapter recyclerAdapter = new QualityContentAdapter(this, list);
            recyclerAdapter.setOnItemClickListener((v, position) -> {
                // Reads the list captured by this emission, the same one the adapter was built
                // from, so click positions match the rows.
                startActivity(DubbingSeriesActivity.newIntent(this, list.get(position).getId()));
            });
            mRecyclerView.setAdapter(recyclerAdapter);

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quality_content_activity;
    }
}
