/*
 * Static helpers that adjust Android views in place: sizing a ListView to fit all its items,
 * keeping the soft keyboard away from an EditText, changing visibility only when it differs,
 * resolving gravity for the layout direction, recoloring a NumberPicker divider through
 * reflection, and setting margins given in dp. Each method works only on the view passed in and
 * keeps no state.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 页面公共控制工具
 */
public class ViewUtils {

    /**
     * 根据所有子项的高度设置ListView的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each item is created through getView with no recycled view and measured with measure(0,
        // 0), where 0 is MeasureSpec.UNSPECIFIED in both directions. Items are therefore sized
        // without any width limit.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n items have n - 1 dividers between them: 3 items of 100 px with a 2 px divider give
        // 304. An empty adapter yields minus the divider height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 屏蔽键盘处理
     *
     * @param activity
     * @param editText
     */
    public static void editTextShieldedKeyboard(Activity activity, EditText editText) {
        if (editText == null) {
            return;
        }
        try {
            // First hides the keyboard for the whole window, then calls
            // setShowSoftInputOnFocus(false) by reflection so focusing the field does not raise
            // it. Any error, such as the method being absent, is printed and ignored.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // 通过反射关闭获取焦点时弹出软键盘
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前节点可见性
     *
     * @param view       控件
     * @param visibility 可见性 {@link View#VISIBLE}, {@link View#INVISIBLE} or {@link View#GONE}.
     */
    public static void setVisibility(final View view, final int visibility) {
        // Does nothing for a null view or when visibility already matches. Values other than the
        // three View constants are ignored.
        if (view != null && view.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            } else if (View.INVISIBLE == visibility) {
                view.setVisibility(View.INVISIBLE);
            } else if (View.GONE == visibility) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 兼容镜像
     *
     * @param view
     * @param gravity
     * @return
     */
    public static int getAbsoluteGravity(View view, int gravity) {
        // Converts relative START/END bits to LEFT/RIGHT using the view's configured layout
        // direction, so START becomes RIGHT in right-to-left layouts.
        return Gravity.getAbsoluteGravity(gravity, view.getResources().getConfiguration().getLayoutDirection());
    }

    /**
     * 设置NumberPicker分割线颜色
     *
     * @param numberPicker
     * @param color
     */
    public static void setNumberPickerDividerColor(NumberPicker numberPicker, int color) {
        if (numberPicker == null) {
            return;
        }
        try {
            // Searches NumberPicker's declared fields for the one named mSelectionDivider and
            // replaces its drawable with a ColorDrawable. If no field has that name, nothing
            // changes, and errors are logged rather than thrown.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf != null && "mSelectionDivider".equals(pf.getName())) {
                    pf.setAccessible(true);
                    try {
                        pf.set(numberPicker, new ColorDrawable(color));
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 设置 View 的外边距，单位 dp
     */
    public static void setMargins(View view, double left, double top, double right, double bottom) {
        // Returns without change for a null view or for layout params that cannot hold margins.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Converts dp to px and rounds: adding 0.5 before the truncating int cast rounds positive
        // values to the nearest pixel. For example, 5 dp at density 1.5 is 7.5 + 0.5 = 8 px.
        params.setMargins((int) (left * density + 0.5), (int) (top * density + 0.5),
                (int) (right * density + 0.5), (int) (bottom * density + 0.5));
        view.setLayoutParams(params);
    }
}
