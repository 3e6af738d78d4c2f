/*
 * Lists the courses of one study module as a flat chapter list and opens a video for a tapped
 * entry. newIntent packs the module bean and unit id into the intent, and initData reads them
 * back. initData fetches the module's course groups and flattens each group's courses into new
 * items, titled once per group. It then requests the completed ids and marks matching items before
 * binding the adapter. A RESULT_OK from the video screen reruns initData, so the completion marks
 * refresh.
 */
package com.evrovo.yyb.main.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.adapter.ListenTextChapterAdapter;

import java.util.ArrayList;
import java.util.List;

public class LetterStartListActivity extends BaseActivity<BookPresenter> {

    private MRecyclerView mRecyclerView;

    /**
     * The extra keys "moduleBean" and "unitId" must match the reads in initData.
     */
    public static Intent newIntent(Context context, UnitStudyInfoBean.ModuleBean moduleBean,String unitId){
    Intent intent = new Intent(context, LetterStartListActivity.class);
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
        // A new presenter is created on every run, including reruns from onActivityResult.
        mPresenter = new BookPresenter(this);
        // The moduleBean extra must be present, since its name and book unit name are read at once
        // and joined with a space for the title.
        UnitStudyInfoBean.ModuleBean moduleBean = getIntent().getParcelableExtra("moduleBean");
        String unitId = getIntent().getStringExtra("unitId");
        setToolBarTitle(moduleBean.getName()+" "+moduleBean.getBookUnitName());
        mPresenter.getcourselist(moduleBean.getId(), new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable  ModuleItem t, @Nullable @org.jetbrains.annotations.Nullable List<ModuleItem> list, int status, Object... datas) {
                // An empty or missing course list shows a toast and leaves the list unbound.
                if(list==null||list.size()==0){
                    showToast("没有列表数据！");
                    return;
                }
                List<ModuleItem> lists = new ArrayList<>();
                // Holds the last non-empty group name seen, so a group's name appears as a title
                // only on its first course and is cleared on the rest. For example, group A with
                // two courses and group B with one give the titles A, empty, B.
                String nameTemp="";
                for (int i = 0; i < list.size(); i++) {
                    ModuleItem courses = list.get(i);
                    String name = courses.getName() ;
                    String tempTempName = courses.getName() ;
                    List<ModuleItem> resourceList = courses.getCourses();
                    // Each group must supply a course list. Only id, resource id, recommend flag,
                    // video URL and name are copied into a fresh item.
                    for (int j = 0; j < resourceList.size(); j++) {
                        ModuleItem moduleItem = new ModuleItem();
                        moduleItem.setId(resourceList.get(j).getId());
                        moduleItem.setResourceId(resourceList.get(j).getResourceId());
                        moduleItem.setIsRecommend(resourceList.get(j).getIsRecommend());
                        moduleItem.setVedioUrl(resourceList.get(j).getVedioUrl());
                        moduleItem.setName(resourceList.get(j).getName());
                        if(nameTemp.equals(name))
                            name = "";
                        // A group name of "-1" leaves that item's title unset.
                        if(!"-1".equals(name))
                            moduleItem.setTitle(name);
                        lists.add(moduleItem);
                        if(!TextUtils.isEmpty(tempTempName))
                            nameTemp = tempTempName ;
                    }
                }
                // Completion is queried with the module id and its single field only after the
                // list is built. The adapter is set only inside this callback.
                mPresenter.queryunitintgusercompletionprog(moduleBean.getId(), moduleBean.getSingle(), new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable String t, @Nullable @org.jetbrains.annotations.Nullable List<String> list, int status, Object... datas) {
                        // Each returned id marks every item with an equal id as complete with "1".
                        // A null or empty result leaves all items unmarked.
                        if(list!=null&&list.size()>0)
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < lists.size(); j++) {
                                    String id = lists.get(j).getId();
                                    if(list.get(i).equals(id))
                                        lists.get(j).setIsComplete("1");
                                }
                            }
                        ListenTextChapterAdapter adapter = new ListenTextChapterAdapter(LetterStartListActivity.this,lists);
                        // Passes the item's name and video URL plus the module id, item id and
                        // unit id. The flag is true only when the module's single field is
                        // "zimurumen". Request code 0 brings the result back to onActivityResult.
                        adapter.setOnItemClickListener((view, position) -> {
                            ModuleItem moduleItem = lists.get(position);
                            startActivityForResult(VideoPlayActivity.newIntent(LetterStartListActivity.this, moduleItem.getName(), moduleItem.getVedioUrl(),
                                    moduleBean.getId(),moduleItem.getId(), unitId,"zimurumen".equals(moduleBean.getSingle())), 0);
                        });
                        mRecyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... datas) {
                        showToast(httpErrorItem.getMsg());
                        // A failed completion query reuses the success path with no ids, so the
                        // list still shows, just without completion marks.
                        setSuccess(null, null, 0);

                    }
                });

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
        // Any RESULT_OK, whatever the request code, reloads the whole list and its marks from the
        // server.
        if(resultCode==RESULT_OK)
            initData();
    }
}
