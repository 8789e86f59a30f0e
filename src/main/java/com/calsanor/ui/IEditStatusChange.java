package com.calsanor.ui;

/**
 *  控制编辑状态
 */
public interface IEditStatusChange {

	/**
	 * 处于编辑模式
	 */
	void editChange(boolean isEdit);
	
}
