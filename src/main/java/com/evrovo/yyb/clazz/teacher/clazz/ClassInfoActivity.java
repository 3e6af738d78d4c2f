/*
 * Shows a teacher the details of one class, taken from the parcelable that newIntent puts under
 * the "item" extra and initView reads back into mClazzInfo. initView also creates the presenter
 * and wires the pull-to-refresh list, the invite button and the dismissible banner, so initData
 * and the menu actions rely on it having run first. initData shows loading and asks the presenter
 * for the class's pending apply count, then hands that count to queryInfoByTeacher. The toolbar
 * settings item opens a spinner for editing, dismissing or transferring the class. Results from
 * child screens reload the data and are passed on to this activity's own caller.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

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
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.adapter.ClassInfoAdapter;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.dialog.ClazzShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ClassInfoActivity extends BaseActivity<ClassPresenter> {


    @Override
    protected int getLayoutId() {
        return R.layout.classinfo_activity;
    }


    /**
     * Request code used when opening the class edit screen; onActivityResult does not check
     * request codes, so it only tags the launch.
     */
    private static final int STUDENT_MANAGER = 4;
    private static final int APPLY_STUDENT = 3;

    /**
     * Result code returned to the caller after a successful dismissal, so the caller can tell the
     * class no longer exists.
     */
    public static final int DELETE_CLAZZ = 200;


    int maxSpanSize = 1;


    /**
     * Banner hidden for good in this session when its close icon is tapped.
     */
    private RelativeLayout rlComplete;

    /**
     * Set once in initView and dereferenced without null checks by the title, every request and
     * the share texts, so the activity must be started with an intent built by newIntent.
     */
    ClazzInfoBean mClazzInfo ;

    MRecyclerView mRecyclerView;

    ClassInfoAdapter mAdapter;


    /**
     * Stores the bean under the key "item", the same key initView reads it back with.
     */
    public static Intent newIntent(Context context, ClazzInfoBean info){
        Intent intent = new Intent(context, ClassInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", info);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_set, menu);
        // Kept so onOptionsItemSelected can measure the title of the first menu item when sizing
        // the popup.
        this.mMenu = menu;
        return true;
    }

    private Menu mMenu;

    /**
     * Built lazily on the first tap of the settings item and reused on later taps.
     */
    private List<SpinnerItem> menuList = null;

    /**
     * App name read once per instance and used in both the share text and the copied invite text.
     */
    private String title = GloableParams.getBaseConstants().getAppName();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_item_setting){

            if(menuList == null || menuList.isEmpty()) {
                menuList = new ArrayList<>();
                menuList.add(new SpinnerItem().setId("1").setTitle("修改信息"));
                menuList.add(new SpinnerItem().setId("2").setTitle("解散班级"));
                menuList.add(new SpinnerItem().setId("3").setTitle("转让班级"));
            }
            // The popup anchor spans the toolbar's height, starts at the screen width, and is as
            // wide as the first menu title's text plus 60dp; for example, a title 40px wide with
            // 60dp at 180px gives a width of 220px.
            Rect rect = new Rect();
            // A default Paint, so the measured width uses default text settings, not the toolbar's
            // own font.
            Paint textPaint = new Paint();
            Rect boundsRect = new Rect();
            textPaint.getTextBounds(mMenu.getItem(0).getTitle().toString(), 0,
                    mMenu.getItem(0).getTitle().toString().length(), boundsRect);
            LogUtils.e(boundsRect.width() + "");
            int padding = Utils.dip2px(this, 60);
            rect.left = Utils.getScreenWidth(this);
            rect.top = mToolbar.getTop();
            rect.right = rect.left + boundsRect.width() + padding;

            rect.bottom = mToolbar.getTop() + mToolbar.getMeasuredHeight();
            // The selected entry is dispatched by its string id, not by its position.
            SpinnerDialog.showDialog(this, rect, menuList, new OnSpinnerListener() {
                @Override
                public void getValue(int which, SpinnerItem item) {
                    switch (item.getId()){
                        case "1":
                            // Opens the create screen with the current class and its id; the
                            // result is handled in onActivityResult.
                            startActivityForResult(CreateClazzActivity.newIntent(ClassInfoActivity.this, mClazzInfo, true, mClazzInfo.getId()), STUDENT_MANAGER);
                            Umeng.reportUmengOnClick(ClassInfoActivity.this, Umeng.UmengEventModule.teacherClass, "amendClazzInfo", "amendClazzInfo", "amendClazzInfo");
                            break;
                        case "2":
                            // Nothing is sent until the user presses the right-hand confirm
                            // button; the cancel button only closes the prompt.
                            ConfirmDialog.showDialog(ClassInfoActivity.this, "","是否确认解散班级？", "取消", "确认解散", new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }

                                @Override
                                public boolean doRightBtn() {
                                    // On success the activity sets DELETE_CLAZZ as its result and
                                    // finishes, so the caller gets that code instead of any
                                    // earlier one.
                                    mPresenter.dismissClazz(mClazzInfo.getId(), new BaseHttpViewListener<Boolean>() {
                                        @Override
                                        public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int where, Object... params) {
                                            hideLoading();
                                            showToast("解散成功！");
                                            setResult(DELETE_CLAZZ);
                                            finish();
                                        }

                                        @Override
                                        public void setError(HttpErrorItem error, Object... params) {
                                            showToast(error.getMsg());
                                        }
                                    });
                                    return true;
                                }
                            });
                            // Reported when the prompt is shown, before and regardless of whether
                            // the user confirms.
                            Umeng.reportUmengOnClick(ClassInfoActivity.this, Umeng.UmengEventModule.teacherClass, "dismissClazz", "dismissClazz", "dismissClazz");
                            break;
                        case "3":
                            Umeng.reportUmengOnClick(ClassInfoActivity.this, Umeng.UmengEventModule.teacherClass, "transferClazz", "transferClazz", "transferClazz");
                    }
                }
            });

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {

        // Analytics event logged on every creation of this screen.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "classInfo", "classInfo", "classInfo");

        mClazzInfo = getIntent().getParcelableExtra("item");

        // The presenter exists only after this line, so initData and the menu actions must not run
        // before initView.
        mPresenter = new ClassPresenter(this);


        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        mRecyclerView.setPullRefreshEnabled(true);
        // Pulling to refresh and tapping the list's tip item both reload through initData.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

                initData();
            }
        });


        // The bottom button, the banner text and the banner close icon all send their clicks to
        // onClick on this activity.
        getButton(R.id.bottom_btn).setText("邀请学生加入班级");
        getButton(R.id.bottom_btn).setOnClickListener(this);


        rlComplete = getRelativeLayout(R.id.rl_complete);

        getTextView(R.id.tv_complete_info).setOnClickListener(this);
        getImageView(R.id.iv_complete).setOnClickListener(this);

        // Toolbar shows the class name from the intent, not the app name.
        setToolBarTitle(mClazzInfo.getClazzName());

    }


    @Override
    public void onClick(View mView) {
        switch (mView.getId()){
            // The bottom button opens the invite share dialog.
            case R.id.bottom_btn:
                doShare();
                break;
            // The banner text opens the grade-change screen.
            case R.id.tv_complete_info:
                startActivity(ChangeGradeActivity.newIntent(this));
                break;
            case R.id.iv_complete:
                rlComplete.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void initData() {
        // Loading shown here is hidden on the error path of queryClazzApplyCount.
        showLoading();

        queryClazzApplyCount();
    }

    private void queryClazzApplyCount() {
        // Queries a one-element id array and uses only the first returned entry; for example,
        // items [entry with count 3] calls queryInfoByTeacher(3), while a null or empty list calls
        // it with 0.
        mPresenter.queryApplyCountByTeacher(new String[]{mClazzInfo.getId()}, new BaseHttpViewListener<ClazzApplyStudent>() {
            @Override
            public void setSuccess(@Nullable ClazzApplyStudent item, @Nullable List<ClazzApplyStudent> items, int where, Object... params) {
                if (items != null && items.size() > 0) {
                    queryInfoByTeacher(items.get(0).getStudentApplyCount());
                } else {
                    queryInfoByTeacher(0);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                // Ends both the loading indicator and the pull-to-refresh animation so the list
                // can be pulled again.
                hideLoading();
                mRecyclerView.refreshComplete();
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Kept in a field so the copy listener can close the same dialog it was opened with.
     */
    ClazzShareDialog shareDialog;
    private void doShare() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.teacherClass, "inviteStudent", "inviteStudent", "inviteStudent");
        // The current user supplies the inviter's name, photo and type for the share dialog.
        User currUser = GloableParams.getCurrUser();
        String herfUrl = "";
        // The inviter name falls back to the login name when the display name is empty, and both
        // names go through getUTF8XMLString twice.
        herfUrl = String.format(herfUrl,Utils.getUTF8XMLString(Utils.getUTF8XMLString(mClazzInfo.getClazzName())), mClazzInfo.getClazzNo(), Utils.getUTF8XMLString(Utils.getUTF8XMLString(TextUtils.isEmpty(currUser.getName()) ? currUser.getLoginName() : currUser.getName())),currUser.getPhoto());
        // Share text combines the app name, class number and class name; the user's type and a 0
        // are passed to the dialog as well.
        shareDialog = ClazzShareDialog.newDialog(title,title + "班级号:" + mClazzInfo.getClazzNo() + "。同学们快加入我的" + title + "【"+ mClazzInfo.getClazzName() +  ",完成老师布置的练习", herfUrl, "",currUser.getType(), 0,  new ShareDialog.OnShareListener() {
            @Override
            public void onComplete(Object obj) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancel() {

            }
        });
        // Copying writes a plain-text invite with the class name and number to the system
        // clipboard, then closes the dialog and confirms with a toast.
        shareDialog.setOnCopyClickListener(new ClazzShareDialog.onCopyClickListener() {
            @Override
            public void onCopyClick() {
                //粘贴板
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                //创建普通字符型ClipData
                String share = "【邀请】" + "同学们快加入我的" +  title + "【"+ mClazzInfo.getClazzName() + "】班级号：" + mClazzInfo.getClazzNo() + ",完成老师布置的练习";
                ClipData mClipData = ClipData.newPlainText("simple text", share);
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(mClipData);
                shareDialog.closeDialog();
                showToast("复制成功！");
            }
        });
        // The dialog is passed to its own showDialog together with this activity as the host.
        shareDialog.showDialog(this, shareDialog);
    }



    /**
     * Branches only on resultCode, so any child screen returning these codes gets the same
     * handling: RESULT_OK, 102 and 6 reload the data and pass the code up, while 5 passes it up
     * and finishes without reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            initData();
            setResult(RESULT_OK);
        }else if(resultCode == 102){
            initData();
            setResult(102);
        } else if(resultCode == 5){
            setResult(5);
            finish();
        } else if(resultCode == 6){
            initData();
            setResult(6);
        }
    }

    private void queryInfoByTeacher(int count) {

    }

}
