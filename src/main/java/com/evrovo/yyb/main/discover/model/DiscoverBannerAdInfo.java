package com.evrovo.yyb.main.discover.model;

/**
 * 轮播图
 */

public class DiscoverBannerAdInfo {
}
