/*
 * Shows one page image of a click-to-read book scaled to the screen and lays a tappable box over
 * each region listed in its arguments. showView sizes the image and sets mRatio, then
 * createClickBoxView converts region coordinates to view pixels and adds one child per region in
 * list order. Taps go to the host Activity through OnClickPageListener and are logged as a stats
 * event. The host then drives the same indices through showPlayingClickBox,
 * refreshClickBoxBgByIndex and autoScrollToIndex, and its IClickReadActivityView flags choose
 * orientation, box colour and translation display.
 */
package com.evrovo.book.clickread;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.clickread.bean.ClickReadBoxItem;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClickPageFragment extends BaseFragment {

    IClickReadActivityView clickReadView;

    FrameLayout mClickreadBox;

    FrameLayout mClickreadItemBox;

    ImageView mImageView;

    String mImagePath;

    int mPageIndex;

    /**
     * Image pixels per view pixel; region coordinates are divided by it. It stays 1 until showView
     * runs.
     */
    float mRatio = 1;

    private String mUnitId;

    private String mUnitName;

    ArrayList<ClickReadBoxItem> mListData;

    /**
     * Chapter position from the arguments, or -1 when none was given.
     */
    private int mChapterPos = -1;

    OnClickPageListener onClickPageListener;


    /**
     * Packs every input into the arguments Bundle so that initViewsAndEvents can read it back,
     * including in a recreated fragment. The list must really be an ArrayList because of the cast
     * for putParcelableArrayList.
     */
    public static ClickPageFragment newFragment(String unitId, String unitname, int chapterPos, String path, List<ClickReadBoxItem> list, int pageindex) {
        ClickPageFragment clickPageFragment = new ClickPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unitId", unitId);
        bundle.putString("unitName", unitname);
        bundle.putInt("chapterPos", chapterPos);
        bundle.putParcelableArrayList("list", (ArrayList<ClickReadBoxItem>) list);
        bundle.putString("imagePath", path);
        bundle.putInt("pageIndex", pageindex);
        clickPageFragment.setArguments(bundle);
        return clickPageFragment;
    }

    private static final int ANIMAL_TIME = 300;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.clickread_fragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        // The host Activity must implement both interfaces. A failed cast is only logged, and any
        // field not yet assigned stays null.
        try {
            onClickPageListener = (OnClickPageListener) context;
            clickReadView = (IClickReadActivityView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现OnClickPageListener");
        }
    }

    @Override
    public void showNetErrorToast(String string) {

    }

    @Override
    protected void initViewsAndEvents(View mCurrentView) {
        mClickreadBox = (FrameLayout) $(R.id.clickread_box);

        mClickreadItemBox = (FrameLayout) $(R.id.clickread_item_box);

        mImageView = getImageView(R.id.clickread_iv);

        mUnitId = getArguments().getString("unitId");

        mUnitName = getArguments().getString("unitName");

        mChapterPos = getArguments().getInt("chapterPos", -1);

        mImagePath = getArguments().getString("imagePath");

        mListData = getArguments().getParcelableArrayList("list");

        mPageIndex = getArguments().getInt("pageIndex", 0);

        playingItemBox = (FrameLayout) $(R.id.playing_item_box);

        clickBoxBg = R.color.colorTranslucent_green;

        scrollView = (ScrollView) $(R.id.scrollview);

        showView();

        // First scroll threshold for autoScrollToIndex: boxes that end within one screen height
        // need no scroll.
        defaultY = Utils.getScreenHeight(mActivity);

    }

    private FrameLayout playingItemBox;

    int clickBoxBg;

    private ScrollView scrollView;
    private int defaultY;

    private void showView() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded here, so the size is known without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;


        int boxWidth = Utils.getScreenWidth(mActivity);
        int boxHeight = Utils.getScreenHeight(mActivity);

        // In landscape mode, when the reported width is the shorter side, the two sides are
        // swapped through their sum so that boxWidth becomes the long side.
        if (clickReadView.isHScreen() && boxWidth < boxHeight) {
            int mid = boxWidth + boxHeight;
            boxHeight = mid - boxHeight;
            boxWidth = mid - boxHeight;
        }


        // Each ratio is image pixels per screen pixel along one axis. The larger ratio is the axis
        // that limits a fit-inside scale.
        float ratioWidth = imageWidth * 1.0f / boxWidth;
        float ratioHeight = imageHeight * 1.0f / boxHeight;
        mRatio = 1;
        // height of the visible area, used to center a shorter image vertically
        int visibleHeight;
        // Landscape mode always scales to the width and lets the page run as tall as it needs; the
        // scroll view carries any overflow.
        if (clickReadView.isHScreen()) {
            mRatio = ratioWidth;

            if (boxWidth < boxHeight) {
                int mid = boxWidth + boxHeight;
                boxHeight = mid - boxHeight;
                boxWidth = mid - boxHeight;
                mRatio = ratioHeight;
            }

            int iHeight = (int) (imageHeight * 1.0f / mRatio);
            visibleHeight = boxHeight;
            //长图模式
            boxHeight = iHeight;
        } else {
            // Portrait mode fits the whole page on screen. For example, a 1600×2400 image on a
            // 1080×1920 screen gives ratios 1.481 and 1.25, so mRatio is 1.481 and the image is
            // drawn at 1080×1620. A 1000×2400 image gives 0.926 and 1.25, so it is drawn at
            // 800×1920.
            if (ratioWidth > ratioHeight) {
                mRatio = ratioWidth;
                int iHeight = (int) (imageHeight * 1.0f / ratioWidth);
                visibleHeight = boxHeight;
                boxHeight = iHeight;
            } else {
                mRatio = ratioHeight;
                int iWidth = (int) (imageWidth * 1.0f / ratioHeight);
                visibleHeight = boxHeight;
                boxWidth = iWidth;
            }
        }

        mImageView.getLayoutParams().width = boxWidth;
        mImageView.getLayoutParams().height = boxHeight;


        // A page shorter than the screen is centred. In the first example above, the top padding
        // is (1920 − 1620) / 2 = 150.
        if (boxHeight < visibleHeight) {
            mClickreadBox.setPadding(0, (visibleHeight - boxHeight) / 2, 0, 0);
        }


        File imageFile = new File(mImagePath);
        ImageLoaderUtil.getBitmap(mActivity, mImageView, imageFile);


        // This must run after mRatio is set, because the boxes are scaled by it.
        createClickBoxView();

    }

    /**
     * Adds one box per region in list order, so child i of mClickreadItemBox matches mListData
     * item i. refreshClickBoxBgByIndex and autoScrollToIndex look boxes up by that index.
     */
    public void createClickBoxView() {

        if (mListData == null)
            return;

        Bundle args = getArguments();
        boolean scaled = args != null && args.getBoolean("scaled", false);
        if (args != null) args.putBoolean("scaled", true);

        for (int i = 0; i < mListData.size(); i++) {
            ClickReadBoxItem model = mListData.get(i);
            // Each item records its own list position and the page index, and both go with it when
            // it is handed to the host on a tap.
            model.setIndex(i);
            model.setPageIndex(mPageIndex);

            // Scales the shared items in place from image pixels to view pixels, only once. After
            // this they hold view coordinates, and a recreated view reuses them as they are.
            if (!scaled) {
                model.setTop(model.getTop() / mRatio);
                model.setLeft(model.getLeft() / mRatio);
                model.setWidth(model.getWidth() / mRatio);
                model.setHeight(model.getHeight() / mRatio);
            }
            View commentMarkView = View.inflate(mActivity, R.layout.clickread_item_box_view, null);
            ((TextView) commentMarkView.findViewById(R.id.num_tv)).setText(model.getPlayedCount() + "");
            commentMarkView.findViewById(R.id.num_tv).setVisibility(model.isShowPlayedCount() ? View.VISIBLE : View.GONE);
            // Background priority is the colour resource set on the item first, then the highlight
            // colour when the host shows click areas, otherwise transparent.
            // refreshClickBoxBgByIndex applies the same rule.
            if (model.getBgColor() != 0) {
                commentMarkView.setBackgroundResource(model.getBgColor());
            } else {
                if (clickReadView.isShowClickArea()) {
                    commentMarkView.setBackgroundResource(clickBoxBg);
                } else {
                    commentMarkView.setBackgroundResource(R.color.transparent);
                }
            }
            // The tag holds the list position that the click handler uses to look the item up
            // again.
            commentMarkView.setTag(i);
            FrameLayout.LayoutParams marklayoutParams = new FrameLayout.LayoutParams((int) model.getWidth(), (int) model.getHeight());
            marklayoutParams.setMargins((int) model.getLeft(), (int) model.getTop(), 0, 0);
            commentMarkView.setLayoutParams(marklayoutParams);

            // Any Throwable from the host callback or the stats call is caught and logged, so a
            // tap does not crash the page.
            commentMarkView.setOnClickListener(view -> {
                try {
                    int position = (int) view.getTag();
                    ClickReadBoxItem clickReadBoxItem = mListData.get(position);
                    onClickPageListener.clickItemBoxClick(clickReadBoxItem);
                    StatsMgr.addClickEvent("english", ClickReadPresenter.EN_CLICK_READ_MODULE_ID, "课本点读",
                            mUnitId, mUnitName,
                            "sentence_" + position, (clickReadBoxItem != null) ? clickReadBoxItem.getSentence() : "");
                } catch (Throwable e){
                    LogUtils.e(e);
                }

            });


            mClickreadItemBox.addView(commentMarkView);
        }
    }

    public void hidePlayingClickBox() {
        if (playingItemBox != null) {
            playingItemBox.removeAllViews();
        }
    }

    public void showPlayingClickBox(ClickReadBoxItem clickBoxModel) {

        startAnim(clickBoxModel);

    }

    /**
     * Re-applies the played count and background of each box from the current item state and host
     * flags.
     */
    public void refreshAllClickBoxView() {
        if (mListData == null)
            return;

        for (int i = 0; i < mListData.size(); i++) {
            refreshClickBoxBgByIndex(i);
        }
    }

    public void refreshClickBoxBgByIndex(int index) {
        // The index is checked against the number of boxes, not against the list. Out-of-range
        // indices are ignored.
        if (mClickreadItemBox != null && index >= 0 && index < mClickreadItemBox.getChildCount()) {
            View mRootView = mClickreadItemBox.getChildAt(index);
            ClickReadBoxItem model = mListData.get(index);
            if (mRootView != null && model != null) {

                ((TextView) mRootView.findViewById(R.id.num_tv)).setText(model.getPlayedCount() + "");
                mRootView.findViewById(R.id.num_tv).setVisibility(model.isShowPlayedCount() ? View.VISIBLE : View.GONE);
                if (model.getBgColor() != 0) {
                    mRootView.setBackgroundResource(model.getBgColor());
                } else {
                    if (clickReadView.isShowClickArea()) {
                        mRootView.setBackgroundResource(clickBoxBg);
                    } else {
                        mRootView.setBackgroundResource(R.color.transparent);
                    }
                }
                LogUtils.e("=====view params:top:" + mRootView.getTop() + "   left:" + mRootView.getLeft() + "   right:" + mRootView.getRight() + "   bottom:" + mRootView.getBottom());

            }
        }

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

    public ArrayList<ClickReadBoxItem> getmListData() {
        return mListData;
    }


    /**
     * Implemented by the host Activity; it receives the item behind a tapped box.
     */
    public interface OnClickPageListener {

        void clickItemBoxClick(ClickReadBoxItem btBook);

    }

    CountDownTimer mCountDownTimer;

    /**
     * Highlights every region that shares the given item's begin and end values and shows their
     * joined translations beside them. A null item or a missing container returns without drawing.
     */
    private void startAnim(ClickReadBoxItem mBoxModel) {
        if (mBoxModel == null)
            return;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (playingItemBox == null)
            return;


        List<ClickReadBoxItem> sameItemList = new ArrayList<>();
        // The first call for a group scans the whole list and stores the matching positions on
        // each member. Later calls for any member of the group reuse those stored positions.
        if (mBoxModel.getSameItemList() == null) {
            List<Integer> itemPosList = new ArrayList<>();
            if (mListData != null) {
                for (int i = 0; i < mListData.size(); i++) {
                    ClickReadBoxItem boxModel = mListData.get(i);
                    if (boxModel.getBegin() == mBoxModel.getBegin() && boxModel.getEnd() == mBoxModel.getEnd()) {
                        itemPosList.add(i);
                        sameItemList.add(boxModel);
                    }
                }
            }

            for (int i = 0; i < sameItemList.size(); i++) {
                sameItemList.get(i).setSameItemList(itemPosList);
            }

        } else if (mBoxModel.getSameItemList() != null) {
            if (mListData != null) {
                for (int i = 0; i < mBoxModel.getSameItemList().size(); i++) {
                    int position = mBoxModel.getSameItemList().get(i);
                    // Stored positions past the end of the list are skipped.
                    if (mListData.size() > position) {
                        sameItemList.add(mListData.get(position));
                    }
                }
            }
        }

        playingItemBox.removeAllViews();

        // Bounding box of the group: top and left start at the container size and shrink to the
        // smallest edges, while right and bottom start at 0 and grow. For example, boxes at left
        // 100, top 200, size 300×50 and at left 80, top 260, size 400×50 give left 80, top 200,
        // right 480 and bottom 310.
        int mTop = playingItemBox.getHeight();
        int mLeft = playingItemBox.getWidth();
        int mRight = 0;
        int mbottom = 0;
        String translate = "";

        for (int i = 0; i < sameItemList.size(); i++) {
            ClickReadBoxItem model = sameItemList.get(i);
            // Translations are gathered only when the host shows them. Empty ones are skipped and
            // the rest are placed one per line.
            if (clickReadView.isShowTranslate() && !TextUtils.isEmpty(model.getTranslate())){
                if (!TextUtils.isEmpty(translate))
                    translate += "\r\n";
                translate += model.getTranslate();
            }
            if (model.getTop() < mTop) {
                mTop = (int) model.getTop();
            }
            if (model.getLeft() < mLeft) {
                mLeft = (int) model.getLeft();
            }
            if (model.getLeft() + model.getWidth() > mRight) {
                mRight = (int) (model.getLeft() + model.getWidth());
            }
            if (model.getTop() + model.getHeight() > mbottom) {
                mbottom = (int) (model.getTop() + model.getHeight());
            }
            View commentMarkView = new View(mActivity);
            commentMarkView.setBackgroundResource(R.color.yybColorPrimary);
            commentMarkView.setAlpha(0.3f);
            FrameLayout.LayoutParams marklayoutParams = new FrameLayout.LayoutParams((int) model.getWidth(), (int) model.getHeight());

            marklayoutParams.setMargins((int) model.getLeft(), (int) model.getTop(), 0, 0);
            playingItemBox.addView(commentMarkView, marklayoutParams);
        }

        if (!TextUtils.isEmpty(translate)){
            TextView view = new TextView(mActivity);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            view.setBackgroundResource(R.color.yybColorPrimary);
            view.setTextColor(ContextCompat.getColor(mActivity,R.color.white));
            view.setGravity(Gravity.CENTER);

            // The label is as wide as the group. Measuring it at that exact width with an
            // unbounded height gives its wrapped height before layout.
            int width = mRight-mLeft;
            view.setText(translate);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec,heightSpec);

            int height = view.getMeasuredHeight();

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            // show the translation below the boxes when there is no room above them
            if (mTop - height <= 10) {
                frameLayoutParams.setMargins(mLeft, mbottom, 0, 0);
            } else {
                // For example, a group top of 200 and a label height of 60 put the label at 140,
                // ending just above the boxes. With a top of 50, the gap 50 − 60 is not above 10,
                // so the label goes under the boxes at the group's bottom.
                frameLayoutParams.setMargins(mLeft, mTop - height, 0, 0);
            }

            playingItemBox.addView(view, frameLayoutParams);
        }

    }

    /**
     * Scrolls down just far enough to reveal the box's bottom edge when it lies past the
     * threshold, then raises the threshold to that edge. For example, threshold 1920 and bottom
     * 2100 scroll by 180 and set the threshold to 2100; a later box ending at 2000 causes no
     * scroll. It only ever scrolls forward.
     */
    public void autoScrollToIndex(int index) {
        if (mClickreadItemBox != null && index >= 0 && index < mClickreadItemBox.getChildCount()) {
            View mRootView = mClickreadItemBox.getChildAt(index);
            if (mRootView.getBottom()>defaultY){
                scrollView.smoothScrollBy(0,mRootView.getBottom()-defaultY);
                defaultY = mRootView.getBottom();
            }
        }
    }


    public int getChapterPos() {
        return mChapterPos;
    }
}
