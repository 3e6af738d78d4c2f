/*
 * Hot ranking screen with a horizontal row of grade filters above a ranking list. The grade
 * dictionary is loaded into the filter row, with a preselected "全部" entry first.
 * NewDubbingViewModel fetches the ranking, unfiltered at first and then for the tapped filter's
 * id; its LiveData observer builds a new list adapter for each result. Collapsing the app bar
 * shows the toolbar and its title, and expanding it hides them.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.AllDubbingAdapter1;
import com.evrovo.yyb.dubbing.adapter.DubbingFreeTimeAdapter;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 热门排行榜
 */

public class HotRankingActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, HotRankingActivity.class);
        return intent;
    }

    private MRecyclerView mRecyclerView1;
    private MRecyclerView mRecyclerView2;
    private NewDubbingViewModel newDubbingViewModel;

    @Override
    protected void initView() {
        mRecyclerView1 = getMRecyclerView(R.id.recyclerView1);
        mRecyclerView1.setLayoutManager(new MyLinearLayoutManager(HotRankingActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView2 = getMRecyclerView(R.id.recyclerView2);

        getImageView(R.id.iv_back).setOnClickListener(view -> finish());

        setImageToStatus();
        try {
            // Shows the device's current date in yyyy-MM-dd form; the catch is needed because
            // longToString declares ParseException.
            String time = Utils.longToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
            getTextView(R.id.tv_update_time).setText(time + "日更新");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mToolbarTitleTv.setText("");
        AppBarLayout appBarLayout = (AppBarLayout) $(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Only the fully collapsed state shows the toolbar with a title, an orange status
                // bar and dark status text; both expanded and in-between states hide it and clear
                // the title.
                if (state == State.EXPANDED) {//展开状态

                    mToolbar.setVisibility(View.GONE);
                    mToolbarTitleTv.setText("");

                } else if (state == State.COLLAPSED) {//折叠状态

                    setStatusFontColorDark(true);
                    setStatusBarColor(R.color.study_good_orange);
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbarTitleTv.setText("热门排行榜");

                } else {//中间状态

                    mToolbar.setVisibility(View.GONE);
                    mToolbarTitleTv.setText("");

                }
            }
        });
    }

    @Override
    protected void initData() {
        // The filter click handler only uses newDubbingViewModel when tapped, so starting the
        // dictionary request before the ViewModel exists is safe.
        queryGrade();
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        // First load uses the same empty id as the preselected "全部" entry.
        newDubbingViewModel.querytoprankinglist("");
        addDataObserve();
    }


    private void queryGrade() {
        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem info, @Nullable List<DicItem> list, int errCode, Object... values) {
                hideLoading();
                // A null or empty dictionary leaves the filter row without an adapter.
                if (list == null || list.size() == 0) {
                    return;
                }

                List<BookReadHomeBean.CategoryInfoBean> cateList = new ArrayList<>();

                BookReadHomeBean.CategoryInfoBean allBean = new BookReadHomeBean.CategoryInfoBean();
                allBean.setName("全部");
                allBean.setId("");
                allBean.setSelect(true);
                cateList.add(allBean);

                // Grades are copied in dictionary order until the label "七年级"; that entry and all
                // after it are left out. For example, labels A, B, 七年级, C give the filters 全部, A,
                // B.
                for (int i = 0; i < list.size(); i++) {
                    String name = list.get(i).getLabel();
                    if ("七年级".equals(name)) {
                        break;
                    }
                    BookReadHomeBean.CategoryInfoBean bean = new BookReadHomeBean.CategoryInfoBean();
                    bean.setName(name);
                    bean.setId(list.get(i).getValue());
                    cateList.add(bean);
                }

                AllDubbingAdapter1 adapter = new AllDubbingAdapter1(HotRankingActivity.this,cateList);
                adapter.setOnItemClickListener((v, position) -> {
                    // Marks only the tapped entry as selected, redraws the row, and queries the
                    // ranking with that entry's id.
                    for (int i = 0; i < cateList.size(); i++) {
                        cateList.get(i).setSelect(i == position);
                    }
                    adapter.notifyDataSetChanged();
                    newDubbingViewModel.querytoprankinglist(adapter.getItem(position).getId());
                });
                mRecyclerView1.setAdapter(adapter);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... values) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    private void addDataObserve() {
        // Loading state from the ViewModel drives this screen's loading indicator.
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);
        newDubbingViewModel.getTopRankingLiveData().observe(this, list -> {
            MRecyclerAdapter adapter = new DubbingFreeTimeAdapter(this, "ranking", list);
            // Each click looks up the bookReadId in the list captured for this adapter and opens
            // that picture book's details.
            adapter.setOnItemClickListener((v, position) -> startActivity(PictureBookDetailsActivity.newIntent(this, list.get(position).getBookReadId())));
            mRecyclerView2.setAdapter(adapter);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hot_ranking_activity;
    }
}
