/*
 * Renders the ranked contest entries in a RecyclerView. When a current-user item is supplied, it
 * is pinned at position 0, followed by a ranking header row and then the list entries.
 * getItemViewType picks the row kind from whether that pinned item exists, and headerCount turns
 * adapter positions into list indices. updateData binds each entry, puts medals on the first three
 * ranked rows and forwards like, open and share taps to the listener with adapter positions. It
 * also records which bound row belongs to userId. setItemByPosition and addItem change data
 * without notifying, so callers must refresh the adapter themselves.
 */
package com.evrovo.yyb.contest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.widget.PraiseView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WritingContestUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int ITEMTYPE_MYDUBBING=0;

    private final int ITEMTYPE_HEADER_RANKING=1;

    private Context mContext;

    private List<WritingContestUserItem> list;

    public WritingContestUserItem mWritingContestUserItem;

    /**
     * Starts at 1 for the ranking header and becomes 2 in the constructor when a pinned user item
     * exists. Every position-to-index mapping subtracts it.
     */
    private int headerCount=1;

    private WritingUserListItemListener mCallBack;

    private final String userId;

    private KanTuPeiYinListItem listItem;

    /**
     * Stays -1 until a row whose userId matches is bound. After that it holds the last matching
     * position that was bound.
     */
    private int myPosition=-1;


    /**
     * Positions passed to doLike and doOpen are adapter positions, which include the header rows.
     * Subtract headerCount to get a list index.
     */
    public interface WritingUserListItemListener {
        void doLike(int position);

        void doEvaluate(int position);

        void doShare();

        void doSearch(String content);

        void doMore();

        void doOpen(int position);
    }

    /**
     * Returns null for the header row. For example, with headerCount 2, position 2 maps to list
     * index 0.
     */
    public WritingContestUserItem getItem(int position){
        int itemViewType = getItemViewType(position);
        if(itemViewType==ITEMTYPE_MYDUBBING){
            return mWritingContestUserItem;
        }else if(itemViewType==ITEMTYPE_HEADER_RANKING){
            return null;
        }

        return list.get(position - headerCount);
    }

    @Override
    public int getItemCount() {
        // With an empty list this still returns headerCount, so the header rows always appear.
        return list.size() + headerCount;
    }

    public WritingContestUserListAdapter(Context context, List<WritingContestUserItem> dataList, WritingContestUserItem userItem, int headerCount,
                                         WritingUserListItemListener callBack, String apply, String userid) {
        mContext = context;
        list = dataList;
        mWritingContestUserItem = userItem;
        mCallBack = callBack;
        userId=userid;
        // Must run before getItemViewType or getItem is used, because both depend on whether the
        // pinned item is null.
        if(this.mWritingContestUserItem!=null)
            this.headerCount++;

    }

    /**
     * Replaces the pinned item or a list element in place, and does nothing for the header row. It
     * does not call notifyItemChanged.
     */
    public void setItemByPosition(int position, WritingContestUserItem item ){
        int itemViewType = getItemViewType(position);
        if(itemViewType==ITEMTYPE_MYDUBBING){
            mWritingContestUserItem = item;
        }else if(itemViewType==ITEMTYPE_HEADER_RANKING){

        }else {
            list.set(position - headerCount,item);
        }
    }

    /**
     * Appends to the shared list only, so the item stays hidden until the caller notifies the
     * adapter.
     */
    public void addItem(WritingContestUserItem dubbedItem){
        list.add(dubbedItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if(viewType==ITEMTYPE_MYDUBBING){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_writing_user_listview,parent,false);
            // Only the pinned user row gets a white background at creation; ranked rows are
            // created from the same layout without it.
            view.setBackgroundResource(R.color.white);
            holder=new MyViewHolder(view);
        }else if(viewType==ITEMTYPE_HEADER_RANKING){
            holder=new HeaderRankingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dubbing_header_ranking,parent,false));
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_writing_user_listview,parent,false);
            holder=new MyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);

        if(itemViewType==ITEMTYPE_MYDUBBING){
            // The pinned row is bound from the field directly rather than through getItem, with
            // the same update routine as ranked rows.
            updateData(position,mWritingContestUserItem,(MyViewHolder)holder);
        }else if(itemViewType==ITEMTYPE_HEADER_RANKING){
        }else {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            updateData(position, getItem(position), viewHolder);
        }

    }

    /**
     * Every view state is reset or set on each bind, because holders are recycled between pinned
     * and ranked rows.
     */
    private void updateData(int position, final WritingContestUserItem info, final MyViewHolder holder) {


        int itemViewType = getItemViewType(position);

        // Disabled here first so that a recycled medal row does not keep a share click area; only
        // the pinned branch enables it again.
        holder.dubbing_user_rank_image.setEnabled(false);

        holder.ll_all.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));

        if(itemViewType==ITEMTYPE_MYDUBBING){
            holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
            holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_share2);
            holder.dubbing_user_rank_image.setEnabled(true);
            holder.dubbing_user_rank_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mCallBack.doShare();
                }
            });

        }else {
            // Medals go by adapter position, not by the list index. With headerCount 2, positions
            // 2, 3 and 4 get gold, silver and bronze, and later rows hide the icon.
            if (position== headerCount){
                holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
                holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_goldmedal);
            }else if (position== headerCount +1){
                holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
                holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_silvermedal);
            }else if (position== headerCount +2){
                holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
                holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_bronzemedal);
            }else {
                holder.dubbing_user_rank_image.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(info.getUserPhoto())) {
            ImageLoaderUtil.getUserBitmap(mContext, holder.dubbing_user_list_headimg,
                    info.getUserPhoto());
        } else
            holder.dubbing_user_list_headimg.setImageResource(R.drawable.user_default);

        // The like state is only set when it differs from the item's, which avoids a redundant
        // setChecked on rebinding.
        if (holder.dubbing_user_list_like_img.isChecked() != info.isLike())
            holder.dubbing_user_list_like_img.setChecked(info.isLike());
        if (info.isLike())
            holder.dubbing_user_list_likes_text.setTextColor(ContextCompat.getColor(mContext,R.color.subOrange));
        else
            holder.dubbing_user_list_likes_text.setTextColor(ContextCompat.getColor(mContext,R.color.textGray));

        holder.dubbing_user_list_name.setText(info.getUserName());
        // The average star value is doubled and printed with two decimals. For example, 4.25 shows
        // as "(8.50)". Locale.US keeps the decimal point a dot whatever the device locale is.
        holder.dubbing_user_list_sub.setText( "("+String.format(Locale.US,"%.2f",info.getEvaluateAvgStar()*2.0)+")"+"");
        holder.dubbing_user_list_likes_text.setText(info.getLikesTimes() + "");
        holder.dubbing_user_list_evaluate_text.setText("已分享" + info.getShareTimes() + "次");
        holder.dubbing_date.setText(info.getUpdateDate());
        // The position is stored in the tag on every bind, so the listener reports the row's
        // latest binding rather than a captured stale position.
        holder.dubbing_user_list_likes.setTag(position);
        holder.dubbing_user_list_likes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A not-yet-liked row runs the check change in the view before the callback;
                // already liked rows leave the view as it is and let the listener decide.
                if (!info.isLike()) {
                    holder.dubbing_user_list_like_img.checkChange(true,true);
                }
                mCallBack.doLike((Integer) v.getTag());
            }
        });

        holder.dubbing_box.setTag(position);
        holder.dubbing_box.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.doOpen((Integer) v.getTag());
            }
        });

        // The pinned row is checked as well, so a pinned item belonging to userId sets myPosition
        // to 0 when it binds.
        if(info.getUserId()!=null&&info.getUserId().equals(userId)){
            myPosition=position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 for the pinned row, 1 for the ranking header and 2 for ranked entries. Without a
     * pinned item, position 0 is the header.
     */
    @Override
    public int getItemViewType(int position) {
        if(mWritingContestUserItem==null){
            if(position==0){
                return ITEMTYPE_HEADER_RANKING;
            }

            return 2;
        }else {
            if(position==0){
                return ITEMTYPE_MYDUBBING;
            }else if(position==1){
                return ITEMTYPE_HEADER_RANKING;
            }
        }

        return 2;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }

    public class HeaderRankingViewHolder extends RecyclerView.ViewHolder {

        private TextView dubbing_num;

        private TextView dubbing_more_btn;

        private SearchView dubbing_searchview;

        public HeaderRankingViewHolder(View view) {
            super(view);

        }

    }

    /**
     * Shows a cover image from listItem, and falls back to its name when the remarks string is
     * empty.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
            ImageView img = (ImageView) view.findViewById(R.id.dubbed_cover);
            LinearLayout box = (LinearLayout) view.findViewById(R.id.dubbed_head_box);
            TextView remark = (TextView) view.findViewById(R.id.dubbing_remark);
            ImageLoaderUtil.getBookBitmap(mContext, img, listItem.getCoverImage());
            String remarks = listItem.getRemarks();
            remark.setText((remarks.length()==0) ? listItem.getName() : listItem.getRemarks());
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout dubbing_box;

        public LinearLayout ll_all;

        public ImageView dubbing_user_list_headimg;

        public TextView dubbing_user_list_name;

        public ImageView dubbing_user_list_start1;

        public ImageView dubbing_user_list_start2;

        public ImageView dubbing_user_list_start3;

        public ImageView dubbing_user_list_start4;

        public ImageView dubbing_user_list_start5;

        public PraiseView dubbing_user_list_like_img;

        public LinearLayout dubbing_user_list_likes;

        public LinearLayout dubbing_user_list_evaluate;

        public TextView dubbing_user_list_likes_text;

        public TextView dubbing_user_list_evaluate_text;

        public TextView dubbing_user_list_sub;

        public ImageView dubbing_consulting;

        public List<ImageView> dubbing_user_list_start;

        public TextView dubbing_date;

        public ImageView dubbing_user_rank_image;


        /**
         * Looks up every child view once per holder. The five star views are also collected in
         * order into dubbing_user_list_start.
         */
        public MyViewHolder(View view) {
            super(view);

            dubbing_box = (LinearLayout) view.findViewById(R.id.dubbing_box);
            ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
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
            dubbing_date = (TextView) view.findViewById(R.id.dubbing_date);
            dubbing_user_rank_image = (ImageView)view.findViewById(R.id.dubbing_user_rank_image);
            dubbing_user_list_start = new ArrayList<ImageView>();
            dubbing_user_list_start.add(dubbing_user_list_start1);
            dubbing_user_list_start.add(dubbing_user_list_start2);
            dubbing_user_list_start.add(dubbing_user_list_start3);
            dubbing_user_list_start.add(dubbing_user_list_start4);
            dubbing_user_list_start.add(dubbing_user_list_start5);
        }

    }

    /**
     * 我的排名
     */
    public int notifyMyPosition(){
        return myPosition;
    }
}
