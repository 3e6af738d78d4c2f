/*
 * Callbacks a dubbing screen implements: open search with a list of strings, open sharing after
 * dubbing, scroll back to the first page, and take a statistics item for the participant count.
 */
package com.evrovo.activities.dubbing.model;

import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;

import java.util.List;

public interface IDubbingView {
	/**
	 * 通知打开搜索
	 */
	void openSearchActivity(List<String> list);
	
	/**
	 * 通知配完音
	 */
	void openShareMyDubbing();
	
	/**
	 * 通知信息已配完，返回首页
	 */
	void scrollToFirstPage();
	
	/**
	 * 同步参与人数
	 */
	void setDubbingStatisticsInfoItem(DubbingStatisticsInfoItem item);
}
