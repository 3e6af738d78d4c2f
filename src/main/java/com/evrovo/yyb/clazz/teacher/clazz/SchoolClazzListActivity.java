/*
 * Lists the classes of the current teacher's school page by page, lets the teacher filter them by
 * grade or look one up by class number, and sends or withdraws a join application for each row.
 * Every list request goes through ClassPresenter.queryMoreSchoolClass with the shared listener.
 * The listener reads the presenter's page info to decide between building a new adapter on the
 * first page and appending on later pages. The grade menu is built lazily: school info is fetched
 * first, then the grade dictionary, and the result is cached in dicItems and menuList.
 * isFromSearch is set before most requests so that an empty first page can be reported as a failed
 * search instead of clearing the list.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.bean.SchoolClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.SchoolClazzAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.SchoolInfoBean;
import com.evrovo.yyb.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 查询学校班级
 */
public class SchoolClazzListActivity extends BaseActivity<ClassPresenter> {

    private MRecyclerView recyclerView;
    private SchoolClazzAdapter mAdapter;
    private EditText mSearchView;

    private Menu mMenu;
    /**
     * Grade id used as the filter in every non-search query; null until a grade is picked, and the
     * empty string once the "all grades" entry is chosen.
     */
    private String grade;
    private PopupWindow gradePop;
    /**
     * Grades for this school, filled by showGradeInfo; menuList is built from it on the first menu
     * open and reused afterwards.
     */
    private List<DicItem> dicItems;
    private List<SpinnerItem> menuList;

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, SchoolClazzListActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("查看学校班级");
        mPresenter=new ClassPresenter(this);

        recyclerView=getMRecyclerView(R.id.clazz_recyclerview);
        getButton(R.id.btn_done).setOnClickListener(this);
        mSearchView=getEditText(R.id.searchView);
        mSearchView.setFocusable(true);
        mSearchView.requestFocusFromTouch();
        $(R.id.iv_search).setOnClickListener(this);

        // Pull-to-refresh is disabled here. onLoadMore is the only callback that passes true as
        // the third argument; onRefresh and the tips click pass false, the same as initData. The
        // tips click does not reset isFromSearch.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                isFromSearch=false;
                mPresenter.queryMoreSchoolClass("",grade,false,listener);
            }

            @Override
            public void onLoadMore() {
                isFromSearch=false;
                mPresenter.queryMoreSchoolClass("",grade,true,listener);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                mPresenter.queryMoreSchoolClass("",grade,false,listener);
            }
        });

    }

    /**
     * Shared by every list query. On page index 1 the rows replace the list with a fresh adapter,
     * and a child click there calls cancelApply or joinClass depending on the row's hasApply flag.
     * On any later page the rows are appended to the existing adapter. Example: a search whose
     * first page is empty only shows a toast and leaves the previous rows on screen. An empty
     * unfiltered or grade-filtered first page clears the adapter and shows the empty view.
     */
    private final BaseHttpViewListener<SchoolClazzListBean> listener=new BaseHttpViewListener<SchoolClazzListBean>() {
        @Override
        public void setSuccess(@Nullable SchoolClazzListBean schoolClazzListBean, @Nullable List<SchoolClazzListBean> list, int i, Object... objects) {
            if(mPresenter.getClassPageInfo().getPageIndex()==1){
                if(list!=null&&list.size()==0){
                    if(isFromSearch){
                        showToast("搜索班级在本校不存在");
                    }else {
                        if(mAdapter!=null){
                            mAdapter.getListData().clear();
                            mAdapter.notifyDataSetChanged();
                            recyclerView.showEmpty();
                        }else {
                            recyclerView.showEmpty();
                        }
                    }
                }else {
                    // setHasMore controls whether load-more keeps firing; the no-more footer is
                    // shown only when the presenter reports no further pages.
                    recyclerView.setHasMore(mPresenter.getClassPageInfo().hasMore());
                    if(!mPresenter.getClassPageInfo().hasMore()){
                        recyclerView.setShowNoMore(true);
                    }

                    mAdapter = new SchoolClazzAdapter(SchoolClazzListActivity.this,list);
                    mAdapter.setOnBaseRecyclerViewChildClick(new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int adapterPosition, int viewId) {
                            if(mAdapter.getItem(adapterPosition).isHasApply()){
                                cancelApply(adapterPosition,mAdapter.getItem(adapterPosition).getId());
                            }else {
                                joinClass(adapterPosition,mAdapter.getItem(adapterPosition).getId());
                            }

                        }
                    });
                    recyclerView.setAdapter(mAdapter);
                }
            }else {
                // Pages after the first rely on the first page having already created mAdapter.
                mAdapter.addList(list);
                recyclerView.setShowNoMore(!mPresenter.getClassPageInfo().hasMore());
                recyclerView.setHasMore(mPresenter.getClassPageInfo().hasMore());
            }
        }

        @Override
        public void setError(HttpErrorItem httpErrorItem, Object... objects) {

            loadError(httpErrorItem);
        }
    };

    /**
     * Set to true only by the search button and reset to false before the other queries except the
     * tips retry; the listener reads it only when the first page comes back empty.
     */
    boolean isFromSearch = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_select_grade, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The grade list is fetched only while dicItems is null or empty; once it holds grades,
        // later taps go straight to the spinner.
        if (item.getItemId() == R.id.menu_select_grade) {
            if (dicItems == null || dicItems.size() == 0) {
                loadSchoolInfo();
            } else {
                loadGradeData();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the grade dictionary and narrows it to the given school with Utils.getGrades, then
     * opens the spinner. schoolInfo is null when the school lookup failed or the user has no
     * school id. A null or empty dictionary result only hides the loading indicator and opens
     * nothing.
     */
    private void showGradeInfo(final SchoolInfoBean schoolInfo) {
        showLoading();
        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem dicItem, @Nullable List<DicItem> list, int code, Object... args) {
                hideLoading();
                if (list != null && list.size() > 0) {
                    dicItems = Utils.getGrades(schoolInfo,list);
                    loadGradeData();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                hideLoading();
                AlertDialog.showDialog(SchoolClazzListActivity.this, "加载年级失败", httpErrorItem.getMsg());
            }
        });
    }

    /**
     * A school id of 0 skips the school lookup, and a failed lookup still continues with null, so
     * the grade dictionary is requested in every case.
     */
    private void loadSchoolInfo() {
        int schoolId = GloableParams.getCurrUser().getSchoolId();
        if (schoolId != 0) {
            mPresenter.queryschoolbyid(schoolId, new BaseHttpViewListener<SchoolInfoBean>() {
                @Override
                public void setSuccess(@Nullable SchoolInfoBean schoolInfoBean, @Nullable List<SchoolInfoBean> list, int i, Object... args) {
                    showGradeInfo(schoolInfoBean);
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    showGradeInfo(null);
                }
            });
        } else {
            showGradeInfo(null);
        }
    }

    /**
     * Builds the spinner entries once: an "all grades" item with an empty id, followed by one item
     * per grade, so three grades give four entries. Picking an entry stores its id in grade and
     * reloads the first page with that filter.
     */
    private void loadGradeData() {
        if (menuList == null || menuList.isEmpty()) {
            menuList = new ArrayList<>();
            menuList.add(new SpinnerItem().setId("").setTitle("全部年级"));
            for (int i = 0; i < dicItems.size(); i++) {
                menuList.add(new SpinnerItem().setId(dicItems.get(i).getValue()).setTitle(dicItems.get(i).getLabel()));
            }
        }
        // The anchor rectangle starts at the screen width and is as wide as the first menu item's
        // title, measured with a default Paint, plus 60dp of padding; vertically it covers the
        // toolbar.
        Rect rect = new Rect();
        Paint paint = new Paint();
        Rect rect1 = new Rect();
        paint.getTextBounds(mMenu.getItem(0).getTitle().toString(), 0,
                mMenu.getItem(0).getTitle().toString().length(), rect1);
        LogUtils.e(rect1.width() + "");
        int padding = com.evrovo.framework.utils.Utils.dip2px(this, 60);

        rect.left = com.evrovo.framework.utils.Utils.getScreenWidth(this);
        rect.top = mToolbar.getTop();
        rect.right = rect.left + rect1.width() + padding;
        rect.bottom = mToolbar.getTop() + mToolbar.getMeasuredHeight();
        SpinnerDialog.showDialog(this, rect, menuList, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem spinnerItem) {
                grade=spinnerItem.getId();
                isFromSearch=false;
                mPresenter.queryMoreSchoolClass("",grade,false,listener);
            }
        });


    }


    @Override
    protected void initData() {
        isFromSearch=false;
        mPresenter.queryMoreSchoolClass("",grade,false,listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_clazz_list;
    }

    /**
     * btn_done opens CreateClazzActivity2 and closes this screen. The search button sends the
     * trimmed class number with an empty grade, so a search ignores the selected grade filter
     * while leaving the grade field itself unchanged.
     */
    @Override
    public void onClick(View mView) {
        switch (mView.getId()){
            case R.id.btn_done:
                startActivity(CreateClazzActivity2.newIntent(this));
                finish();
                break;
            case R.id.iv_search:     //查询
                String queryValue= mSearchView.getText().toString().trim();
                if(TextUtils.isEmpty(queryValue)){
                    showToast("请输入要查询的班级号！");
                }else {
                    isFromSearch=true;
                    mPresenter.queryMoreSchoolClass(queryValue,"",false,listener);

                    hideSoftInput(mSearchView.getWindowToken());
                    mSearchView.clearFocus();
                }
                break;
        }
    }

    /**
     * 加入班级申请
     */
    private void joinClass(int pos,String clazzId){
        // Posts {"clazzId": id} as a UTF-8 JSON body.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("clazzId",clazzId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        mPresenter.teacherJoinClazz(body,new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                // The row is looked up again by position when the response arrives. A class whose
                // teacher list is non-empty gets a pending application, and its row flips to the
                // applied state. A class with no teachers is joined directly: its row is removed
                // and result code 201 is returned to the caller.
                SchoolClazzListBean schoolClazzListBean=null;
                if(mAdapter!=null){
                    schoolClazzListBean=mAdapter.getItem(pos);
                }
                if(schoolClazzListBean==null)return;
                if(!TextTools.isEmpty(schoolClazzListBean.getTeacherList())){
                    showToast("加入班级申请已发送,请等待审核");
                    schoolClazzListBean.setHasApply(true);
                    mAdapter.notifyItemChanged(pos);
                }else {
                    showToast("您已加入班级");
                    mAdapter.delete(pos);
                    setResult(201);
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // Only error ids 1 and -1 produce a message. For id 1, the timeout and no-network
                // texts map to network toasts and other texts are shown as they are. Any other id
                // shows nothing.
                if(httpErrorItem.getId()==1){
                    if(httpErrorItem.getMsg().contains("连接超时")){
                        showNetErrorToast("网络不给力,请稍后再试");
                    }else if(httpErrorItem.getMsg().contains("请连接网络")){
                        showNetErrorToast("没有连接到网络");
                    }else {
                        showToast(httpErrorItem.getMsg());
                    }
                }else if(httpErrorItem.getId()==-1){
                    showToast(httpErrorItem.getMsg());
                }
            }
        });

    }


    /**
     * 取消申请
     */
    private void cancelApply(int pos,String clazzId){
        // On success, clears the row's applied flag, so the next tap on that row sends a join
        // request again. Errors map the timeout and no-network texts to network toasts and show
        // other texts as they are.
        mPresenter.cancelApplayClazz(clazzId, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objects) {
                showToast("取消成功");
                mAdapter.getItem(pos).setHasApply(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                if(httpErrorItem.getMsg().contains("连接超时")){
                    showNetErrorToast("网络不给力,请稍后再试");
                }else if(httpErrorItem.getMsg().contains("请连接网络")){
                    showNetErrorToast("没有连接到网络");
                }else {
                    showToast(httpErrorItem.getMsg());
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        if(gradePop!=null&&gradePop.isShowing()){
            gradePop.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Always ends the recycler view's refresh state first. When rows are already shown, errors
     * appear only as toasts so the list stays visible. With no adapter yet, the recycler view
     * shows a full tip instead: a network item with id 2 for a timeout or no connection, or the
     * server message as an error view.
     */
    private void loadError(HttpErrorItem httpErrorItem){
        recyclerView.refreshComplete();
        if(mAdapter!=null){
            if(httpErrorItem.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(httpErrorItem.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else {
                showToast(httpErrorItem.getMsg());
            }
        }else {
            if(httpErrorItem.getMsg().contains("连接超时")){
                recyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(com.evrovo.framework.utils.Utils.dip2px(this,118))
                        .setImageHeight(com.evrovo.framework.utils.Utils.dip2px(this,98))
                        .setTipsText("网络不给力点击重试"));
                recyclerView.showNoNetwork();
            }else if(httpErrorItem.getMsg().contains("请连接网络")){
                recyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(com.evrovo.framework.utils.Utils.dip2px(this,118))
                        .setImageHeight(com.evrovo.framework.utils.Utils.dip2px(this,98))
                        .setTipsText("没有连接到网络"));
                recyclerView.showNoNetwork();
            }else {
                recyclerView.setTipsError(httpErrorItem.getMsg());
                recyclerView.showError();
            }
        }
    }

}
