/*
 * Adapter for a RecyclerView that shows a book's cover header, an optional row for the current
 * user's own dubbing, a ranking header with a search box, and then the ranked dubbing entries.
 * Every position-based method goes through getItemViewType and subtracts headerCount to turn an
 * adapter position into an index in list. Rows report likes, opens, shares and searches back
 * through the listener and do no data work themselves. The listener's position arguments are
 * adapter positions, not list indexes.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.ContainsNoEmojiEditText;
import com.evrovo.framework.widget.PraiseView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DubbingUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives user actions from the rows. Positions passed to doLike and doOpen are the adapter
     * positions tagged at bind time, so the receiver must subtract the header rows itself before
     * indexing list.
     */
    public interface DubbingUserListItemListener {
        void doEvaluate(int position);

        void doLike(int position);

        void doOpen(int position);

        void doMore();

        void doSearch(String keyword);

        void doShare();
    }

    private DubbingUserListItemListener mCallBack;

    private Context mContext;

    /**
     * Supplies the cover image that HeaderViewHolder loads. It must be non-null when the header
     * row is created.
     */
    private KanTuPeiYinListItem listItem;

    /**
     * The constructor replaces this default with the caller's list reference, so addItem and
     * setItemByPosition change the caller's list as well.
     */
    private List<KanTuPeiYinUserItem> list = new ArrayList<>();

    /**
     * When non-null it is shown as the row at position 1, and the ranking header and entries move
     * down by one.
     */
    public KanTuPeiYinUserItem myKanTuPeiYinUserItem;

    /**
     * Number of rows before the first ranked entry: 2 (cover header and ranking header), or 3 when
     * the own-dubbing row is present.
     */
    private int headerCount = 2;

    private final int ITEMTYPE_HEADER = 0;
    public final int ITEMTYPE_MYDUBBING = 1;
    private final int ITEMTYPE_HEADER_RANKING = 2;

    /**
     * Only used to build the search hint when the ranking header holder is created.
     */
    private int totalListCount = 0;

    public DubbingUserListAdapter(Context mContext, KanTuPeiYinListItem listItem, List<KanTuPeiYinUserItem> list, KanTuPeiYinUserItem myKanTuPeiYinUserItem, int totalListCount, DubbingUserListItemListener mCallBack, String bookName) {
        this.mContext = mContext;
        this.listItem = listItem;
        this.list = list;
        this.myKanTuPeiYinUserItem = myKanTuPeiYinUserItem;
        this.mCallBack = mCallBack;
        this.totalListCount = totalListCount;

        // headerCount is fixed here, but getItemViewType reads myKanTuPeiYinUserItem on every
        // call, so the field and headerCount must agree on whether the own row exists.
        if (myKanTuPeiYinUserItem != null) {
            headerCount++;
        }
    }

    /**
     * Header rows return null. For example, with the own row present (headerCount 3), position 1
     * returns the own item and position 3 returns list.get(0).
     */
    public KanTuPeiYinUserItem getItem(int position) {
        int type = getItemViewType(position);
        if (type == ITEMTYPE_HEADER) {
            return null;
        } else if (type == ITEMTYPE_MYDUBBING) {
            return myKanTuPeiYinUserItem;
        } else if (type == ITEMTYPE_HEADER_RANKING) {
            return null;
        } else {
            return list.get(position - headerCount);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 ranked entries plus the own row give 13 rows.
        return list.size() + headerCount;
    }

    /**
     * Writes to the list slot or the own-row field that this position maps to, and ignores both
     * header positions. Nothing is notified here, so the row is only redrawn when the caller
     * notifies the adapter.
     */
    public void setItemByPosition(int position, KanTuPeiYinUserItem item) {
        int type = getItemViewType(position);
        if (type == ITEMTYPE_HEADER) {

        } else if (type == ITEMTYPE_MYDUBBING) {
            myKanTuPeiYinUserItem = item;
        } else if (type == ITEMTYPE_HEADER_RANKING) {

        } else {
            list.set(position - headerCount, item);
        }
    }

    /**
     * 添加一个item项
     *
     * @param info
     */
    public void addItem(KanTuPeiYinUserItem info) {
        // The new entry is appended after the last ranked row at adapter position list.size() - 1
        // + headerCount. No notify call is made.
        list.add(info);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 0 is ITEMTYPE_HEADER.
        if (viewType == 0) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dubbing_header, parent, false));
        } else if (viewType == ITEMTYPE_MYDUBBING) {
            View view  = LayoutInflater.from(mContext).inflate(R.layout.item_dubbing_user_listview, parent, false);
            // The own row reuses the ranked row layout with a white background.
            view.setBackgroundResource(R.color.white);
            return new MyViewHolder(view);
        } else if (viewType == ITEMTYPE_HEADER_RANKING) {
            return new HeaderRankingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dubbing_header_ranking, parent, false));
        }

        // Type 3, the value getItemViewType returns for every ranked entry, lands here.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dubbing_user_listview, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header rows are not rebound. The cover loads once in HeaderViewHolder's constructor, and
        // the search hint is set once in HeaderRankingViewHolder's.
        if (type == ITEMTYPE_HEADER) {

        } else if (type == ITEMTYPE_MYDUBBING) {
            updateData(position, myKanTuPeiYinUserItem, (MyViewHolder) holder);
        } else if (type == ITEMTYPE_HEADER_RANKING) {

        } else {
            updateData(position, getItem(position), (MyViewHolder) holder);
        }

    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Without the own row, the ranking header sits at position 1. With it, the own row takes 1
        // and the ranking header moves to 2.
        if (myKanTuPeiYinUserItem == null) {
            if (position == 0) {
                return ITEMTYPE_HEADER;
            } else if (position == 1) {
                return ITEMTYPE_HEADER_RANKING;
            }
        } else {
            if (position == 0) {
                return ITEMTYPE_HEADER;
            } else if (position == 1) {
                return ITEMTYPE_MYDUBBING;
            } else if (position == 2) {
                return ITEMTYPE_HEADER_RANKING;
            }
        }

        // Every position past the header rows is a ranked entry.
        return 3;
    }

    /**
     * 更新用户数据
     *
     * @param index
     */
    private void updateData(int index, final KanTuPeiYinUserItem info, final MyViewHolder holder) {


        // The rank shown is index - headerCount + 1. For example, with headerCount 3, index 6
        // gives rank 4.
        int viewType = getItemViewType(index);

        holder.dubbing_user_rank_text.setText(index - headerCount + 1 + "");
        // Holders are recycled, so the rank text is hidden and the rank image disabled first. Each
        // branch below then turns on what it needs.
        holder.dubbing_user_rank_text.setVisibility(View.GONE);
        holder.dubbing_user_rank_image.setEnabled(false);

        // Holders are pooled per view type, so the 20dp size, share listener and bottom margin set
        // here stay with own-row holders and never reach ranked rows.
        if (viewType == ITEMTYPE_MYDUBBING) {
            holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams layoutParams = holder.dubbing_user_rank_image.getLayoutParams();
            layoutParams.height = Utils.dip2px(mContext, 20);
            layoutParams.width = Utils.dip2px(mContext, 20);
            holder.dubbing_user_rank_image.setLayoutParams(layoutParams);

            holder.dubbing_user_rank_image.setImageResource(R.drawable.expand_share);
            holder.dubbing_user_rank_image.setEnabled(true);
            holder.dubbing_user_rank_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.doShare();
                }
            });

            holder.ll_bg.setBackgroundResource(R.drawable.box_x2_white);
            RecyclerView.LayoutParams ll_view_params = (RecyclerView.LayoutParams) holder.ll_bg.getLayoutParams();
            ll_view_params.bottomMargin = Utils.dip2px(mContext, 10);
            holder.ll_bg.setLayoutParams(ll_view_params);

        } else if (index == headerCount) {
            holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
            holder.dubbing_user_rank_image.setImageResource(R.drawable.first_icon);

            holder.ll_bg.setBackgroundResource(R.drawable.ll_border_top_round);
            RecyclerView.LayoutParams ll_view_params = (RecyclerView.LayoutParams) holder.ll_bg.getLayoutParams();
            ll_view_params.topMargin = Utils.dip2px(mContext, 10);
            holder.ll_bg.setLayoutParams(ll_view_params);
        } else if (index == headerCount + 1) {
            holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
            holder.dubbing_user_rank_image.setImageResource(R.drawable.second_icon);
            holder.ll_bg.setBackground(holder.ll_bg_default);
            RecyclerView.LayoutParams ll_view_params = (RecyclerView.LayoutParams) holder.ll_bg.getLayoutParams();
            ll_view_params.topMargin = 0;
            holder.ll_bg.setLayoutParams(ll_view_params);
        } else if (index == headerCount + 2) {
            holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
            holder.dubbing_user_rank_image.setImageResource(R.drawable.third_icon);
            holder.ll_bg.setBackground(holder.ll_bg_default);
            RecyclerView.LayoutParams ll_view_params = (RecyclerView.LayoutParams) holder.ll_bg.getLayoutParams();
            ll_view_params.topMargin = 0;
            holder.ll_bg.setLayoutParams(ll_view_params);
        } else {

            RecyclerView.LayoutParams ll_view_params = (RecyclerView.LayoutParams) holder.ll_bg.getLayoutParams();
            ll_view_params.topMargin = 0;
            holder.ll_bg.setLayoutParams(ll_view_params);
            holder.ll_bg.setBackground(holder.ll_bg_default);

            holder.dubbing_user_rank_image.setVisibility(View.GONE);

            holder.dubbing_user_rank_text.setVisibility(View.VISIBLE);
        }

        // An empty or null photo URL shows the default avatar instead of loading.
        if (!TextUtils.isEmpty(info.getUserPhoto())) {
            ImageLoaderUtil.getUserBitmap(mContext, holder.dubbing_user_list_headimg, info.getUserPhoto());
        } else {
            holder.dubbing_user_list_headimg.setImageResource(R.drawable.user_default);
        }

        // setChecked is called only when the recycled view's state differs from the item's like
        // flag.
        if (holder.dubbing_user_list_like_img.isChecked() != info.isLike()) {
            holder.dubbing_user_list_like_img.setChecked(info.isLike());
        }
        // 名字
        holder.dubbing_user_list_name.setText(info.getPuserName());

        // The average star value is doubled and shown with two decimals. For example, 4.35 becomes
        // "(8.70)". Locale.US keeps the decimal point as a dot whatever the device locale.
        holder.dubbing_user_list_sub.setText("(" + String.format(Locale.US, "%.2f", info.getEvaluateAvgStar() * 2.0) + ")");
        // 点赞数

        holder.dubbing_user_list_likes_text.setText(info.getLikes() + "");

        holder.dubbing_date.setText(info.getUpdateDate());

        // The tag stores the adapter position at bind time, and the click listener reads it back
        // rather than capturing index.
        holder.dubbing_user_list_likes.setTag(index);
        holder.dubbing_user_list_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check animation runs only when the item is not liked yet. The callback fires
                // in both cases, so the receiver handles both liking and unliking.
                if (!info.isLike()) {
                    holder.dubbing_user_list_like_img.checkChange(true, true);
                }

                mCallBack.doLike((int) v.getTag());
            }
        });

        // Tapping the entry's box asks the listener to open the adapter position stored in the
        // tag.
        holder.dubbing_box.setTag(index);
        holder.dubbing_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCallBack.doOpen((int) v.getTag());
            }
        });


    }

    /**
     * Holds the child views of a user row. It captures the layout's original row background in
     * ll_bg_default so that rows below first place can restore it after a recycled holder got the
     * rounded first-place background.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout dubbing_box;
        public ImageView dubbing_user_list_headimg;
        public TextView dubbing_user_list_name;
        public TextView dubbing_user_list_sub;
        public PraiseView dubbing_user_list_like_img;
        public LinearLayout dubbing_user_list_likes;
        public TextView dubbing_user_list_likes_text;
        public LinearLayout dubbing_user_list_evaluate;
        public TextView dubbing_user_list_evaluate_text;
        public List<ImageView> dubbing_user_list_start;
        public ImageView dubbing_user_list_start1;
        public ImageView dubbing_user_list_start2;
        public ImageView dubbing_user_list_start3;
        public ImageView dubbing_user_list_start4;
        public ImageView dubbing_user_list_start5;
        public LinearLayout ll_bg;
        public Drawable ll_bg_default;
        public ImageView dubbing_consulting;
        public TextView dubbing_user_rank_text;
        public TextView dubbing_date;
        public ImageView dubbing_user_rank_image;

        public MyViewHolder(View view) {
            super(view);
            dubbing_box = (LinearLayout) view.findViewById(R.id.dubbing_box);
            dubbing_user_list_headimg = (ImageView) view.findViewById(R.id.dubbing_user_list_headimg);
            dubbing_user_list_name = (TextView) view.findViewById(R.id.dubbing_user_list_name);
            dubbing_user_list_start1 = (ImageView) view.findViewById(R.id.dubbing_user_list_start1);
            dubbing_user_list_start2 = (ImageView) view.findViewById(R.id.dubbing_user_list_start2);
            dubbing_user_list_start3 = (ImageView) view.findViewById(R.id.dubbing_user_list_start3);
            dubbing_user_list_start4 = (ImageView) view.findViewById(R.id.dubbing_user_list_start4);
            dubbing_user_list_start5 = (ImageView) view.findViewById(R.id.dubbing_user_list_start5);
            dubbing_user_list_sub = (TextView) view.findViewById(R.id.dubbing_user_list_sub);
            dubbing_user_list_like_img = (PraiseView) view.findViewById(R.id.dubbing_user_list_like_img);
            dubbing_user_list_likes = (LinearLayout) view.findViewById(R.id.dubbing_user_list_likes);
            dubbing_user_list_likes_text = (TextView) view.findViewById(R.id.dubbing_user_list_likes_text);
            dubbing_user_list_evaluate = (LinearLayout) view.findViewById(R.id.dubbing_user_list_evaluate);
            dubbing_user_list_evaluate_text = (TextView) view.findViewById(R.id.dubbing_user_list_evaluate_text);
            ll_bg = (LinearLayout) view.findViewById(R.id.ll_view);
            // Must run before any bind replaces the background, or the default would be lost.
            ll_bg_default = ll_bg.getBackground();
            dubbing_consulting = (ImageView) view.findViewById(R.id.dubbing_consulting);
            // The consulting icon is hidden once at creation, and binding never shows it again.
            dubbing_consulting.setVisibility(View.GONE);
            dubbing_user_rank_text = (TextView) view.findViewById(R.id.dubbing_user_rank_text);
            dubbing_date = (TextView) view.findViewById(R.id.dubbing_date);
            dubbing_user_rank_image = (ImageView) view.findViewById(R.id.dubbing_user_rank_image);

            // Collects the five star views in display order.
            dubbing_user_list_start = new ArrayList<>();
            dubbing_user_list_start.add(dubbing_user_list_start1);
            dubbing_user_list_start.add(dubbing_user_list_start2);
            dubbing_user_list_start.add(dubbing_user_list_start3);
            dubbing_user_list_start.add(dubbing_user_list_start4);
            dubbing_user_list_start.add(dubbing_user_list_start5);
        }
    }

    /**
     * Holds the ranking header's search box. Both the keyboard action and the search icon go to
     * doSearch, and the hint shows the total count passed to the adapter.
     */
    public class HeaderRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView dubbing_num;
        private ContainsNoEmojiEditText dubbing_searchview;

        public HeaderRankingViewHolder(View itemView) {
            super(itemView);

            dubbing_searchview = (ContainsNoEmojiEditText) itemView.findViewById(R.id.searchView);
            ImageView iv_search = (ImageView) itemView.findViewById(R.id.iv_search);

            dubbing_searchview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Send, Done or an Enter key press triggers a search. Returning true consumes
                    // every editor action, including ones that do not search.
                    if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                        doSearch();
                    }
                    return true;
                }
            });

            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSearch();
                }
            });

            // Set only when the holder is created, so a later change to totalListCount does not
            // show here.
            dubbing_searchview.setHint("共有" + totalListCount + "人完成配音");
        }

        /**
         * Trims the typed text. Blank input does nothing, so the keyboard and focus stay.
         * Otherwise it calls the listener, then hides the soft keyboard and clears focus from the
         * box.
         */
        private void doSearch() {
            String keyword = dubbing_searchview.getText().toString().trim();

            if (!TextUtils.isEmpty(keyword)) {
                mCallBack.doSearch(keyword);

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(dubbing_searchview.getWindowToken(), 0);
                }

                dubbing_searchview.clearFocus();
            }
        }
    }


    /**
     * Loads the book cover once, when the holder is created, from listItem, which must be non-null
     * by then.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ImageView dubbed_cover = (ImageView) itemView.findViewById(R.id.dubbed_cover);
            LinearLayout dubbed_head_box = (LinearLayout) itemView.findViewById(R.id.dubbed_head_box);
            TextView dubbing_remark = (TextView) itemView.findViewById(R.id.dubbing_remark);

            ImageLoaderUtil.getBookBitmap(mContext, dubbed_cover, listItem.getCoverImage());
        }
    }

    /**
     * Wraps an item view without looking up or binding any child views.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
