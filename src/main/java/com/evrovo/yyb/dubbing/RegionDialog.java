/*
 * Bottom picker with three chained NumberPicker wheels for province, city and county, fed from
 * RegionUtil. Callers may pass starting codes in the arguments. initViewsAndEvents fills the
 * province wheel, then setCity and setCounty cascade, so each change of an upper wheel reloads the
 * wheels below it. On save, all three lists must be non-empty and each wheel value in range; the
 * picked items then go to OnRegionListener in province, city, county order. show adapts
 * OnRegionSelectListener onto OnRegionListener.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.evrovo.framework.region.RegionItem;
import com.evrovo.framework.region.RegionUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

import java.util.List;

public class RegionDialog extends BaseDialogFragment {

    /**
     * Created in initViewsAndEvents; setCity and setCounty depend on it being set first.
     */
    private RegionUtil regionUtil;
    /**
     * Current contents of each wheel: wheel value i picks item i of the matching list. cityList
     * and countyList are replaced whenever a wheel above them changes.
     */
    List<RegionItem> provinceList;
    List<RegionItem> cityList;
    List<RegionItem> countyList;
    private NumberPicker region_province;
    private NumberPicker region_city;
    private NumberPicker region_county;
    /**
     * Set as a plain field by showDialog, not through the argument Bundle, so it is null if the
     * system recreates the fragment.
     */
    private OnRegionListener onRegionListener;
    /**
     * Codes matched during setCity and setCounty to preselect a row. A null or unmatched code
     * leaves that wheel at index 0.
     */
    private String cityCode, countyCode;

    /**
     * Receives the saved selection, one call per level.
     */
    public interface OnRegionListener {
        void setProvince(String code, String name);

        void setCity(String code, String name);

        void setCounty(String code, String name);
    }

    /**
     * The same three events under the names used by show.
     */
    public interface OnRegionSelectListener {
        void onProvinceSelected(String code, String name);

        void onCitySelected(String code, String name);

        void onRegionSelected(String code, String name);
    }

    /**
     * Forwards each call one to one, with setCounty mapped to onRegionSelected.
     */
    public static void show(Activity activity, String provinceCode, String cityCode, String countyCode, final OnRegionSelectListener listener) {
        showDialog(activity, provinceCode, cityCode, countyCode, new OnRegionListener() {
            @Override
            public void setProvince(String code, String name) {
                listener.onProvinceSelected(code, name);
            }

            @Override
            public void setCity(String code, String name) {
                listener.onCitySelected(code, name);
            }

            @Override
            public void setCounty(String code, String name) {
                listener.onRegionSelected(code, name);
            }
        });
    }

    /**
     * The codes travel in the argument Bundle and survive recreation; the listener does not.
     */
    public static void showDialog(Activity activity, String provinceCode, String cityCode, String countyCode, OnRegionListener onRegionListener) {
        RegionDialog regionDialog = new RegionDialog();
        regionDialog.onRegionListener = onRegionListener;
        Bundle args = new Bundle();
        args.putString("provinceCode", provinceCode);
        args.putString("cityCode", cityCode);
        args.putString("countyCode", countyCode);
        regionDialog.setArguments(args);
        regionDialog.showDialog(activity, regionDialog);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Anchors the window to the bottom of the screen at full width.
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

    /**
     * Sets the window to the display's full pixel width with wrapped height. Does nothing while no
     * dialog exists.
     */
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
        // A null or empty province code falls back to "430000". City and county codes may stay
        // null, which just leaves those wheels at index 0.
        String provinceCode = getArguments().getString("provinceCode");
        if (TextUtils.isEmpty(provinceCode))
            provinceCode = "430000";
        cityCode = getArguments().getString("cityCode");
        countyCode = getArguments().getString("countyCode");
        // Blocking descendant focus stops the wheels from opening their text field for typed
        // input.
        region_province.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        region_city.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        region_county.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        region_province.setMinValue(0);
        region_city.setMinValue(0);
        region_county.setMinValue(0);

        // Without wrapping, scrolling stops at the first and last entries instead of cycling.
        region_province.setWrapSelectorWheel(false);
        region_city.setWrapSelectorWheel(false);
        region_county.setWrapSelectorWheel(false);
        regionUtil = new RegionUtil(mActivity);
        provinceList = regionUtil.getProvince();
        String provinceName[] = new String[provinceList.size()];
        int checkPosition = 0;
        // Keeps the index whose code equals provinceCode. With duplicates the last match wins;
        // with no match it stays 0.
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getCode().equals(provinceCode)) {
                checkPosition = i;
            }
            provinceName[i] = provinceList.get(i).getName();
        }
        // Displayed values are cleared before setMaxValue because NumberPicker indexes its current
        // array when the range changes. Growing from 3 names to 5 with the old array still set
        // would index past its end.
        region_province.setDisplayedValues(null);
        region_province.setMaxValue(provinceName.length - 1);
        region_province.setDisplayedValues(provinceName);
        region_province.setValue(checkPosition);
        // Listeners fire on user scrolls only, not on setValue calls in code, which is why setCity
        // is called explicitly at the end.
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
        // Fills the city and county wheels for the initial province.
        setCity(checkPosition);
    }

    /**
     * Reloads the city wheel for the province at index cp, preselecting cityCode, then cascades to
     * setCounty. cityCode is matched on every reload, so after a province change it only counts if
     * that province contains it.
     */
    private void setCity(int cp) {
        region_city.setDisplayedValues(null);
        cityList = regionUtil.getCity(provinceList.get(cp).getCode());
        // With no cities, cityList is empty, so save's emptiness check refuses the choice.
        if (cityList.size() == 0)
            return;
        int checkPosition = 0;
        String cityName[] = new String[cityList.size()];
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).getCode().equals(cityCode)) {
                checkPosition = i;
            }
            cityName[i] = cityList.get(i).getName();
        }
        region_city.setMaxValue(cityName.length - 1);
        region_city.setDisplayedValues(cityName);
        region_city.setValue(checkPosition);
        // Passes the chosen city index so the counties follow the preselected city.
        setCounty(checkPosition);
    }

    /**
     * Same pattern one level down: loads counties for the city at index np of the current cityList
     * and preselects countyCode.
     */
    private void setCounty(int np) {
        region_county.setDisplayedValues(null);
        countyList = regionUtil.getCounty(cityList.get(np).getCode());
        // With no counties, countyList is empty and save shows the toast.
        if (countyList.size() == 0)
            return;
        int checkPosition = 0;
        String countyName[] = new String[countyList.size()];
        for (int i = 0; i < countyList.size(); i++) {
            if (countyList.get(i).getCode().equals(countyCode)) {
                checkPosition = i;
            }
            countyName[i] = countyList.get(i).getName();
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
                // Rejects empty levels and any wheel value at or past its list size, so the get()
                // calls below stay in range.
                if (provinceList == null || cityList == null || countyList == null
                        || provinceList.isEmpty() || cityList.isEmpty() || countyList.isEmpty()
                        || region_province.getValue() >= provinceList.size()
                        || region_city.getValue() >= cityList.size()
                        || region_county.getValue() >= countyList.size()
                ) {
                    showToast("请选择区域");
                    return;
                }

                RegionItem provinceInfo = provinceList.get(region_province.getValue());
                RegionItem cityInfo = cityList.get(region_city.getValue());
                RegionItem countyInfo = countyList.get(region_county.getValue());
                // Reports each level even if an item's code or name is empty. The dialog closes
                // whether or not a listener is set.
                if (onRegionListener != null) {
                    onRegionListener.setProvince(provinceInfo.getCode(), provinceInfo.getName());
                    onRegionListener.setCity(cityInfo.getCode(), cityInfo.getName());
                    onRegionListener.setCounty(countyInfo.getCode(), countyInfo.getName());
                }
                closeDialog();
                break;
        }
    }
}
