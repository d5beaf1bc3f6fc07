package com.raltetix.news.jrfuding.app;

import com.raltetix.news.jrfuding.data.ClassifyInfo;

/**
 * Host callback for column changes.
 */
public interface ColumnSwitch {

	/**
	 * 切换栏目
	 * 
	 * @param columnInfo
	 *            切换后的栏目
	 * @param column
	 *            切换前的栏目
	 */
	public void switchColumn(ClassifyInfo columnInfo, ClassifyInfo column ,int... nid);
}
