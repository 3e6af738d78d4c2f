/*
 * Shows a list of live-course previews, without pull-to-refresh or paging, that is passed in
 * through the intent built by newIntent. initView sets up the toolbar, status bar and recycler
 * view and reads the list back under the same "data" key. initData attaches a
 * LiveCourseMoreAdapter only when that list is non-empty, so a missing or empty list leaves the
 * screen without an adapter. Tapping a lesson either warns that it has not started or, once it has
 * ended, opens a web page for that course and lesson.
 */
package com.evrovo.yyb.main.onlivecourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.onlivecourse.model.LiveCourseBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveCourseMoreActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;

    public static Intent newIntent(Context context,ArrayList<LiveCourseBean.CourseLiveForeshowListBean> data){
        Intent intent = new Intent(context,LiveCourseMoreActivity.class);
        // The "data" key must match the one read back in initView.
        intent.putParcelableArrayListExtra("data",data);
        return intent;
    }

    private List<LiveCourseBean.CourseLiveForeshowListBean> data;

    @Override
    protected void setToolbarCustomTheme(){
        //Toolbar导航图标(返回按钮)
        Drawable toolbarIndicator = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        // The back icon is replaced only when both the drawable and the support action bar exist.
        // Otherwise the default indicator stays.
        if (toolbarIndicator != null && getSupportActionBar()!=null){
            getSupportActionBar().setHomeAsUpIndicator(toolbarIndicator);
        }
    }

    @Override
    protected void initView() {
        setToolBarTitle("最近直播");
        setToolbarCustomTheme();
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // data is assigned only here, so initData sees null and builds nothing unless initView has
        // already run.
        data = getIntent().getParcelableArrayListExtra("data");
    }

    @Override
    protected void initData() {

        if(data != null && data.size() > 0){
            LiveCourseMoreAdapter adapter = new LiveCourseMoreAdapter(LiveCourseMoreActivity.this, data, new LiveCourseMoreAdapter.ChildItemClickListenter() {

                @Override
                public void onLiveForeshowClick(int position, String courseID ,String periodID, String periodType, LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean dataBean) {

                    // The parsed start and end times are compared with the current epoch
                    // milliseconds. A future start shows a toast, and a past end opens the web
                    // page. A lesson that has started but not yet ended matches neither branch, so
                    // the tap does nothing.
                    if (Utils.stringToInt(dataBean.getStartTime()) - System.currentTimeMillis() > 0) {
                        showToast("直播未开始");
                    } else {
                        if (Utils.stringToInt(dataBean.getEndTime()) - System.currentTimeMillis() <= 0) {
                            // The URL template is filled with courseID first and periodID second,
                            // in the order its placeholders expect.
                            String vertificationUrl = String.format(Constants.LIVE_COURSE_LIST, courseID,periodID);
                            startActivity(WebActivity.newIntent(LiveCourseMoreActivity.this,"", "",false,true, true, false, vertificationUrl));
                        }
                    }
                }


            });

            mRecyclerView.setAdapter(adapter);
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_course_more;
    }
}
