/*
 * Binds a mixed list of module rows whose layout is picked by each ModuleListItem's own view type.
 * Type 0 rows show an icon, an arrow that rotates when expanded, and a marker for the saved study
 * position. Type 1 rows show either a star rating with an optional report link, or an action
 * image, and their padding and background depend on isCollapsing. Taps on stars or on the action
 * image go to the supplied OnBaseRecyclerViewChildClick with the row position and a code.
 * setMyPosition replaces the saved position and rebinds every row so the markers follow it.
 */
package com.evrovo.book.newspeech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.database.bean.BookModuleStudyPosition;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class NewSpeechListAdapter extends MRecyclerAdapter<ModuleListItem> {

    /**
     * A 5dp unit in pixels, multiplied by 2 or 4 for the padding of type 1 rows.
     */
    private final int paddingLeft ;
    private final int margin ;
    private final OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;

    /**
     * Passed as the second argument of childClick when a row's action image is tapped, while star
     * taps pass -1.
     */
    private final int currentPosition;

    /**
     * Saved study position compared against mModuleId, mBookId and each row's unit id to decide
     * where the position marker appears.
     */
    BookModuleStudyPosition myPosition ;
    private final String mModuleId ;
    private final String mBookId ;

    private int selePosition =-1;

    /**
     * notifyDataSetChanged rebinds every row so the marker moves to the new unit.
     */
    public void setMyPosition(BookModuleStudyPosition myPosition)
    {
        this.myPosition = myPosition ;
        notifyDataSetChanged();
    }

    public NewSpeechListAdapter(Context context, List<ModuleListItem> mData, BookModuleStudyPosition myPosition,
                                String moduleId, String bookId, int currentPosition, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, mData);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        // Converted once here from dp to pixels via Utils.dip2px, so each bind only multiplies
        // these values.
        this.paddingLeft = Utils.dip2px(mContext,5) ;
        this.margin = Utils.dip2px(mContext,3) ;
        this.currentPosition = currentPosition;


        this.myPosition = myPosition ;
        this.mModuleId = moduleId ;
        this.mBookId = bookId ;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // -1 is a segment, 0 a module row, 1 a tappable task row, -3 and -4 rounded top and bottom
        // caps, and any other value a horizontal line.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.newlisten_item_list;
            case 1:
                return R.layout.newlisten_item_list_click;
            case -3:
                return R.layout.list_round_top_item;
            case -4:
                return R.layout.list_round_bottom_item ;
            default:
                return R.layout.list_horizontal_line_item ;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list this falls back to the parent's type. Otherwise each item supplies
        // its own type.
        if(mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ModuleListItem listData) {
        // Only types 1, 0 and -1 have bind logic. Rounded caps and lines show their layout
        // unchanged.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                View lineView = holder.getView(R.id.view_dot) ;
                lineView.setVisibility(View.VISIBLE);
                lineView.setBackgroundResource(R.drawable.gray_oval_bg);

                holder.getView(R.id.task_left_image).setVisibility(listData.getModuleIconRes() == 0 ? View.GONE : View.VISIBLE);
                // For type 1 rows the position marker ends up GONE on every branch.
                if(null!=myPosition){
                    if (mModuleId.equals(myPosition.getmModuleId()) && mBookId.equals(myPosition.getmBookId())) {
                        holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                    }
                }else{
                    holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                }
                // The right image is the lock when the item needs buying, otherwise the next
                // arrow.
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.list_right_image), listData.isNeedBuy() ? R.drawable.yellow_lock_icon : R.drawable.blue_next_button);
                holder.getView(R.id.top_line).setVisibility(listData.isShowTopLine() ? View.VISIBLE : View.GONE);
                // A right image of 0 hides both the action button and the stars. Otherwise a
                // non-empty score shows stars and an empty score shows the action image.
                if(listData.getRightImage()==0) {
                    holder.getView(R.id.task_action_btn).setVisibility(View.GONE);
                    holder.getView(R.id.ll_star).setVisibility(View.GONE);
                }else{
                    View view_ll_star = holder.getView(R.id.ll_star);
                    ImageView iv = holder.getImageView(R.id.task_action_btn);
                    if (!TextUtils.isEmpty(listData.getScore())) {
                        view_ll_star.setVisibility(View.VISIBLE);
                        iv.setVisibility(View.GONE);
                        // With sType "1" the star block shows the report label and reports
                        // childClick(position, -1).
                        if ("1".equals(listData.getsType())) {
                            holder.getView(R.id.tv_report).setVisibility(View.VISIBLE);
                            view_ll_star.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (null != onBaseRecyclerViewChildClick) {
                                        onBaseRecyclerViewChildClick.childClick(position, -1);
                                    }
                                }
                            });
                        } else {
                            holder.getView(R.id.tv_report).setVisibility(View.GONE);
                            // Clearing the listener and clickability matters because holders are
                            // recycled, so a listener from an earlier sType "1" row would
                            // otherwise stay attached.
                            view_ll_star.setOnClickListener(null);
                            view_ll_star.setClickable(false);
                        }
                        // The score must be numeric text, or Double.parseDouble throws
                        // NumberFormatException. Decimals are truncated, so "89.9" becomes 89 and
                        // falls in the 80–89 band.
                        setStars((int)Double.parseDouble(listData.getScore()),holder.getImageView(R.id.iv_star_2),holder.getImageView(R.id.iv_star_3));
                    } else {
                        iv.setVisibility(View.VISIBLE);
                        view_ll_star.setVisibility(View.GONE);
                         ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, iv, listData.getRightImage());
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != onBaseRecyclerViewChildClick) {
                                    // position is captured when the row is bound, so the click
                                    // reports the index from the last bind.
                                    onBaseRecyclerViewChildClick.childClick(position, currentPosition);
                                }
                            }
                        });
                    }
                }

                //开始调整
                 ViewGroup.MarginLayoutParams layoutParams  = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.simple_list).getLayoutParams() ;
                // The layout params are cast to LinearLayout.LayoutParams, so simple_list must sit
                // in a LinearLayout. A collapsing row gets a white background, 20dp left padding,
                // 10dp on the other sides and no margins. Any other row gets the boxed background,
                // 10dp padding on all sides and 3dp top and bottom margins.
                if (listData.isCollapsing()) {
                    holder.getView(R.id.simple_list).setBackgroundResource(R.color.white);
                    holder.getView(R.id.simple_list).setPadding(paddingLeft * 4, paddingLeft * 2, paddingLeft * 2, paddingLeft * 2);
                    layoutParams.setMargins(0,0,0,0);
                } else {
                    holder.getView(R.id.simple_list).setBackgroundResource(R.drawable.box_x2_white);
                    holder.getView(R.id.simple_list).setPadding(paddingLeft * 2, paddingLeft * 2,paddingLeft * 2, paddingLeft * 2);
                    layoutParams.setMargins(0,margin,0,margin);
                }
                holder.getTextView(R.id.task_name_tv).setText(listData.getTitle());
                holder.getTextView(R.id.task_status_tv).setText(listData.getSub());
                // The progress bar, status text and checkbox stay hidden on type 1 rows, even
                // though the status text is set just above.
                holder.getView(R.id.task_pb).setVisibility(View.GONE);
                holder.getTextView(R.id.task_status_tv).setVisibility(View.GONE);
                holder.getCheckBox(R.id.checkbox).setVisibility(View.GONE);

                break;
            case 0:
                View lineViewT = holder.getView(R.id.view_dot) ;
                lineViewT.setVisibility(View.VISIBLE);
                lineViewT.setBackgroundResource(R.drawable.blue_oval_bg);

                 holder.getView(R.id.list_left_image).setVisibility(listData.getModuleIconRes() == 0 ? View.GONE : View.VISIBLE);
                 ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.list_left_image),listData.getModuleIconRes());
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.list_right_image),listData.isNeedBuy()?R.drawable.yellow_lock_icon:R.drawable.blue_next_button);
                // An expanded row turns the right arrow by -90 degrees, and a collapsed row resets
                // it to 0 so recycled views do not keep the turn.
                holder.getImageView(R.id.list_right_image).setRotation(listData.isExpanded()?-90:0);
                holder.getTextView(R.id.list_content).setText(listData.getTitle());
                holder.getTextView(R.id.list_sub).setText(listData.getSub());
                if(null!=myPosition){
                    // The marker shows only when this adapter's module and book match the saved
                    // position and the row's unit id equals the saved unit id. mModuleId and
                    // mBookId must be non-null for equals.
                    if (mModuleId.equals(myPosition.getmModuleId()) && mBookId.equals(myPosition.getmBookId())) {
                        if (listData.getModuleItem().getUnitId()!=null&&listData.getModuleItem().getUnitId().equals(myPosition.getUnitId())) {
                            holder.getView(R.id.list_position_image).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                        }
                    } else {
                        holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                    }
                }else{
                    holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.task_left_image),listData.getModuleIconRes());
                holder.getCheckBox(R.id.checkbox).setVisibility(View.GONE);
                break;
            case -1:
                // Segment rows only get a transparent background.
                holder.getView(R.id.list_segment_ll).setBackgroundResource(R.color.transparent);
                break;
        }
    }


    /**
     * Score bands choose the two star drawables. Below 60 both use star2. From 60 to 69 the first
     * is a half star and the second is star2. From 70 to 79 they are star1 and star2. From 80 to
     * 89 they are star1 and a half star. From 90 up both use star1.
     */
    private void setStars(int Score, ImageView iv_1, ImageView iv_2) {
        if (Score < 60) {
            iv_1.setImageResource(R.drawable.question_spoke_score_star2);
            iv_2.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (Score < 70) {
            iv_1.setImageResource(R.drawable.question_spoke_score_half_star);
            iv_2.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (Score < 80) {
            iv_1.setImageResource(R.drawable.question_spoke_score_star1);
            iv_2.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (Score < 90) {
            iv_1.setImageResource(R.drawable.question_spoke_score_star1);
            iv_2.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            iv_1.setImageResource(R.drawable.question_spoke_score_star1);
            iv_2.setImageResource(R.drawable.question_spoke_score_star1);
        }
    }

    public BookModuleStudyPosition getMyPosition() {
        return myPosition;
    }

    public int getSelePosition() {
        return selePosition;
    }

    public void setSelePosition(int selePosition) {
        this.selePosition = selePosition;
    }
}
