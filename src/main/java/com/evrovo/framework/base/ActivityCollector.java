/*
 * Process-wide stack of open activities with methods to add, inspect and finish them; each push
 * and each removal is also reported to the stats helper. Every method is synchronized on the
 * single enum constant, so stack changes made through it happen one at a time.
 */
package com.evrovo.framework.base;

import android.app.Activity;
import android.text.TextUtils;

import com.evrovo.framework.stats.StatsEventHelper;
import com.evrovo.framework.utils.TextTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public enum ActivityCollector {
    INSTANCE;
    /**
     * Index 0 is the oldest activity and the top is the most recently pushed one.
     */
    private static Stack<Activity> stack = new Stack<Activity>();

    /**
     * 添加一个Activity
     *
     * @param activity
     */
    public synchronized void push(Activity activity) {
        stack.push(activity);
        try {
            // Stats failures are swallowed, so registering an activity never fails; the push has
            // already happened by then.
            StatsEventHelper.getInstance().addStatsPathEvent(activity.getClass().getName(), "1");
        } catch (Throwable ignored) {
        }


    }


    public synchronized Activity peek() {
        if (stack == null || stack.isEmpty()) {
            return null;
        }

        return stack.peek();
    }

    public synchronized Activity elementAt(int index) {
        if (stack == null || stack.isEmpty() || index < 0 || index >= stack.size()) {
            return null;
        }

        return stack.elementAt(index);
    }

    /**
     * 把最顶上一个结束
     */
    public synchronized void pop() {
        // Stack.pop throws EmptyStackException on an empty stack, so callers must check isEmpty
        // first, as clear does.
        Activity activity = stack.pop();
        if (activity != null) {
            activity.finish();
        }
    }

    public synchronized void killActivity(Activity activity) {
        killActivity(activity,true);
    }

    /**
     * 删除指定的activity，
    * @param activity 指定的activity
     * @param isFinsh 是否同时执行activity的finish方法
     */
    public synchronized void killActivity(Activity activity,boolean isFinsh) {
        if (activity != null) {
            try {
                StatsEventHelper.getInstance().addStatsPathEvent(activity.getClass().getName(), "2");
            } catch (Throwable e) {
            }
            // Removes the first matching reference; this happens whether or not finish is
            // requested.
            stack.remove(activity);
            if(isFinsh)
            activity.finish();
        }

    }

    public synchronized void killActivityForSimpleName(String simpleName) {
        if (TextUtils.isEmpty(simpleName) || stack.empty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        names.add(simpleName);
        killActivityForSimpleNames(names);
    }

    public synchronized void killActivityForSimpleNames(List<String> listSimpleName) {
        if (TextTools.isEmpty(listSimpleName) || stack.empty()) {
            return;
        }

        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i);
            String simpleName = activity != null ? activity.getClass().getSimpleName() : null;
            if (listSimpleName.contains(simpleName)) {
                killActivity(activity);
                // killActivity removes the entry and shifts later ones down, so i steps back to
                // check the same index again. With [A, B, C] and B matched at 1, C moves to index
                // 1 and is checked next.
                i--;
            }
        }
    }

    public synchronized boolean isEmpty() {
        return stack.isEmpty();
    }

    /**
     * 结束并清空所有activity
     */
    public synchronized void clear() {
        // Finishes activities from the top down, newest first.
        while (!isEmpty()) {
            pop();
        }
    }

    /**
     * Returns the stack itself rather than a copy, so changes made by the caller affect the
     * collector.
     */
    public synchronized Stack<Activity> getStackList() {
        return stack;
    }

    public synchronized int getStackSize() {
        return stack != null ? stack.size() : 0;
    }
}
