// Stands in for the com.ms.banner library's Banner (library not served here): a ViewPager of the
// pages that a BannerViewHolder makes, paged in a loop (by hand or every delayTime ms), with a
// row of dots below.
package com.ms.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /** setBannerStyle(0): no dots; 1: a dot per page. */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    /** The loop is made of this many copies of the item list; paging starts in the middle. */
    private static final int LOOP_COPIES = 1000;

    private final BannerViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<Object> mDatas = new ArrayList<>();
    private BannerViewHolder mCreator;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private int mBannerStyle = CIRCLE_INDICATOR;
    private int mIndicatorSelectedRes;
    private int mIndicatorUnselectedRes;
    private int mCurrentPage;
    private OnBannerClickListener mOnBannerClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && mDatas.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new BannerViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicator, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && !mDatas.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mDatas.isEmpty()) {
                    return;
                }
                mCurrentPage = toRealPosition(position);
                updateIndicator();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(mCurrentPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Sets the items and the holder that makes their pages; shown by {@link #start()}. */
    public Banner setPages(List<?> datas, BannerViewHolder creator) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = creator;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mViewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception ignored) {
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    /** The dot drawables for the current page and for the others. */
    public Banner setIndicatorRes(int selectedRes, int unselectedRes) {
        mIndicatorSelectedRes = selectedRes;
        mIndicatorUnselectedRes = unselectedRes;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setViewPagerIsScroll(boolean isScroll) {
        mViewPager.mScrollable = isScroll;
        return this;
    }

    /** The page shown first (an index in the item list); after start it moves there. */
    public Banner setCurrentPage(int page) {
        mCurrentPage = page;
        if (mViewPager.getAdapter() != null && !mDatas.isEmpty()) {
            mViewPager.setCurrentItem(startPosition(page), false);
        }
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mOnBannerClickListener = listener;
        return this;
    }

    /** Told about page changes with indexes in the item list. */
    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
        return this;
    }

    /** Builds the pages and the dots, and starts paging when auto play is on. */
    public Banner start() {
        stopAutoPlay();
        if (mCurrentPage >= mDatas.size()) {
            mCurrentPage = 0;
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        if (!mDatas.isEmpty()) {
            mViewPager.setCurrentItem(startPosition(mCurrentPage), false);
        }
        mIndicator.removeAllViews();
        if (mBannerStyle == CIRCLE_INDICATOR && mDatas.size() > 1) {
            for (int i = 0; i < mDatas.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = mIndicatorSelectedRes != 0
                        ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        : new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                mIndicator.addView(dot, params);
            }
            updateIndicator();
        }
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /** Shows a new item list with the same holder. */
    public void update(List<?> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        start();
    }

    public void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        postDelayed(mAutoPlayTask, mDelayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private int startPosition(int page) {
        return mDatas.size() > 1 ? mDatas.size() * (LOOP_COPIES / 2) + page : page;
    }

    private int toRealPosition(int position) {
        return position % mDatas.size();
    }

    private void updateIndicator() {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ImageView dot = (ImageView) mIndicator.getChildAt(i);
            boolean selected = i == mCurrentPage;
            if (mIndicatorSelectedRes != 0) {
                dot.setImageResource(selected ? mIndicatorSelectedRes : mIndicatorUnselectedRes);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selected ? 0xFFFFFFFF : 0x88FFFFFF);
                dot.setImageDrawable(circle);
            }
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size() > 1 ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = toRealPosition(position);
            View view = mCreator.createView(getContext(), realPosition, mDatas.get(realPosition));
            if (!view.hasOnClickListeners()) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnBannerClickListener != null) {
                            mOnBannerClickListener.onBannerClick(mDatas, realPosition);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** A ViewPager that can be kept from swiping. */
    private static class BannerViewPager extends ViewPager {
        boolean mScrollable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mScrollable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mScrollable && super.onInterceptTouchEvent(ev);
        }
    }
}
