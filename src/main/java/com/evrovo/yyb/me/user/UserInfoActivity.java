/*
 * Shows and edits the signed-in user's profile: name, sex, grade, school, textbook versions and
 * avatar. initData fetches the user through UserInfoPresenter, or falls back to the cached
 * GloableParams user on error, then stores it in mUser and calls loadUserInfo. loadUserInfo fills
 * the rows, sets the red dots that mark missing fields and may run a one-time highlight guide.
 * Each edit opens either a dialog or a child screen; successful saveAddress calls update mUser,
 * store it with GloableParams.setCurrUser and set result 20, and the name, grade and school saves
 * also hide their dot and call addPoint. Child screens report back through onActivityResult,
 * partly by request code and partly by custom result codes.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.model.BookModel;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ChangeSchoolConfirmDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.ChooseGradeDialog;
import com.evrovo.yyb.base.SelectBookVersionActivity;
import com.evrovo.yyb.base.SimpleEditActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoActivity;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;
import com.evrovo.yyb.me.user.dialog.AddPointDialog;

import java.util.ArrayList;
import java.util.List;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterViewClickListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.CircleShape;

/**
 * Description:用户信息
 */
public class UserInfoActivity extends BaseActivity<UserPresenter> implements IUserView {

    /**
     * Request codes matched in onActivityResult's switch; TAKE_PHOTO_CODE and SELECT_PIC_CODE both
     * lead to startPhotoZoom, which starts the crop step under PHOTO_CROP_CODE.
     */
    public static final int TAKE_PHOTO_CODE = 1;
    public static final int SELECT_PIC_CODE = 2;
    private static final int PHOTO_CROP_CODE = 3;
    private static final int REQUEST_CODE_CHANGE_EMAIL = 4;
    private static final int BIND_PHONE = 5;
    /**
     * Same value as the literal 6 passed when AlterSchoolInfoActivity is started, so those results
     * land in the CHANGE_SCHOOL_NAME case.
     */
    private static final int CHANGE_SCHOOL_NAME = 6;

    private boolean mCameraPermissionRefuse = false;

    private TextView tvTextbookVersion;
    private TextView tvMathTextbookVersion;
    private Lighter mLighter;
    /**
     * Red-dot markers for a missing name, school, grade and English version; dotShow reads their
     * visibility, so they also act as the record of which profile fields are still incomplete.
     */
    private View nameDot;
    private View schoolDot;
    private View gradeDot;
    private View versionDot;
    /**
     * Set the first time loadUserInfo shows the guide, so later reloads through initData
     * (refreshView, phone or email results) do not show it again.
     */
    private boolean hasShowGuide;
    private UserInfoPresenter userInfoPresenter;
    private ClassPresenter classPresenter;
    /**
     * Null until initData's callback runs; filled from the server response or, on error, from the
     * GloableParams cache.
     */
    private User mUser;
    /**
     * Read from the "version" extra with default 0; the value 1 switches the status bar to
     * colorPrimary in initView.
     */
    private int mVersion;
    private TextView tvSex, tvGrade, tvName, schoolName;

    private boolean showGuide;
    private boolean isFromRegister;
    /**
     * Snapshot taken at the end of loadUserInfo of whether any dot was visible; addPoint rewards
     * only while this is true and then clears it, so the reward fires at most once per load.
     */
    private boolean isShowRemarks;

    /**
     * imgUri is the camera capture location, photoUri the image being cropped, and saveImageUri
     * the file the crop writes to and that is read back after PHOTO_CROP_CODE.
     */
    private Uri imgUri;
    private Uri photoUri;
    private Uri saveImageUri;

    /**
     * Builds the launch intent; initView reads "version" with default 0, and the boolean extras
     * default to false when absent.
     */
    public static Intent newIntent(Context context, @Common.YYBVERSION int version) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("version", version);
        return intent;
    }

    /**
     * showGuide makes loadUserInfo run the highlight guide once.
     */
    public static Intent newIntent(Context context, @Common.YYBVERSION int version, boolean showGuide) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("version", version);
        intent.putExtra("showGuide", showGuide);
        return intent;
    }

    /**
     * Adds isFromRegister, which initView stores in its field.
     */
    public static Intent newIntent(Context context, @Common.YYBVERSION int version, boolean showGuide, boolean isFromRegister) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("version", version);
        intent.putExtra("showGuide", showGuide);
        intent.putExtra("isFromRegister", isFromRegister);
        return intent;
    }

    /**
     * Message part about the missing camera permission, supplied to the base activity.
     */
    @Override
    protected String getDialogTipsPart() {
        return "当前应用缺少相机权限，拍照等功能暂时无法使用。";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_info_activity;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.user_info_title;
    }

    @Override
    protected void initView() {
        mPresenter = new UserPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        mVersion = getIntent().getIntExtra("version", 0);
        showGuide = getIntent().getBooleanExtra("showGuide", false);
        isFromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        if (mVersion == 1) {
            setStatusBarColor(R.color.colorPrimary);
        }
        // The subject row is shown only for teacher or VIP accounts.
        if (Common.isTeacherOrVip()) {
            getLinearLayout(R.id.ll_subject).setVisibility(View.VISIBLE);
        }

        // The avatar image and rl_bg listeners are not set here; loadUserInfo attaches one of them
        // depending on account type.
        $(R.id.user_info).setOnClickListener(this);
        $(R.id.bind_sex).setOnClickListener(this);
        $(R.id.change_grade).setOnClickListener(this);
        $(R.id.change_english_book).setOnClickListener(this);
        $(R.id.change_math_book).setOnClickListener(this);
        $(R.id.ll_change_school).setOnClickListener(this);
        tvSex = getTextView(R.id.tv_sex);
        tvName = getTextView(R.id.user_name_tv);
        nameDot = $(R.id.name_dot);
        tvGrade = getTextView(R.id.tv_grade);
        gradeDot = $(R.id.grade_dot);
        tvTextbookVersion = getTextView(R.id.tv_english);
        versionDot = $(R.id.version_dot);
        tvMathTextbookVersion = getTextView(R.id.tv_math_book);
        // The course name comes from the global other-info bean only when that bean exists.
        if (GloableParams.getOtherInfoBean() != null) {
            getTextView(R.id.tv_subject).setText(GloableParams.getOtherInfoBean().getCourseName());
        }
        // The school row is shown only when the system setting's school flag is on.
        $(R.id.ll_change_school).setVisibility(GloableParams.getBaseConstants().getSysSet().isSchoolFlag() ? View.VISIBLE : View.GONE);
        schoolName = getTextView(R.id.tv_school_name);
        schoolDot = $(R.id.school_dot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info://用户信息
                Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.userInfo, "changeNick", "changeNick", "changeNick");
                String nickName = "";
                if (mUser != null) {
                    nickName = mUser.getName();
                }
                // A stored name containing "****" counts as a placeholder, so the editor opens
                // empty; e.g. "ab****cd" opens an empty field, while "abc" opens with "abc".
                // Saving goes through nickNameCallback.
                startActivity(SimpleEditActivity.newIntent(this, "更改姓名", !TextUtils.isEmpty(nickName) && nickName.contains("****") ? "" : nickName, "请输入姓名", mVersion, nickNameCallback));
                break;

            case R.id.bind_sex://性别
                Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.userInfo, "changeSex", "changeSex", "changeSex");
                // Option values "1", "2" and "3" (male, female, keep private) are what
                // changeUserSex sends as the sex field.
                List<ListSelectItem> sexList = new ArrayList<>();
                sexList.add(new ListSelectItem("男", "1"));
                sexList.add(new ListSelectItem("女", "2"));
                sexList.add(new ListSelectItem("保密", "3"));
                ListSelectDialog.showDialog(this, "", "", "取 消", sexList, new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean rightImgClick(int position, ListSelectItem item) {
                        return false;
                    }

                    @Override
                    public boolean leftBtnClick(int position, ListSelectItem item) {
                        return false;
                    }

                    @Override
                    public boolean rightBtnClick(int position, ListSelectItem item) {
                        return false;
                    }

                    @Override
                    public boolean itemClick(int position, ListSelectItem selectItem) {
                        // Picking an option saves it right away; the other buttons do nothing
                        // beyond their return values.
                        changeUserSex(selectItem);
                        return true;
                    }

                    @Override
                    public boolean bottomClick() {
                        return true;
                    }
                });
                break;
            case R.id.ll_change_school:
                // Guard needed because mUser is filled asynchronously by initData, and the school
                // editor reads its province, city and address.
                if (mUser == null) {
                    showToast("用户信息为空, 请退出重试");
                    return;
                }
                // Teachers and VIPs first query how many classes they manage or have joined, since
                // changing school affects those classes; other users go straight to the school
                // editor.
                if (Common.isTeacherOrVip()) {
                    //先查询有没有管理或加入的班级
                    if (classPresenter == null) {
                        classPresenter = new ClassPresenter(this);
                    }
                    classPresenter.queryClazzNum(new BaseHttpViewListener<CreateOrJoinNumBean>() {
                        @Override
                        public void setSuccess(@Nullable CreateOrJoinNumBean joinNumBean, @Nullable List<CreateOrJoinNumBean> lists, int code, Object... args) {
                            if (lists != null && lists.size() > 0) {
                                boolean joinZero = false, manageZero = false;
                                int manageNum = 0, joinNum = 0;
                                // manageZero and joinZero are true when their counts are above
                                // zero, and a managed count wins; e.g. manageNums=2, joinedNums=3
                                // warns about 2 managed classes, manageNums=0, joinedNums=3 warns
                                // about 3 joined classes, and both 0 opens the editor directly.
                                for (CreateOrJoinNumBean numBean : lists) {
                                    if ("manageNums".equals(numBean.getLabel())) {
                                        manageZero = numBean.getNum() > 0;
                                        manageNum = numBean.getNum();
                                    } else if ("joinedNums".equals(numBean.getLabel())) {
                                        joinZero = numBean.getNum() > 0;
                                        joinNum = numBean.getNum();
                                    }
                                }
                                if (manageZero) {
                                    //管理的班级大于零
                                    ShowHintDialog(true, "本校有" + manageNum + "个班级由您管理。如更换学校您所管理的所有班级将被自动解散。建议您转让所有您管理的班级后再修改个人信息。");
                                } else if (joinZero) {
                                    //加入的班级大于零
                                    ShowHintDialog(false, "您在本校加入了" + joinNum + "个班级，更换学校将自动退出这些班级。定更换学校吗？");
                                } else {
                                    startActivityForResult(AlterSchoolInfoActivity.newIntent(UserInfoActivity.this, mUser.getProvince(), mUser.getCity(), mUser.getAddress()), 6);
                                }
                            } else {
                                // An empty or null count list also opens the editor directly, with
                                // request code 6.
                                startActivityForResult(AlterSchoolInfoActivity.newIntent(UserInfoActivity.this, mUser.getProvince(), mUser.getCity(), mUser.getAddress()), 6);
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... args) {
                            // A failed count query only shows the server message; the editor is
                            // not opened.
                            showToast(httpErrorItem.getMsg());
                        }
                    });
                } else {
                    startActivityForResult(AlterSchoolInfoActivity.newIntent(UserInfoActivity.this, mUser.getProvince(), mUser.getCity(), mUser.getAddress()), 6);
                }
                break;
            case R.id.change_grade://选择年级
                if (mUser == null) {
                    showToast("用户信息为空, 请退出重试");
                    return;
                }
                // The chosen grade is saved together with the user id and current school id.
                ChooseGradeDialog.showDialog(this, new ChooseGradeDialog.ChooseClickListener() {
                    @Override
                    public void onConfirmClick(String gradeId, String gradeName) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", mUser.getUid());
                        jsonObject.put("schoolId", mUser.getSchoolId());
                        jsonObject.put("gradeId", gradeId);
                        jsonObject.put("gradeName", gradeName);
                        userInfoPresenter.saveAddress(jsonObject.toString(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean isSucess, @Nullable List<Boolean> lists, int code, Object... args) {
                                // The new grade is mirrored into the view, mUser, the global user
                                // and the other-info bean; gradeDot must be hidden before
                                // addPoint, because addPoint only rewards once dotShow finds no
                                // visible dot.
                                tvGrade.setText(gradeName);
                                mUser.setGradeId(gradeId);
                                mUser.setGradeName(gradeName);
                                GloableParams.setCurrUser(mUser);
                                gradeDot.setVisibility(View.GONE);
                                addPoint();
                                if (GloableParams.getOtherInfoBean() != null) {
                                    GloableParams.getOtherInfoBean().setGradeId(gradeId);
                                    GloableParams.getOtherInfoBean().setGradeName(gradeName);
                                }
                                setResult(20);
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                showToast("修改失败,请稍后再试");
                            }
                        });
                    }
                });
                break;
            case R.id.change_english_book:
                //没有选择年级不能设置
                if (gradeDot.getVisibility() == View.VISIBLE) {
                    showToast("为了快速定位版本，请先选择好年级");
                    return;
                }
                // Started with request code 0; onActivityResult treats result code 38 as an
                // English version pick no matter which request code was used.
                startActivityForResult(SelectBookVersionActivity.newIntent(UserInfoActivity.this, mUser != null ? mUser.getGradeId() : "", mUser != null ? mUser.getGradeName() : "", "english"), 0);
                break;
            case R.id.change_math_book:
                //没有年级时默认三年级
                startActivityForResult(SelectBookVersionActivity.newIntent(UserInfoActivity.this, mUser != null && !TextUtils.isEmpty(mUser.getGradeId()) ? mUser.getGradeId() : "threeGrade", mUser != null && !TextUtils.isEmpty(mUser.getGradeId()) ? mUser.getGradeName() : "三年级", "math"), 0);
                break;
            case R.id.user_img_iv:
                Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.userInfo, "changePhoto", "changePhoto", "changePhoto");
                // Avatar screens use request code 0; a returned result code 76 reloads the avatar
                // and then the whole user.
                startActivityForResult(ChangeUserImageActivity.newIntent(UserInfoActivity.this), 0);
                break;
            case R.id.rl_bg://系统头像
                // Reached only for non-teacher, non-VIP users, since loadUserInfo attaches this
                // listener to rl_bg only for them.
                startActivityForResult(StuUserAvatarActivity.newIntent(this, 0), 0);
                break;
        }
    }

    /**
     * 更改性别
     *
     * @param selectItem
     */
    private void changeUserSex(ListSelectItem selectItem) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", GloableParams.getCurrUserId());
        jsonObject.put("sex", selectItem.getValue());
        jsonObject.put("schoolId", GloableParams.getCurrUser().getSchoolId());
        userInfoPresenter.saveAddress(jsonObject.toString(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean isSuccess, @Nullable List<Boolean> list, int code, Object... args) {
                tvSex.setText(Common.getSexStr(selectItem.getValue()));
                mUser.setSex(selectItem.getValue());
                GloableParams.setCurrUser(mUser);
                setResult(20);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * 更换学校提示弹窗，true 时为有管理的班级
     */
    private void ShowHintDialog(boolean isTeacher, String title) {
        if (isTeacher) {
            ChangeSchoolConfirmDialog.showDialog(UserInfoActivity.this, "温馨提示", title, "去转让班级", "修改学校", new ChangeSchoolConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    ConfirmDialog.showDialog(UserInfoActivity.this, "温馨提示", "您确定要修改您的学校吗？", "是", "否", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            startActivityForResult(AlterSchoolInfoActivity.newIntent(UserInfoActivity.this, mUser.getProvince(), mUser.getCity(), mUser.getAddress()), 6);
                            return true;
                        }
                    });
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    setResult(22);
                    finish();
                    return true;
                }
            });
        } else {
            ChangeSchoolConfirmDialog.showDialog(UserInfoActivity.this, "温馨提示", title, "考虑一下", "修改学校", new ChangeSchoolConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    ConfirmDialog.showDialog(UserInfoActivity.this, "温馨提示", "您确定要修改您的学校吗？", "是", "否", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            startActivityForResult(AlterSchoolInfoActivity.newIntent(UserInfoActivity.this, mUser.getProvince(), mUser.getCity(), mUser.getAddress()), 6);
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
     * 姓名编辑页回调
     */
    private SimpleEditActivity.Callbacks nickNameCallback = new SimpleEditActivity.Callbacks() {
        @Override
        public boolean validate(String text) {
            // Rejects empty input and input longer than 6 chars as counted by String.length
            // (UTF-16 units); e.g. a 7-char name shows the limit toast, a 6-char name passes.
            if (TextUtils.isEmpty(text)) {
                showToast("请输入姓名~");
                return false;
            } else if (text.length() > 6) {
                showToast("姓名不能超过6个字~");
                return false;
            }
            return true;
        }

        @Override
        public void callback(String textInput) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", GloableParams.getCurrUserId());
            // The server receives the emoji-converted text from Utils.emoji2String, while mUser
            // and the label keep the raw input.
            jsonObject.put("nickName", Utils.emoji2String(textInput));
            jsonObject.put("schoolId", GloableParams.getCurrUser().getSchoolId());
            userInfoPresenter.saveAddress(jsonObject.toString(), new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean isSuccess, @Nullable List<Boolean> lists, int code, Object... args) {
                    // nameDot is hidden before addPoint so the completion check can see the name
                    // as filled.
                    mUser.setName(textInput);
                    GloableParams.setCurrUser(mUser);
                    tvName.setText(textInput);
                    nameDot.setVisibility(View.GONE);
                    setResult(20);
                    addPoint();
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        }
    };

    /**
     * 修改手机号回调
     */
    private SimpleEditActivity.Callbacks phoneCallback = new SimpleEditActivity.Callbacks() {
        @Override
        public boolean validate(String text) {
            // The result is the negation of Utils.isMobileNO on the input.
            return !Utils.isMobileNO(text);
        }

        @Override
        public void callback(String textInput) {
            // Reads uid and stored password from mUser, so it needs the user loaded; the new
            // number goes to mPresenter.changePhone.
            mPresenter.changePhone(mUser.getUid(), textInput, mUser.getPass());
        }
    };

    @Override
    protected void initData() {
        userInfoPresenter.getUserInfo(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(@Nullable User user, @Nullable List<User> lists, int code, Object... args) {
                mUser = user;

                Common.userLogin(UserInfoActivity.this, JSON.toJSONString(user));
                GloableParams.setCurrUser(user);

                loadUserInfo();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                // loadUserInfo reads mUser without a null check, so this path relies on
                // GloableParams holding a cached user.
                mUser = GloableParams.getCurrUser();
                loadUserInfo();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // User types 1 and 3 get the grade and English rows; the Chinese and math rows also need
        // isAiZhi false and isShowChineseMath true.
        if (1 == mUser.getType() || 3 == mUser.getType()) {
            $(R.id.change_grade).setVisibility(View.VISIBLE);
            $(R.id.change_english_book).setVisibility(View.VISIBLE);
            if (!GloableParams.isAiZhi()) {
                if (GloableParams.isShowChineseMath()) {
                    $(R.id.change_chinese_book).setVisibility(View.VISIBLE);
                    $(R.id.change_math_book).setVisibility(View.VISIBLE);
                }
            }
        }
        ImageLoaderUtil.getUserBitmap(UserInfoActivity.this, getImageView(R.id.user_img_iv), mUser.getPhoto());
        // The grade counts as set only when both its name and its id are non-empty; otherwise the
        // dot stays visible and the label is left as is.
        if (!TextUtils.isEmpty(mUser.getGradeName()) && !TextUtils.isEmpty(mUser.getGradeId())) {
            gradeDot.setVisibility(View.GONE);
            tvGrade.setText(mUser.getGradeName());
        } else {
            gradeDot.setVisibility(View.VISIBLE);
        }
        //名字为空时显示小红点
        if (TextUtils.isEmpty(mUser.getName())) {
            nameDot.setVisibility(View.VISIBLE);
        } else {
            //修改名为**** 显示小红点
            if (mUser.getName().contains("****")) {
                nameDot.setVisibility(View.VISIBLE);
            } else {
                nameDot.setVisibility(View.GONE);
                tvName.setText(mUser.getName());
            }
        }
        // Sex and account type labels are refreshed on every load.
        getTextView(R.id.tv_sex).setText(Common.getSexStr(mUser.getSex()));
        getTextView(R.id.tv_people_status).setText(mUser.getTypeStr());
        //会员头像背景
        if (!Common.isTeacherOrVip()) {
            RelativeLayout relativeLayout = getRelativeLayout(R.id.rl_bg);
            View view1 = $(R.id.view1);
            View view2 = $(R.id.view2);
            if (GloableParams.isIsPtMember()) {
                mToolbar.setBackgroundResource(R.color.color_status2);
                relativeLayout.setBackgroundResource(R.drawable.user_image_layer3);
                view1.setBackgroundResource(R.drawable.user_image_pt_bg2);
                view2.setBackgroundResource(R.drawable.user_image_pt_bg1);
                setStatusBarColor(R.color.color_status2);
            } else if (GloableParams.isIsGlodMember()) {
                mToolbar.setBackgroundResource(R.color.color_status);
                relativeLayout.setBackgroundResource(R.drawable.user_image_layer2);
                view1.setBackgroundResource(R.drawable.user_image_gloabl_bg2);
                view2.setBackgroundResource(R.drawable.user_image_gloabl_bg1);
                setStatusBarColor(R.color.color_status);
            }
            relativeLayout.setOnClickListener(this);
        } else {
            $(R.id.user_img_iv).setOnClickListener(this);
            getTextView(R.id.tv_change_userImage).setVisibility(View.GONE);
        }

        // An empty school name keeps the school dot visible and leaves the label untouched.
        if (TextUtils.isEmpty(mUser.getSchoolName())) {
            schoolDot.setVisibility(View.VISIBLE);
        } else {
            schoolDot.setVisibility(View.GONE);
            schoolName.setText(mUser.getSchoolName());
        }
        if (showGuide && !hasShowGuide) {
            hasShowGuide = true;
            showGuide();
        }

        // English version: no version id shows the dot; otherwise loadVersionInfo fetches its
        // display string.
        if (TextUtils.isEmpty(mUser.getEnVersion())) {
            versionDot.setVisibility(View.VISIBLE);
        } else {
            versionDot.setVisibility(View.GONE);
            loadVersionInfo("english", mUser.getEnVersion());
        }

        // Math version: a cached display string is used directly, otherwise it is looked up by
        // version id; math has no dot, so it never affects completion.
        BookInfoItem mathBookInfoItem = GloableParams.getMathBookInfoItem();
        if (mathBookInfoItem != null) {
            if (!TextUtils.isEmpty(mathBookInfoItem.getVersionStr())) {
                tvMathTextbookVersion.setText(mathBookInfoItem.getVersionStr());
            } else {
                loadVersionInfo("math", mathBookInfoItem.getVersion());
            }
        } else {
            //邵阳市的版本为苏教版 其他地市默认为人教版
            String city = GloableParams.getCurrUser().getCity();
            // With no math book, the label depends on the global user's city: a city containing
            // the matched name gets the first label, an empty or any other city the second.
            String mathBookTitle = !TextUtils.isEmpty(city) && city.contains("邵阳") ? "苏教版" : "人教版";
            tvMathTextbookVersion.setText(mathBookTitle);
        }

        // Snapshot of incompleteness used by addPoint; the remarks hint shows only for
        // non-teacher, non-VIP users with at least one dot visible.
        isShowRemarks = dotShow();
        getTextView(R.id.tv_remarks).setVisibility(Common.isTeacherOrVip() || !isShowRemarks ? View.GONE : View.VISIBLE);
    }

    /**
     * True when any of the four completion dots is visible; sex and the math version have no dot,
     * so they never count.
     */
    private boolean dotShow() {
        return nameDot.getVisibility() == View.VISIBLE || schoolDot.getVisibility() == View.VISIBLE || gradeDot.getVisibility() == View.VISIBLE || versionDot.getVisibility() == View.VISIBLE;
    }

    /**
     * 加载版本信息
     */
    private void loadVersionInfo(String subject, String version) {
        BookModel bookModel = new BookModel();
        bookModel.getBookList("", "", "", subject, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem bookInfoItem) {

            }

            @Override
            public void setListData(List<BookInfoItem> list, int code) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getVersion().equals(version)) {
                            if ("english".equals(subject)) {
                                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                                if (bookInfoItem != null) {
                                    bookInfoItem.setVersionStr(list.get(i).getVersionStr());
                                }
                                tvTextbookVersion.setText(list.get(i).getVersionStr());
                            } else {
                                BookInfoItem currentMathBookInfoItem = GloableParams.getMathBookInfoItem();
                                if (currentMathBookInfoItem != null) {
                                    currentMathBookInfoItem.setVersionStr(list.get(i).getVersionStr());
                                }
                                tvMathTextbookVersion.setText(list.get(i).getVersionStr());
                            }
                            return;
                        }
                    }
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });
    }

    /**
     * View callbacks from IUserView that this screen leaves empty.
     */
    @Override
    public void setChangePass(String newPass) {

    }

    @Override
    public void setDubbingUserContactInfo(UserRealItem item) {

    }

    @Override
    public void dubbingUserContactInfoAdded() {

    }

    @Override
    public void changeLoginPhoneSuccess(String phone) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code below is handled only on RESULT_OK; the
        // custom result codes 76, 38 and 39 are checked separately and do not look at requestCode.
        if (resultCode == RESULT_OK) { // 获取图片的成功resultCode=-1
            // Dispatches on the request code; the camera and picker cases feed the crop step,
            // whose result is uploaded.
            switch (requestCode) {
                case TAKE_PHOTO_CODE: // 拍照修改头像
                    //当拍照成功时 返回-1 所以要在此判断
                    photoUri = imgUri;
                    startPhotoZoom(photoUri, PHOTO_CROP_CODE);
                    break;
                case SELECT_PIC_CODE://修改头像
                    if (data != null && data.getData() != null) {
                        photoUri = data.getData();
                        startPhotoZoom(photoUri, PHOTO_CROP_CODE);
                    } else {
                        showToast("图片选择失败");
                    }
                    break;
                case PHOTO_CROP_CODE://裁剪得到图片
                    // The crop output is read from saveImageUri's file path, not from data; a
                    // missing source or a missing file shows a toast instead of uploading.
                    if (photoUri != null) {
                        String path = saveImageUri != null ? saveImageUri.getPath() : "";
                        if (FileHelper.fileIsExists(path)) {
                            // The decoded bitmap is uploaded with mUser's uid through
                            // mPresenter.uploadHeadImage.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            mPresenter.uploadHeadImage(mUser.getUid(), bitmap);
                        } else {
                            showToast("图片不存在!");
                        }
                    } else {
                        showToast("图片选择失败!");
                    }
                    break;
                case REQUEST_CODE_CHANGE_EMAIL://修改邮箱返回
                case BIND_PHONE://绑定手机号
                    // Email and phone changes reload the whole user from the server.
                    initData();
                    break;
                case CHANGE_SCHOOL_NAME: //修改学校
                    if (data != null) {
                        // Region fields are written into mUser right away, while the school name
                        // and id are applied only after the server accepts; school_id must be a
                        // numeric string because it is parsed with Integer.valueOf.
                        String schoolName = data.getStringExtra("school_name");
                        String schoolId = data.getStringExtra("school_id");
                        String province = data.getStringExtra("province");
                        String city = data.getStringExtra("city");
                        String country = data.getStringExtra("country");
                        mUser.setProvince(province);
                        mUser.setCity(city);
                        mUser.setAddress(country);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("schoolId", schoolId);
                        jsonObject.put("userId", GloableParams.getCurrUserId());
                        userInfoPresenter.saveAddress(jsonObject.toString(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean isSucess, @Nullable List<Boolean> lists, int code, Object... args) {
                                mUser.setSchoolName(schoolName);
                                mUser.setSchoolId(Integer.valueOf(schoolId));
                                // Qualified with the outer class because the local schoolName
                                // string hides the TextView field.
                                UserInfoActivity.this.schoolName.setText(schoolName);
                                schoolDot.setVisibility(View.GONE);
                                GloableParams.setCurrUser(mUser);
                                showToast("修改成功");
                                addPoint();
                                setResult(20);
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                    }
                    break;
            }
        } else if (resultCode == 76) {//修改图片返回
            // Result 76 from an avatar screen redraws the image from mUser's photo, then
            // refreshView reloads the user and sets result 20.
            ImageLoaderUtil.getUserBitmap(UserInfoActivity.this, getImageView(R.id.user_img_iv), mUser.getPhoto());
            refreshView(0);
        } else if (resultCode == 38) {
            if (data != null) {
                // Result 38 is the English version pick: the label is set and the dot hidden
                // before addPoint checks completion, then a local broadcast announces the change.
                String versionStr = data.getStringExtra("versionStr");
                tvTextbookVersion.setText(versionStr);
                versionDot.setVisibility(View.GONE);
                addPoint();
                Intent intent = new Intent("com.evrovo.yyb.unit.sync.receive.success");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        } else if (resultCode == 39) {
            if (data != null) {
                // Result 39 is the math version pick; only the label changes, since math has no
                // completion dot.
                String versionStr = data.getStringExtra("versionStr");
                tvMathTextbookVersion.setText(versionStr);
            }
        }
    }

    private void startPhotoZoom(Uri uri, int requestCode) {
        // A null uri returns without launching, which happens when the camera or picker gave no
        // source.
        if (uri == null) {
            return;
        }
        // 裁剪图片的Intent Action
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // The grant flags let the crop app read the source uri and write to the output uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置1比1 按照1比1的比例切割图片
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高 可自行设置
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The crop writes a 1:1, 300x300 JPEG to saveImageUri, and return-data false keeps the
        // bitmap out of the result intent, so onActivityResult reads the file instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveImageUri);

        intent.putExtra("return-data", false);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 有添加积分功能的操作请放在这里
     *
     */
    private void addPoint() {
        if (!dotShow() && isShowRemarks) {
            isShowRemarks = false;
            BroadcastUtils.addPoint(this, "perfect_parent_data", "", "");
            AddPointDialog.showDialog(this);
            Intent intent = new Intent("com.dinoengilsh.yyb.complete.user.info.success");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void refreshView(int requestCode) {
        initData();
        setResult(20);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dims the screen with a translucent black layer, highlights ll_highlight with a circle and
     * the guide_third tip, and dismisses through the stored mLighter when the overlay is tapped.
     */
    public void showGuide() {
        mLighter = Lighter.with(this)
                .setBackgroundColor(0xB3000000)
                .setOnClickListener(new OnLighterViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLighter.dismiss();
                    }
                })
                .addHighlight(new LighterParameter.Builder()
                        .setHighlightedView(getLinearLayout(R.id.ll_highlight))
                        .setTipLayoutId(R.layout.guide_third)
                        .setLighterShape(new CircleShape())
                        .setTipViewRelativeDirection(0)
                        .setTipViewRelativeOffset(new MarginOffset(0, 0, 10, 0))
                        .build());
        mLighter.show();
    }
}
