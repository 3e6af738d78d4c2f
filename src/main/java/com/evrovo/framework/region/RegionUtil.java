/*
 * Reads a three-level region hierarchy from database tables: the province list, the cities whose
 * provinceId matches and the counties whose cityId matches. Each call makes a new table helper and
 * returns its list, binding the parent id as the ? argument, so callers pass an id taken from the
 * level above.
 */
package com.evrovo.framework.region;

import android.content.Context;

import com.evrovo.framework.database.SQLCityInfo;
import com.evrovo.framework.database.SQLCountyInfo;
import com.evrovo.framework.database.SQLProvinceInfo;

import java.util.List;

public class RegionUtil {

    private Context mContext;

    public RegionUtil(Context context) {

        mContext = context;
    }

    public List<RegionItem> getProvince() {

        SQLProvinceInfo provinceInfo = new SQLProvinceInfo();
        List<RegionItem> list = provinceInfo.find("", new String[] {});
        return list;
    }

    public List<RegionItem> getCity(String provinceId) {

        SQLCityInfo cityInfo = new SQLCityInfo();
        List<RegionItem> list = cityInfo.find("provinceId = ?", new String[] { provinceId });
        return list;
    }

    public List<RegionItem> getCounty(String cityId) {

        SQLCountyInfo countyInfo = new SQLCountyInfo();
        List<RegionItem> list = countyInfo.find("cityId = ?", new String[] { cityId });
        return list;
    }
}
