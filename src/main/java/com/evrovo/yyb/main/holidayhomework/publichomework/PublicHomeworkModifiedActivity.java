/*
 * Lets the user set a homework title, a content text of limited length and three submission
 * switches (audio, photo, video), then submits through the presenter and hands the saved item back
 * to the caller. One ZybKfItem is shared by every callback. initData creates it from the switches'
 * starting state, and onCheckedChanged keeps its three flags in step with the switches. The bottom
 * button copies the trimmed texts into it before calling commitCustomHomework, and doCommit stamps
 * the given id on it and returns it as the activity result. The other view callbacks have empty
 * bodies.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkPresenter;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkView;

import java.util.List;

/**
 * 公共作业-修改布置作业
 */
public class PublicHomeworkModifiedActivity extends BaseActivity<PublicHomeworkPresenter> implements PublicHomeworkView, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat mCheckBoxRecord;
    private SwitchCompat mCheckBoxPhoto;
    private SwitchCompat mCheckBoxVadio;
    private EditText mTitleEdit;
    private EditText mContentEdit;
    /**
     * Null until initData assigns it; the switch listener, the bottom button and doCommit all
     * dereference it without a check.
     */
    private ZybKfItem kfItem;

    /**
     * 结果码
     */
    public static final int PUBLIC_HOMEWORK_MODIFY_RESULTCODE = 300;

    /**
     * Plain launch intent with no extras; the result set in doCommit only reaches a caller that
     * started this activity for a result.
     */
    public static Intent newInstance(Activity activity) {
        Intent intent = new Intent(activity, PublicHomeworkModifiedActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_homework_modify;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "publicHomeworkModified", "publicHomeworkModified", "publicHomeworkModified");

        mPresenter = new PublicHomeworkPresenter(this, this);

        mTitleEdit = getEditText(R.id.homework_title_edit);
        mContentEdit = getEditText(R.id.homework_content_edit);
        getButton(R.id.bottom_btn).setOnClickListener(this);

        getTextView(R.id.tv_audio).setText(Utils.formatStringIntoHtml(getString(R.string.commit_mode_record)));
        getTextView(R.id.tv_photo).setText(Utils.formatStringIntoHtml(getString(R.string.commit_mode_photos)));
        getTextView(R.id.tv_video).setText(Utils.formatStringIntoHtml(getString(R.string.commit_mode_video)));
        mCheckBoxRecord = $(R.id.homework_cb_record);
        mCheckBoxPhoto = $(R.id.homework_cb_photo);
        mCheckBoxVadio = $(R.id.homework_cb_vadio);

        mCheckBoxRecord.setOnCheckedChangeListener(this);
        mCheckBoxPhoto.setOnCheckedChangeListener(this);
        mCheckBoxVadio.setOnCheckedChangeListener(this);

        // MaxTextLengthFilter stores one less than the value it is given, so with 120 it works
        // against 119 internally while its toast names 120.
        mContentEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(120)});
    }

    @Override
    protected void initData() {

        // Seeds the flags from the switches' current state, so a switch the user never toggles
        // still has its value recorded; later toggles arrive through onCheckedChanged.
        kfItem = new ZybKfItem();
        kfItem.setCanSubmitAudioS(mCheckBoxRecord.isChecked());
        kfItem.setCanSubmitPicC(mCheckBoxPhoto.isChecked());
        kfItem.setCanSubmitVedioS(mCheckBoxVadio.isChecked());

    }



    @Override
    protected int getToolBarTitle() {
        return R.string.public_homework_modify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // Texts are trimmed and passed on as is; no emptiness check is made here, so blank
                // title or content reach the presenter unchanged.
                String title = mTitleEdit.getText().toString().trim();
                String content = mContentEdit.getText().toString().trim();

                kfItem.setTitle(title);
                kfItem.setContent(content);

                mPresenter.commitCustomHomework(kfItem);

                break;
        }
    }

    @Override
    public void setPublicHomeworkList(List<ZybKfItem> list) {

    }

    @Override
    public void setCheckKFDetailsList(HomeworkDetailFinishItem item) {

    }

    @Override
    public void doCommit(String id) {
        // The returned id goes onto the shared item, and the item is attached to the launch intent
        // under "itemResult" before finishing with result code 300.
        kfItem.setId(id);
        setResult(PUBLIC_HOMEWORK_MODIFY_RESULTCODE, getIntent().putExtra("itemResult", kfItem));
        finish();
    }

    @Override
    public void setTeacherMyQuestion(List<ZybKfItem> list) {

    }

    @Override
    public void setZybKfItem(ZybKfItem item, String id) {

    }

    @Override
    public void loadFail(String msg) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids other than the three switches are ignored, so adding a switch needs a new case here.
        if (buttonView != null) {
            switch (buttonView.getId()) {
                case R.id.homework_cb_record://录音
                    kfItem.setCanSubmitAudioS(isChecked);
                    break;
                case R.id.homework_cb_photo://拍照
                    kfItem.setCanSubmitPicC(isChecked);
                    break;
                case R.id.homework_cb_vadio://录像
                    kfItem.setCanSubmitVedioS(isChecked);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Length-capping input filter for the content box that also warns the user with a toast
     * whenever typed or pasted text is cut.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max - 1;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many incoming characters still fit after removing the replaced span.
            // With mMaxLength 119, a 117-character text and nothing selected, pasting 5 characters
            // gives keep = 119 - (117 - 0) = 2.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < end - start) {
                // The toast fires whenever any incoming text is cut, including when nothing at all
                // fits.
                showToast("最大字符不能超过" + (mMaxLength + 1) + "！");
            }
            if (keep <= 0) {
                // Returning an empty string rejects the whole insertion; returning null below
                // accepts the source unchanged, as the InputFilter contract defines.
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // Partial fit: only the first keep characters are inserted, e.g. 2 of the 5 pasted
                // in the example above.
                return source.subSequence(start, start + keep);
            }
        }

    }

}
