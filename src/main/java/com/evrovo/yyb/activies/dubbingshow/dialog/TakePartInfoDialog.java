/*
 * Shows a cancelable form dialog where a user enters their details to take part in a dubbing show
 * entry. The entry id, dubbing info and scores arrive as fragment arguments built by show(), and
 * the completion callback is held in a static field shared by every instance. On open it checks
 * location permissions and, if one is granted, runs a single Baidu location fix to prefill the
 * region label. The user can also pick a province, city and district through RegionDialog. On
 * submit the fields are validated in order, packed into a DubbingSubmitItem and sent through
 * DubbingModel, after which the dialog closes.
 */
package com.evrovo.yyb.activies.dubbingshow.dialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingSubmitItem;
import com.evrovo.yyb.dubbing.RegionDialog;

import java.util.List;

/**
 * 配音秀填写个人信息报名参加dialog
 */

public class TakePartInfoDialog extends BaseDialogFragment<DubbingModel> {

    private String dubbingInfo;//配音信息
    private String dubbingId;//配音ID
    private EditText nameInput;//姓名
    private EditText phoneInput;//手机号
    private EditText schoolInput;//学校
    private EditText addressInput;//地址
    private EditText teacherInput;//英语老师
    private EditText guidePhoneInput;//辅导用户手机号

    private LocalBroadcastManager broadcastManager;

    /**
     * This label is both the prompt and the region value: submitForm reads its text back as the
     * region, so any code that changes it also changes what is submitted.
     */
    private TextView regionText;

    //定位及省市区选择相关参数
    private LocationClient locationClient;
    /**
     * Names and codes filled by RegionDialog callbacks; the location listener sets only
     * provinceName.
     */
    private String provinceName;
    private String cityName;
    private String districtName;

    /**
     * The codes are passed back into RegionDialog.show so a later pick starts from the previous
     * choice; they are null until the first selection.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;

    //个人信息需要提交参数
    private String name, phone, school, region, address;

    /**
     * Puts the scalar values into the arguments Bundle under the keys initView and submitForm read
     * later. The callback is stored statically, so calling show again replaces the callback of any
     * dialog still open.
     */
    public static void show(Activity activity, String id, String dubbingInfo, int machineScore, String totalScore, SubmitCallback submitCallback) {
        TakePartInfoDialog dialog = new TakePartInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("dubbingInfo", dubbingInfo);
        bundle.putInt("machineScore", machineScore);
        bundle.putString("totalScore", totalScore);
        dialog.setArguments(bundle);
        TakePartInfoDialog.submitCallback = submitCallback;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activi_item_takepart_info;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void initView(View layout) {
        // The model is created here because submitForm calls it with no null check.
        model = new DubbingModel(this);
        // getArguments() is assumed non-null, which holds when the dialog is opened through
        // show().
        dubbingId = getArguments().getString("id");
        dubbingInfo = getArguments().getString("dubbingInfo");
        nameInput = findEditText(R.id.edit_name);
        phoneInput = findEditText(R.id.edit_phone);
        schoolInput = findEditText(R.id.edit_schoolName);
        addressInput = findEditText(R.id.edit_addrs);
        teacherInput = findEditText(R.id.edit_teacher);
        guidePhoneInput = findEditText(R.id.edit_guidePhone);
        regionText = findTextView(R.id.tv_choose_region);
        regionText.setOnClickListener(this);
        findView(R.id.bottom_btn).setOnClickListener(this);
        //初始化广播
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        //检查地理位置相关权限
        checkLocationPermission();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Stops the location client only if startLocating created one. It then clears the static
     * callback so it is not kept once this dialog is released.
     */
    @Override
    protected void releaseData() {
        if (locationClient != null) {
            locationClient.stop();
        }
        submitCallback = null;
    }

    /**
     * 检查定位权限是否开启
     */
    private void checkLocationPermission() {
        //检查App是否拥有了这权限
        PackageManager pm = activity.getPackageManager();
        try {
            LogUtil.log(AppUtils.getPackageName(activity));
            // GET_PERMISSIONS fills requestedPermissions, so only permissions the app declares are
            // checked below.
            PackageInfo pi = pm.getPackageInfo(AppUtils.getPackageName(activity), PackageManager.GET_PERMISSIONS);
            String[] permissionsArray = pi.requestedPermissions;//获取到所有的权限
            //判断权限 任意开启一个 就开启
            if (permissionsArray != null) {
                boolean hasPermissions = false;
                // The coarse and fine flags are reset on each pass, but hasPermissions stays true
                // once either location permission is found granted. Declaring only FINE, and
                // having it granted, is enough to start locating.
                for (String s : permissionsArray) {
                    boolean coarsePermissions = false;
                    boolean finePermissions = false;
                    boolean permission = pm.checkPermission(s, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    if (permission && s.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                        coarsePermissions = true;
                    }
                    if (permission && s.equals("android.permission.ACCESS_FINE_LOCATION")) {
                        finePermissions = true;
                    }
                    if (finePermissions || coarsePermissions)
                        hasPermissions = true;
                }
                if (hasPermissions) {
                    startLocating();
                } else {
                    hideLoading();
                    // This prompt text is the same literal submitForm rejects as "no region
                    // chosen", so the two strings must stay identical.
                    regionText.setText("点击选择省市区");
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // On this failure nothing is shown and the label is left unchanged.
            exception.printStackTrace();
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        //声明LocationClient类
        locationClient = new LocationClient(activity);
        //注册监听函数
        LocationListener myListener = new LocationListener();
        locationClient.registerLocationListener(myListener);
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//百度经纬度坐标
        option.setOpenGps(true);
        // Address output is needed because onReceiveLocation reads province, city and district
        // from getAddress().
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();
    }

    //定位监听
    public class LocationListener implements BDLocationListener {

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        /**
         * Stops the client on the first result, so only one fix fills the label. The label is set
         * only when province, city and district are all non-empty; otherwise it keeps its current
         * text.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //隐藏动画loading
            hideLoading();
            //回调完成后停止定位服务
            locationClient.stop();
            //获取反地理编码结果
            Address saller = bdLocation.getAddress();
            final String province = saller.province;
            final String city = saller.city;
            final String district = saller.district;
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                provinceName = province;
                // The text update goes through runOnUiThread, so the view is touched on the UI
                // thread whichever thread delivers the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        regionText.setText(province + city + district);
                    }
                });
            }
        }
    }

    //提交基本信息报名
    private void submitForm() {
        name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showToast(activity, "请输入姓名");
            return;
        } else {
            if (AppUtils.containsEmoji(name)) {
                AppUtils.showToast(activity, "姓名中不能包含表情等特殊符号！");
                return;
            }
        }
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            AppUtils.showToast(activity, "请输入手机号码");
            return;
        } else {
            if (phone.length() < 11) {
                AppUtils.showToast(activity, "请输入正确的手机号码");
                return;
            }
        }
        school = schoolInput.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {
            AppUtils.showToast(activity, "请输入学校名称");
            return;
        } else {
            if (AppUtils.containsEmoji(school)) {
                AppUtils.showToast(activity, "学校名称中不能包含表情等特殊符号！");
                return;
            }
        }
        // The region comes from the label text rather than the stored codes, so any non-empty
        // label other than the choose-region prompt passes.
        region = regionText.getText().toString().trim();
        if (TextUtils.isEmpty(region) || "点击选择省市区".equals(region)) {
            AppUtils.showToast(activity, "请选择省市区");
            return;
        }
        address = addressInput.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            AppUtils.showToast(activity, "请输入详细地址");
            return;
        } else {
            if (AppUtils.containsEmoji(address)) {
                AppUtils.showToast(activity, "地址中不能包含表情等特殊符号！");
                return;
            }
        }
        if (AppUtils.containsEmoji(teacherInput.getText().toString().trim())) {
            AppUtils.showToast(activity, "英语老师不能包含表情等特殊符号！");
            return;
        }
        //组装个人信息实体
        DubbingSubmitItem item = new DubbingSubmitItem();
        // Region and detail are joined with no separator, e.g. region "XY" plus address "Z" gives
        // "XYZ".
        item.setAddress(region + address);
        item.setDubbingInfo(dubbingInfo);
        item.setGuidePhone(guidePhoneInput.getText().toString().trim());
        item.setId(dubbingId);
        item.setName(name);
        item.setPhone(phone);
        item.setSchool(school);
        item.setTeacher(teacherInput.getText().toString().trim());
        // The scores are read from the arguments at submit time rather than being cached in
        // initView.
        item.setMachineScore(getArguments().getInt("machineScore"));
        item.setTotalScore(getArguments().getString("totalScore"));
        model.submitTakePartInfo(item, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean, List<Boolean> list, int page, Object... obj) {
                // A false result does nothing, so the dialog stays open without a message. Only
                // true fires the callback and dismisses.
                if (aBoolean) {
                    showToast("提交成功");
                    if (submitCallback != null) {
                        submitCallback.onSubmitted();
                    }
                    dismissDialog();
                }
            }

            @Override
            public void onError(HttpErrorItem msg) {
                showToast(msg.getMsg());
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                submitForm();
                break;
            case R.id.tv_choose_region:
                // The current codes preselect the picker. Province and city picks only update
                // fields, and the label is rewritten only when a district is chosen, as the three
                // names joined together.
                RegionDialog.show(activity, provinceCode, cityCode, districtCode, new RegionDialog.OnRegionSelectListener() {
                    @Override
                    public void onProvinceSelected(String provinceCode, String provinceName) {
                        TakePartInfoDialog.this.provinceName = provinceName;
                        TakePartInfoDialog.this.provinceCode = provinceCode;
                    }

                    @Override
                    public void onCitySelected(String cityCode, String cityName) {
                        TakePartInfoDialog.this.cityName = cityName;
                        TakePartInfoDialog.this.cityCode = cityCode;
                    }

                    @Override
                    public void onDistrictSelected(String areaCode, String areaName) {
                        districtName = areaName;
                        districtCode = areaCode;
                        regionText.setText(provinceName + cityName + districtName);
                    }
                });
                break;
        }
    }

    /**
     * Static, so it is set by show() before the instance is displayed and cleared in releaseData.
     */
    private static SubmitCallback submitCallback;

    public interface SubmitCallback {
        void onSubmitted();
    }
}
