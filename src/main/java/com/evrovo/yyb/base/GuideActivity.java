/*
 * Shows a swipeable series of full-page guide images, with a row of dots below that follows the
 * current page and a start button on the final page that opens WelcomeActivity and closes the
 * guide. initView builds one inflated page per drawable and hands the pages and their titles to
 * the pager adapter. It then creates one dot per page. The page-change listener keeps currentIndex
 * and the checked dot in step, relying on page i and dot i sharing the same index.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyPagerAdapter;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    // 底部小点图片
    private LinearLayout guideDotsView;
    // 当前选中页的位置
    private int currentIndex;

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    /**
     * Views and titles are added together in one loop, so index i in both lists belongs to the
     * same image.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    /**
     * The default set has four guide drawables, and the page and dot counts follow its length.
     */
    private int[] images = {R.drawable.guide_page11, R.drawable.guide_page22, R.drawable.guide_page03, R.drawable.guide_page04};

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_guide;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        ViewPager guideViewPager = findViewById(R.id.guide_view_pager);

        //去掉最后一页
        if (GloableParams.isAiZhi()) {
            // The array is replaced before the loop runs, so in this case the start button lands
            // on the third page instead of the fourth.
            images = new int[]{R.drawable.guide_page11, R.drawable.guide_page22, R.drawable.guide_page03};
        }

        for (int i = 0; i < images.length; i++) {
            View view = layoutInflater.inflate(R.layout.activity_guide_item, null);
            ImageView imageView = view.findViewById(R.id.guid_image);
            // FitUtils takes design-space numbers: 375 by 521 for the image with 31 above it, and
            // 300 by 50 for the button box with 24 below it.
            FitUtils.setWidthAndHeight(imageView, 375.0, 521.0);
            FitUtils.setMargin(imageView, 0.0, 31.0, 0.0, 0.0);

            FitUtils.setWidthAndHeight(view.findViewById(R.id.button_box), 300.0, 50.0);
            FitUtils.setMargin(view.findViewById(R.id.button_box), 0.0, 0.0, 0.0, 24.0);

            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView, images[i]);
            // Only the last page gets a visible start button: index 3 with four images, index 2
            // with three.
            if (i == images.length - 1) {
                Button guidStart = view.findViewById(R.id.guid_start);
                guidStart.setVisibility(View.VISIBLE);
                guidStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling finish after the launch closes the guide, so it is not left
                        // behind the welcome screen.
                        startActivity(WelcomeActivity.newIntent(GuideActivity.this));
                        finish();
                    }
                });
            }
            mViewList.add(view);
            // Titles are plain page_0, page_1 and so on, matched by index to the views.
            mTitleList.add("page_" + i);
        }
        // 初始化页面适配器
        MyPagerAdapter adapter = new MyPagerAdapter(mViewList, mTitleList);
        guideViewPager.setCurrentItem(0);
        // 保留两侧的页面数
        guideViewPager.setOffscreenPageLimit(3);
        // With a limit of 3 and at most four pages, every page stays attached after it is first
        // built.
        guideViewPager.setAdapter(adapter);
        /** 给它设置个监听  **/
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Out-of-range positions and re-selecting the already marked page are ignored, so
                // the dot swap only runs on a real change. For example, moving from page 0 to page
                // 1 unchecks dot 0, checks dot 1 and sets currentIndex to 1.
                if (position < 0 || position > mViewList.size() - 1 || currentIndex == position) {
                    return;
                }
                // guideDotsView is assigned further down in initView, after this listener is
                // registered, and it is only read here once a page change fires.
                CheckBox checkBoxOld = (CheckBox) guideDotsView.getChildAt(currentIndex);
                CheckBox checkBoxCurr = (CheckBox) guideDotsView.getChildAt(position);
                checkBoxOld.setChecked(false);
                checkBoxCurr.setChecked(true);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        /** 关联引导页下方小点 **/

        guideDotsView = findViewById(R.id.guide_dots);
        FitUtils.setMargin(guideDotsView, 0.0, 0.0, 0.0, 40.0);
        // Each dot is an 8 dp square, converted to pixels once and reused for width, height and
        // spacing.
        int pading = Utils.dip2px(this, 8);
        CheckBox dot;
        currentIndex = 0;
        // There is one dot per page, in page order, so a dot's child index equals the page
        // position used by onPageSelected.
        for (int i = 0; i < mViewList.size(); i++) {
            dot = new CheckBox(this);
            // The CheckBox's own button image becomes transparent and clicks are turned off, so
            // only the guide_dot_bg background shows the checked state and touching a dot does not
            // toggle it.
            dot.setButtonDrawable(R.color.transparent);
            dot.setClickable(false);
            dot.setBackgroundResource(R.drawable.guide_dot_bg);
            dot.setChecked(i == currentIndex);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pading, pading);
            // Every dot except the last gets a right margin of twice its size (16 dp), so gaps
            // appear only between dots.
            if (i < mViewList.size() - 1) {
                lp.rightMargin = pading * 2;
            }
            guideDotsView.addView(dot, lp);
        }
    }

    @Override
    protected String getDialogTipsPart() {
        // This is the tip text the activity supplies when storage permission is missing; it says
        // downloads and similar features are unavailable.
        return "当前应用缺少文件存储权限，下载等功能暂时无法使用。";
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }
}
