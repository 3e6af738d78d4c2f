/*
 * Displays one page of a click-to-read book by scaling the page image to the screen and overlaying
 * a clickable box for each ClickReadBoxItem in the arguments. The host Activity is cast in
 * onAttach; it supplies display settings through ClickReadView and receives box taps through
 * ItemClickListener. initViews reads the arguments and calls loadBackgroundImage, which computes
 * the scale factor that onFirstHidden applies to each box's coordinates before adding its view.
 * showItem animates one shared highlight box onto an item, with optional translation text, and
 * hideHighlight collapses it after a delay; both share hideTimer, so the later request wins.
 */
package com.evrovo.yyb.book.clickread.newclick;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.book.clickread.newclick.model.ClickReadBoxItem;
import com.evrovo.yyb.book.clickread.newclick.view.ClickReadView;
import com.evrovo.yyb.framework.base.BaseFragment;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClickPageFragment extends BaseFragment {

    /**
     * Left margin of the highlight box. The left animator writes it and the top animator's
     * listener reads it, so both margins are applied in one layout update.
     */
    private int leftMargin;

    @Override
    protected int getLayoutId() {
        return R.layout.clickread_fragment;
    }

    /**
     * The list must be an ArrayList, because it is cast to one for putParcelableArrayList; any
     * other List implementation throws ClassCastException here.
     */
    public static ClickPageFragment newInstance(String imagePath, List<ClickReadBoxItem> list, int pageIndex) {
        ClickPageFragment fragment = new ClickPageFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<ClickReadBoxItem>) list);
        bundle.putString("imagePath", imagePath);
        bundle.putInt("pageIndex", pageIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    FrameLayout boxContainer;
    FrameLayout itemBox;
    ImageView imageView;
    LinearLayout highlightBox;
    TextView translateTv;
    //获取图片地址
    String imagePath;
    /**
     * Ratio of source image pixels to on-screen pixels, set by loadBackgroundImage; box
     * coordinates from the data are divided by it.
     */
    float scale = 1;
    //画白框
    ArrayList<ClickReadBoxItem> items;
    int pageIndex;
    /**
     * Set once the boxes have been divided by scale, so a later initViews on this fragment, which
     * keeps the same items list, does not shrink them again.
     */
    boolean itemsScaled;
    CountDownTimer hideTimer;
    TextView bottomTranslateTv;
    /**
     * Holds a color resource id, not a color value, because it is passed to setBackgroundResource.
     */
    int translucentColor;
    ItemClickListener itemClickListener;
    ClickReadView callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces. On a failed cast the error is only logged, and
        // each field from the failing cast onward stays null.
        try {
            itemClickListener = (ItemClickListener) context;
            this.callback = (ClickReadView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现OnClickPageListener");
        }
    }


    @Override
    protected void initViews(View view) {
        boxContainer = (FrameLayout) findViewCached(R.id.clickread_box);
        itemBox = (FrameLayout) findViewCached(R.id.clickread_item_box);

        imageView = (ImageView) findImageView(R.id.clickread_iv);

        imagePath = getArguments().getString("imagePath");
        // Items are read from the arguments only the first time, so coordinates already scaled in
        // this list are kept when the view is recreated.
        if (items == null) {
            items = getArguments().getParcelableArrayList("list");
        }
        pageIndex = getArguments().getInt("pageIndex", 0);

        highlightBox = findLinearLayout(R.id.clickread_item);
        translateTv = findTextView(R.id.clickread_item_tv);
        bottomTranslateTv = findTextView(R.id.clickread_item_bottom_tv);
        translucentColor = R.color.colorTranslucent_green;
        loadBackgroundImage();
    }

    @Override
    protected void loadData() {

    }

    //包装背景图
    private void loadBackgroundImage() {

        // Decodes only the bounds, so outWidth and outHeight are filled without allocating the
        // bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);


        int originHeight = options.outHeight;
        int originWidth = options.outWidth;

        int w = AppUtils.getScreenWidth(activity);
        int screenHeight = AppUtils.getScreenHeight(activity);
        int h = screenHeight;

        float wRatio = (float) originWidth / w;
        float hRatio = (float) originHeight / h;
        scale = 1;
        // Fit-width scales to the screen width and lets the height exceed the screen; otherwise
        // the larger ratio is used so the whole image fits. Example: a 2000x3000 image on a
        // 1000x2000 screen gives wRatio 2 and hRatio 1.5, so scale is 2 and h is 1500.
        if (callback.isFitWidth()) {
            scale = wRatio;
            h = (int) ((float) originHeight / scale);
        } else {
            if (wRatio > hRatio) {
                scale = wRatio;
                h = (int) ((float) originHeight / scale);
            } else {
                scale = hRatio;
                w = (int) ((float) originWidth / scale);
            }
        }

        //盒子的长宽
        imageView.getLayoutParams().width = w;
        imageView.getLayoutParams().height = h;
        // A shorter image is centred vertically; in the example above the top padding is (2000 -
        // 1500) / 2 = 250.
        if (h < screenHeight) {
            //需要居中
            boxContainer.setPadding(0, (screenHeight - h) / 2, 0, 0);
        }
        File file = new File(imagePath);
        ImageLoader.loadImage(activity, imageView, file);
        // Must run after scale is set, because the box coordinates are divided by it.
        onFirstHidden();
    }

    //加载点读框
    public void onFirstHidden() {
        if (items == null)
            return;

        for (int i = 0; i < items.size(); i++) {
            ClickReadBoxItem item = items.get(i);
            // The index equals the box's child position in itemBox and its view tag, which
            // refreshItemView and the click handler rely on.
            item.setIndex(i);
            item.setPageIndex(pageIndex);
            //缩放比例适配
            if (!itemsScaled) {
                item.setTop(item.getTop() / scale);
                item.setLeft(item.getLeft() / scale);
                item.setWidth(item.getWidth() / scale);
                item.setHeight(item.getHeight() / scale);
            }
            //加白框
            View box = View.inflate(activity, R.layout.clickread_item_box_view, null);
            ((TextView) box.findViewById(R.id.num_tv)).setText("" + item.getPlayedCount());
            //设置是否展示播放数
            box.findViewById(R.id.num_tv).setVisibility(item.isShowPlayedCount() ? View.VISIBLE : View.GONE);
            //如果框有颜色
            if (item.getBgColor() != 0) {
                // bgColor is used as a color resource id. Zero falls through to the translucent
                // color when the host enables it, and otherwise to transparent.
                box.setBackgroundResource(item.getBgColor());
            } else if (callback.isTranslucentEnabled()) {
                box.setBackgroundResource(translucentColor);
            } else {
                box.setBackgroundResource(R.color.transparent);
            }

            // The tag holds the item's list position, which onClick reads back to fetch the item.
            box.setTag(i);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) item.getWidth(), (int) item.getHeight());
            //left top 定位
            params.setMargins((int) item.getLeft(), (int) item.getTop(), 0, 0);


            //添加到itembox
            box.setLayoutParams(params);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    itemClickListener.onItemClick(items.get(index));
                }
            });
            itemBox.addView(box);
        }
        itemsScaled = true;
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected void onViewDestroyed() {

    }

    /**
     * Returns the fragment's own items list, whose box coordinates have already been divided by
     * scale once the page has been laid out.
     */
    public ArrayList<ClickReadBoxItem> lazyLoad() {
        return items;
    }

    /**
     * Re-applies the count text, count visibility and background to every box from the current
     * item state.
     */
    public void refreshPlayedCounts() {
        if (items == null)
            return;

        for (int i = 0; i < items.size(); i++) {
            refreshItemView(i);
        }
    }

    //显示高亮框
    public void showItem(ClickReadBoxItem item) {

        highlightItem(item);
    }

    //隐藏掉高亮
    public void hideHighlight() {
        // Cancelling any pending timer means only the most recent hide request collapses the box.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // After 300 ms the texts are cleared and the highlight box shrinks to 0 by 0.
        // highlightItem cancels this timer, so a new highlight shown within that delay is not
        // hidden.
        hideTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                translateTv.setText("");
                bottomTranslateTv.setText("");
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) highlightBox.getLayoutParams();
                params.width = 0;
                params.height = 0;
                highlightBox.setLayoutParams(params);
            }
        };
        hideTimer.start();
    }

    //刷新item view
    public void refreshItemView(int itemIndex) {
        if (itemBox == null)
            return;

        // Boxes are added in list order, so child index equals item index as long as itemBox holds
        // only these boxes.
        if (itemIndex < 0 || itemIndex >= itemBox.getChildCount()) {
            return;
        }

        View item = itemBox.getChildAt(itemIndex);
        ClickReadBoxItem clickReadBoxItem = items.get(itemIndex);
        if (item != null && clickReadBoxItem != null) {
            ((TextView) item.findViewById(R.id.num_tv)).setText("" + clickReadBoxItem.getPlayedCount());
            //设置是否展示播放数
            item.findViewById(R.id.num_tv).setVisibility(clickReadBoxItem.isShowPlayedCount() ? View.VISIBLE : View.GONE);
            //自定义颜色优先
            if (clickReadBoxItem.getBgColor() != 0) {
                item.setBackgroundResource(clickReadBoxItem.getBgColor());
            } else if (callback.isTranslucentEnabled()) {
                item.setBackgroundResource(translucentColor);
            } else {
                item.setBackgroundResource(R.color.transparent);
            }
        }

    }

    //高亮点读item
    private void highlightItem(ClickReadBoxItem item) {
        //翻译在哪个上面

        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }

        boolean top = false;
        float transHeight = 0;
        leftMargin = 0;
        //展示翻译
        // isTranslateEnabled 是否在界面中显示翻译文本
        if (callback.isTranslateEnabled() && !TextUtils.isEmpty(item.getTranslate())) {
            translateTv.setText(item.getTranslate());
            bottomTranslateTv.setVisibility(View.GONE);
            translateTv.setVisibility(View.VISIBLE);
            //测量translate高度
            int widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec((int) item.getWidth(), View.MeasureSpec.EXACTLY);
            // The text is measured at exactly the box width with unlimited height, which gives the
            // height it will wrap to.
            int heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            translateTv.measure(widthMeasureSpec, heightMeasureSpec);
            transHeight = translateTv.getMeasuredHeight() + AppUtils.dp2px(activity, 1);
            //判断在哪边
            if (item.getTop() - transHeight <= 10) {
                top = false;
                translateTv.setVisibility(View.GONE);
                bottomTranslateTv.setVisibility(View.VISIBLE);
                bottomTranslateTv.setText(item.getTranslate());
            } else {
                top = true;
            }

        } else {
            // With no translation, transHeight stays 0, so the highlight matches the box exactly.
            top = false;
            translateTv.setVisibility(View.GONE);
            bottomTranslateTv.setVisibility(View.GONE);
        }

        //动画显示
        animateHighlight(item, transHeight, top);
    }

    /**
     * Animates the highlight from its current geometry to the item over 300 ms, with all four
     * animators running together. Height includes transHeight whether the text sits above or
     * below, and the top is raised by transHeight only when it is above. The width and height
     * listeners only change the layout params; the top listener's setLayoutParams call applies
     * them along with both margins.
     */
    private void animateHighlight(ClickReadBoxItem item, float transHeight, boolean top) {

        //宽度变化
        ValueAnimator widthAnimator = ValueAnimator.ofInt(highlightBox.getWidth(), (int) item.getWidth());
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                highlightBox.getLayoutParams().width = currentValue;
            }
        });

        //高度变化
        ValueAnimator heightAnimator = ValueAnimator.ofInt(highlightBox.getHeight(), (int) (item.getHeight() + transHeight));
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                highlightBox.getLayoutParams().height = currentValue;
            }
        });
        //left 变化
        ValueAnimator leftAnimator = ValueAnimator.ofInt(highlightBox.getLeft(), (int) item.getLeft());
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Only stored here; the top listener applies it.
                leftMargin = (int) valueAnimator.getAnimatedValue();
            }
        });

        //判断在坐标轴哪边
        ValueAnimator topAnimator = ValueAnimator.ofInt(highlightBox.getTop(), (int) (item.getTop() + (top ? -1 : 0) * (transHeight)));
        topAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (int) valueAnimator.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) highlightBox.getLayoutParams();
                params.setMargins(leftMargin, currentValue, 0, 0);
                highlightBox.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.play(widthAnimator).with(heightAnimator).with(leftAnimator).with(topAnimator);
        set.start();
    }

    public interface ItemClickListener {
        void onItemClick(ClickReadBoxItem clickReadBoxItem);
    }

}
