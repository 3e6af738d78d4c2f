/*
 * Wraps the activity's layout in a SlidingMenu that becomes the real window content, and makes
 * back presses close an open menu first.
 */
package com.galveren.ienglish.speech.view.slidingMenu;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * 带侧滑菜单的界面：setContentView 的布局放进 SlidingMenu 的内容区。getSlidingMenu() 取菜单，
 * setBehindContentView(布局) 设菜单布局，toggle() 打开/收起菜单，setSlidingActionBarEnabled(true) 整个窗口
 * （含标题栏）随菜单滑动（本界面没有系统标题栏，只记下）
 */
public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;
    private boolean slidingActionBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so subclasses must call super.onCreate before setContentView or
        // setBehindContentView.
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated against the menu for FrameLayout params but not attached, since setContent adds
        // it. Only this int overload is wrapped; setContentView(View) places the view without the
        // menu.
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
        super.setContentView(slidingMenu);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        this.slidingActionBarEnabled = slidingActionBarEnabled;
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            super.onBackPressed();
        }
    }
}
