/*
 * Feeds the ranking ListView. Row 0 is a header showing how many users completed the dubbing, and
 * each later row shows the user entry at list index position − 1. updateData binds each entry row
 * through a reused holder and attaches click handlers that pass the row position to the activity's
 * DubbingUserListItemListener. After the activity changes an item through setItemByPosition,
 * updateView redraws that single visible row in place instead of calling notifyDataSetChanged.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DubbingRankingAdapter extends BaseAdapter {

    private DubbingUserListAdapter.DubbingUserListItemListener mCallBack;
    private View headView;
    /**
     * Read only when the header is built in the constructor, so a new count needs a new adapter.
     */
    private int totalListCount = 0;

    private Context mContext;
    private ListView mListView;
    // 要显示的数据列表
    private List<KanTuPeiYinUserItem> list = new ArrayList<>();

    public DubbingRankingAdapter(
            Context context,
            ListView listView,
            List<KanTuPeiYinUserItem> itemList,
            int totalListCount,
            DubbingUserListAdapter.DubbingUserListItemListener callBack) {

        mContext = context;
        mListView = listView;
        // The given list is stored, not copied, so addItem and setItemByPosition change that same
        // list object.
        list = itemList;
        this.totalListCount = totalListCount;
        this.mCallBack = callBack;

        createHeadView();
    }

    /**
     * 创建头部视图
     */
    private void createHeadView() {
        LayoutInflater li = LayoutInflater.from(mContext);
        // Inflated once with no parent, and the same header view is returned for row 0 every time.
        headView = li.inflate(R.layout.item_dubbing_rank_header, null);
        TextView dubbing_num = headView.findViewById(R.id.dubbing_num);
        dubbing_num.setText("共有" + totalListCount + "人完成配音");
    }

    // 更改数据列表中的元素
    public void setList(List<KanTuPeiYinUserItem> l) {
        list = l;
    }

    // 数据列表元素数量加上头部视图
    public int getCount() {
        // One more than the number of entries, for the header. An empty list still gives a count
        // of 1, showing only the header.
        return list.size() + 1;
    }


    // 返回位置i对应的元素，位置0为头部视图
    public KanTuPeiYinUserItem getItem(int i) {
        // Position 0 returns null for the header; position 3, for example, returns list index 2.
        return i == 0 ? null : list.get(i - 1);
    }

    public void setItemByPosition(int position, KanTuPeiYinUserItem item) {
        // Takes an adapter position, so position must be at least 1; position 0 would index -1 and
        // throw.
        list.set(position - 1, item);
    }


    public void addItem(KanTuPeiYinUserItem item) {
        list.add(item);
    }

    // 取得数据列表索引为i的元素的id
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // 列表项视图持有者，用于复用视图
    public class DubbingRankingListHolder {
        public LinearLayout dubbing_box;
        public ImageView dubbing_user_list_headimg;  //头像
        public TextView dubbing_user_list_name;  //姓名
        public ImageView dubbing_user_list_start1;  //星星图片1
        public ImageView dubbing_user_list_start2;  //星星图片2
        public ImageView dubbing_user_list_start3;  //星星图片3
        public ImageView dubbing_user_list_start4;  //星星图片4
        public ImageView dubbing_user_list_start5;
        public TextView dubbing_user_list_sub;
        public ImageView dubbing_user_list_like_img;  //点赞图片
        public LinearLayout dubbing_user_list_likes;  //点赞布局
        public TextView dubbing_user_list_likes_text;  //点赞数
        public LinearLayout dubbing_user_list_evaluate;  //评论布局
        public TextView dubbing_user_list_evaluate_text; //评论数
        public ImageView dubbing_consulting; //评论按钮
        public ImageView dubbing_user_rank_image;
        public List<ImageView> dubbing_user_list_start;//星星view列表

    }

    // 生成数据列表索引为position中每个元素的视图
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if (position == 0) {
            view = headView;
            // A null tag on the header lets the check below tell a recycled header from a recycled
            // entry row. A convertView with a null tag gets a freshly inflated row instead of a
            // bad cast.
            view.setTag(null);
        } else {
            final KanTuPeiYinUserItem item = getItem(position);
            final DubbingRankingListHolder holder;

            if (convertView != null
                    && convertView.getTag() != null) {
                holder = (DubbingRankingListHolder) convertView.getTag();
            } else {

                holder = new DubbingRankingListHolder();
                LayoutInflater li = LayoutInflater.from(mContext);
                View baseView = li.inflate(R.layout.item_dubbing_user_listview, null);

                holder.dubbing_box = baseView.findViewById(R.id.dubbing_box);
                holder.dubbing_user_list_headimg = baseView.findViewById(R.id.dubbing_user_list_headimg);
                holder.dubbing_user_list_name = baseView.findViewById(R.id.dubbing_user_list_name);
                holder.dubbing_user_list_start1 = baseView.findViewById(R.id.dubbing_user_list_start1);
                holder.dubbing_user_list_start2 = baseView.findViewById(R.id.dubbing_user_list_start2);
                holder.dubbing_user_list_start3 = baseView.findViewById(R.id.dubbing_user_list_start3);
                holder.dubbing_user_list_start4 = baseView.findViewById(R.id.dubbing_user_list_start4);
                holder.dubbing_user_list_start5 = baseView.findViewById(R.id.dubbing_user_list_start5);
                holder.dubbing_user_list_sub = baseView.findViewById(R.id.dubbing_user_list_sub);
                holder.dubbing_user_list_like_img = baseView.findViewById(R.id.dubbing_user_list_like_img);
                holder.dubbing_user_list_likes = baseView.findViewById(R.id.dubbing_user_list_likes);
                holder.dubbing_user_list_likes_text = baseView.findViewById(R.id.dubbing_user_list_likes_text);
                holder.dubbing_user_list_evaluate = baseView.findViewById(R.id.dubbing_user_list_evaluate);
                holder.dubbing_user_list_evaluate_text = baseView.findViewById(R.id.dubbing_user_list_evaluate_text);
                holder.dubbing_consulting = baseView.findViewById(R.id.dubbing_consulting);
                holder.dubbing_user_rank_image = baseView.findViewById(R.id.dubbing_user_rank_image);

                holder.dubbing_user_list_start = new ArrayList<>();
                holder.dubbing_user_list_start.add(holder.dubbing_user_list_start1);
                holder.dubbing_user_list_start.add(holder.dubbing_user_list_start2);
                holder.dubbing_user_list_start.add(holder.dubbing_user_list_start3);
                holder.dubbing_user_list_start.add(holder.dubbing_user_list_start4);
                holder.dubbing_user_list_start.add(holder.dubbing_user_list_start5);

                baseView.setTag(holder);
                convertView = baseView;
            }

            //更新视图
            updateData(position, item, holder);
            view = convertView;
        }
        return view;
    }

    private void updateData(final int position, KanTuPeiYinUserItem item, DubbingRankingListHolder holder) {
        if (!TextUtils.isEmpty(item.getUserPhoto())) {
            ImageLoaderUtil.getUserBitmap(mContext, holder.dubbing_user_list_headimg, item.getUserPhoto());
        } else {
            holder.dubbing_user_list_headimg.setImageResource(R.drawable.user_default);
        }

        // Fills stars from the left while the index is below the average. For example, an average
        // of 4 shows four full stars and one empty one.
        for (int i = 0; i < 5; i++) {
            if (i < item.getEvaluateAvgStar()) {
                holder.dubbing_user_list_start.get(i).setImageResource(R.drawable.icon_star_full);
            } else {
                holder.dubbing_user_list_start.get(i).setImageResource(R.drawable.icon_star);
            }
        }

        // Adapter positions 1 to 3 are the first three entries and get gold, silver and bronze
        // medals. Other rows hide the medal but keep its space, and resetting it on each bind
        // clears any medal left on a recycled row.
        switch (position) {
            case 1:
                holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
                holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_goldmedal);
                break;
            case 2:
                holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
                holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_silvermedal);
                break;
            case 3:
                holder.dubbing_user_rank_image.setVisibility(View.VISIBLE);
                holder.dubbing_user_rank_image.setImageResource(R.drawable.icon_bronzemedal);
                break;
            default:
                holder.dubbing_user_rank_image.setVisibility(View.INVISIBLE);
                break;
        }

        if (item.isLike()) {
            holder.dubbing_user_list_like_img.setImageResource(R.drawable.icon_praise_checked);
            holder.dubbing_user_list_likes_text.setTextColor(ContextCompat.getColor(mContext, R.color.subOrange));
        } else {
            holder.dubbing_user_list_like_img.setImageResource(R.drawable.icon_praise);
            holder.dubbing_user_list_likes_text.setTextColor(ContextCompat.getColor(mContext, R.color.textGray));
        }

        holder.dubbing_user_list_name.setText(item.getUserName());
        // Doubles the five-star average into a ten-point score with two decimals, so an average of
        // 4 shows "(8.00)". Locale.US keeps a dot as the decimal separator.
        holder.dubbing_user_list_sub.setText("(" + String.format(Locale.US, "%.2f", item.getEvaluateAvgStar() * 2.00) + ")");
        holder.dubbing_user_list_likes_text.setText(item.getLikes() + "");
        //评论数
        holder.dubbing_user_list_evaluate_text.setText(item.getEvaluateTimes() + "人评论");

        //绑定事件
        holder.dubbing_user_list_likes.setTag(position);
        holder.dubbing_user_list_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.doLike((int) v.getTag());
            }
        });

        //评论事件
        holder.dubbing_consulting.setTag(position);
        holder.dubbing_consulting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.doEvaluate((int) v.getTag());
            }
        });

        holder.dubbing_box.setTag(position);
        holder.dubbing_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.doOpen((int) v.getTag());
            }
        });
    }

    /**
     * Redraws one row without rebuilding the list. This relies on row 0 being this adapter's own
     * header, so adapter positions match ListView positions. For example, position 7 with first
     * visible position 4 is child 3, drawn only when at least 4 children are showing.
     */
    public void updateView(int position) {

        if (position != 0) {
            int visiblePosition = mListView.getFirstVisiblePosition();
            int offset = position - visiblePosition;
            // The row is scrolled above or below the screen and has no child view.
            if (offset < 0 || offset >= mListView.getChildCount())
                return;
            DubbingRankingListHolder holder = (DubbingRankingListHolder) mListView.getChildAt(offset).getTag();
            KanTuPeiYinUserItem item = getItem(position);
            updateData(position, item, holder);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the header so it cannot be selected or clicked.
        if (position == 0) {
            return false;
        } else {
            return true;
        }
    }
}
