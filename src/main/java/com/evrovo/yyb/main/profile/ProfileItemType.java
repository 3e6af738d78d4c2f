/*
 * Integer item-type codes for the profile list: four negative and five positive values, all
 * distinct.
 */
package com.evrovo.yyb.main.profile;

/**
 * 个人中心item type
 */

public interface ProfileItemType {
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

    int BOTTOM = -3;
    int TOP = -4;

    int PROFILE_HEADER = 2; // 头部
    int PROFILE_LIST = 4;
    int PROFILE_BIND_PHONE = 5; // 绑定手机号
    int MINT_MODULE_ITEM = 6;
    int WELFARE_AREA_ITEM = 7;// 福利专区 item
}
