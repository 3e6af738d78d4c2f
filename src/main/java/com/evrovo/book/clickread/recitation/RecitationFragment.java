/*
 * Displays one book page image scaled to the screen and lays a tappable box over it for each
 * ClickReadBoxItem passed in the arguments. initViewsAndEvents reads the arguments and calls
 * showView. showView computes mRatio and sizes the image, then createClickBoxView scales each
 * item's coordinates by that ratio and adds one box view per item, in list order. Taps go to the
 * host context, which is expected to implement OnClickPageListener and IClickReadActivityView.
 * Public refresh methods redraw box backgrounds from the items. createPlayBox draws a blinking
 * highlight, with optional translation text, over every item sharing the given item's begin and
 * end.
 */
package com.evrovo.book.clickread.recitation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.clickread.IClickReadActivityView;
import com.evrovo.book.clickread.bean.ClickReadBoxItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 背诵页面
 */

public class RecitationFragment extends BaseFragment {


    /**
     * Box items from the arguments. After createClickBoxView their coordinates are in displayed
     * pixels, and the children of mClickreadItemBox follow the same order.
     */
    ArrayList<ClickReadBoxItem> mListData;
    FrameLayout mClickreadBox;
    FrameLayout mClickreadItemBox;
    ImageView mImageView;



    // 图片路径
    String mImagePath;

    int mPageIndex;


    CountDownTimer mCountDownTimer;
    // 播放单词高亮的的item
    private FrameLayout playingItemBox;
    OnClickPageListener onClickPageListener;
    IClickReadActivityView clickReadView;
    /**
     * Colour resource for boxes that have no colour of their own when the host shows click areas;
     * set to white in initViewsAndEvents.
     */
    int clickBoxBg;
    /**
     * Source image pixels per displayed pixel, set by showView; 1 means no scaling.
     */
    float mRatio = 1;


    public RecitationFragment() {
        super();
    }

    /**
     * The list must be an ArrayList at runtime, or the cast throws ClassCastException. It is
     * stored under the list key together with the image path and page index.
     */
    public static RecitationFragment newFragment(String imagePath, List<ClickReadBoxItem> list,int pageIndex) {
        RecitationFragment fragment = new RecitationFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        bundle.putString("imagePath", imagePath);
        bundle.putInt("pageIndex", pageIndex);
        fragment.setArguments(bundle);

        return fragment;
    }



    @Override
    public void onCurrentAttach(Context context) {
        // The host context is expected to implement both interfaces. If a cast fails, the error is
        // logged and any field not yet assigned stays null.
        try {
            onClickPageListener = (OnClickPageListener) context;
            clickReadView = (IClickReadActivityView) context;
        }catch (ClassCastException e){
            LogUtils.e("没有实现OnClickPageListener");
        }

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mClickreadBox = (FrameLayout) $(R.id.clickread_box);
        mClickreadItemBox = (FrameLayout) $(R.id.clickread_item_box);
        mImageView = getImageView(R.id.clickread_iv);
        mImagePath = getArguments().getString("imagePath");
        mListData = getArguments().getParcelableArrayList("list");
        mPageIndex = getArguments().getInt("pageIndex",0);
        playingItemBox = (FrameLayout) $(R.id.playing_item_box);
        clickBoxBg = R.color.white;


        // Runs last because showView needs the views and arguments read above, and it ends by
        // building the click boxes from mListData.
        showView();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.clickread_fragment;

    }


    private void showView() {
        final BitmapFactory.Options option = new BitmapFactory.Options();
        // Only the image dimensions are decoded, without loading pixels, which is all the fit
        // calculation needs.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, option);

        final int imgHeight =option.outHeight;
        final int imgWidth = option.outWidth;

        int width = Utils.getScreenWidth(mActivity);
        int height = Utils.getScreenHeight(mActivity);

        float r1 = imgWidth / (float)width;
        float r2 = imgHeight / (float)height;
        mRatio = 1;

        // When the host's isHScreen is true, the image always fills the screen width and its
        // height follows the aspect ratio. Otherwise the larger ratio wins so the whole image
        // fits. Example: a 1000x2000 image on a 1080x1920 screen gives r1 of about 0.93 and r2 of
        // about 1.04. mRatio becomes 1.04, the width shrinks to about 960 and the height stays
        // 1920.
        if(clickReadView.isHScreen()){
            mRatio = r1;
            int bitHeight = (int) (imgHeight / r1);
            height = bitHeight;

        }else{

            if (r1 > r2) {
                mRatio = r1;
                int bitHeight = (int) (imgHeight / r1);
                height = bitHeight;
            } else {
                mRatio = r2;
                int bitWidth = (int) (imgWidth / r2);
                width = bitWidth;
            }
        }

        mImageView.getLayoutParams().width = width;
        mImageView.getLayoutParams().height = height;

        // A shorter image is centred vertically with top padding of half the leftover height; a
        // 1500-high image on a 1920 screen gets 210.
        if (height < Utils.getScreenHeight(mActivity)) {
            mClickreadBox.setPadding(0,(Utils.getScreenHeight(mActivity) - height) / 2, 0, 0);
        }

        File file = new File(mImagePath);
        // The bitmap is loaded from the file by the image loader, while the click boxes are laid
        // out immediately because they depend only on the sizes computed above.
        ImageLoaderUtil.getBitmap(mActivity, mImageView, file);
        createClickBoxView();
    }




    /**
     * 根据数据创建句子点击区域
     */
    public void createClickBoxView() {
        // Box coordinates are scaled in place; the ratio already applied is kept in the arguments
        // so that a recreated view rescales only by the difference. Runs after showView has set mRatio.
        if (mListData == null) {
            return;
        }
        // Example: a first run with mRatio 2 gives scale 2, so a top of 400 becomes 200. A later
        // run with the stored ratio still 2 gives scale 1 and leaves values unchanged.
        float scale = mRatio / getArguments().getFloat("appliedRatio", 1f);
        getArguments().putFloat("appliedRatio", mRatio);
        for (int i = 0; i < mListData.size(); i++) {
            final ClickReadBoxItem item = mListData.get(i);
            // Each item records its list position and page so a listener receiving it knows where
            // it came from.
            item.setIndex(i);
            item.setPageIndex(mPageIndex);
            //根据原图比例转换
            item.setTop(item.getTop()/scale);
            item.setLeft(item.getLeft()/scale);
            item.setWidth(item.getWidth()/scale);
            item.setHeight(item.getHeight()/scale);



            final View view = View.inflate(mActivity, R.layout.clickread_item_box_view, null);
            ((TextView) view.findViewById(R.id.num_tv)).setText(item.getPlayedCount() + "");
            view.findViewById(R.id.num_tv).setVisibility(item.isShowPlayedCount()?View.VISIBLE:View.GONE);


            // Background precedence is the item's own colour resource first, then clickBoxBg when
            // the host shows click areas, otherwise transparent. refreshClickBoxBgByIndex repeats
            // the same rule.
            if(item.getBgColor()!=0){
                view.setBackgroundResource(item.getBgColor());
            }else{
                if(clickReadView.isShowClickArea()){
                    view.setBackgroundResource(clickBoxBg);
                }else{
                    view.setBackgroundResource(R.color.transparent);
                }

            }

            // The tag holds the list index, and the click handler uses it to fetch the item from
            // mListData by position.
            view.setTag(i);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) item.getWidth(), (int) item.getHeight());
            params.setMargins((int) item.getLeft(), (int) item.getTop(), 0, 0);
            view.setLayoutParams(params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    onClickPageListener.clickItemBoxClick(mListData.get(index));
                }
            });
            mClickreadItemBox.addView(view);
        }


    }


    /**
     * 刷新点击区域
     */
    public void refreshAllClickBoxView(){
        if (mListData == null) {
            return;
        }
        for (int i = 0; i < mListData.size(); i++) {
            refreshClickBoxBgByIndex(i);
        }
    }


    /**
     * 显示播放中的点击框
     */
    public void showPlayingClickBox(ClickReadBoxItem item){
        createPlayBox(item);
    }

    /**
     * 隐藏播放中的点击框
     */
    public void hidePlayingClickBox(){
        if(playingItemBox!=null) {
            playingItemBox.removeAllViews();
        }
    }

    /**
     * 刷新点击区域背景
     */
    public void refreshClickBoxBgByIndex(int index){
        // Child views are matched to items by index, which relies on createClickBoxView adding
        // them in list order. Out-of-range indexes and a missing container are ignored.
        if(mClickreadItemBox!=null && index>=0 && index<mClickreadItemBox.getChildCount()){
            View view = mClickreadItemBox.getChildAt(index);
            ClickReadBoxItem item = mListData.get(index);
            if (view != null && item!=null) {
                ((TextView) view.findViewById(R.id.num_tv)).setText(item.getPlayedCount() + "");
                view.findViewById(R.id.num_tv).setVisibility(item.isShowPlayedCount()?View.VISIBLE:View.GONE);

                if(item.getBgColor()!=0){
                    view.setBackgroundResource(item.getBgColor());
                }else{
                    if(clickReadView.isShowClickArea()){
                        view.setBackgroundResource(clickBoxBg);
                    }else{
                        view.setBackgroundResource(R.color.transparent);
                    }
                }

            }
        }
    }


    /**
     * 创建播放指定区域的点击框
     */
    private void createPlayBox(ClickReadBoxItem item) {
        if (item == null) return;
        // Any running countdown is cancelled before the new highlight replaces the old one.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (playingItemBox == null) return;
        List<ClickReadBoxItem> list = new ArrayList<>();
        // On first use, every item with the same begin and end as this item, including itself, is
        // collected. The shared list of their indexes is then stored on each match so later calls
        // skip the scan.
        if (item.getSameItemList() == null) {
            List<Integer> listNum = new ArrayList<>();
            if (mListData != null) {
                for (int i = 0; i < mListData.size(); i++) {
                    ClickReadBoxItem clickReadBoxItem = mListData.get(i);
                    if (clickReadBoxItem.getBegin() == item.getBegin() && clickReadBoxItem.getEnd() == item.getEnd()) {
                        listNum.add(i);
                        list.add(clickReadBoxItem);
                    }
                }
            }
            //将所有点击框的相同点击框合集都记录下来
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSameItemList(listNum);
            }
        } else if (item.getSameItemList() != null) {
            //有相同的点击框合集
            for (int i = 0; i < item.getSameItemList().size(); i++) {
                // The stored values are positions in mListData, not copies of items.
                ClickReadBoxItem clickReadBoxItem = mListData.get(item.getSameItemList().get(i));
                list.add(clickReadBoxItem);
            }
        }

        //添加高亮框和翻译文字
        playingItemBox.removeAllViews();
        // top and left start at the overlay size and right and bottom at zero, so the loop turns
        // them into the bounding box of all matches. Example: boxes at left 10, top 50, 100x20 and
        // left 120, top 50, 80x20 give left 10, top 50, right 200, bottom 70.
        int top = playingItemBox.getHeight();
        int left = playingItemBox.getWidth();
        int right = 0;
        int bottom = 0;
        String translate = "";

        for (int i = 0; i < list.size(); i++) {
            ClickReadBoxItem clickReadBoxItem = list.get(i);
            if(clickReadView.isShowTranslate()) {
                if (!TextUtils.isEmpty(clickReadBoxItem.getTranslate())) {
                    if (!TextUtils.isEmpty(translate)) {
                        // Translations from several matching items are joined one per line.
                        translate += "\r\n";
                    }
                    translate += clickReadBoxItem.getTranslate();
                }
            }
            if (clickReadBoxItem.getTop() < top) {
                top = (int) clickReadBoxItem.getTop();
            }
            if (clickReadBoxItem.getLeft() < left) {
                left = (int) clickReadBoxItem.getLeft();
            }
            if (clickReadBoxItem.getLeft() + clickReadBoxItem.getWidth() > right) {
                right = (int) (clickReadBoxItem.getLeft() + clickReadBoxItem.getWidth());
            }

            if (clickReadBoxItem.getTop() + clickReadBoxItem.getHeight() > bottom) {
                bottom = (int) (clickReadBoxItem.getTop() + clickReadBoxItem.getHeight());
            }

            View newView = new View(mActivity);
            newView.setBackgroundResource(R.color.yybColorPrimary);
            newView.setAlpha(0.5f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) clickReadBoxItem.getWidth(), (int) clickReadBoxItem.getHeight());
            params.setMargins((int) clickReadBoxItem.getLeft(), (int) clickReadBoxItem.getTop(), 0, 0);
            playingItemBox.addView(newView, params);
        }

        if(!TextUtils.isEmpty(translate)) {
            TextView textView = new TextView(mActivity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setBackgroundResource(R.color.yybColorPrimary);
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            textView.setGravity(Gravity.CENTER);
            textView.setText(translate);
            int width = (right - left);

            // The text is measured at exactly the group's width with unbounded height to learn its
            // height before placing it.
            textView.measure(View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            int textHeight = textView.getMeasuredHeight();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            int textTop = top - textHeight;
            // The translation sits above the group unless its top would land at 10 pixels or less;
            // in that case it goes just below the group's bottom edge.
            if (textTop <= 10) {
                params.setMargins(left, bottom, 0, 0);
            } else {
                params.setMargins(left, textTop, 0, 0);
            }
            playingItemBox.addView(textView, params);
        }

        startAnimator();
    }

    /**
     * 执行动画
     */
    private void startAnimator() {
        // The overlay's alpha runs 1, 0, 1, 0, 1 over three seconds, so the highlight blinks twice
        // and ends fully visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(playingItemBox, "alpha", 1.0f, 0.0f, 1.0f, 0.0f, 1.0f);
        animator.setDuration(3 * 1000);
        animator.start();
    }

    private static final int ANIMAL_TIME = 300;

    /**
     * Implemented by the host context; receives the item behind a tapped box.
     */
    public interface OnClickPageListener {
        void clickItemBoxClick(ClickReadBoxItem item);
    }



    /**
     * Returns the fragment's own list, whose coordinates createClickBoxView has already scaled to
     * displayed pixels.
     */
    public ArrayList<ClickReadBoxItem> getmListData() {
        return mListData;
    }


}
