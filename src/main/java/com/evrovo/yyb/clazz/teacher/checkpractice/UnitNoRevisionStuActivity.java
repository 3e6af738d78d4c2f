/*
 * Lists the students who have not finished a practice, or in revision mode have not corrected it,
 * as name chips in a flex layout. The teacher can copy the joined names to the clipboard and send
 * a reminder once. Everything comes from the extras packed by newIntent. initData reads them into
 * fields that the click handlers and the copy menu use later. initData also touches
 * btnSendMessage, so initView must already have set it up. In revision mode, tapping a name opens
 * a web page with that student's wrong answers.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnitNoRevisionStuActivity extends BaseActivity {

    private FlexboxLayout mFlexBox;
    private Button btnSendMessage;
    private LayoutInflater mFactory;
    private ArrayList<String> ids;
    private boolean isFromRevision;// 是否是从订正作业点进来的，是的话显示订正未完成名字，否则显示未完成练习的名字
    //打开错题详情时用到的班级id
    private String errorClazzId;
    private BookAndUnitBean bookAndUnitBean;

    /**
     * Names joined with "、" in list order, built once in initData and read by the copy menu item;
     * for example A, B and C become "A、B、C".
     */
    private final StringBuilder stuNames = new StringBuilder();

    /**
     * Both lists are cast to ArrayList, so callers must pass ArrayList instances or the cast
     * throws ClassCastException; type is passed through unchanged to the reminder request.
     */
    public static Intent newIntent(Context context, List<ExerciseClazzsBean.UserBean> usersBeans
            , List<String> ids, String type, String errorClazzId,
                                   boolean isSendAlter, boolean isFromRevision,
                                   BookAndUnitBean bookAndUnitBean
    ) {

        Intent intent = new Intent(context, UnitNoRevisionStuActivity.class);
        intent.putParcelableArrayListExtra("usersBeans", (ArrayList<? extends Parcelable>) usersBeans);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) ids);
        intent.putExtra("type", type);
        intent.putExtra("errorClazzId", errorClazzId);
        intent.putExtra("isSendAlter", isSendAlter);
        intent.putExtra("isFromRevision", isFromRevision);
        intent.putExtra("bookAndUnitBean", bookAndUnitBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_no_revision_activity;
    }

    @Override
    protected void initView() {
        mFlexBox = (FlexboxLayout) $(R.id.flexbox);
        btnSendMessage = getButton(R.id.bottom_btn_comment2);
        ExerciseBookViewModel exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        String type = getIntent().getStringExtra("type");
        // bookAndUnitBean and ids are read when the button is clicked, not when the listener is
        // set, so they are the values initData loaded; the current user's nickname goes along as
        // the sender.
        btnSendMessage.setOnClickListener(v ->
                exerciseBookViewModel.sendsemesterremind(bookAndUnitBean.getAcademicYear()
                        , bookAndUnitBean.getFascicule(), bookAndUnitBean.getHomeworkGearId(),
                        bookAndUnitBean.getPeriodId(), ids, GloableParams.getCurrUser().getNickName(),
                        bookAndUnitBean.getName(), type)
        );

        // Any value posted here is taken as success, whatever its content; the button is then
        // disabled with the same look initData uses, and RESULT_OK tells the caller a reminder
        // went out.
        exerciseBookViewModel.getSendexerciseunitremindLiveData().observe(this, aBoolean -> {
            showToast("已发送提醒");
            btnSendMessage.setText("已提醒");
            btnSendMessage.setEnabled(false);
            btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
            setResult(RESULT_OK);
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_revision_stu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The copied text is a mode-dependent label followed by the joined names; if the clipboard
        // service is null, nothing is copied and no toast shows.
        if (item.getItemId() == R.id.menu_item_copy) {
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData;
            if (isFromRevision) {
                mClipData = ClipData.newPlainText("simple text", "未订正练习错题" + stuNames);
            } else {
                mClipData = ClipData.newPlainText("simple text", "未完成练习" + stuNames);
            }
            if (mClipboardManager != null) {
                mClipboardManager.setPrimaryClip(mClipData);
                showToast("复制成功！");
            }
        }

        // Every item, including copy, still goes on to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        // Reads back the extras written by newIntent; ids is kept in a field because the reminder
        // click sends it.
        List<ExerciseClazzsBean.UserBean> usersBeans = getIntent().getParcelableArrayListExtra("usersBeans");
        ids = getIntent().getStringArrayListExtra("ids");
        boolean isSendAlter = getIntent().getBooleanExtra("isSendAlter", false);
        isFromRevision = getIntent().getBooleanExtra("isFromRevision", false);
        errorClazzId = getIntent().getStringExtra("errorClazzId");
        bookAndUnitBean = getIntent().getParcelableExtra("bookAndUnitBean");
        // Revision mode keeps the bottom reminder box and hides the bottom remark, while plain
        // mode hides bottom_box2 and shows the remark instead.
        if (isFromRevision) {
            setToolBarTitle("未订正名单");
            getTextView(R.id.tv_remarks).setText("未完成订正名单");
            getTextView(R.id.tv_bottom_remarks).setVisibility(View.GONE);
        } else {
            setToolBarTitle("未完成名单");
            getLinearLayout(R.id.bottom_box2).setVisibility(View.GONE);
            getTextView(R.id.tv_remarks).setText("未完成练习名单");
            getTextView(R.id.tv_bottom_remarks).setVisibility(View.VISIBLE);
        }
        // Reminding is disabled when there is nobody to remind (ids null or empty) or when the
        // caller says a reminder was already sent.
        if (ids == null || ids.size() == 0 || isSendAlter) {
            btnSendMessage.setText("已提醒");
            btnSendMessage.setEnabled(false);
            btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
        }
        if (usersBeans != null && usersBeans.size() > 0) {
            for (int i = 0; i < usersBeans.size(); i++) {
                // Only the last name is appended without the separator, so the joined text has no
                // trailing "、".
                if (i == usersBeans.size() - 1) {
                    stuNames.append(usersBeans.get(i).getStudentName());
                } else {
                    stuNames.append(usersBeans.get(i).getStudentName()).append("、");
                }
                addChildView(usersBeans.get(i));
            }
        } else {
            // With no students there is no list to act on, so the reminder box is hidden in both
            // modes.
            getLinearLayout(R.id.bottom_box2).setVisibility(View.GONE);
        }

    }

    /**
     * Adds one chip per student in list order, each with a 15dp left and 20dp top margin so chips
     * wrap across rows.
     */
    private void addChildView(ExerciseClazzsBean.UserBean userBean) {
        View itemView = createViewById(R.layout.item_no_revision);
        TextView nameTv = itemView.findViewById(R.id.tv_stu_name);
        nameTv.setText(userBean.getStudentName());
        if (isFromRevision) {
            // Only revision-mode names are clickable; the page gets the student, homework, date
            // and the class id passed in through errorClazzId.
            nameTv.setOnClickListener(view -> {
                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> hashMap = new HashMap<>(5);
                hashMap.put("stuUserId", userBean.getUserId());
                hashMap.put("homeworkId", userBean.getHomeworkId());
                hashMap.put("clazzId", errorClazzId);
                hashMap.put("dateName", userBean.getDateName());
                hashMap.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(userBean.getStudentName())));
                serializableMap.setMap(hashMap);
                startActivity(WebActivity.newIntent(this, "错题详情", "38",
                        false, true, true,
                        false, false,  serializableMap, "", "queryUserWrongExam.html"));
            });
        }
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(Utils.dp2px(15), Utils.dp2px(20), 0, 0);
        mFlexBox.addView(itemView, params);
    }

    /**
     * Creates the inflater on first use and reuses it; inflating with a null root leaves sizing to
     * the params passed to addView in addChildView.
     */
    protected View createViewById(int layoutId) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(layoutId, null);
    }
}
