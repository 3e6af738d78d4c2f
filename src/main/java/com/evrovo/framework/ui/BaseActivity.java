/*
 * Provides a generic base screen that wraps each subclass layout inside a shared container holding
 * a player frame, sets up an optional toolbar and status bar, and calls subclass hooks in a fixed
 * order during creation: window features, layout, toolbar, status bar colour, then initView and
 * initData. On every resume it re-checks the permissions the subclass lists, asks the user through
 * a confirm dialog, and routes the system's answer to the success, fail and deny hooks, offering
 * the app settings page after a refusal. It also caches view lookups by id, hides the soft
 * keyboard when a touch lands outside the focused EditText, forwards loading and toast calls to
 * shared helpers, and plays SVGA animations from assets.
 */
package com.evrovo.framework.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.R;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.statusbar.StatusBarFontHelper;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the presenter type held in mPresenter; nothing in this class creates or assigns it, so
 * subclasses must set it themselves.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements View.OnClickListener, BaseView {
    public T mPresenter; //泛型presenter
    public ActivityResultLauncher<Intent> mActivityLauncher;//页面跳转result管理

    protected Toolbar mToolbar;

    protected TextView mToolbarTitleTv;
    private View emptyView;
    /**
     * Returning 0 skips inflating the wrapper layout, so root, contentLayout and flPlayer stay
     * unset and the subclass must provide its own content.
     */
    protected abstract int getLayoutId();
    private LinearLayout contentLayout;
    private View root;
    private FrameLayout flPlayer;

    //动态权限申请
    protected  String[] getNeedPermissions() {
        return new String[0];
    }
    //权限授予成功响应
    protected  boolean permissionGrantedSuccess(String[] successedPermissions) {
        return true;
    }

    //权限授予失败响应
    protected boolean permissionGrantedFail(String[] failedPermissions) {
        return true;
    }

    //权限授予拒绝响应
    protected void permissionDeny() {

    }

    public ConfirmDialog getPermissionDialog() {
        return mPermissionDialog;
    }

    private ConfirmDialog mPermissionDialog;
    /**
     * Set to false after any permission is refused in the system dialog, which stops the onResume
     * re-check for the rest of this instance's life; nothing here sets it back to true.
     */
    private boolean isNeedCheckPermission = true;

    protected boolean isNeedCheckPermission() {
        return isNeedCheckPermission;
    }
    /**
     * 要求用户的权限
     */
    public static final int REQUEST_CODE_PERMISSON = 2020;

    protected abstract void initView();

    protected abstract void initData();

    /**
     * When false, the title window feature is dropped before content is set and the toolbar is
     * hidden; combined with isFullScreen it also makes setStatusBarColor leave the window alone.
     */
    protected boolean isShowTitle() {
        return true;
    }

    /**
     * Only read when isShowTitle is false; the default true then puts the window into full screen.
     */
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * 是否状态栏l图片融入
     */
    protected boolean isImmersion() {
        return false;
    }

    /**
     * Set true in onStop and onSaveInstanceState, and false in onStart, onResume and after init
     * during creation.
     */
    private boolean mStateSaved;//当前Activity的状态，是否可提交了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            LogUtils.d("当前启动的Activity名称为: " + getClass().getSimpleName());
            // Must run before any content view is set, because Window.requestFeature throws once
            // content has been added.
            onBeforeSetContentLayout();
            if (getLayoutId() != 0){
                // super is called so the wrapper becomes the window content; the overridden
                // setContentView then adds the subclass layout into content_layout, so the three
                // lookups must happen before it.
                super.setContentView(R.layout.activity_base_play);
                root = findViewById(R.id.root);
                contentLayout = findViewById(R.id.content_layout);
                flPlayer = findViewById(R.id.fl_player);
                setContentView(getLayoutId());
            }
            // A launch that only brought an existing task to the front and is not a VIEW intent
            // does not build this screen: any push_content extra is passed to
            // BroadcastUtils.openPushByMainActivity and the activity finishes before it is pushed
            // onto ActivityCollector.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 &&
                    !Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                String pushContent = getIntent().getStringExtra("push_content");
                if (!TextUtils.isEmpty(pushContent)) {
                    BroadcastUtils.openPushByMainActivity(this, pushContent);
                }
                finish();
                return;
            }
            ActivityCollector.INSTANCE.push(this);//将Activity放入统一的堆栈管理
            // Layouts without a view with id toolbar skip all toolbar setup.
            mToolbar = findViewById(R.id.toolbar);
            mToolbarTitleTv = findViewById(R.id.tv_toolbar_title);
            if (mToolbar != null) {
                //将Toolbar显示到界面
                initToolBar();
            }
            // init applies the status bar colour, and it runs after the toolbar lookup so the
            // toolbar background receives the same colour.
            init(savedInstanceState);
            mStateSaved = false;
            initView();
            initData();
        }catch (Exception e){
            Umeng.getInstance().reportError(this,e);
            e.printStackTrace();
            Log.e("重启应用", "=======*******========重启应用："+e.getMessage());
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    protected void onBeforeSetContentLayout() {
        if (!isShowTitle()){
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            if (isFullScreen()) {
                enterFullScreen();
            }
        }
    }

    /**
     * Subclasses overriding this should call super to keep the status bar colour.
     */
    protected void init(Bundle savedInstanceState) {
        setStatusBarColor(getBarColor());
    }

    //状态栏颜色，子类可能覆写，需要根据情况调整状态栏，默认是yyb状态栏
    protected int getBarColor(){
        return R.color.yybColorPrimary;
    }

    /**
     * color is a colour resource id, not a colour value: it is used as a background resource and
     * resolved through ContextCompat.getColor. The toolbar is tinted even when the window is
     * skipped for hidden-title full screen. Example: with defaults (title shown, no immersion) the
     * translucent flag is cleared and the bar is painted with yybColorPrimary.
     */
    protected void setStatusBarColor(int color) {
        if (null != mToolbar) {
            mToolbar.setBackgroundResource(color);
        }
        if (!isShowTitle() && isFullScreen()) {
            return;
        }
        if (isImmersion()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * flPlayer comes from the wrapper layout, so it exists only when getLayoutId returned
     * non-zero.
     */
    public void hidePlayer(){
        flPlayer.setVisibility(View.GONE);
    }

    public void showPlayer(){
        flPlayer.setVisibility(View.VISIBLE);
    }
    /**
     * 统一设置状态栏字体颜色
     */
    protected boolean setStatusFontColorDark(boolean dark) {
        boolean modeResult = false;
        try {
            int styleResult = StatusBarFontHelper.setStatusBarMode(this, dark);
            modeResult = styleResult != 0;
        } catch (Exception e) {
            LogUtils.e("setStatusFontColorDark:" + Log.getStackTraceString(e));
        }
        return modeResult;
    }

    @Override
    public void setContentView(int layoutId){
        View view = getLayoutInflater().inflate(layoutId, contentLayout,false);
        contentLayout.addView(view);
    }

    //初始化ToolBar，只有有ToolBar布局的子类会初始化，不用覆写
    private void initToolBar() {
        if (mToolbar == null) {
            return;
        }
        int toolBarTitle = getToolBarTitle();
        if (toolBarTitle != 0) {
            setToolBarTitle(toolBarTitle);
        }
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (hasBackButton()) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
            mToolbar.setNavigationIcon(setToolBarLeftButton());
        }
        if (!isShowTitle()) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Umeng.getInstance().onResume(this);//友盟统计当前页面
        // A request dialog left from the previous check is dismissed first so re-checking does not
        // stack a second one.
        if (confirmDialog != null)confirmDialog.dismiss();
        // Runs on every resume, including the first one after onCreate and the return from the
        // system permission dialog or app settings, until a refusal clears isNeedCheckPermission.
        if (isNeedCheckPermission()) {
            //从后台切换回来，需要do again
            checkAllNeedPermissions();
        }
        mStateSaved = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Umeng.getInstance().onPause(this);
    }


    @Override
    protected void onDestroy() {
        // Removes this instance from the shared activity stack before the framework tears it down.
        ActivityCollector.INSTANCE.killActivity(this, false);
        super.onDestroy();
    }

    //子类覆写
    protected boolean hasBackButton() {
        return true;
    }

    //子类覆写
    protected int setToolBarLeftButton() {
        return R.drawable.icon_back;
    }

    /**
     * The default shows the app name; returning 0 leaves the title view untouched.
     */
    protected int getToolBarTitle() {
        return R.string.app_name;
    }

    //显示工具栏
    public void showTitle() {
        if (isShowTitle()) {
            if (mToolbar != null) {
                mToolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    //隐藏工具栏
    public void hideTitle() {
        if (isShowTitle()) {
            if (mToolbar != null) {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    //进入全屏，修改FullScreen或者SystemScreen模式，调用该方法
    public void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //退出全屏
    public void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBarColor(getBarColor());
    }

    public void setToolBarTitle(int titleRes) {
        if (titleRes != 0) {
            setToolBarTitle(getString(titleRes));
        }
    }

    /**
     * Null or empty text becomes an empty string. Nothing is shown when the layout has no toolbar,
     * even if the title TextView exists.
     */
    public void setToolBarTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (mToolbar != null) {
            mToolbar.setTitle("");
            if (mToolbarTitleTv != null) {
                mToolbarTitleTv.setText(title);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击空白区域自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN and before the event is dispatched, so the keyboard hides
        // even when the touch goes to another view; the event is always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 焦点在输入框且触摸点落在输入框之外时，需要隐藏软键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) { //判断焦点是EditText
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop); //获取输入框当前的location位置
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with the forced flag.
            if (im != null) im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Holds the request dialog built in checkAllNeedPermissions, dismissed at the next onResume.
     */
    private ConfirmDialog confirmDialog;

    @Override
    public void setData(Object data) {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Caches views by id; a missing view is stored as null and looked up again next time, because
     * null is treated as a miss. Entries are never removed, so a view replaced after its first
     * lookup keeps returning the old instance.
     */
    private Map<Integer, View> baseViews = new HashMap<>();
    /**
     * The cast is unchecked: the caller's expected type decides T, so a wrong type fails with
     * ClassCastException at the call site rather than here.
     */
    protected <T extends View> T $(@IdRes int id) {
        View view = baseViews.get(id);
        if (view == null) {
            view = super.findViewById(id);
            baseViews.put(id, view);
        }
        return (T) view;
    }
    /**
     * All typed getters below go through $ and share its cache.
     */
    public View getView(int resId) {
        return $(resId);
    }
    public TextView getTextView(int resId) {
        return $(resId);
    }
    public Button getButton(int resId) {
        return $(resId);
    }
    public ImageView getImageView(int resId) {
        return $(resId);
    }
    public ImageButton getImageButton(int resId) {
        return $(resId);
    }
    public EditText getEditText(int resId) {
        return $(resId);
    }
    public LinearLayout getLinearLayout(int resId) {
        return $(resId);
    }
    public RecyclerView getRecyclerView(int resId) {
        return $(resId);
    }
    public MRecyclerView getMRecyclerView(int resId) {
        return $(resId);
    }
    public MyRecyclerView getMyRecyclerView(int resId) {
        return $(resId);
    }
    public RadioButton getRadioButton(int resId) {
        return $(resId);
    }
    public RelativeLayout getRelativeLayout(int resId){
        return $(resId);
    }
    public CheckBox getCheckBox(int resId){
        return $(resId);
    }

    //---Loading---
    @Override
    public void showLoading() {
        Common.showWait(this);
    }

   @Override
    public void showLoading(int resouceId) {
        Common.showWait(this,getResources().getString(resouceId));
    }

    /**
     * Behaves the same as isShowLoading.
     */
    public void loadingStatus(boolean iShow){
        if (iShow){
            showLoading();
        }else {
            hideLoading();
        }
    }

    @Override
    public void showLoading(String content){
        Common.showWait(this,content);
    }

    @Override
    public void showLoading(String loadingMsg,int isOutsideTouchable) {
        // isOutsideTouchable is passed through unchanged to Common.showWait.
        Common.showWait(this,loadingMsg,isOutsideTouchable);
    }

    @Override
    public void hideLoading() {
        Common.hideWait();
    }

    @Override
    public void showToast(String msg){
        Utils.showShortToast(msg);
    }

    @Override
    public void showNetErrorToast(String errorMsg) {
        Utils.showErrorToast(errorMsg);
    }
    //---Loading---end

    public void isShowLoading(boolean isShow){
        if (isShow){
            showLoading();
        }else{
            hideLoading();
        }
    }

    /**
     * 获取需要的权限
     */
    protected void checkAllNeedPermissions() {
        //处理文件下载和录音权限动态申请
        final List<String> needRequestPermissonList = getDeniedPermissions(getNeedPermissions());
        if (needRequestPermissonList.size() > 0) {
            String tips = "当前应用缺少必要权限，为了确保下载功能正常使用，是否同意申请？";
            for (int i = 0; i < needRequestPermissonList.size(); i++) {
                String permission = needRequestPermissonList.get(i);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                    tips = "当前应用缺少存储权限，为了确保下载功能正常使用，是否同意申请？";
                } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                    tips = "当前应用缺少录音权限，为了确保录音功能正常使用，是否同意申请？";
                }else if (Manifest.permission.CAMERA.equals(permission)) {
                    tips = "当前应用缺少相机权限，为了确保拍照相册功能正常使用，是否同意申请？";
                }
            }
            confirmDialog = ConfirmDialog.newDialog("温馨提示", tips, "取消",
                    "确定", new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public boolean doLeftBtn() {
                            permissionDeny();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            ActivityCompat.requestPermissions(BaseActivity.this,
                                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                                    REQUEST_CODE_PERMISSON);
                            return true;
                        }
                    });
            confirmDialog.showDialog(this,confirmDialog);
        }
    }

    //检测已授权和未授权的权限,如果存在为没有权限的权限,则返回给调用方,便于调用方可以知道,哪些权限尚未被
    //授予
    private List<String> getDeniedPermissions(String[] permissons){
        List<String> needRequestPermissonList = new ArrayList<>();
        List<String> pmnList = new ArrayList<String>();
        for (String perm : permissons) {
            if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                pmnList.add(perm);
            } else {
                needRequestPermissonList.add(perm);
            }
        }
        if (pmnList.size() > 0) {
            permissionGrantedSuccess(
                    pmnList.toArray(new String[pmnList.size()]));
        }
        return needRequestPermissonList;
    }

    /**
     * 是否已经获得所有的权限
     */
    protected boolean isGrantedAllPermission() {
        // Also fires permissionGrantedSuccess for held permissions as a side effect.
        if (getDeniedPermissions(getNeedPermissions()).size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSON) {
            //检测所有的权限都已经OK
            List<String> successPermissionList = new ArrayList<>();
            List<String> failedPermissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissions.length > i) {
                        failedPermissionList.add(permissions[i]);
                    }
                } else {
                    if (permissions.length > i) {
                        successPermissionList.add(permissions[i]);
                    }
                }
            }
            if (successPermissionList.size() > 0) {
                permissionGrantedSuccess(
                        successPermissionList.toArray(new String[successPermissionList.size()]));
            }
            if (failedPermissionList.size() > 0) {
                if (permissionGrantedFail(
                        failedPermissionList.toArray(new String[failedPermissionList.size()]))) {
                    showTipsDialog();
                }
                // Any refusal turns off the automatic re-check, whether or not the tips dialog was
                // shown.
                isNeedCheckPermission = false;
            }
        }
    }

    //检查授权结果是否全部通过
    private boolean verifyPermissions(int[] grantResults) {

        for (int result : grantResults) {

            if (result != PackageManager.PERMISSION_GRANTED) {
                // 如果有权限没有被允许
                return false;
            }
        }

        return true;
    }

    //子类可以覆写，调用父类方法
    protected String getDialogTipsPart() {
        return "当前应用缺少必要权限，该功能暂时无法使用。";
    }

    protected void showTipsDialog() {

        mPermissionDialog = ConfirmDialog.showDialog(this, "", (TextUtils.isEmpty(getDialogTipsPart())
                        ? "当前应用缺少存储或者录音权限，" : getDialogTipsPart() )+
                "\r\n如若需要\r\n请单击【确定】按钮前往设置中心进行权限授权。", "取消",
                "确定", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        permissionDeny();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        startAppSettings();
                        return true;
                    }
                });
    }

    //启动应用的设置
    public void startAppSettings() {
        // Opens this app's details page in system settings through a package: URI, where the user
        // can grant permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    /**
     * Lets content draw behind a transparent status bar with a stable layout; unlike isImmersion
     * it relies on system UI flags rather than FLAG_TRANSLUCENT_STATUS.
     */
    protected void setImageToStatus(){
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** 调整toolbar 返回icon的等为 深色（用于白色背景） **/
    protected void setToolbarCustomTheme(){
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back_grey);
        // Skipped when the drawable cannot be loaded or there is no action bar, as on screens
        // without a toolbar.
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    /**
     * The catch-all absorbs failures such as a null mToolbar or mToolbarTitleTv on screens without
     * a toolbar; steps already done before a failure stay applied.
     */
    protected void setToolBarForWhiteBg(){
        try {
            mToolbar.setBackgroundResource(R.color.white);
            setStatusBarColor(R.color.white);
            setStatusFontColorDark(true);
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textPrimary));
            setToolbarCustomTheme();
        } catch (Throwable e){
        }
    }

    /**
     * rcsResName names a file under assets. Decoding runs through SVGAParser; onComplete wraps the
     * result in a drawable and starts playback, while a decode error is ignored. The callback is
     * attached immediately, before decoding completes.
     */
    protected void playSvga(SVGAImageView imageView, String rcsResName, SVGACallback callback){
        SVGAParser parser = new SVGAParser(this.getApplicationContext());
        parser.decodeFromAssets(rcsResName,new SVGAParser.ParseCompletion() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.P)
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                if(imageView != null){
                    imageView.setImageDrawable(drawable);
                    imageView.startAnimation();
                }
            }
            @Override
            public void onError() { }},null);
        imageView.setCallback(callback);
    }
}
