/*
 * Receives the tapped position and its item when a spinner row is chosen.
 */
package com.evrovo.framework.widget.spinner;

/**
 * Spinner 的回调事件
 */

public interface OnSpinnerListener {
	void getValue(int which_item, SpinnerItem item);
}
