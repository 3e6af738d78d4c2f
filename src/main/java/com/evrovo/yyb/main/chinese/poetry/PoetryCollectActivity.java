/*
 * Poetry collection screen with two horizontal lists: the first holds filter entries for the
 * current screen type, the second holds poems for the chosen entry. Three icons switch screenType
 * between "1", "2" and "3". Each switch reloads the entries through the presenter, and a
 * successful load picks the first entry and fetches its poems with the same screenType. An entry
 * or poem whose havLock is "1" only shows a toast; an unlocked poem opens
 * PoetryCollectDetailsActivity with its id.
 */
package com.evrovo.yyb.main.chinese.poetry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.PoetryCollectListAdapter;
import com.evrovo.yyb.main.chinese.adapter.PoetryCollectTypeAdapter;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryInfoBean;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryScreenBean;
import com.evrovo.yyb.main.chinese.poetry.presenter.PoetryPresenter;

import java.util.ArrayList;
import java.util.List;

/*
诗词合集
 */
public class PoetryCollectActivity extends BaseActivity<PoetryPresenter> {

    private PoetryCollectTypeAdapter poetryCollectTypeAdapter;

    /**
     * Read by both loadPoetryScreen and loadPoetryInfo, so a poem query uses whatever type is
     * current when it is sent. Starting at "1" makes the first load use the same type as the
     * iv_author case.
     */
    private String screenType = "1";
    private RecyclerView mRecyclerView1, mRecyclerView2;

    private ImageView ivAuthor, ivDynasty, ivSect;


    public static Intent newIntent(Context context) {
        return new Intent(context, PoetryCollectActivity.class);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.poetry_ranking_color);
        setStatusFontColorDark(true);

        getImageView(R.id.iv_back).setOnClickListener(this);
        mRecyclerView1 = (RecyclerView) $(R.id.recyclerView1);
        // Filter entries use the project's MyLinearLayoutManager and poems use the stock
        // LinearLayoutManager; both scroll horizontally.
        mRecyclerView1.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerView2 = (RecyclerView) $(R.id.recyclerView2);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // Every load method calls into mPresenter, so this assignment has to happen before any
        // request is made.
        mPresenter = new PoetryPresenter(this);

        ivAuthor = getImageView(R.id.iv_author);
        ivAuthor.setOnClickListener(this);
        ivDynasty = getImageView(R.id.iv_dynasty);
        ivDynasty.setOnClickListener(this);
        ivSect = getImageView(R.id.iv_sect);
        ivSect.setOnClickListener(this);


    }



    @Override
    protected void initData() {

        loadPoetryScreen();

    }

    /**
     * Fetches the entries for the current screenType. On success the type adapter is rebuilt from
     * the returned list, whatever its size, before the empty check toggles ll_no_data.
     */
    private void loadPoetryScreen() {
        mPresenter.pagepoetryscreen(screenType, new BaseHttpViewListener<PoetryScreenBean>() {
            @Override
            public void setSuccess(@Nullable PoetryScreenBean model, @Nullable List<PoetryScreenBean> list, int beanNumber, Object... objects) {



                    poetryCollectTypeAdapter = new PoetryCollectTypeAdapter(PoetryCollectActivity.this, list);
                    // Tapping an entry reloads the poem list with that entry's queryVal unless the
                    // entry is locked.
                    poetryCollectTypeAdapter.setOnItemClickListener((v, position) -> {
                        PoetryScreenBean bean = poetryCollectTypeAdapter.getItem(position);

                        if ("1".equals(bean.getHavLock())){
                            showToast("暂未解锁！");
                            return;
                        }

                        loadPoetryInfo(bean.getQueryVal());

                    });
                    mRecyclerView1.setAdapter(poetryCollectTypeAdapter);

                if (list != null && list.size() > 0) {
                    getLinearLayout(R.id.ll_no_data).setVisibility(View.GONE);

                    // When the first entry is locked, nothing is loaded automatically and the
                    // poem list is cleared, so the previous tab's poems do not stay on screen.
                    if ("1".equals(list.get(0).getHavLock())){
                        showPoetryInfo(new ArrayList<>());
                        return;
                    }

                    // Example: after tapping iv_dynasty, screenType is "2", so this sends
                    // pagepoetryinfo("2", first entry's queryVal).
                    loadPoetryInfo(list.get(0).getQueryVal());
                } else {
                    getLinearLayout(R.id.ll_no_data).setVisibility(View.VISIBLE);
                    // With no entries, the poem list is also cleared so that its own empty view,
                    // ll_no_data2, shows.
                    showPoetryInfo(new ArrayList<>());
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // On failure only a toast appears; both lists keep whatever they showed before.
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    private void loadPoetryInfo(String screenVal) {
        mPresenter.pagepoetryinfo(screenType, screenVal, new BaseHttpViewListener<PoetryInfoBean>() {
            @Override
            public void setSuccess(@Nullable PoetryInfoBean model, @Nullable List<PoetryInfoBean> list, int beanNumber, Object... objects) {
                showPoetryInfo(list);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * A new adapter replaces the old one on every call, so the click listener always reads from
     * the list just shown. A null or empty list shows ll_no_data2, and the list is passed to the
     * adapter as given.
     */
    private void showPoetryInfo(List<PoetryInfoBean> list){
        if (list != null && list.size() > 0) {
            getLinearLayout(R.id.ll_no_data2).setVisibility(View.GONE);
        }else {
            getLinearLayout(R.id.ll_no_data2).setVisibility(View.VISIBLE);
        }


        PoetryCollectListAdapter adapter = new PoetryCollectListAdapter(this, list);
        adapter.setOnItemClickListener((v, position) -> {
            PoetryInfoBean bean = adapter.getItem(position);
            if ("1".equals(bean.getHavLock())){
                showToast("暂未解锁！");
                return;
            }
            // The poem id is the only value passed to the details screen.
            startActivity(PoetryCollectDetailsActivity.newIntent(this, bean.getId()));
        });
        mRecyclerView2.setAdapter(adapter);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each icon case sets screenType, gives only its own icon the poetry_collect_type_bg
        // background, clears the other two, then reloads the entries. iv_back just finishes the
        // activity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_author:
                screenType = "1";
                ivAuthor.setBackgroundResource(R.drawable.poetry_collect_type_bg);
                ivDynasty.setBackgroundResource(R.color.transparent);
                ivSect.setBackgroundResource(R.color.transparent);

                loadPoetryScreen();
                break;
            case R.id.iv_dynasty:
                screenType = "2";
                ivAuthor.setBackgroundResource(R.color.transparent);
                ivDynasty.setBackgroundResource(R.drawable.poetry_collect_type_bg);
                ivSect.setBackgroundResource(R.color.transparent);
                loadPoetryScreen();
                break;
            case R.id.iv_sect:
                screenType = "3";
                ivAuthor.setBackgroundResource(R.color.transparent);
                ivDynasty.setBackgroundResource(R.color.transparent);
                ivSect.setBackgroundResource(R.drawable.poetry_collect_type_bg);
                loadPoetryScreen();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_collect_activity;
    }

}
