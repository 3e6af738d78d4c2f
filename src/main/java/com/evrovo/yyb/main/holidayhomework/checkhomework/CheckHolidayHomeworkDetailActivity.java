/*
 * Shows a teacher the details of one class's holiday practice and lets them delete it. The list
 * item arrives as a Parcelable extra built by newIntent. initData reads it and keeps it in a field
 * that the click handlers and the delete flow reuse. initData fills the text views bound in
 * initView; if the extra is missing, the screen finishes at once and the two status rows never get
 * click listeners. Deleting asks for confirmation, then sends every homework id of the item, each
 * with its class id, to the server. On success the screen finishes with RESULT_OK.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.framework.bean.HolidayHomeworkListItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//老师端的假期练习的详情页
public class CheckHolidayHomeworkDetailActivity extends BaseActivity {

    /**
     * Set only in initData; a null value there means the activity has already been told to finish.
     */
    private HolidayHomeworkListItem mCheckHolidayHomeworkListItem;

    private TextView mTv_title;
    private TextView mTv_publish_time;
    private TextView mTv_end_time;
    private TextView mTv_teacher_leave;
    private TextView mTv_subject_number;
    private TextView mTv_people_num;

    /**
     * The extra key must match the one read in initData, and the item travels as a Parcelable
     * inside the intent.
     */
    public static Intent newIntent(Context context, HolidayHomeworkListItem checkHolidayHomeworkListItem) {
        Intent intent = new Intent(context, CheckHolidayHomeworkDetailActivity.class);
        intent.putExtra("checkHolidayHomeworkListItem",checkHolidayHomeworkListItem);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_holiday_homework_detail;
    }

    @Override
    protected void initView() {

        // Reports a usage event for this screen each time the views are set up, before any data is
        // read.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "checkHolidayHomeworkDetail", "checkHolidayHomeworkDetail", "checkHolidayHomeworkDetail");

        setToolBarTitle("练习详情");

        mTv_title = getTextView(R.id.tv_title);
        mTv_publish_time = getTextView(R.id.tv_publish_time);
        mTv_end_time = getTextView(R.id.tv_end_time);
        mTv_teacher_leave = getTextView(R.id.tv_teacher_leave);
        mTv_subject_number = getTextView(R.id.tv_subject_number);
        mTv_people_num = getTextView(R.id.tv_people_num);

    }

    @Override
    protected void initData() {

        mCheckHolidayHomeworkListItem = getIntent().getParcelableExtra("checkHolidayHomeworkListItem");

        // A missing extra ends the screen; listeners are attached only in the else branch, so
        // onClick never runs with a null item.
        if(mCheckHolidayHomeworkListItem == null){
            showToast("获取数据失败！");
            finish();
        }else{
            mTv_title.setText(mCheckHolidayHomeworkListItem.getClassName()+"假期练习");

            // Only the first homework's publish and end times are shown; with a null or empty list
            // both date views keep their layout text.
            List<HolidayHomeworkListItem.HomeworksBean> homeworksBeans = mCheckHolidayHomeworkListItem.getHomeworks();
            if(homeworksBeans != null && homeworksBeans.size() >0){
                HolidayHomeworkListItem.HomeworksBean homeworksBean = homeworksBeans.get(0);
                if(homeworksBean != null){
                    Calendar c = Calendar.getInstance();
                    // The time strings are treated as epoch milliseconds after TextTools.toLong
                    // and are formatted as year, month and day.
                    c.setTimeInMillis(TextTools.toLong(homeworksBean.getPublishTime()));
                    mTv_publish_time.setText("假期开始时间："+Utils.dateToString(c.getTime(),"yyyy年MM月dd日"));

                    c = Calendar.getInstance();
                    c.setTimeInMillis(TextTools.toLong(homeworksBean.getEndTime()));
                    mTv_end_time.setText("假期结束时间："+Utils.dateToString(c.getTime(),"yyyy年MM月dd日"));
                }
            }

            String remark = mCheckHolidayHomeworkListItem.getRemarks();

            // A null remark shows a placeholder; an empty string is shown as it is.
            mTv_teacher_leave.setText("老师留言："+(remark==null?"暂无留言":remark));

            // The package count is the number of homework entries, or 0 when the list is null;
            // three entries show 3个练习包.
            mTv_subject_number.setText((homeworksBeans==null?0:homeworksBeans.size())+"个练习包");

            // Shows finished over total students, for example 12/30.
            mTv_people_num.setText(mCheckHolidayHomeworkListItem.getFinishNum()+"/"+mCheckHolidayHomeworkListItem.getTatolNum());

            getRelativeLayout(R.id.rl_homework_status).setOnClickListener(this);
            getRelativeLayout(R.id.rl_complete_status).setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Opens the per-homework status list; the cast expects getHomeworks to return an
            // ArrayList instance.
            case R.id.rl_homework_status:

                //作业状态的界面
                startActivity(CheckHolidayHomeworkStatusActivity.newIntent(this,(ArrayList<HolidayHomeworkListItem.HomeworksBean>)mCheckHolidayHomeworkListItem.getHomeworks()));

                break;
            // Opens the list of students' completion, passing the whole item on.
            case R.id.rl_complete_status:

                //完成状态的界面
                startActivity(CheckHolidayHomeworkCompletePeopleActivity.newIntent(this,mCheckHolidayHomeworkListItem));

                break;


        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the delete item is handled here; whether handled or not, the method returns the
        // superclass result.
        if (item.getItemId() == R.id.menu_delete) {
            ConfirmDialog.showDialog(this, "", "确认删除当前练习吗？(此操作不可恢复！)", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {

                    // With no homework entries there is nothing to delete, so no request is sent.
                    if (mCheckHolidayHomeworkListItem.getHomeworks() == null) {
                        showToast("获取数据失败！");
                        return true;
                    }

                    showLoading();

                    // The two lists stay parallel: index i of each comes from the same homework
                    // bean, so the server can pair each homework id with its class id.
                    List<String> homeworkIdList = new ArrayList<>();
                    List<String> classIdList = new ArrayList<>();
                    for (HolidayHomeworkListItem.HomeworksBean bean :
                            mCheckHolidayHomeworkListItem.getHomeworks()
                         ) {

                        homeworkIdList.add(bean.getId());
                        classIdList.add(bean.getClazzId());

                    }

                    String[] homeworkIds = homeworkIdList.toArray(new String[homeworkIdList.size()]);
                    String[] classIds = classIdList.toArray(new String[classIdList.size()]);

                    // The delete is sent under the current user's id; the loading indicator shown
                    // above is hidden only on failure or error, because success finishes the
                    // activity.
                    HttpUtil.createV2Req().deleteHomeworkById(GloableParams.getCurrUserId(),
                            homeworkIds,
                            classIds ).enqueue(new HttpCallback<JSONObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem item) {

                            showToast("删除成功！");
                            // RESULT_OK tells a caller that started this screen for a result that
                            // the practice was removed.
                            setResult(Activity.RESULT_OK);
                            finish();

                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem item) {
                            showToast(item.msg);
                            hideLoading();
                        }

                        @Override
                        public void onMyError(String errorMsg) {
                            showToast(errorMsg);

                            hideLoading();
                        }
                    });

                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    // The left button takes no action beyond returning.
                    return true;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }
}
