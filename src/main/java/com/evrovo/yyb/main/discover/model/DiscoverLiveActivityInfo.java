package com.evrovo.yyb.main.discover.model;

/**
 * 直播活动信息
 */

public class DiscoverLiveActivityInfo  {
}
