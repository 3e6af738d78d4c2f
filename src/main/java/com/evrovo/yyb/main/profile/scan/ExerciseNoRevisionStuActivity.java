/*
 * Shows a teacher the students who have not finished an exercise, or, when isFromRevision is set,
 * who have not corrected its mistakes, as name items in a FlexboxLayout. All input arrives as
 * Intent extras packed by newIntent: initView reads the exercise and unit values and wires the
 * remind button to ExerciseBookViewModel, and initData reads the student list, reminded ids and
 * flags. initData fills stuNames, which the copy menu item later puts on the clipboard. initData
 * uses btnSendMessage and mFlexBox, which initView assigns, so it must run after initView.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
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
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;
import com.evrovo.yyb.webpager.WebActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExerciseNoRevisionStuActivity extends BaseActivity {

    private FlexboxLayout mFlexBox;

    private String exerciseUnitId, unitId;


    private Button btnSendMessage;

    // 班级id
    private String errorClazzId;

    private LayoutInflater mFactory;

    /**
     * Student names joined with "、", filled once in initData and read by copyNameList; stays empty
     * when no students were passed.
     */
    private final StringBuilder stuNames = new StringBuilder();

    /**
     * 是否是从未订正名单跳转过来的
     */
    private boolean isFromRevision;

    /**
     * 提醒过的孩子id
     */
    private ArrayList<String> ids;

    /**
     * @param list           未完成的孩子list
     * @param ids            提醒过的id【列表】
     * @param exerciseUnitId 练习id
     * @param unitId         单元id
     * @param unitName       单元名称
     * @param isSendAlter    是否是已提醒
     * @return intent
     */
    public static Intent newIntent(Context context, List<ExerciseClazzsBean.UserBean> list,
                                   List<String> ids, String exerciseUnitId, String unitId, String unitName,
                                   String type, String errorClazzId,
                                   boolean isSendAlter, boolean isFromRevision) {

        // The casts need both lists to be ArrayList instances at runtime, or a ClassCastException
        // is thrown; the list elements must be Parcelable for the extra.
        Intent intent = new Intent(context, ExerciseNoRevisionStuActivity.class);
        intent.putParcelableArrayListExtra("usersBeans", (ArrayList<? extends Parcelable>) list);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) ids);
        intent.putExtra("exerciseUnitId", exerciseUnitId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("type", type);
        intent.putExtra("errorClazzId", errorClazzId);
        intent.putExtra("isSendAlter", isSendAlter);
        intent.putExtra("isFromRevision", isFromRevision);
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

        // Scoped to this activity, so the LiveData observed below survives configuration changes
        // together with it.
        ExerciseBookViewModel viewModel = new ViewModelProvider(ExerciseNoRevisionStuActivity.this).get(ExerciseBookViewModel.class);
        exerciseUnitId = getIntent().getStringExtra("exerciseUnitId");
        unitId = getIntent().getStringExtra("unitId");
        String unitName = getIntent().getStringExtra("unitName");
        String type = getIntent().getStringExtra("type");

        // The ids field is read when the button is clicked, not when the listener is set, so it
        // sees the list that initData loaded.
        btnSendMessage.setOnClickListener(v ->
                viewModel.sendexerciseunitremind(exerciseUnitId, unitId,
                        ids, GloableParams.getCurrUser().getNickName(), unitName, type));

        // Runs on each value the remind call posts: it disables the button and sets RESULT_OK for
        // the activity that started this one.
        viewModel.getSendexerciseunitremindLiveData().observe(this, result -> {
            showToast("已发送提醒");
            btnSendMessage.setText("已提醒");
            btnSendMessage.setEnabled(false);
            btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
            setResult(Activity.RESULT_OK);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_revision_stu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_copy) {
            copyNameList();
        }
        // Copying does not consume the event; super still handles the item, including any id other
        // than the copy item.
        return super.onOptionsItemSelected(item);
    }

    private void copyNameList() {
        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip;
        // The prefix follows the list type; for students A and B outside revision mode the text is
        // "未完成练习A、B".
        if (isFromRevision) {
            myClip = ClipData.newPlainText("simple text", "未订正练习错题" + stuNames);
        } else {
            myClip = ClipData.newPlainText("simple text", "未完成练习" + stuNames);
        }
        // If no clipboard service is returned, nothing is copied and no toast is shown.
        if (myClipboard != null) {
            myClipboard.setPrimaryClip(myClip);
            showToast("复制成功！");
        }
    }

    @Override
    protected void initData() {
        List<ExerciseClazzsBean.UserBean> list = getIntent().getParcelableArrayListExtra("usersBeans");
        this.ids = getIntent().getStringArrayListExtra("ids");
        // Defaults to false, so a missing extra leaves the button enabled as long as ids is
        // non-empty.
        boolean isSendAlter = getIntent().getBooleanExtra("isSendAlter", false);
        isFromRevision = getIntent().getBooleanExtra("isFromRevision", false);
        errorClazzId = getIntent().getStringExtra("errorClazzId");

        if (isFromRevision) {
            setToolBarTitle("未订正名单");
            getTextView(R.id.tv_remarks).setText("未完成订正名单");
            getTextView(R.id.tv_bottom_remarks).setVisibility(View.GONE);
        } else {
            setToolBarTitle("未完成名单");
            getTextView(R.id.tv_remarks).setText("未完成练习名单");
            getTextView(R.id.tv_bottom_remarks).setVisibility(View.VISIBLE);
        }

        // 没有可提醒的孩子或已提醒过时禁用提醒按钮
        if (this.ids == null || this.ids.size() == 0 || isSendAlter) {
            btnSendMessage.setText("已提醒");
            btnSendMessage.setEnabled(false);
            btnSendMessage.setBackgroundResource(R.drawable.btn_round_disable);
        }

        // Only the last name gets no separator, so names A, B and C build "A、B、C"; each student
        // also gets its own view.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    stuNames.append(list.get(i).getStudentName());
                } else {
                    stuNames.append(list.get(i).getStudentName()).append("、");
                }
                addChildView(list.get(i));
            }
        } else {
            // With a null or empty list no names are added and the bottom_box2 container is
            // hidden.
            getLinearLayout(R.id.bottom_box2).setVisibility(View.GONE);
        }

    }


    private void addChildView(ExerciseClazzsBean.UserBean bean) {
        View view = createViewById(R.layout.item_no_revision);
        TextView tvStuName = view.findViewById(R.id.tv_stu_name);
        tvStuName.setText(bean.getStudentName());

        // 未订正 学生跳转到详情
        if (isFromRevision) {
            tvStuName.setOnClickListener(v -> {
                SerializableMap map = new SerializableMap();
                // Capacity 5 matches the five keys put below; these keys are what the web page
                // receives through SerializableMap.
                HashMap<String, String> serializableMap = new HashMap<>(5);
                String userId = bean.getUserId();
                serializableMap.put("stuUserId", userId);
                serializableMap.put("homeworkId", exerciseUnitId);
                serializableMap.put("clazzId", errorClazzId);
                serializableMap.put("dateName", bean.getDateName());
                // The student name goes through Utils.getUTF8XMLString twice before it is passed
                // on.
                serializableMap.put("userName", Utils.getUTF8XMLString(Utils.getUTF8XMLString(bean.getStudentName())));
                map.setMap(serializableMap);
                startActivity(WebActivity.newIntent(this, "错题详情", "38",
                        false, true, true, false, false, map, "", "queryUserWrongExam.html"));
            });
        }
        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // Each name gets 15dp left and 20dp top spacing, with no right or bottom margin, so items
        // wrap in rows.
        param.setMargins(Utils.dp2px(15), Utils.dp2px(20), 0, 0);
        mFlexBox.addView(view, param);
    }

    protected View createViewById(int id) {
        // The inflater is created once and reused for every student item.
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        // Inflated with a null root, so the layout params given in addChildView decide the item's
        // size.
        return mFactory.inflate(id, null);
    }
}
