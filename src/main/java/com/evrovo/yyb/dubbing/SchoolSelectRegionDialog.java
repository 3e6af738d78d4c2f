/*
 * Three-wheel bottom picker for province, city and county. The whole tree arrives as a parcelable
 * ProviceInfoBean list in the arguments instead of being looked up. Each level's entries come from
 * getAreaList on the item chosen above it, and setCity and setCounty cascade as the upper wheels
 * change. Save reports area codes and names to OnRegionListener, skipping any null item.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.userinfo.CityListBean;
import com.evrovo.yyb.clazz.teacher.userinfo.CountyBean;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SchoolSelectRegionDialog extends BaseDialogFragment {

    private List<ProviceInfoBean> provinceList;
    private List<CityListBean> cityList;
    private List<CountyBean> countyList;
    private NumberPicker region_province;
    private NumberPicker region_city;
    private NumberPicker region_county;
    private OnRegionListener onRegionListener;
    private String cityCode, countyCode;

    public interface OnRegionListener {
        void setProvince(String code, String name);

        void setCity(String code, String name);

        void setCounty(String code, String name);
    }

    /**
     * The list goes into the Bundle as parcelables and survives recreation; the listener is held
     * only in a field.
     */
    public static void showDialog(Activity activity, ArrayList<ProviceInfoBean> testTypeBeanList, OnRegionListener onRegionListener) {
        SchoolSelectRegionDialog regionDialog = new SchoolSelectRegionDialog();
        regionDialog.onRegionListener = onRegionListener;
        Bundle args = new Bundle();
        args.putParcelableArrayList("addressInfoBeanList", testTypeBeanList);
        regionDialog.setArguments(args);
        regionDialog.showDialog(activity, regionDialog);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.region_dialog;
    }

    @Override
    protected void initViewsAndEvents(View v) {
        region_province = (NumberPicker) $(R.id.region_province);
        region_city = (NumberPicker) $(R.id.region_city);
        region_county = (NumberPicker) $(R.id.region_county);
        $(R.id.region_cancel).setOnClickListener(this);
        $(R.id.region_save).setOnClickListener(this);

        // A missing list becomes an empty one, so the province setup below never dereferences
        // null.
        List<ProviceInfoBean> addressInfoBeanlist = getArguments().getParcelableArrayList("addressInfoBeanList");

        region_province.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        region_city.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        region_county.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        region_province.setMinValue(0);
        region_city.setMinValue(0);
        region_county.setMinValue(0);

        region_province.setWrapSelectorWheel(false);
        region_city.setWrapSelectorWheel(false);
        region_county.setWrapSelectorWheel(false);
        if(addressInfoBeanlist==null){
            addressInfoBeanlist = new ArrayList<>();
        }
        provinceList = addressInfoBeanlist;
        String provinceName[] = new String[addressInfoBeanlist.size()];
        // Stays 0: no province code is given to match against.
        int checkPosition = 0;
        for (int i = 0; i < addressInfoBeanlist.size(); i++) {
            provinceName[i] = addressInfoBeanlist.get(i).getAreaName();
        }
        region_province.setDisplayedValues(null);
        // Clamps the max to 0 for an empty list. For example, 0 names gives -1, which is below the
        // min of 0.
        int maxValue = provinceName.length - 1;
        region_province.setMaxValue(maxValue>0?maxValue:0);

        // Names are set only when there are some, leaving a plain 0..0 wheel for an empty list.
        if(provinceName.length>0) {
            region_province.setDisplayedValues(provinceName);
            region_province.setValue(checkPosition);
        }

        region_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setCity(newVal);
            }
        });
        region_city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setCounty(newVal);
            }
        });
        // With an empty province list, setCity skips the lookup and cityList stays null.
        setCity(checkPosition);
    }

    private void setCity(int cp) {
        region_city.setDisplayedValues(null);
        // The index guard leaves cityList unchanged (null on the first call) instead of throwing
        // when there is no province at cp.
        if(provinceList.size()>cp){
            cityList =  provinceList.get(cp).getAreaList();
        }
        // Stops when there are no cities, leaving the city wheel without names and the county
        // wheel untouched.
        if (TextTools.isEmpty(cityList))
            return;
        int checkPosition = 0;
        String cityName[] = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getAreaCode().equals(cityCode)) {
                checkPosition = i;
            }
            cityName[i] = cityList.get(i).getAreaName();
        }
        region_city.setMaxValue(cityName.length - 1);
        region_city.setDisplayedValues(cityName);
        region_city.setValue(checkPosition);
        // Passes the chosen city index so the county wheel follows it.
        setCounty(checkPosition);
    }

    /**
     * Reads the children of the city at np. There is no index guard here, so it relies on cityList
     * being the list the city wheel currently shows.
     */
    private void setCounty(int np) {
        region_county.setDisplayedValues(null);
        countyList = cityList.get(np).getAreaList();
        // A null or empty child list stops here; countyList is then null or empty, so save
        // refuses.
        if(countyList==null||countyList.size()==0){
            return;
        }
        int checkPosition = 0;
        String countyName[] = new String[countyList.size()];
        for (int i = 0; i < countyList.size(); i++) {
            if (countyList.get(i).getAreaCode().equals(countyCode)) {
                checkPosition = i;
            }
            countyName[i] = countyList.get(i).getAreaName();
        }
        region_county.setMaxValue(countyName.length - 1);
        region_county.setDisplayedValues(countyName);
        region_county.setValue(checkPosition);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.region_cancel:
                closeDialog();
                break;
            case R.id.region_save:
                // Null or empty levels, or wheel values outside their lists, show a toast before
                // any get() runs.
                if (provinceList == null || cityList == null || countyList == null
                        || provinceList.isEmpty() || cityList.isEmpty() || countyList.isEmpty()
                        || region_province.getValue() >= provinceList.size()
                        || region_city.getValue() >= cityList.size()
                        || region_county.getValue() >= countyList.size()
                ) {
                    showToast("请选择区域");
                    return;
                }

                ProviceInfoBean provinceInfo = provinceList.get(region_province.getValue());
                CityListBean cityInfo = cityList.get(region_city.getValue());
                CountyBean countyInfo = countyList.get(region_county.getValue());
                if(onRegionListener!=null) {
                    // Each level is reported only if its item is non-null, so a null entry skips
                    // that callback while the others still fire.
                    if(provinceInfo!=null)
                    onRegionListener.setProvince(provinceInfo.getAreaCode(), provinceInfo.getAreaName());
                    if(cityInfo!=null)
                    onRegionListener.setCity(cityInfo.getAreaCode(), cityInfo.getAreaName());
                    if(countyInfo!=null)
                    onRegionListener.setCounty(countyInfo.getAreaCode(), countyInfo.getAreaName());
                }
                closeDialog();
                break;
        }
    }
}
