/*
 * Shows a dialog where the user rates a course period on three rows of happy, normal and unhappy
 * check boxes, adds an optional text comment, and submits both through WordCoursePresenter.
 * showDialog packs the course and period ids and names into the fragment arguments.
 * initViewsAndEvents reads those arguments back, finds the views, wires each row so its boxes
 * exclude one another, and creates the presenter. On commit the three choices are encoded as a
 * comma-separated string and sent. On success the caller's listener is notified and the dialog
 * closes; on failure the server message is shown as a toast.
 */
package com.evrovo.yyb.main.wordcourse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.wordcourse.model.WordCoursePresenter;

import java.util.List;

public class WordCourseSendEvaluateDialog extends BaseDialogFragment<WordCoursePresenter> {

    /**
     * Set directly on the instance instead of being stored in the arguments bundle, so an instance
     * built any other way has no listener; the success path checks for null before calling it.
     */
    private OnChooseListener chooseListener;

    private String courseId;
    private String courseName;
    private String periodId;
    private String periodName;

    /**
     * Stores the four strings under the keys that initViewsAndEvents reads back, attaches the
     * listener, and asks the base class to show the dialog on the given activity.
     */
    public static WordCourseSendEvaluateDialog showDialog(Activity activity,String courseId,String courseName,String periodId,String periodName, OnChooseListener listener) {
        WordCourseSendEvaluateDialog dialog = new WordCourseSendEvaluateDialog();
        dialog.chooseListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("courseId",courseId);
        bundle.putString("courseName",courseName);
        bundle.putString("periodId",periodId);
        bundle.putString("periodName",periodName);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    /**
     * Makes the window span the full screen width while its height follows the content; nothing is
     * done when the dialog has no window.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private CheckBox cbHappy1;
    private CheckBox cbNormal1;
    private CheckBox cbUnhappy1;

    private CheckBox cbHappy2;
    private CheckBox cbNormal2;
    private CheckBox cbUnhappy2;

    private CheckBox cbHappy3;
    private CheckBox cbNormal3;
    private CheckBox cbUnhappy3;

    private EditText etComment;

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_course_send_eva_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // Keys must match the ones written in showDialog; a missing key gives null, which is
        // passed on unchanged to the presenter.
        courseId = getArguments().getString("courseId");
        courseName = getArguments().getString("courseName");
        periodId = getArguments().getString("periodId");
        periodName = getArguments().getString("periodName");

        etComment = getEditText(R.id.et_comment);
        getButton(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1，2，3 -->高兴，一般，不开心
                int l1 = 0;
                int l2 = 0;
                int l3 = 0;

                // Each row is tested in happy, normal, unhappy order and the first checked box
                // wins. The row listeners keep at most one box checked, but unchecking the checked
                // box leaves the row at 0.
                if(cbHappy1.isChecked()){
                    l1 = 1;
                }else if(cbNormal1.isChecked()){
                    l1 = 2;
                }else if(cbUnhappy1.isChecked()){
                    l1 = 3;
                }

                if(cbHappy2.isChecked()){
                    l2 = 1;
                }else if(cbNormal2.isChecked()){
                    l2 = 2;
                }else if(cbUnhappy2.isChecked()){
                    l2 = 3;
                }

                if(cbHappy3.isChecked()){
                    l3 = 1;
                }else if(cbNormal3.isChecked()){
                    l3 = 2;
                }else if(cbUnhappy3.isChecked()){
                    l3 = 3;
                }

                // If any row is still 0, submission stops with a toast, so all three ratings are
                // required while the text comment may be empty.
                if(l1 == 0 || l2 == 0 || l3 == 0){
                    showToast("请先评价！");
                    return;
                }

                String comment = etComment.getText().toString().trim();

                // Encodes the ratings in row order; for example, happy, unhappy, normal gives
                // "1,3,2".
                String lvn = l1 + "," + l2 + "," + l3;

                // The comment goes through Utils.emoji2String before it is sent. The argument
                // order is course id, period id, course name, then period name, which differs from
                // the field order.
                mPresenter.addCourseEvaluate(courseId, periodId,courseName, periodName, Utils.emoji2String(comment), lvn, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas, int flag, Object... obj) {
                        showToast("提交成功");

                        if(chooseListener != null){
                            chooseListener.complete();
                        }

                        closeDialog();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        // On failure the dialog stays open with the selections kept, so the user
                        // can press commit again.
                        showToast(error.getMsg());
                    }
                });

            }
        });

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });


        // The check boxes are looked up after the commit listener is attached; this works because
        // the fields are only read when the button is clicked.
        cbHappy1 = (CheckBox) $(R.id.cb_happy1);
        cbNormal1 = (CheckBox) $(R.id.cb_normal1);
        cbUnhappy1 = (CheckBox) $(R.id.cb_unhappy1);

        // Each listener clears the other two boxes of its row, which makes the row single-choice.
        // Clicking a box still toggles that box itself, so a row can end up with nothing checked.
        cbHappy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cbNormal1.isChecked())
                    cbNormal1.setChecked(false);

                if(cbUnhappy1.isChecked())
                    cbUnhappy1.setChecked(false);

            }
        });

        cbNormal1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbHappy1.isChecked())
                    cbHappy1.setChecked(false);

                if(cbUnhappy1.isChecked())
                    cbUnhappy1.setChecked(false);
            }
        });

        cbUnhappy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbHappy1.isChecked())
                    cbHappy1.setChecked(false);

                if(cbNormal1.isChecked())
                    cbNormal1.setChecked(false);
            }
        });

        // Row two repeats the exclusive wiring used for row one.
        cbHappy2 = (CheckBox) $(R.id.cb_happy2);
        cbNormal2 = (CheckBox) $(R.id.cb_normal2);
        cbUnhappy2 = (CheckBox) $(R.id.cb_unhappy2);


        cbHappy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cbNormal2.isChecked())
                    cbNormal2.setChecked(false);

                if(cbUnhappy2.isChecked())
                    cbUnhappy2.setChecked(false);

            }
        });

        cbNormal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbHappy2.isChecked())
                    cbHappy2.setChecked(false);

                if(cbUnhappy2.isChecked())
                    cbUnhappy2.setChecked(false);
            }
        });

        cbUnhappy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbHappy2.isChecked())
                    cbHappy2.setChecked(false);

                if(cbNormal2.isChecked())
                    cbNormal2.setChecked(false);
            }
        });

        // Row three repeats the same exclusive wiring.
        cbHappy3 = (CheckBox) $(R.id.cb_happy3);
        cbNormal3 = (CheckBox) $(R.id.cb_normal3);
        cbUnhappy3 = (CheckBox) $(R.id.cb_unhappy3);


        cbHappy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cbNormal3.isChecked())
                    cbNormal3.setChecked(false);

                if(cbUnhappy3.isChecked())
                    cbUnhappy3.setChecked(false);

            }
        });

        cbNormal3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbHappy3.isChecked())
                    cbHappy3.setChecked(false);

                if(cbUnhappy3.isChecked())
                    cbUnhappy3.setChecked(false);
            }
        });

        cbUnhappy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbHappy3.isChecked())
                    cbHappy3.setChecked(false);

                if(cbNormal3.isChecked())
                    cbNormal3.setChecked(false);
            }
        });

        // The presenter is created last; it is only used inside the commit click handler.
        mPresenter = new WordCoursePresenter(this);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * The caller implements this to learn that an evaluation was submitted successfully; complete
     * is not called on failure or when the close icon is used.
     */
    public interface OnChooseListener {
        void complete();
    }


}
