/*
 * Lets the user fill in province, city and district, then saves those names and opens the main
 * screen. On start it scans the app's requested permissions, and if a location permission and
 * storage read permission are both granted it runs a one-shot Baidu location request whose
 * callback fills the three names; otherwise it shows placeholder text. The user can also pick a
 * region in RegionDialog, which sets ids and names together. Submitting sends the names to the
 * presenter's saveAddress, and its saveAddress callback passes the user on to loginSuccess.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.ClickUtils;
import com.evrovo.framework.utils.NetworkUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.framework.model.Host;
import com.evrovo.yyb.dubbing.RegionDialog;
import com.evrovo.yyb.main.MainActivity;

public class ChooseAddressActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    private Button submitButton;
    private TextView provinceView, cityView, regionView;
    /**
     * These names are what submit sends; the ids are only handed back to RegionDialog.show, and
     * the location callback fills names but never ids.
     */
    private String provinceName, cityName, regionName;
    private String provinceId, cityId, regionId;
    private LocationClient locationClient;
    private LocationCallback locationCallback;

    private User user;
    private String pushContent;
    /**
     * Read from the "register_give_coupon" extra, which createIntent does not set, so it stays
     * false unless the caller adds that extra itself.
     */
    private boolean registerGiveCoupon;

    /**
     * The extra keys "user" and "pushContent" must match what initView reads.
     */
    public static Intent createIntent(Context context, String pushContent, User user) {
        Intent intent = new Intent(context, ChooseAddressActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("pushContent", pushContent);
        return intent;
    }

    @Override
    protected void initView() {

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "chooseAddress", "chooseAddress", "chooseAddress");

        // Null if the extra is absent; it is passed unchanged to saveAddress on submit.
        user = getIntent().getParcelableExtra("user");
        pushContent = getIntent().getStringExtra("pushContent");

        registerGiveCoupon = getIntent().getBooleanExtra("register_give_coupon",false);

        provinceView = getTextView(R.id.tv_province);
        cityView = getTextView(R.id.tv_city);
        regionView = getTextView(R.id.tv_region);

        submitButton = getButton(R.id.usertype_btn);

        submitButton.setOnClickListener(this);
        getView(R.id.ll_address).setOnClickListener(this);

        mPresenter = new LoginPresenter(this,this);

    }

    @Override
    protected void initData() {

        // Submit stays disabled until a location result arrives or a province is picked in the
        // dialog.
        submitButton.setEnabled(false);
        //获取权限
        PackageManager pm = getPackageManager();
        try {
            showLoading();
            PackageInfo pi = pm.getPackageInfo(NetworkUtils.getAppPackageName(this), PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            if (permissions != null) {//非空判断
                boolean havePermisssion = false;
                boolean hasLocation = false;
                boolean hasStorage = false;
                // Either coarse or fine location counts as location. Example: with FINE_LOCATION
                // and READ_EXTERNAL_STORAGE both requested and granted, hasLocation turns true on
                // the first and hasStorage on the second, so location starts. If storage is never
                // requested, location is skipped even when granted.
                for (String permission : permissions) {
                    //系统检查这个权限是否被授权
                    boolean granted = (pm.checkPermission(permission, getPackageName())
                            == PackageManager.PERMISSION_GRANTED);

                    boolean networkPer = granted && permission.equals("android.permission.ACCESS_COARSE_LOCATION");
                    boolean locationPer = granted && permission.equals("android.permission.ACCESS_FINE_LOCATION");
                    boolean storagePer = granted && permission.equals("android.permission.READ_EXTERNAL_STORAGE");
                    // OR-accumulating means the order in which permissions appear does not matter.
                    hasLocation |= locationPer || networkPer;
                    hasStorage |= storagePer;
                    if (hasLocation && hasStorage) {
                        havePermisssion = true;

                    }
                }
                // Without both permissions the user has to use the region dialog instead.
                if (havePermisssion) {
                    startLocation();
                }else {
                    hideLoading();
                    provinceView.setText("请选择");
                    cityView.setText("请选择");
                    regionView.setText("请选择");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this path the views keep their layout text and submit stays disabled until a
            // dialog selection.
            hideLoading();
            e.printStackTrace();
        }

    }

    /**
     * Client and callback are kept in fields so onDestroy can unregister the listener and stop the
     * client.
     */
    private void startLocation() {
        locationClient = new LocationClient(this);
        LocationCallback callback = new LocationCallback();
        locationCallback = callback;
        locationClient.registerLocationListener(callback);

        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        mOption.setCoorType("bd09ll");
        mOption.setOpenGps(true);
        // The callback reads location.getAddress(), which depends on requesting address info here.
        mOption.setIsNeedAddress(true);
        mOption.setLocationNotify(false);
        mOption.setIsNeedLocationDescribe(false);
        locationClient.setLocOption(mOption); // 设置定位参数

        locationClient.start();
    }

    @Override
    public void onClick(View view) {

        // Ignores taps that come too quickly after the previous one.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_address:

                // The ids are null on first open or when only location filled the names.
                RegionDialog.show(this, provinceId, cityId, regionId, new RegionDialog.OnRegionSelectListener() {
                    @Override
                    public void onProvinceSelected(String type, String content) {
                        provinceName = content;
                        provinceId = type;
                        provinceView.setText(content);

                        // Only a province selection enables submit; the city and region callbacks
                        // leave it as is.
                        submitButton.setEnabled(true);
                    }

                    @Override
                    public void onCitySelected(String type, String content) {
                        cityId = type;
                        cityName = content;
                        cityView.setText(content);
                    }

                    @Override
                    public void onRegionSelected(String type, String content) {
                        regionId = type;
                        regionName = content;
                        regionView.setText(content);
                    }
                });

                break;
            case R.id.usertype_btn:

                showLoading();

                // Sends names, not ids, with an empty string as the last argument; any name not
                // yet set is null.
                mPresenter.saveAddress(user,provinceName,cityName,regionName,"");


                break;

        }



    }

    public void onUserLoaded(User user) {

    }

    public void onUserFailed(User user) {

    }

    public void onLoadFailed() {

    }

    @Override
    public void saveAddress(User user) {
        // Hides the loading shown when submit was tapped.
        hideLoading();

        // The login result comes back through the ILoginView callbacks, and openMainActivity ends this
        // flow.
        mPresenter.loginSuccess(user);

    }

    @Override
    public void setLoadError(String error) {

    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void thirdBindPhone(String loginType, String openId, String unionid) {

    }

    @Override
    public void get6mokuaiHost(Host host) {

    }

    @Override
    public void loginValidate(boolean hasUser) {

    }

    @Override
    public void showUserExist() {

    }

    @Override
    public void setRegister(User user) {

    }

    @Override
    public void setVerifyResetPass() {

    }

    @Override
    public void setUserType(User user) {

    }

    @Override
    public void saveType(User user) {

    }

    @Override
    public void openMainActivity() {

        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("push_content",pushContent);

        intent.putExtra("register_give_coupon",registerGiveCoupon);

        // Earlier sign-in screens are closed before MainActivity starts, so going back does not
        // return to them.
        closeAuthActivities();

        startActivity(intent);

        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void onDestroy() {
        // locationClient is null when the permission check skipped startLocation.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationCallback);
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Receives the location result; text updates are posted to the UI thread with runOnUiThread.
     */
    public class LocationCallback implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            hideLoading();

            // Stopping on the first result makes the request one-shot.
            locationClient.stop();


            // 在此处理定位结果

            Address address = location.getAddress();


            final String province = address.province;
            final String city = address.city;
            final String region = address.district;

            // Each part is applied only when non-empty, so a missing part keeps its previous name
            // and text. The name field is set at once; the view text follows on the UI thread.
            if (!TextUtils.isEmpty(province)) {

                provinceName = province;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        provinceView.setText(province);
                    }
                });
            }

            if (!TextUtils.isEmpty(city)) {
                cityName = city;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cityView.setText(city);
                    }
                });
            }

            if (!TextUtils.isEmpty(region)) {

                regionName = region;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        regionView.setText(region);
                    }
                });
            }
            // Enabled after any result, whether or not any of the three parts was found.
            submitButton.setEnabled(true);


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    /**
     * Walks the activity stack and kills every entry whose simple class name matches
     * ChooseUserTypeActivity, LoginActivity or RegisterActivity.
     */
    public void closeAuthActivities() {

        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {

            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            if (
                    activity.getClass().getSimpleName().equals(ChooseUserTypeActivity.class.getSimpleName())
                            || activity.getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())
                            || activity.getClass().getSimpleName().equals(RegisterActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);

                // Stepping i back after a kill makes the next pass check the same index again,
                // which is where the following entry sits if killActivity removed the killed one
                // from the list.
                --i;
            }
        }
    }
}
