/*
 * Loads the activity list in one request, at start and on pull-to-refresh, and routes taps on
 * items to other screens. Each load passes the type codes "0" and "1", builds a new adapter over
 * the returned list and attaches a new click listener. Type "0" items open one of three screens,
 * chosen by id. Any other type is copied into an ActivityInfoItemBean and opens a teacher or
 * non-teacher main screen. Teachers first fetch their class list to decide a flag for their
 * screen.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.activities.dubbingshow.DubbingShowMainActivity;
import com.evrovo.activities.dubbingshow.DubbingShowTeacherMainActivity;
import com.evrovo.activities.dubbingshow.bean.ActivityInfoItemBean;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.callback.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.ActivityInfoAdapter;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityInfoItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClazzModel;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.contest.ClazzRoomGroupingActivity;
import com.evrovo.yyb.dubbing.main.DubbingListActivity;

import java.util.List;

public class DubbingShowListActivity extends BaseActivity<DubbingModel> {

    /**
     * The intent carries no extras, because the list is loaded from the server.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DubbingShowListActivity.class);
    }

    private ActivityInfoAdapter adapter;

    private MRecyclerView recyclerView;

    private ClazzModel clazzModel;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolbarTitle("活动列表");
        // loadResources uses model and recyclerView, so both are created here; clazzModel is used
        // only on the teacher path.
        model = new DubbingModel(this);
        clazzModel = new ClazzModel(this);
        recyclerView = findRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull refresh repeats the full load and replaces the adapter; load-more and tip
                // taps do nothing.
                loadResources();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {

            }
        });
    }

    @Override
    protected void loadResources() {
        recyclerView.startRefreshing();
        model.getActivityList(new String[]{"0", "1"}, null, new HttpCallback<ActivityInfoItem>() {
            @Override
            public void onSuccess(ActivityInfoItem activityInfo, List<ActivityInfoItem> activityInfos, int loadType, Object... obj) {
                hideLoading();
                // Each successful load replaces the adapter, so the click listener below is bound
                // to this load's list.
                adapter = new ActivityInfoAdapter(DubbingShowListActivity.this, activityInfos);
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The tapped item is read from the list delivered to this callback, which
                        // is the same list the adapter was built from.
                        ActivityInfoItem activityItem = activityInfos.get(position);
                        String id = activityItem.getId();
                        if ("0".equals(activityItem.getType())) {
                            Intent intentDubbing;
                            // Two fixed activity ids have their own screens; every other type "0"
                            // activity opens DubbingActivity with the tapped item.
                            if ("c3deb56068564aed927cb30763a9d56b".equals(id)) {
                                intentDubbing = DubbingListActivity.newIntent(DubbingShowListActivity.this);
                            } else if ("601c4459cf134f43bb49397ae2f1007a".equals(id)) {
                                intentDubbing = ClazzRoomGroupingActivity.newIntent(DubbingShowListActivity.this, id);
                            } else {
                                intentDubbing = DubbingActivity.newIntent(DubbingShowListActivity.this, adapter.getItem(position));
                            }
                            startActivity(intentDubbing);
                        } else {
                            // Any type other than "0", including a null type, goes this way. The
                            // fields are copied one by one into an ActivityInfoItemBean, the type
                            // that both main screens' newIntent methods take.
                            final ActivityInfoItemBean bean = new ActivityInfoItemBean();
                            bean.setActivitiesDetail(activityItem.getActivitiesDetail());
                            bean.setActivityUrl(activityItem.getActivityUrl());
                            bean.setActivityUrlRes(activityItem.getActivityUrlRes());
                            bean.setCityList(activityItem.getCityList());
                            bean.setCitys(activityItem.getCitys());
                            bean.setContent(activityItem.getContent());
                            bean.setCreateDate(activityItem.getCreateDate());
                            bean.setEndTime(activityItem.getEndTime());
                            bean.setShowAddress(activityItem.getShowAddress());
                            bean.setId(activityItem.getId());
                            bean.setImage(activityItem.getImage());
                            bean.setImageRes(activityItem.getImageRes());
                            bean.setType(activityItem.getType());
                            bean.setVoteTop(activityItem.getVoteTop());
                            bean.setInitNumber(activityItem.getInitNumber());
                            bean.setSignNumber(activityItem.getSignNumber());
                            bean.setSystime(activityItem.getSystime());
                            bean.setStartTime(activityItem.getStartTime());
                            bean.setTitle(activityItem.getTitle());
                            bean.setOther1(activityItem.getOther1());
                            bean.setGrades(activityItem.getGrades());

                            if (UserSession.isTeacher()) {
                                //老师端跳转
                                clazzModel.getClazzList("", new HttpCallback<ClazzInfoBean>() {
                                    @Override
                                    public void onSuccess(ClazzInfoBean clazzInfoBean, List<ClazzInfoBean> list, int loadType, Object... obj) {
                                        if (list != null && list.size() > 0) {
                                            startActivity(DubbingShowTeacherMainActivity.newIntent(DubbingShowListActivity.this, bean, true));
                                        } else {
                                            startActivity(DubbingShowTeacherMainActivity.newIntent(DubbingShowListActivity.this, bean, false));
                                        }
                                    }

                                    @Override
                                    public void onError(HttpErrorItem item) {
                                        showToast(item.getMsg());
                                    }
                                });
                            } else {
                                // Non-teachers open the main screen directly, with no extra
                                // request.
                                startActivity(DubbingShowMainActivity.newIntent(DubbingShowListActivity.this, bean));
                            }
                        }
                    }
                });
            }

            // Load errors end the loading state and show the error message.
            @Override
            public void onError(HttpErrorItem item) {
                hideLoading();
                showToast(item.getMsg());
            }
        });
    }
}
