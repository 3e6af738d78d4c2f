/*
 * Shows the resources of one textbook unit within a module and opens a video for a tapped
 * resource. initData reads the module bean and unit id stored by newIntent. It loads the module
 * list for the global book and the bean's module id, then picks the first item whose unit config
 * id equals the bean's book unit id. Next it queries completed ids by unit id and marks matching
 * resources before binding the adapter. Returning with RESULT_OK reruns initData.
 */
package com.evrovo.yyb.main.home;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.adapter.ListenTextChapterAdapter;

import java.util.List;

public class ListenTextChapterActivity extends BaseActivity<ModulePresenter> {
    private MRecyclerView mRecyclerView;
    public static Intent newIntent(Context context, UnitStudyInfoBean.ModuleBean moduleBean,String unitId){
        Intent intent = new Intent(context, ListenTextChapterActivity.class);
        intent.putExtra("moduleBean", moduleBean);
        intent.putExtra("unitId", unitId);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.simple_recycler_view;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    @Override
    protected void initData() {
        mPresenter = new ModulePresenter(this);
        UnitStudyInfoBean.ModuleBean moduleBean = getIntent().getParcelableExtra("moduleBean");
        String unitId = getIntent().getStringExtra("unitId");
        setToolBarTitle(moduleBean.getBookUnitName());
        // The list is requested for the book in GloableParams, not one carried in the intent.
        mPresenter.getModuleListByModuleId(GloableParams.getBookInfoItem(), moduleBean.getModuleId(), new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable  ModuleItem t, @Nullable @org.jetbrains.annotations.Nullable List<ModuleItem> list, int status, Object... datas) {
                ModuleItem moduleItem = null;
                if(list!=null&&list.size()>0)
                    for (int i = 0; i < list.size(); i++) {
                        // Every item's unit config id must be non-null, since equals is called on
                        // it. The loop stops at the first match.
                        if(list.get(i).getUnitConfigId().equals(moduleBean.getBookUnitId())){
                            moduleItem = list.get(i);
                            break;
                        }
                    }
                // When no item matches, no completion query is made and nothing is bound, leaving
                // the list empty.
                if(moduleItem!=null){
                    List<ModuleItem> resourceList = moduleItem.getResourceList();
                    String unitConfigId = moduleItem.getUnitConfigId();
                    // Completion here is keyed by unitId rather than the module id. Marks are
                    // written into the matched item's own resource list, which the adapter then
                    // shows.
                    mPresenter.queryunitintgusercompletionprog(unitId, moduleBean.getSingle(), new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String t, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int status, Object... datas) {
                            if(list!=null&&list.size()>0)
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < resourceList.size(); j++) {
                                        if(list.get(i).equals(resourceList.get(j).getId()))
                                            resourceList.get(j).setIsComplete("1");
                                    }
                                }
                            ListenTextChapterAdapter adapter = new ListenTextChapterAdapter(ListenTextChapterActivity.this,resourceList);
                            adapter.setOnItemClickListener((view, position) -> {
                                ModuleItem moduleItem = resourceList.get(position);
                                // Opens the video screen with the resource's name and file path,
                                // the unit id, the resource id and the unit config id, plus two
                                // empty strings. Request code 0 returns to onActivityResult.
                                startActivityForResult(VideoPlayActivity.newIntent(ListenTextChapterActivity.this, "", moduleItem.getName(), moduleItem.getFilePath(), unitId,"", moduleItem.getId(),unitConfigId), 0);
                            });
                            mRecyclerView.setAdapter(adapter);
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... datas) {
                            // A failed completion query only shows a toast, so the list stays
                            // unbound.
                            showToast(httpErrorItem.getMsg());

                        }
                    });

                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... datas) {
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the module list and the completion marks from scratch.
        if(resultCode==RESULT_OK)
            initData();
    }

}
