/*
 * Edits one fill-in question for a clock-in template and hands it back to the caller as an
 * activity result. The caller passes an existing question parcel or nothing, in which case a blank
 * question is used. The title is capped at 20 characters and typed as number (0) or text (1). A
 * number answer takes a unit picked from the grow_clock_template_unit dictionary, loaded on
 * demand, and choosing number while that dictionary is empty is reverted to text. Confirm writes
 * title, type and unit back into the same object and finishes with RESULT_OK; close finishes
 * without setting a result.
 */
package com.evrovo.yyb.clazz.teacher.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.cclive.activity.CourseEvaluateAnswerBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinQuestionInfo;
import com.evrovo.yyb.clazz.teacher.mgr.DictionaryMgr;

import java.util.List;

// 行内问题设置
public class ClockinQuestionEditActivity extends BaseActivity {
    /**
     * Used both for the launch bundle and for the result intent, so callers read the edited
     * question back under this key.
     */
    public static final String QUESTION_INFO_KEY = "question_info";
    private ClockinQuestionInfo mQuestionInfo;
    private UnitAdapter mUnitAdapter;

    private EditText mQuestionEditText;
    private RadioButton mNumberRadioButton;
    private Spinner mNumberUnitSpinner;
    private RadioButton mTextRadioButton;

    /**
     * A null question leaves the extra out, and initData then starts from a new empty question.
     */
    public static Intent newIntent(Context context, ClockinQuestionInfo questionInfo) {
        Intent intent = new Intent(context, ClockinQuestionEditActivity.class);
        if (questionInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(QUESTION_INFO_KEY, questionInfo);
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    protected void initView() {
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title blocks confirm with a toast and keeps the screen open.
                if (mQuestionEditText != null) {
                    if (TextUtils.isEmpty(mQuestionEditText.getText())) {
                        showToast("填表问题不能为空!");
                        return;
                    }
                }
                mQuestionInfo.setTitle(mQuestionEditText != null ? mQuestionEditText.getText().toString() : null);
                // Type 0 means number and 1 means text, matching how initData reads it.
                mQuestionInfo.setTitleType(mNumberRadioButton.isChecked() ? 0 : 1);
                // The unit is the selected dictionary entry's value parsed as an int. If the
                // adapter or item is null, or the value is not numeric, the exception is logged
                // and the question keeps its previous unit.
                try {
                    mQuestionInfo.setUnit(Integer.parseInt(mUnitAdapter.getItem(mNumberUnitSpinner.getSelectedItemPosition()).getValue()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra(QUESTION_INFO_KEY, mQuestionInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mQuestionEditText = findViewById(R.id.question_edittext);
        mQuestionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        mNumberRadioButton = findViewById(R.id.number_rb);
        // Checking number while no unit dictionary is held undoes the choice: number is unchecked,
        // text is checked 100 ms later, and the spinner is disabled. Otherwise the spinner is
        // enabled only while number is checked.
        mNumberRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && TextTools.isEmpty(DictionaryMgr.getInstance().getDictList("grow_clock_template_unit"))) {
                    if (mNumberRadioButton != null) mNumberRadioButton.setChecked(false);
                    if (mTextRadioButton != null) mTextRadioButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTextRadioButton != null) mTextRadioButton.setChecked(true);
                        }
                    }, 100);
                    if (mNumberUnitSpinner != null) mNumberUnitSpinner.setEnabled(false);
                    showToast("获取单位词典数据为空, 无法选择填数字.");
                    return;
                }
                if (mNumberUnitSpinner != null) mNumberUnitSpinner.setEnabled(isChecked);
            }
        });

        mTextRadioButton = findViewById(R.id.text_rb);
        mNumberUnitSpinner = findViewById(R.id.spr_number_unit);

    }

    @Override
    protected void initData() {
        mQuestionInfo = getIntent().getParcelableExtra(QUESTION_INFO_KEY);
        if (mQuestionInfo == null) {
            mQuestionInfo = new ClockinQuestionInfo();
        }

        String title = TextUtils.isEmpty(mQuestionInfo.getTitle()) ? "" : mQuestionInfo.getTitle();
        mQuestionEditText.setText(title);
        mQuestionEditText.setFocusable(true);
        mQuestionEditText.setSelection(mQuestionEditText.getText().length());

        // Setting both buttons fires the number listener whenever its state changes, so a number
        // question can be switched to text here if the dictionary is still empty.
        boolean isNumber = mQuestionInfo.getTitleType() == 0;
        mNumberRadioButton.setChecked(isNumber);
        mTextRadioButton.setChecked(!isNumber);

        // The dictionary is fetched only when DictionaryMgr has none yet. On success initUnitList
        // reads the list back from DictionaryMgr rather than using the callback's list. An empty
        // or failed load leaves the spinner without an adapter.
        if (TextTools.isEmpty(DictionaryMgr.getInstance().getDictList("grow_clock_template_unit"))) {
            DictionaryMgr.getInstance().loadDictData("grow_clock_template_unit", new DictionaryMgr.OnDictListener() {
                @Override
                public void onSuccess(List<CourseEvaluateAnswerBean> list) {
                    if (TextTools.isEmpty(list)) {
                        showToast("获取单位词典数据为空.");
                        return;
                    }
                    initUnitList();
                }

                @Override
                public void onFailure(String message) {
                    showToast("获取单位词典数据失败:" + message);
                }
            });
        } else {
            initUnitList();
        }
    }

    private void initUnitList() {
        mUnitAdapter = new UnitAdapter(getApplicationContext(), DictionaryMgr.getInstance().getDictList("grow_clock_template_unit"));
        mNumberUnitSpinner.setAdapter(mUnitAdapter);
        // Preselects the entry whose value equals the question's unit, falling back to the first
        // entry.
        mNumberUnitSpinner.setSelection(mUnitAdapter.getUnitPosition(mQuestionInfo.getUnit()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_question;
    }

    /**
     * Spinner adapter over dictionary entries that shows each label; each entry's value string
     * holds the numeric unit code.
     */
    private class UnitAdapter extends BaseAdapter {

        private List<CourseEvaluateAnswerBean> mDictList;
        private LayoutInflater mInflater;

        public UnitAdapter(Context context, List<CourseEvaluateAnswerBean> dictList) {
            mDictList = dictList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDictList != null ? mDictList.size() : 0;
        }

        @Override
        public CourseEvaluateAnswerBean getItem(int position) {
            // A position past the end returns null instead of throwing.
            return mDictList != null && mDictList.size() > position ? mDictList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler hodler = null;
            if (convertView == null) {
                hodler = new ViewHodler();
                // The item layout's root is itself the TextView, which is kept in the tag holder
                // so recycled rows skip the lookup.
                convertView = mInflater.inflate(R.layout.item_unit_spinner, null);
                hodler.mTextView = (TextView) convertView;
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            hodler.mTextView.setText(getItem(position).getLabel());
            return convertView;
        }

        /**
         * Maps a unit code to its list position; unit 3 matches the entry whose value is "3". An
         * empty list or no match gives 0.
         */
        public int getUnitPosition(int unit) {
            if (TextTools.isEmpty(mDictList)) {
                return 0;
            }

            for (int i = 0; i < mDictList.size(); i++) {
                if (String.valueOf(unit).equals(mDictList.get(i).getValue())) {
                    return i;
                }
            }
            return 0;
        }

        private class ViewHodler {
            TextView mTextView;
        }
    }

}
