/*
 * String keys naming ad positions, the kind of value passed as the position argument to the
 * AdManager and AdModel queries and click reports.
 */
package com.evrovo.ad.model;

public interface AdConstants {

    // 启动页
    String POSITION_TART_PAGE = "start_page";

    // 首页
    String POSITION_HOME_PAGE = "home_page";

    // 首页弹窗
    String POSITION_HOME_WINDOW = "home_window";

    String POSITION_NATIONAL_VOICE_SHOW_UPPER = "national_voice_show_upper";

    String POSITION_NATIONAL_DUBBING_SHOW_LOWER = "national_dubbing_show_lower";

    // 趣味配音
    String POSITION_INTERESTING_DUBBING = "interesting_dubbing";

    String POSITION_QIAOXUE_CHECKPOINT = "qiaoxue_checkpoint";

    String POSITION_E_CARTOON = "e_cartoon";

    // 钱包-充值
    String POSITION_PURSE_RECHARGE = "purse_recharge";

}
