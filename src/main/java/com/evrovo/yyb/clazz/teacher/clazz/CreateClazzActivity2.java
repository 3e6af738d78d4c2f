/*
 * Lets a teacher create a class: it loads the user's school, then the grade dictionary, and from
 * them builds a grade list and a fixed grid of class numbers. The name comes either from a picked
 * grid number or from the custom text field, and the confirm button's enabled state follows that
 * choice. Submitting creates the class, returns its name to the caller and opens the class
 * management screen. Counts of managed and joined classes, fetched at start, decide which warning
 * appears before the school-change screen is launched; its result is then saved to the server and
 * the cached user.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.common.AppManager;
import com.evrovo.common.bean.DicItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ChangeSchoolConfirmDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.CreateClazzListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.GradeListAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzSerialInfo;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateClazzInfo;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.SchoolInfoBean;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzManageActivity;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoActivity;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreateClazzActivity2 extends BaseActivity<ClassPresenter> {

    /**
     * Request code for the school-change screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int CHANGE_SCHOOL_NAME = 1001;
    /**
     * Created lazily on the first school-change result and reused for later ones.
     */
    private UserInfoPresenter userInfoPresenter;
    private RecyclerView clazzListRecycler;
    private Button btnConfirm;
    private RecyclerView gradeRecycler;
    private GradeListAdapter gradeAdapter;
    private CreateClazzListAdapter clazzListAdapter;
    /**
     * Stays 0 until queryClazzNum answers with the matching label, so an early click on the
     * change-school row skips the warnings.
     */
    private int managerCount;
    private int joinCount;
    private EditText etCustomClazz;
    private TextView tvMySchoolName;
    /**
     * Grade dictionary items from the last successful load, used with the school info to build the
     * grade rows.
     */
    private List<DicItem> mDicItems;

    public static Intent newIntent(Context context) {
        return new Intent(context, CreateClazzActivity2.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_clazz2;
    }

    @Override
    protected void initView() {
        setToolBarTitle("创建班级");
        gradeRecycler = getRecyclerView(R.id.grade_recyclerview);
        clazzListRecycler = getRecyclerView(R.id.class_recyclerview);
        btnConfirm = getButton(R.id.btn_done);
        btnConfirm.setOnClickListener(this);
        tvMySchoolName = getTextView(R.id.tv_school_name);
        getLinearLayout(R.id.ll_change_school).setOnClickListener(this);
        gradeRecycler.setLayoutManager(new LinearLayoutManager(this));
        clazzListRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        etCustomClazz = getEditText(R.id.et_custom_clazz);
        // The custom name field drops typed spaces and newlines and is capped at 15 characters.
        etCustomClazz.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(15)});
        // Focusing the custom field clears any grid number, so only one source names the class,
        // and disables confirm because the field may still be empty. It tests gradeAdapter but
        // dereferences clazzListAdapter; both are set in the same success callback of loadGrade.
        etCustomClazz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (gradeAdapter != null) {
                        if (clazzListAdapter.getSelectedPosition() != -1) {
                            clazzListAdapter.setSelectedPosition(-1);
                            clazzListAdapter.notifyDataSetChanged();
                            btnConfirm.setEnabled(false);
                        }
                    }
                }
            }
        });
        etCustomClazz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Non-empty text always enables confirm; empty text disables it only when no grid
            // number is selected. Selecting a grid number clears this field, and the button stays
            // enabled then because the selection is stored first.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    btnConfirm.setEnabled(true);
                } else {
                    if (clazzListAdapter == null || clazzListAdapter.getSelectedPosition() == -1) {
                        btnConfirm.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadSchoolInfo and queryClazzNum, which both use it.
        mPresenter = new ClassPresenter(this);
        tvMySchoolName.setText(GloableParams.getCurrUser().getSchoolName());
        loadSchoolInfo();

        mPresenter.queryClazzNum(new BaseHttpViewListener<CreateOrJoinNumBean>() {
            @Override
            public void setSuccess(@Nullable CreateOrJoinNumBean bean, @Nullable List<CreateOrJoinNumBean> beans, int error, Object... objects) {
                // Only the labels "manageNums" and "joinedNums" are read; other labels are ignored
                // and a missing label leaves its count at 0.
                if (beans != null && beans.size() > 0) {
                    for (CreateOrJoinNumBean createOrJoinNumBean : beans) {
                        if ("manageNums".equals(createOrJoinNumBean.getLabel())) {
                            managerCount = createOrJoinNumBean.getNum();
                        } else if ("joinedNums".equals(createOrJoinNumBean.getLabel())) {
                            joinCount = createOrJoinNumBean.getNum();
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                // Two known network messages become fixed network toasts; any other server message
                // is shown as is.
                if (errorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(errorItem.getMsg());
                }
            }
        });
    }

    /**
     * A schoolId of 0 means the user has no school, so the lookup is skipped. Both the lookup's
     * success and its failure still call loadGrade, the failure passing null, so the grades load
     * either way.
     */
    private void loadSchoolInfo() {
        int schoolId = GloableParams.getCurrUser().getSchoolId();
        if (schoolId != 0) {
            mPresenter.queryschoolbyid(schoolId, new BaseHttpViewListener<SchoolInfoBean>() {
                @Override
                public void setSuccess(@org.jetbrains.annotations.Nullable @Nullable SchoolInfoBean bean, @org.jetbrains.annotations.Nullable @Nullable List<SchoolInfoBean> list, int i, Object... objects) {
                    loadGrade(bean);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                        loadGrade(null);
                }
            });
        } else {
            loadGrade(null);
        }
    }

    /**
     * Fetches the "grade" dictionary and builds the grade rows from it and the school info, which
     * may be null. The grade adapter is created only when the dictionary is non-empty, but the
     * number grid is built after any success.
     */
    private void loadGrade(SchoolInfoBean schoolInfoBean) {
        AppManager.getInstance().queryDic(new String[]{"grade"}, new BaseHttpViewListener<DicItem>() {
            @Override
            public void setSuccess(@Nullable DicItem dicItem, @Nullable List<DicItem> dicItems, int i, Object... objects) {
                hideLoading();
                mDicItems = dicItems;
                if (mDicItems != null && mDicItems.size() > 0) {
                    gradeAdapter = new GradeListAdapter(CreateClazzActivity2.this, Utils.getGrades(schoolInfoBean, mDicItems));
                    gradeRecycler.setAdapter(gradeAdapter);
                    gradeAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Picking a different grade clears the grid number and the custom
                            // text; with nothing selected, the cleared text then disables confirm.
                            if (gradeAdapter.getSelectedPosition() != position) {
                                gradeAdapter.setSelectedPosition(position);
                                gradeAdapter.notifyDataSetChanged();
                                if (clazzListAdapter != null) {
                                    clazzListAdapter.setSelectedPosition(-1);
                                    clazzListAdapter.notifyDataSetChanged();
                                }
                                etCustomClazz.setText("");
                            }

                        }
                    });
                }

                // Each successful load replaces the grid adapter, so any earlier number selection
                // is lost.
                initClassList();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                hideLoading();
                String msg = errorItem.getMsg();
                if (errorItem.getMsg().contains("连接超时")) {
                    msg = "网络不给力,请稍后再试";
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    msg = "没有连接到网络,请检查网络";
                }
                // On failure no adapter is built, so createClazz later finds them null and retries
                // the load.
                AlertDialog.showDialog(CreateClazzActivity2.this, "加载数据失败", msg);
            }
        });
    }

    /**
     * The whole inserted chunk is compared, so a single typed space or newline is replaced by
     * nothing, while a pasted "a b" passes unchanged; returning null keeps the input as typed.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
            if (" ".contentEquals(charSequence) || charSequence.toString().contentEquals("\n")) {
                return "";//不能输入空格和换行
            } else {
                return null;
            }
        }
    };

    /**
     * Builds the grid of class numbers as the strings "1" to "18". A pick there also clears the
     * custom text and its focus.
     */
    public void initClassList() {
        List<ClazzSerialInfo> data = new ArrayList<>(50);
        for (int i = 1; i <= 18; i++) {
            ClazzSerialInfo clazzSerialInfo = new ClazzSerialInfo();
            clazzSerialInfo.setValue(String.valueOf(i));
            data.add(clazzSerialInfo);
        }
        clazzListAdapter = new CreateClazzListAdapter(this, data);
        clazzListAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Re-tapping the number already selected changes nothing, so the custom text is
                // kept.
                if (clazzListAdapter.getSelectedPosition() != position) {
                    clazzListAdapter.setSelectedPosition(position);
                    clazzListAdapter.notifyDataSetChanged();
                    btnConfirm.setEnabled(true);
                    etCustomClazz.setText("");
                    etCustomClazz.clearFocus();
                }
            }
        });
        clazzListRecycler.setAdapter(clazzListAdapter);
    }

    /**
     * Any click other than the change-school row comes from the confirm button and starts
     * creation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_change_school) {
            // A managed class takes precedence over a joined one: managing 2 and joining 5 shows
            // only the managed-class warning with the number 2. With both counts at 0 the school
            // picker opens directly.
            if (managerCount > 0) {  //过滤负数
                ShowHintDialog(true, "本校有" + managerCount + "个班级由您管理。如更换学校您所管理的所有班级将被自动解散。建议您转让所有您管理的班级后再修改个人信息。");
            } else if (joinCount > 0) {
                ShowHintDialog(false, "您在本校加入了" + joinCount + "个班级，更换学校将自动退出这些班级。定更换学校吗？");
            } else {
                startActivityForResult(AlterSchoolInfoActivity.newIntent(CreateClazzActivity2.this, GloableParams.getCurrUser().getProvince(), GloableParams.getCurrUser().getCity(), GloableParams.getCurrUser().getAddress()), CHANGE_SCHOOL_NAME);
            }
        } else {
            // The loading indicator is hidden either by loadGrade when createClazz reloads, or by
            // the create callbacks.
            showLoading();
            createClazz();
        }
    }

    private void createClazz() {
        // If the number grid or the grade list has not loaded, reload school and grades
        // instead of submitting.
        if (clazzListAdapter == null || gradeAdapter == null) {
            loadSchoolInfo();
            return;
        }
        // The grade value comes from the row at the grade adapter's current selection.
        String grade = gradeAdapter.getItem(gradeAdapter.getSelectedPosition()).getValue();
        // The phase is "primary" unless GloableParams.isJuniorHighSchool reports the grade as
        // junior high, which gives "middle".
        String schoolPhase = "primary";
        if (GloableParams.isJuniorHighSchool(grade)) {
            schoolPhase = "middle";
        }
        // A custom name is sent with sequence "0"; picking grid number 3 sends sequence "3" and
        // the name "3" followed by the class suffix.
        String sequence_no = "0";
        if (clazzListAdapter.getSelectedPosition() != -1) {
            sequence_no = clazzListAdapter.getSelectionItem().getValue();
        }

        String clazzName = "";
        if (clazzListAdapter.getSelectedPosition() == -1) {
            clazzName = etCustomClazz.getText().toString();
        } else {
            clazzName = clazzListAdapter.getSelectionItem().getValue() + "班";
        }

        mPresenter.createClazz(clazzName, sequence_no, grade, schoolPhase, new BaseHttpViewListener<CreateClazzInfo>() {
            @Override
            public void setSuccess(@Nullable CreateClazzInfo bean, @Nullable List<CreateClazzInfo> list, int i, Object... objects) {
                hideLoading();
                // A null bean hides the loading indicator but leaves the screen open, with no
                // message.
                if (bean != null) {
                    // The launching intent carries back the new class name under "clazzName" with
                    // result code 201, and the management screen opens for the new class id before
                    // this screen finishes.
                    Intent intent = getIntent();
                    intent.putExtra("clazzName", bean.getClazzName());
                    setResult(201, intent);
                    startActivity(TchClazzManageActivity.newIntent(CreateClazzActivity2.this, bean.getId(), true,true));
                    finish();
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                hideLoading();
                if (errorItem.getMsg().contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (errorItem.getMsg().contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(errorItem.getMsg());
                }
            }
        });

    }

    /**
     * With isManage true the left button finishes this screen and the right one asks for
     * confirmation; with isManage false the left button does nothing beyond returning true.
     */
    private void ShowHintDialog(boolean isManage, String msg) {
        if (isManage) {
            ChangeSchoolConfirmDialog.showDialog(CreateClazzActivity2.this, "温馨提示", msg, "去转让班级", "修改学校", new ChangeSchoolConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doLeftBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    // In the confirmation dialog only doLeftBtn launches the school picker;
                    // doRightBtn performs no action.
                    ConfirmDialog.showDialog(CreateClazzActivity2.this, "温馨提示", "您确定要修改您的学校吗？", "是", "否", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            startActivityForResult(AlterSchoolInfoActivity.newIntent(CreateClazzActivity2.this, GloableParams.getCurrUser().getProvince(), GloableParams.getCurrUser().getCity(), GloableParams.getCurrUser().getAddress()), CHANGE_SCHOOL_NAME);
                            return true;
                        }
                    });
                    return true;
                }
            });
        } else {
            ChangeSchoolConfirmDialog.showDialog(CreateClazzActivity2.this, "温馨提示", msg, "考虑一下", "修改学校", new ChangeSchoolConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    ConfirmDialog.showDialog(CreateClazzActivity2.this, "温馨提示", "您确定要修改您的学校吗？", "是", "否", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            startActivityForResult(AlterSchoolInfoActivity.newIntent(CreateClazzActivity2.this, GloableParams.getCurrUser().getProvince(), GloableParams.getCurrUser().getCity(), GloableParams.getCurrUser().getAddress()), CHANGE_SCHOOL_NAME);
                            return true;
                        }
                    });
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * Acts only on an OK result for CHANGE_SCHOOL_NAME that has data. The new school is read from
     * the "school_name" and "school_id" extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CHANGE_SCHOOL_NAME && data != null) {
            final User mUser = GloableParams.getCurrUser();
            final String name = data.getStringExtra("school_name");
            final String schoolId = data.getStringExtra("school_id");

            // Request body with the chosen schoolId and the current user id, sent as a JSON
            // string.
            JSONObject obj = new JSONObject();
            obj.put("schoolId", schoolId);
            obj.put("userId", GloableParams.getCurrUserId());
            if (userInfoPresenter == null) {
                userInfoPresenter = new UserInfoPresenter(CreateClazzActivity2.this);
            }
            userInfoPresenter.saveAddress(obj.toString(), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int i, Object... objects) {
                    // The cached user and the label change only after the server accepts the save;
                    // a failure shows a toast and leaves both as they were.
                    mUser.setSchoolName(name);
                    tvMySchoolName.setText(name);
                    GloableParams.setCurrUser(mUser);
                    showToast("修改成功");
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... objects) {
                    if (errorItem.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (errorItem.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(errorItem.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
