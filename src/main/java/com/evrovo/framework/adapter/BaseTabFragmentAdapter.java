/*
 * Serves a list of fragments to a ViewPager and builds many styles of tab header view from the
 * same titles. The page list is null until setsFragments is called, so getCount reports 0 until
 * then. Page titles come from mTitles, and each tab builder reads them through getPageTitle, which
 * returns an empty string for a null array or an out-of-range position. Each builder inflates a
 * layout, finds a title view and marks a tab as chosen either by position 0 or by an isSelect
 * flag. Builders that take a View reuse it when it is non-null and inflate a new one only when it
 * is null.
 */
package com.evrovo.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evrovo.framework.R;
import com.evrovo.framework.utils.TextTools;

import java.util.List;

/**
 * The titles, icons and fragments are held as parallel, position-indexed collections, but nothing
 * ties their lengths together; each getter bounds-checks its own array or list on its own.
 */
public class BaseTabFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] mTitles;
    private String[] mIcons;
    /**
     * Assigned only through setsFragments and kept as the caller's reference, so later changes the
     * caller makes to that list show up in getCount and getItem.
     */
    private List<Fragment> sFragments;
    private Context mContext;
    /**
     * Holds exactly three entries, indexed directly by position in getTabView4.
     */
    private String[] mSubTitles = new String[]{"（1~2年级）", "（3~4年级）", "（5~6年级）"};

    public BaseTabFragmentAdapter(FragmentManager fm, Context context, String[] titles) {
        // Delegates with null icons, so getPageIcon returns "" for every position.
        this(fm, context, titles, null);
    }

    public BaseTabFragmentAdapter(FragmentManager fm, Context context, String[] titles, String[] icons) {
        super(fm);
        this.mContext = context;
        mTitles = titles;
        mIcons = icons;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of throwing when TextTools.isEmpty reports the list as empty or the
        // position is past its end; for example, with two fragments, position 2 gives null.
        if (TextTools.isEmpty(sFragments) || sFragments.size() <= position) {
            return null;
        }
        return sFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing until setsFragments
        // supplies one.
        return sFragments != null ? sFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond the titles array gives an empty title instead of an exception, so a
        // tab can exist without a title.
        if (mTitles != null && mTitles.length > position) {
            return mTitles[position];
        }
        return "";
    }

    public String getPageIcon(int position) {
        // Follows the same bounds rule as getPageTitle and returns "" when there are no icons or
        // the position is too large.
        if (mIcons != null && mIcons.length > position) {
            return mIcons[position];
        }
        return "";
    }

    /**
     * The body is empty and super is not called, so the superclass's removal of the page's
     * fragment never runs here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public View getTabView(int position) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the same holds for every builder in this class.
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * The size argument goes to setTextSize(int), which treats it as sp. Position 0 gets the
     * primary color, and every other position gets gray.
     */
    public View getTabView(int position, int size) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.yybColorPrimary));
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        }
        tv.setTextSize(size);
        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * Position 0 is drawn as chosen, with white text on the tab_selector_bg1 background; all other
     * positions get primary text on a translucent background.
     */
    public View getTabView2(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item_text, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        if (position == 0) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.tab_selector_bg1);
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            tv.setBackgroundResource(R.drawable.translucent);
        }

        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * Styled like getTabView2, plus a "new" image that is shown only at position 2 and set to GONE
     * everywhere else.
     */
    public View getTabView22(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item_text_new, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_new);
        if (position == 0) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.tab_selector_bg1);
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            tv.setBackgroundResource(R.drawable.translucent);
        }

        if (position == 2) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * The "new" image is set only when a fresh view is inflated; a passed-in view keeps whatever
     * image state it already had, and isNew is then ignored. Any Throwable is caught and the view
     * is returned as it stands.
     */
    public View getTabView223(View v, int position, boolean isNew, boolean isSelect) {
        try {
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item_text_new, null);
                ImageView imageView = (ImageView) v.findViewById(R.id.iv_new);
                if (isNew) {
                    if (imageView != null && imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (imageView != null && imageView.getVisibility() != View.GONE) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
            TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
            tv.setText(getPageTitle(position));
            TextView tv_indicate = (TextView) v.findViewById(R.id.tv_indicate);
            // A chosen tab gets the colorPrimary color, fake-bold paint and a visible indicator.
            // Other tabs keep the indicator INVISIBLE, which still takes up its layout space.
            if (isSelect) {
                tv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                tv.getPaint().setFakeBoldText(true);
                if (tv_indicate != null && tv_indicate.getVisibility() != View.VISIBLE) {
                    tv_indicate.setVisibility(View.VISIBLE);
                }
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
                tv.getPaint().setFakeBoldText(false);
                if (tv_indicate != null && tv_indicate.getVisibility() != View.INVISIBLE) {
                    tv_indicate.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Throwable e) {
        }
        return v;
    }

    /**
     * 首页tab
     *
     * @param v
     * @param position
     * @param isSelect
     * @return
     */
    public View getMainTabView(View v, int position, boolean isSelect) {
        try {
            if (v == null) {
                // The title and image lookups that follow assume this layout's ids; any failure
                // falls into the empty catch, and v is returned as it stands.
                v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item_image_new, null);
            }
            TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv_image);
            tv.setVisibility(View.VISIBLE);
            tv.setText(getPageTitle(position));
            // Only positions 0 and 2 get an image. Other positions leave the image view as the
            // layout or an earlier call set it, so a reused view can keep an image from before.
            if (position == 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.english_page_one_icon);
            } else if (position == 2) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.english_page_three_icon);
            }
            TextView tv_indicate = (TextView) v.findViewById(R.id.tv_indicate);
            if (isSelect) {
                tv.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
                tv.getPaint().setFakeBoldText(true);
                if (tv_indicate != null && tv_indicate.getVisibility() != View.VISIBLE) {
                    tv_indicate.setVisibility(View.VISIBLE);
                }
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.textGray2));
                tv.getPaint().setFakeBoldText(false);
                if (tv_indicate != null && tv_indicate.getVisibility() != View.INVISIBLE) {
                    tv_indicate.setVisibility(View.INVISIBLE);
                }
            }
            tv_indicate.setVisibility(View.GONE);
        } catch (Throwable e) {
        }
        return v;
    }

    /**
     * The title is set both before and after the selected state. The selected flag is true only
     * for position 0, which lets state-dependent resources in the layout react.
     */
    public View getTabView3(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.newonline_simple_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        if (position == 0) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * The position must be 0, 1 or 2, because it indexes mSubTitles directly; position 3 or higher
     * throws ArrayIndexOutOfBoundsException.
     */
    public View getTabView4(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sync_read_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        TextView subTv = (TextView) v.findViewById(R.id.tab_sub_title_btn);
        tv.setText(getPageTitle(position));
        subTv.setText(mSubTitles[position]);
        // The title and subtitle share one color, green11 for position 0 and green13 for all
        // others.
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.green11));
            subTv.setTextColor(ContextCompat.getColor(mContext, R.color.green11));
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.green13));
            subTv.setTextColor(ContextCompat.getColor(mContext, R.color.green13));
        }

        return v;
    }

    /**
     * Position 0 gets green text with a green rounded border, and other positions get gray text
     * with a gray border.
     */
    public View getTabView5(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sync_read_list_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.green11));
            tv.setBackgroundResource(R.drawable.btn_border_green_round3);
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
            tv.setBackgroundResource(R.drawable.btn_border_gray_round2);
        }

        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * Position 0 gets white text and all others get green19; the layout itself supplies any
     * background.
     */
    public View getTabView6(int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.my_read_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.green19));
        }

        return v;
    }

    /**
     * When position is 0, the flag must be non-null, because flag.equals would throw a
     * NullPointerException on null; the flag is not read for other positions.
     */
    public View getTabView6(int position, String flag) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_item, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        View view = v.findViewById(R.id.view);

        // Sizes here are in dip (20 for position 0, 15 otherwise), unlike getTabView(int, int),
        // which uses sp.
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // The extra view appears only when flag is exactly "1"; any other string hides it with
            // GONE.
            if (flag.equals("1")) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        return v;
    }

    /**
     * The one local variable is used twice: first for the tab icon's visibility from isShowIcon,
     * then for the red dot's visibility from isNew. Only positions 1 and 2 set an icon image.
     */
    public View getTabView7(int position, boolean isNew, boolean isShowIndicate, boolean isShowIcon) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_dot_text, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        ImageView iv_red_dot = (ImageView) v.findViewById(R.id.iv_red_dot);
        ImageView iv_tab = (ImageView) v.findViewById(R.id.iv_tab);
        int red_dot_visibility = isShowIcon ? View.VISIBLE : View.GONE;
        iv_tab.setVisibility(red_dot_visibility);
        if (position == 1) {
            iv_tab.setImageResource(R.drawable.weekly_tab_icon);
        } else if (position == 2) {
            iv_tab.setImageResource(R.drawable.monthly_tab_icon);
        }

        red_dot_visibility = isNew ? View.VISIBLE : View.GONE;
        iv_red_dot.setVisibility(red_dot_visibility);

        // The title color depends only on position (0 is yybColorPrimary), not on isShowIndicate,
        // so the indicator and the color can disagree if a caller passes them that way.
        if (position == 0) {
            tv.setTextColor(mContext.getResources().getColor(R.color.yybColorPrimary));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
        }
        View tv_indicate = v.findViewById(R.id.tv_indicate);
        if (isShowIndicate) {
            if (tv_indicate.getVisibility() != View.VISIBLE) {
                tv_indicate.setVisibility(View.VISIBLE);
            }
        } else {
            if (tv_indicate.getVisibility() != View.INVISIBLE) {
                tv_indicate.setVisibility(View.INVISIBLE);
            }
        }

        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * Without the icon, the report image is set INVISIBLE rather than GONE, so the tab keeps the
     * same width with or without it.
     */
    public View getSpeechTabView(int position, boolean isShowIcon, boolean isSelect) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.speech_tab_report, null);
        TextView tv_name = v.findViewById(R.id.tv_name);
        ImageView iv = v.findViewById(R.id.iv_report1);
        int red_dot_visibility = isShowIcon ? View.VISIBLE : View.INVISIBLE;
        iv.setVisibility(red_dot_visibility);
        if (isSelect) {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.textPrimary));
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            tv_name.setTypeface(typeface);
        } else {
            tv_name.setTextColor(mContext.getResources().getColor(R.color.textGray2));
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            tv_name.setTypeface(typeface);
        }

        tv_name.setText(getPageTitle(position));
        return v;
    }

    /**
     * Builds an indicator-only tab: the title is hidden, and the flag only swaps the indicator's
     * background between the chosen and unchosen drawables.
     */
    public View getTabView7(boolean isShowIndicate) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_dot_text, null);
        v.findViewById(R.id.tab_title_btn).setVisibility(View.GONE);
        View tv_indicate = v.findViewById(R.id.tv_indicate);
        if (isShowIndicate) {
            tv_indicate.setBackgroundResource(R.drawable.tab_selector_bg2);
        } else {
            tv_indicate.setBackgroundResource(R.drawable.tab_un_selector_bg2);
        }
        return v;
    }

    /**
     * Same as getTabView7(boolean), but on a second layout, and the title view is not hidden here.
     */
    public View getTabView77(boolean isShowIndicate) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_dot_text2, null);
        View tv_indicate = v.findViewById(R.id.tv_indicate);
        if (isShowIndicate) {
            tv_indicate.setBackgroundResource(R.drawable.tab_selector_bg2);
        } else {
            tv_indicate.setBackgroundResource(R.drawable.tab_un_selector_bg2);
        }
        return v;
    }

    /**
     * Text size 18 is in sp. The indicator always uses the white background and only its
     * visibility follows isShowIndicate; color follows position, with white for 0.
     */
    public View getTabView8(int position, boolean isShowIndicate) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.simple_tab_dot_text, null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title_btn);
        tv.setTextSize(18);
        if (position == 0) {
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv.setTextColor(mContext.getResources().getColor(R.color.tab_text));
        }
        TextView tv_indicate = (TextView) v.findViewById(R.id.tv_indicate);
        tv_indicate.setBackgroundResource(R.drawable.tab_selector_white_bg2);
        if (isShowIndicate) {
            if (tv_indicate.getVisibility() != View.VISIBLE) {
                tv_indicate.setVisibility(View.VISIBLE);
            }
        } else {
            if (tv_indicate.getVisibility() != View.INVISIBLE) {
                tv_indicate.setVisibility(View.INVISIBLE);
            }
        }

        tv.setText(getPageTitle(position));
        return v;
    }

    /**
     * 听说练习科目类型tab界面
     *
     * @param v
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForPLSubject(View v, int position, boolean isSelect) {
        // A reused view must come from the same layout, since tab_title_btn and mark_view are
        // looked up without null checks.
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_pan_listen_subject, null);
        }
        TextView tabTitle = v.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        if (isSelect) {
            tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.textPrimary));
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            v.findViewById(R.id.mark_view).setVisibility(View.VISIBLE);
        } else {
            tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            tabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            v.findViewById(R.id.mark_view).setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * 听说练习分类tab界面
     *
     * @param v
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForPLCategory(View v, int position, boolean isSelect) {
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_pan_listen_category, null);
        }
        TextView tabTitle = v.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        if (isSelect) {
            tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            tabTitle.setBackgroundResource(R.drawable.light_yellow_round_bg);
        } else {
            tabTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorItemValue));
            // A null background removes the rounded highlight entirely, so unchosen tabs show
            // whatever lies behind them.
            tabTitle.setBackground(null);
        }
        return v;
    }

    /**
     * 听说练习详情tab
     *
     * @param v
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForPLDetail(View v, int position, boolean isSelect) {
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_pan_listen_detail, null);
        }
        TextView tabTitle = v.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        v.findViewById(R.id.mark_view).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        tabTitle.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.textPrimary : R.color.colorItemValue));
        // Uses the sans-serif family with a bold or normal style, unlike the other builders, which
        // take the default family.
        tabTitle.setTypeface(Typeface.SANS_SERIF, isSelect ? Typeface.BOLD : Typeface.NORMAL);
        return v;
    }

    /**
     * 趣配音
     *
     * @param v
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForFunDubbingMain(View v, int position, boolean isSelect) {
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_fun_dubbing_main, null);
        }
        TextView tabTitle = v.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        // The text color and the border background switch together on isSelect: colorPrimary with
        // a green border, or textGray with a gray border.
        tabTitle.setTextColor(ContextCompat.getColor(mContext, isSelect ? R.color.colorPrimary : R.color.textGray));
        tabTitle.setBackgroundResource(isSelect ? R.drawable.green_round_10_border_0x5_bg : R.drawable.gray_round_10_border_0x5_bg);
        return v;
    }

    /**
     * 16sp加粗
     *
     * @param v
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForText16Bold(View v, int position, boolean isSelect) {
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_text16_bold, null);
        }
        TextView tabTitle = v.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        tabTitle.setTextColor(ContextCompat.getColor(mContext,
                isSelect ? R.color.colorPrimary : R.color.textGray2));
        // Fake bold is drawn by the paint alone, so the typeface itself stays the same and the
        // text is only thickened.
        tabTitle.getPaint().setFakeBoldText(isSelect);
        return v;
    }

    /**
     * 绿色弧形标记
     *
     * @return
     */
    public View getTabViewForGreenArcMark(View convertView, int position, boolean isSelect) {
        // Defaults canBackground to true, so the rounded top background always follows isSelect.
        return getTabViewForGreenArcMark(convertView, position, isSelect, true);
    }

    /**
     * 绿色弧形标记
     *
     * @param convertView
     * @param position
     * @param isSelect
     * @param canBackground 是否改变背景
     * @return
     */
    public View getTabViewForGreenArcMark(View convertView, int position, boolean isSelect, boolean canBackground) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_green_arc_mark, null);
        }
        // When canBackground is false, the view keeps whatever background the layout or an earlier
        // call gave it.
        if (canBackground) {
            convertView.setBackgroundResource(isSelect ? R.drawable.ce7fbe2_round_15_top_bg : R.drawable.cf5f5f5_round_15_top_bg);
        }
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        tabTitle.setTextColor(ContextCompat.getColor(mContext,
                isSelect ? R.color.colorPrimary : R.color.textGray2));
        // INVISIBLE rather than GONE, so the check mark keeps its space and the title does not
        // shift as the selection changes.
        convertView.findViewById(R.id.check_mark_view).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * 浅绿色背景带圆角标记
     *
     * @param convertView
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForLightGreenRound(View convertView, int position, boolean isSelect) {
        if (null == convertView) {
            // Reuses the green-arc layout, but the check mark is always set to GONE and only the
            // background and text color mark the choice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_green_arc_mark, null);
        }
        convertView.setBackgroundResource(isSelect ? R.drawable.ce7fbe2_round_15_top_bg : R.drawable.cf5f5f5_round_15_top_bg);
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        tabTitle.setTextColor(ContextCompat.getColor(mContext,
                isSelect ? R.color.colorPrimary : R.color.textGray2));
        // 隐藏勾
        convertView.findViewById(R.id.check_mark_view).setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 白色标记
     *
     * @return
     */
    public View getTabViewForWhiteMarker(View convertView, int position, boolean isSelect) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_white_mark, null);
        }
        // Only the marker's visibility reflects isSelect; the text color comes from the layout.
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        convertView.findViewById(R.id.check_mark_view).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * 橙色标注
     *
     * @param convertView
     * @param isSelect
     * @return
     */
    public View getTabViewForOrangeMarker(View convertView, int position, boolean isSelect) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_orange_mark, null);
        }
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        tabTitle.setTextColor(ContextCompat.getColor(mContext,
                isSelect ? R.color.subOrange : R.color.textGray2));
        convertView.findViewById(R.id.check_mark_view).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * 橙色弧形底标
     *
     * @param convertView
     * @param isSelect
     * @return
     */
    public View getTabViewForOrangeArcMark(View convertView, int position, boolean isSelect) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_orange_arc_mark, null);
        }
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        // Selection shows as a bold title plus a visible arc mark, and the text color is left to
        // the layout.
        tabTitle.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
        convertView.findViewById(R.id.check_mark_view).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * 白色半透明
     *
     * @param v
     * @param isSelect
     * @return
     */
    public View getTabViewForWhiteTransparency(View v, int position, boolean isSelect) {
        if (null == v) {
            v = LayoutInflater.from(mContext).inflate(R.layout.tab_item_white_transparency, null);
        }
        TextView tv = v.findViewById(R.id.tab_title_btn);
        tv.setText(getPageTitle(position));
        // "#50FFFFFF" is parsed as ARGB: white with alpha 0x50, which is 80 of 255, about 31%
        // opacity, for unchosen tabs; chosen tabs are opaque white.
        tv.setTextColor(Color.parseColor(isSelect ? "#FFFFFF" : "#50FFFFFF"));
        return v;
    }

    /**
     * 听说专用e豆
     *
     * @param convertView
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForPanListenEBean(View convertView, int position, boolean isSelect) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_pan_listen_ebean, null);
        }
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        // Selection is shown only by swapping the title's background drawable.
        tabTitle.setBackgroundResource(isSelect ? R.drawable.panlisten_tab_checked_bg : R.drawable.panlisten_tab_def_bg);
        return convertView;
    }

    /**
     * 错题tab
     *
     * @param convertView
     * @param position
     * @param isSelect
     * @return
     */
    public View getTabViewForMAWrongTopic(View convertView, int position, boolean isSelect) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_ma_wrong_topic, null);
        }
        TextView tabTitle = convertView.findViewById(R.id.tab_title_btn);
        tabTitle.setText(getPageTitle(position));
        // The background and the check mark both follow isSelect; the mark uses INVISIBLE so the
        // layout does not shift.
        tabTitle.setBackgroundResource(isSelect ? R.drawable.c5acaff_round_10_bg : R.drawable.cbbe9ff_round_10_bg);
        convertView.findViewById(R.id.check_mark_view).setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public String[] getTitles() {
        // Returns the stored array itself, so changes to its elements show up in later
        // getPageTitle calls.
        return mTitles;
    }

    public void setTitles(String[] titles) {
        // Replaces titles for later getPageTitle calls only; tab views built earlier keep their
        // old text.
        mTitles = titles;
    }

    public void setsFragments(List<Fragment> sFragments) {
        // Must be called before the pager can show any page, since getCount is 0 while the list is
        // null.
        this.sFragments = sFragments;
    }
}
