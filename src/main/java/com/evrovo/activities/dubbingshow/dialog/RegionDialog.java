package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;

/**
 * Picks province, city and county with the region picker of com.evrovo.yyb.dubbing.RegionDialog
 * and hands back their names joined, e.g. "广东省深圳市南山区".
 */
public class RegionDialog {

    public interface OnRegionListener {
        void setProvinceCityCounty(String provinceCityCounty);
    }

    public static void showDialog(Activity activity, String provinceCode, String cityCode, String countyCode, final OnRegionListener onRegionListener) {
        com.evrovo.yyb.dubbing.RegionDialog.showDialog(activity, provinceCode, cityCode, countyCode, new com.evrovo.yyb.dubbing.RegionDialog.OnRegionListener() {
            private String province = "";
            private String city = "";

            @Override
            public void setProvince(String code, String name) {
                province = name;
            }

            @Override
            public void setCity(String code, String name) {
                city = name;
            }

            // The picker always reports the county last.
            @Override
            public void setCounty(String code, String name) {
                onRegionListener.setProvinceCityCounty(province + city + name);
            }
        });
    }
}
