/*
 * Wraps a GridView in a LinearLayout, fills it with BookCategoryItem cells through the inner
 * MAdapter and forwards a tap as the tapped BookCategoryItem to an optional listener. The column
 * count comes from the screenWidth argument. Each cell shows the model item's thumbnail, alias
 * name, free tag and a blinking new-message marker. The same list reference feeds both the adapter
 * and onItemClick, so grid positions map straight to list indexes.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.book.model.BookCategoryItem;

import java.util.List;

public class ContentGridLayout extends LinearLayout implements android.widget.AdapterView.OnItemClickListener {

    private List<BookCategoryItem> list;

    public ContentGridLayout(Context context, List<BookCategoryItem> list, int screenWidth) {
        super(context);
        this.list = list;
        // The view is inflated without a parent, so the root's layout_ attributes in XML are
        // dropped. addView then gives it this LinearLayout's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.content_gridlayout, null, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview_content);
        // The column count is half the passed value with integer division: 6 gives 3 columns and 5
        // gives 2.
        int count = screenWidth / 2;
        gridView.setNumColumns(count);
        MAdapter adapter = new MAdapter(context, list);
        gridView.setAdapter(adapter);
        // An empty ColorDrawable is transparent, so pressed cells show no selector highlight.
        gridView.setSelector(new ColorDrawable());
        addView(view);

        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter displays.
        BookCategoryItem item = list.get(position);
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(item);
        }
    }

    /**
     * Builds one cell per BookCategoryItem, and every value shown is read from
     * item.getModelItem().
     */
    private class MAdapter extends BaseAdapter {

        private Context context;

        private List<BookCategoryItem> list;

        public MAdapter(Context context, List<BookCategoryItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields an empty grid.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? 0 : (BookCategoryItem) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = LayoutInflater.from(context).inflate(R.layout.book_module_item2, null);
            ViewHolder mViewHolder = new ViewHolder(mView);
            FitUtils.setWidthAndHeight(mViewHolder.module_Img, 72, 54);
            BookCategoryItem item = list.get(position);

            // getModelItem() must be non-null for every item. The marker blinks from opaque to
            // clear over 800 ms and reverses without end.
            if (item.getModelItem().isHasNewMessage()) {
                mViewHolder.model_message.setVisibility(VISIBLE);
                Animation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(800);//闪烁时间间隔
                alphaAnimation.setInterpolator(new LinearInterpolator());
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                mViewHolder.model_message.startAnimation(alphaAnimation);
            } else {
                mViewHolder.model_message.setVisibility(GONE);
                mViewHolder.model_message.clearAnimation();
            }

            ImageLoaderUtil.getThumbnailBitmap(context, mViewHolder.module_Img, item.getModelItem().getImage());
            // The free tag follows isShowFreeTag unless the view type is 3, in which case it is
            // hidden.
            if (getItemViewType(position) == 3) {
                mViewHolder.free_tag_iv.setVisibility(GONE);
            } else {
                mViewHolder.free_tag_iv.setVisibility(item.getModelItem().isShowFreeTag() ? VISIBLE : GONE);
            }
            mViewHolder.module_Name.setText(item.getModelItem().getAliasName());
            return mView;
        }

        /**
         * Holds the four child views looked up in one freshly inflated cell.
         */
        private class ViewHolder {
            private ImageView module_Img;

            private ImageView free_tag_iv;

            private TextView module_Name;

            private View model_message;

            public ViewHolder(View mView) {
                model_message = mView.findViewById(R.id.model_message);
                module_Name = (TextView) mView.findViewById(R.id.module_Name);
                free_tag_iv = (ImageView) mView.findViewById(R.id.free_tag_iv);
                module_Img = (ImageView) mView.findViewById(R.id.module_Img);
            }
        }
    }

    /**
     * Stays null until setOnItemClickListener is called. Taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped item itself rather than its position.
     */
    public interface OnItemClickListener {
        void onItemClick(BookCategoryItem item);
    }

}
