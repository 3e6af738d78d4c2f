/*
 * Shows a teacher's view of one class. It takes the class id and role flags from the launching
 * Intent, loads the class details through ClassPresenter, and fills the toolbar title, class name
 * and number, and a five-column grid with up to three teacher slots. It also wires up entry points
 * for members, assigning tasks, checking practice, applicants, copying and sharing. The toolbar
 * action is set up each time the window gains focus, after onCreateOptionsMenu has stored its
 * provider: non-managers get "leave", managers get a settings spinner. Results from child screens
 * are handled in onActivityResult, which finishes, reloads through initData, or patches the shown
 * class info; most actions wait for detailBean to be loaded.
 */
package com.evrovo.yyb.clazz.teacher.clazz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.BadgeActionProvider;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.NscrollGridManager;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.ClassInfoTeacherAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClassTeacherItem;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzManageActivity;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;
import com.evrovo.yyb.clazz.teacher.dialog.CreateClazzDialog;
import com.evrovo.yyb.me.mission.model.MissionPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewClazzDetailActivity extends BaseActivity<ClassPresenter> {
    /**
     * Result code set after this screen dismisses the class. When a child screen returns it,
     * onActivityResult finishes this screen as well.
     */
    public static final int DELETE_CLAZZ = 200;
    /**
     * Result code set when the "just created" dialog is shown. When a child screen returns it,
     * onActivityResult reloads the details through initData.
     */
    public static final int CHANGE_MEMBER = 201;


    /**
     * Sets only the id and manager flag, so initView reads a null "type" and a false "showDialog"
     * for this launch.
     */
    public static Intent newIntent(Context context, String clazzId, boolean isManager) {
        Intent intent = new Intent(context, NewClazzDetailActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isManager", isManager);
        return intent;
    }

    /**
     * Adds "type"; initView hides the applicants entry when it equals "1".
     */
    public static Intent newIntent(Context context, String clazzId, boolean isManager, String type) {
        Intent intent = new Intent(context, NewClazzDetailActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Adds "showDialog"; when true, the first successful load in initData shows the class-created
     * dialog once.
     */
    public static Intent newIntent(Context context, String clazzId, boolean isManager,boolean showDialog) {
        Intent intent = new Intent(context, NewClazzDetailActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("showDialog",showDialog);
        return intent;
    }


    /**
     * Holds the details from the latest successful getInfoByTeacher call and stays null until
     * then. onClick returns early while it is null, and exitClazz, inviteTeacher and the
     * result-code 102 branch dereference it directly.
     */
    private NewClazzInfoDetailBean detailBean;

    /**
     * Settings spinner entries, built on the first settings tap and reused on every later one.
     */
    private List<SpinnerItem> menuList = null;
    /**
     * Evaluated once when the activity object is constructed. inviteTeacher uses it as the share
     * title and inside the share description.
     */
    private String title = GloableParams.getShowName(GloableParams.isIsTeacherApp());
    private String clazzId;
    private boolean isManager;
    private boolean showDialog; //是否显示刚创建成功的dialog


    private RecyclerView teacherRecycler;
    private ClassInfoTeacherAdapter teacherAdapter;
    private TextView tvClazzName;
    private TextView tvClazzNumber;

    /**
     * Assigned in onCreateOptionsMenu. onWindowFocusChanged returns early while it is still null,
     * so the action stays unconfigured until the menu exists.
     */
    private BadgeActionProvider mActionProvider;
    /**
     * Kept so the settings click can measure the title text of the menu's first item.
     */
    private Menu mMenu;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_clazz_detail;
    }

    /**
     * Inflates the tools menu and captures the action provider of the show item; returning true
     * keeps the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_classinfo_tools, menu);
        mMenu = menu;
        mActionProvider = (BadgeActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_classinfo_show));
        return true;
    }

    /**
     * On every focus gain, sets the action title and replaces its click listener, so a later
     * change to isManager (such as result code 111) is picked up when the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if(mActionProvider == null)return;
            mActionProvider.setTitle(isManager ? "设置" : "退出");
            mActionProvider.setTvClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-managers get a leave confirmation that calls exitClazz; the tap does
                    // nothing if the details have not loaded yet.
                    if (!isManager) {
                        //退出班级
                        if (detailBean != null) {
                            ConfirmDialog.showDialog(NewClazzDetailActivity.this, "退出班级", "确定退出班级？", "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    exitClazz();
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                        }
                        return;
                    }
                    //设置
                    if (menuList == null || menuList.isEmpty()) {
                        menuList = new ArrayList<>();
                        menuList.add(new SpinnerItem().setId("1").setTitle("修改信息"));
                        menuList.add(new SpinnerItem().setId("2").setTitle("解散班级"));
                        menuList.add(new SpinnerItem().setId("3").setTitle("转让班级"));
                        menuList.add(new SpinnerItem().setId("4").setTitle("转让管理员"));
                    }
                    Rect rect = new Rect();


                    //设置item宽度
                    //获取要设置的字符串的长度
                    Paint paint = new Paint();
                    Rect itemRect = new Rect();
                    // Width comes from the first menu item's title, measured with a default Paint,
                    // plus 60dp of padding. For example, text 48px wide at density 3 gives 48 +
                    // 180 = 228px between rect.left and rect.right.
                    paint.getTextBounds(mMenu.getItem(0).getTitle().toString(), 0, mMenu.getItem(0).getTitle().toString().length(), itemRect);
                    LogUtils.e(itemRect.width() + "");
                    int padding = Utils.dip2px(NewClazzDetailActivity.this, 60);

                    // Left is the full screen width and right extends past it by the measured
                    // width; top and bottom span the toolbar's vertical extent.
                    rect.left = Utils.getScreenWidth(NewClazzDetailActivity.this);
                    rect.top = mToolbar.getTop();
                    rect.right = rect.left + itemRect.width() + padding;
                    rect.bottom = mToolbar.getTop() + mToolbar.getMeasuredHeight();
                    SpinnerDialog.showDialog(NewClazzDetailActivity.this, rect, menuList, new OnSpinnerListener() {
                        @Override
                        public void getValue(int position, SpinnerItem item) {
                            switch (item.getId()) {
                                case "1":
                                    //修改信息
                                    if (detailBean == null) {
                                        showToast("班级信息不存在");
                                        return;
                                    }
                                    // Request code 4 does not matter here, because
                                    // onActivityResult branches on the result code only; a
                                    // returned 102 updates the shown name.
                                    startActivityForResult(CreateClazzActivity.newIntent(NewClazzDetailActivity.this, detailBean.getClazzInfo(), true, detailBean.getClazzInfo().getId()), 4);
                                    Umeng.reportUmengOnClick(NewClazzDetailActivity.this, Umeng.UmengEventModule.teacherClass, "amendClazzInfo", "amendClazzInfo", "amendClazzInfo");
                                    break;
                                case "2":
                                    //解散班级
                                    ConfirmDialog.showDialog(NewClazzDetailActivity.this, "", "是否确认解散班级？", "取消", "确认解散", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            // On success, hides loading, sets DELETE_CLAZZ so the
                                            // caller can react, and finishes. On error, it only
                                            // toasts the message.
                                            mPresenter.dismissClazz(clazzId, new BaseHttpViewListener<Boolean>() {
                                                @Override
                                                public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int total, Object... params) {
                                                    hideLoading();
                                                    showToast("解散成功！");
                                                    setResult(DELETE_CLAZZ);
                                                    finish();
                                                }

                                                @Override
                                                public void setError(HttpErrorItem errorItem, Object... params) {
                                                    showToast(errorItem.getMsg());
                                                }
                                            });
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                                    Umeng.reportUmengOnClick(NewClazzDetailActivity.this, Umeng.UmengEventModule.teacherClass, "dismissClazz", "dismissClazz", "dismissClazz");
                                    break;
                                case "3":
                                    //转让班级
                                    if (detailBean == null) {
                                        showToast("班级信息不存在");
                                        return;
                                    }
                                    // Passes the class id, number and name; request code 3 is
                                    // again ignored on return.
                                    startActivityForResult(TransferClazzActivity.newIntent(NewClazzDetailActivity.this, detailBean.getClazzInfo().getId(), detailBean.getClazzInfo().getClazzNo(), detailBean.getClazzInfo().getClazzName()), 3);
                                    Umeng.reportUmengOnClick(NewClazzDetailActivity.this, Umeng.UmengEventModule.teacherClass, "transferClazz", "transferClazz", "transferClazz");
                                    break;
                                case "4":
                                    //转让管理员
                                    if (detailBean == null) {
                                        showToast("班级信息不存在");
                                        return;
                                    }
                                    // The cast requires getTeacherList to hold an ArrayList at
                                    // runtime; any other List type throws ClassCastException here.
                                    startActivityForResult(TransferManagerActivity.newIntent(
                                            NewClazzDetailActivity.this,
                                            detailBean.getClazzInfo().getId(),
                                            detailBean.getClazzInfo().getClazzName(),
                                            (ArrayList<NewClazzInfoDetailBean.TeacherListEntity>) detailBean.getTeacherList()

                                    ), 4);
                                    break;
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void initView() {
        // Runs before data loading: initData and the menu logic depend on mPresenter, clazzId and
        // isManager being assigned in this method.
        teacherRecycler = getRecyclerView(R.id.teacher_recyclerview);
        tvClazzName = getTextView(R.id.tv_clazz_name);
        tvClazzNumber = getTextView(R.id.tv_clazz_number);

        getButton(R.id.btn_done).setOnClickListener(this);
        getLinearLayout(R.id.ll_decorate_practice).setOnClickListener(this);
        getLinearLayout(R.id.ll_member_manager).setOnClickListener(this);
        getLinearLayout(R.id.ll_check_exercise).setOnClickListener(this);
        getLinearLayout(R.id.ll_member_apply).setOnClickListener(this);
        getImageView(R.id.iv_copy).setOnClickListener(this);


        mPresenter = new ClassPresenter(this);

        // Five columns per row, even though initData adds at most three teacher slots.
        teacherRecycler.setLayoutManager(new NscrollGridManager(this, 5));

        clazzId = getIntent().getStringExtra("clazzId");
        // Defaults to false when the extra is absent, which gives the non-manager layout and
        // "leave" action.
        isManager = getIntent().getBooleanExtra("isManager", false);
        getTextView(R.id.tv_member_manager_or_address).setText(isManager ? "人员管理" : "班级成员");
        showDialog = getIntent().getBooleanExtra("showDialog",false);

        //type 为 1 时隐藏班级学员的入口
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type) && ("1".equals(type))) {
            getLinearLayout(R.id.ll_member_apply).setVisibility(View.GONE); //班级学员入口消失
        }
    }

    @Override
    protected void initData() {
        // Also called again on retry and for result codes CHANGE_MEMBER, 111 and 112; each call
        // rebuilds the adapter from scratch.
        showLoading();
        mPresenter.getInfoByTeacher(clazzId, new BaseHttpViewListener<NewClazzInfoDetailBean>() {
            @Override
            public void setSuccess(@Nullable NewClazzInfoDetailBean bean, @Nullable List<NewClazzInfoDetailBean> list, int total, Object... params) {
                hideLoading();
                // A null bean or missing class info returns silently after hiding loading, and
                // detailBean keeps its previous value.
                if (bean == null || bean.getClazzInfo() == null) return;

                detailBean = bean;
                ClazzInfoBean clazzInfoBean = detailBean.getClazzInfo();
                //1表示小学毕业 2表示初中毕业
                boolean isGraduated = false;
                // Only "1" and "2" count as graduated; any other value, including null, keeps the
                // plain name.
                if ("1".equals(clazzInfoBean.getGraduateType())) {
                    mToolbarTitleTv.setText(clazzInfoBean.getClazzName() + "（小学已毕业）");
                    isGraduated = true;
                } else if ("2".equals(clazzInfoBean.getGraduateType())) {
                    mToolbarTitleTv.setText(clazzInfoBean.getClazzName() + "（初中已毕业）");
                    isGraduated = true;
                } else {
                    mToolbarTitleTv.setText(clazzInfoBean.getClazzName());
                }
                //如果毕业了，不显示班级学员操作、布置任务、检查作业和分享班级
                if (isGraduated) {
                    getLinearLayout(R.id.ll_member_apply).setVisibility(View.GONE); //班级学员入口消失
                    getLinearLayout(R.id.ll_decorate_practice).setVisibility(View.GONE); //布置任务消失
                    getLinearLayout(R.id.ll_check_exercise).setVisibility(View.GONE); //检查作业入口消失
                    getButton(R.id.btn_done).setVisibility(View.GONE); //分享班级按钮消失
                }

                tvClazzName.setText(detailBean.getClazzInfo().getClazzName());
                tvClazzNumber.setText(detailBean.getClazzInfo().getClazzNo());
                // A mutable copy is needed because the list returned by Arrays.asList is
                // fixed-size and cannot shrink. It holds the subjects still free for invite slots.
                List<String> subjects = new ArrayList<String>(Arrays.asList("chinese", "math", "english"));
                List<ClassTeacherItem> itemList = new ArrayList<>(3);
                // Fills exactly three positions, and teachers past index 2 are ignored. Example:
                // teachers A (type "0", math) and B (english), not graduated. Slot 0 is A with
                // view type -1 and leaves [chinese, english]; slot 1 is B with type 0 and leaves
                // [chinese]; slot 2 is an invite slot with type 1 for chinese.
                for (int i = 0; i < 3; i++) {
                    if (detailBean.getTeacherList().size() > i) {
                        // Only the first teacher is checked for type "0", which selects view type
                        // -1; everyone else gets 0.
                        if (i == 0) {
                            if ("0".equals(detailBean.getTeacherList().get(i).getType())) {
                                itemList.add(new ClassTeacherItem().setItemViewType(-1).setTeacherBean(detailBean.getTeacherList().get(i)).setSubject(detailBean.getTeacherList().get(i).getSubject()));
                            } else {
                                itemList.add(new ClassTeacherItem().setItemViewType(0).setTeacherBean(detailBean.getTeacherList().get(i)).setSubject(detailBean.getTeacherList().get(i).getSubject()));
                            }
                        } else {
                            itemList.add(new ClassTeacherItem().setItemViewType(0).setTeacherBean(detailBean.getTeacherList().get(i)).setSubject(detailBean.getTeacherList().get(i).getSubject()));
                        }
                        // remove(Object) drops the first matching entry, or nothing if the subject
                        // is not in the list.
                        subjects.remove(detailBean.getTeacherList().get(i).getSubject()); //已存在老师的这个科目要移除
                    } else {
                        if (itemList.size() < 3) {
                            //如果毕业了，不显示邀请老师按钮
                            if (!isGraduated) {
                                // The pool cannot run out. Each listed teacher removes at most one
                                // subject, so at least as many subjects remain as there are empty
                                // slots to fill.
                                itemList.add(new ClassTeacherItem().setItemViewType(1).setSubject(subjects.get(0)));
                                subjects.remove(0); //已填上的移除
                            }
                        }
                    }
                }

                teacherAdapter = new ClassInfoTeacherAdapter(NewClazzDetailActivity.this, isManager, itemList);
                teacherAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only invite slots (view type 1) react. The slot's subject key is
                        // converted by the adapter before inviteTeacher builds the share.
                        if (teacherAdapter.getItem(position).getItemViewType() == 1) {
                            inviteTeacher(teacherAdapter.getSubjectValue(teacherAdapter.getItem(position).getSubject()));
                        }
                    }
                });
                teacherRecycler.setAdapter(teacherAdapter);

                //加班级成功提示
                if(showDialog){
                    // Cleared before showing, so later reloads do not repeat the dialog.
                    // CHANGE_MEMBER tells the caller the class list changed.
                    showDialog = false;
                    setResult(CHANGE_MEMBER);
                    CreateClazzDialog.showDialog(NewClazzDetailActivity.this, new CreateClazzDialog.OnButtonClicklistener() {
                        @Override
                        public void onRightClick() {
                            startActivity(CreateClazzActivity2.newIntent(NewClazzDetailActivity.this));
                            finish();
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                hideLoading();
                // The left button finishes the screen. The right button retries by calling
                // initData again, which shows loading and repeats both requests.
                ConfirmDialog.showDialog(NewClazzDetailActivity.this, "获取班级详情失败", errorItem.getMsg(), "退出", "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });

        //如果是管理员，请求查看小红点人数
        if (isManager)
            mPresenter.queryApplyCount(clazzId, new BaseHttpViewListener<Integer>() {
                @Override
                public void setSuccess(@Nullable Integer bean, @Nullable List<Integer> list, int total, Object... params) {
                    //小红点
                    $(R.id.model_message).setVisibility((bean != null && bean > 0 ? View.VISIBLE : View.GONE));
                    getTextView(R.id.model_message).setText(bean + "");
                }

                // Failures are ignored, and the badge keeps whatever state it had.
                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {

                }
            });

    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until the details have loaded.
        if (detailBean == null) return;
        switch (v.getId()) {
            case R.id.btn_done:
                //分享班级
                if (detailBean.getClazzInfo() != null) {
                    doShare();
                }
                break;
            case R.id.ll_decorate_practice:
                //布置任务
                startActivity(SelectCreateHomewordActivity.newIntent(NewClazzDetailActivity.this, detailBean.getClazzInfo(), true));
                break;
            case R.id.ll_member_manager:
                //人员管理
                if (isManager) {
                    //管理员跳到人员管理
                    startActivityForResult(TchClazzManageActivity.newIntent(NewClazzDetailActivity.this, detailBean.getClazzInfo().getId(), true), 10);
                } else {
                    //班级成员
                    startActivity(TchClazzManageActivity.newIntent(NewClazzDetailActivity.this, detailBean.getClazzInfo().getId(), false));
                }
                break;
            case R.id.ll_check_exercise:
                //检查练习
                startActivity(CheckPracticeActivity.newIntent(this, "english"));
                break;
            case R.id.ll_member_apply:
                //班级学员
                startActivityForResult(TeacherApplyActivity.newIntent(this, detailBean.getClazzInfo().getId()), 5);
                break;
            case R.id.iv_copy:
                //复制
                if (detailBean.getClazzInfo() != null) {
                    //获取剪贴板管理
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only the bare class number; the invite dialog's copy adds a label.
                    ClipData clip = ClipData.newPlainText("simple text", detailBean.getClazzInfo().getClazzNo());
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        showToast("复制成功！");
                    }
                }
                break;

        }
    }

    /**
     * Holds the dialog most recently created by doShare or inviteTeacher. The copy listeners close
     * it through this field.
     */
    ClazzShareDialog shareDialog;

    /**
     * 分享班级
     */
    private void doShare() {
        // Builds the title from the teacher's display name, the grade name and the class name. It
        // fills the join-link template with five values in order: "tch", the encoded teacher name,
        // the class id, the encoded class name, and the class number. The share callbacks do
        // nothing.
        ClazzInfoBean clazzInfoBean = detailBean != null ? detailBean.getClazzInfo() : null;
        if (clazzInfoBean == null) {
            showToast("未找到班级信息");
            return;
        }
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "inviteStudent", "inviteStudent", "inviteStudent");
        User user = GloableParams.getCurrUser();
        String clazzTitle = TextTools.toString(clazzInfoBean.getClazzName());
        // Falls back to the login name when the user's name is empty.
        String teacherName = TextUtils.isEmpty(user.getName()) ? user.getLoginName() : user.getName();
        String shareTitle = TextTools.format("%s老师邀请你加入班级【%s%s】", TextTools.toString(teacherName),
                clazzInfoBean.getGradeName(),
                clazzTitle); //替换分享标题
        String shareDesc = "同学们快加入班级，一起快乐学习吧！";
        String shareUrl = Constants.TCH_JOIN_CLAZZ_SHARE; //分享链接
        // The argument order must match the placeholders in Constants.TCH_JOIN_CLAZZ_SHARE.
        // String.format throws MissingFormatArgumentException if the template has more specifiers
        // than these five values.
        shareUrl = String.format(shareUrl,
                "tch",
                Utils.getUTF8XMLString(TextTools.toString(teacherName)),
                TextTools.toString(clazzInfoBean.getId()),
                Utils.getUTF8XMLString(clazzTitle),
                TextTools.toString(clazzInfoBean.getClazzNo()));
        shareDialog = ClazzShareDialog.newDialog(shareTitle, shareDesc,
                shareUrl, "", user.getType(), 0, new ShareDialog.OnShareListener() {
                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onComplete(Object message) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        shareDialog.setOnCopyClickListener(new ClazzShareDialog.onCopyClickListener() {
            @Override
            public void onCopyClick() {
                //获取剪贴板管理
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the bare class number and then closes the dialog.
                ClipData clip = ClipData.newPlainText("simple text", detailBean.getClazzInfo().getClazzNo());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    showToast("复制成功！");
                }
                shareDialog.closeDialog();
            }
        });
        shareDialog.showDialog(this, shareDialog);
    }


    /**
     * 邀请老师
     */
    private void inviteTeacher(String subject) {
        // The local clazzId shadows the field and holds the class number, not the id.
        User user = GloableParams.getCurrUser();
        String teacherName = user.getNickName();
        // The class name, school name and subject are encoded here and then encoded once more in
        // the format call below. The teacher name is encoded twice within that call, and the class
        // number is passed unencoded.
        String clazzTitle = Utils.getUTF8XMLString(detailBean.getClazzInfo().getClazzName()); //班级名称替换特殊字符
        String clazzId = detailBean.getClazzInfo().getClazzNo();
        String schoolName = Utils.getUTF8XMLString(GloableParams.getCurrUser().getCourseName()); //学校名称替换特殊字符
        String subjectValue = Utils.getUTF8XMLString(subject); //替换特殊字符


        String shareTitle = title;
        // Embeds the user's nickname and the app title read at construction.
        String shareDesc = "【" + teacherName + "】邀请您加班啦！我的学生都在用" + title + "提交练习，您也来试试吧!";

        String shareUrl = Constants.TEACHER_INVITE_SHARE; //分享链接
        shareUrl = String.format(shareUrl,
                Utils.getUTF8XMLString(clazzTitle),
                clazzId,
                Utils.getUTF8XMLString(schoolName),
                Utils.getUTF8XMLString(subjectValue),
                Utils.getUTF8XMLString(Utils.getUTF8XMLString(teacherName))); //用户名二次转义
        shareDialog = ClazzShareDialog.newDialog(shareTitle, shareDesc,
                shareUrl, "", user.getType(), true, subject, new ShareDialog.OnShareListener() {
                    @Override
                    public void onError(String message) {
                        new MissionPresenter(NewClazzDetailActivity.this).shareTask("invite_student_join", null, null);
                    }

                    @Override
                    public void onComplete(Object message) {
                        new MissionPresenter(NewClazzDetailActivity.this).shareTask("invite_student_join", null, null);
                    }

                    @Override
                    public void onCancel() {
                        new MissionPresenter(NewClazzDetailActivity.this).shareTask("invite_student_join", null, null);
                    }
                });

        shareDialog.setOnCopyClickListener(new ClazzShareDialog.onCopyClickListener() {
            @Override
            public void onCopyClick() {
                //获取剪贴板管理
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Unlike doShare's copy action, this one prefixes the number with a "class number"
                // label.
                ClipData clip = ClipData.newPlainText("simple text", "班级号：" + detailBean.getClazzInfo().getClazzNo());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    showToast("复制成功！");
                }
                shareDialog.closeDialog();
            }
        });


        shareDialog.showDialog(NewClazzDetailActivity.this, shareDialog);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches only on the result code: requestCode is never read, and data is used only in
        // the 102 branch.
        switch (resultCode) {
            // A child that dismissed or left the class also closes this screen.
            case DELETE_CLAZZ:
                //解散班级或者退出班级
                finish();
                break;
            case CHANGE_MEMBER:
                initData();
                break;
            // Drops manager rights before reloading. The toolbar action switches to "leave" on the
            // next focus gain, and the applicant count is no longer requested.
            case 111:
                isManager = false;
                initData();
                break;
            case 112:
                initData();
                break;
            // Requires data with extras holding a "clazzInfo" parcelable. It patches detailBean in
            // place and refreshes the name without reloading, so detailBean must already be
            // loaded.
            case 102:
                //修改班级信息
                Bundle bundle = data.getExtras();
                ClazzInfoBean clazzInfoBean = bundle.getParcelable("clazzInfo");
                if (clazzInfoBean != null) {
                    detailBean.setClazzInfo(clazzInfoBean);
                    mToolbarTitleTv.setText(clazzInfoBean.getClazzName());
                    tvClazzName.setText(clazzInfoBean.getClazzName());
                }
                break;
            // Passes result code 5 on to the caller and closes.
            case 5:
                setResult(5);
                finish();
                break;
            default:
                break;
        }
    }

    //退出班级
    private void exitClazz() {
        // Requires detailBean to be loaded; the leave dialog only reaches here after a non-null
        // check. On success it sets RESULT_OK and finishes. On failure it offers a retry that
        // calls this method again.
        mPresenter.teacherExitClazz(detailBean.getClazzInfo().getId(), new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int total, Object... params) {
                showToast("退出班级成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                hideLoading();
                ConfirmDialog.showDialog(NewClazzDetailActivity.this, "退出班级失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        exitClazz();
                        return true;
                    }
                });
            }
        });
    }

}
