/*
 * Shows the sentences of a text as scrolling lyrics in an LrcView, kept in step with playback
 * time. `beginLrcPlay` turns box items that have a sentence into matching lists of text, start
 * time in milliseconds and translation. While it is posted, a handler runnable pushes the stored
 * `time` into the view every 300ms. `start` and `setTime` post it, and `pause`, `stop` and
 * `onDestroyView` remove it. The translation button flips a static `LrcEntry` flag and rebuilds
 * the entries.
 */
package com.evrovo.book.newlistentext;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.clickread.bean.ClickReadBoxItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.framework.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import me.wcy.lrcview.LrcEntry;
import me.wcy.lrcview.LrcView;

public class NewListenLrcFragment extends BaseFragment {

    private Handler handler = new Handler();
    private LrcView lrcView;
    boolean showTrans = false;
    private ImageView ivTransChange;

    public static NewListenLrcFragment newFragment(Boolean showTransBtn) {
        NewListenLrcFragment f = new NewListenLrcFragment();
        Bundle args = new Bundle();
        args.putBoolean("showTransBtn", showTransBtn);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newlisten_lrc_fragment;
    }

    @Override
    protected void initViewsAndEvents(View root) {
        // The translation flag is static and shared, so each new view resets it to match
        // `showTrans`, which starts as false.
        LrcEntry.showTrans = false;
        lrcView = (LrcView) root.findViewById(R.id.lrc_view);

        boolean mShowTransBtn = getArguments().getBoolean("showTransBtn", false);

        ivTransChange = getImageView(R.id.iv_trans);
        ivTransChange.setVisibility(mShowTransBtn ? View.VISIBLE : View.GONE);
        ivTransChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivTransChange.setSelected(!showTrans);
                showTrans = !showTrans;
                changeTransShow(showTrans);
            }
        });


        // 禁止拖动，点击播放时开始刷新歌词进度
        lrcView.setDraggable(false, new LrcView.OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                handler.post(runnable);

                return true;
            }
        });

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    public void pause() {
        handler.removeCallbacks(runnable);
    }

    public void start() {
        handler.post(runnable);
    }


    public void stop(){
        handler.removeCallbacks(runnable);
    }


    private long time;
    public long getTime() {
        return time;
    }

    /**
     * Removing the runnable before posting it keeps a single refresh loop, whereas posting twice
     * would run two loops side by side.
     */
    public void setTime(long time) {
        this.time = time;
        stop();
        start();
    }



    public void beginLrcPlay(RectInfoItem rectInfo,int i,int size) {
        final List<String> wordList = new ArrayList<>();// 整体数据集合
        final List<Integer> timestampLists = new ArrayList<>();// 整体数据集合
        final List<String> trans = new ArrayList<>();// 整体数据集合
        if (rectInfo == null) {
            return;
        }
        List<ClickReadBoxItem> rects = rectInfo.getRectInfo();
        if(rects == null){
            return;
        }

        // Items with an empty sentence are skipped, so the three lists stay the same length and in
        // the same order.
        for (int w = 0; w < rects.size(); w++) {

            if (!TextUtils.isEmpty(rects.get(w).getSentence())) {

                wordList.add(rects.get(w).getSentence());
                // The begin value is in seconds and truncated to whole milliseconds, for example
                // 1.25 gives 1250.
                timestampLists.add((int) (rects.get(w).getBegin() * 1000));
                trans.add(rects.get(w).getTranslate());

            }



        }

        // With no sentences, the view keeps whatever lyrics it had before.
        if (wordList.isEmpty())
            return;

        if (lrcView != null)
            lrcView.loadLrc(timestampLists, wordList, trans);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reschedules itself only while the view exists, which ends the loop
            // otherwise.
            if (lrcView != null) {
                lrcView.updateTime(time);
                handler.postDelayed(this, 300);
            }
        }
    };

    public void changeTransShow(boolean show){
        if (lrcView == null)
            return;
        int currentIndex = lrcView.getmCurrentLine();
        LrcEntry.showTrans = show;

        lrcView.initEntryList();

        lrcView.invalidate();

        if (currentIndex > 0)
            lrcView.smoothScrollTo(currentIndex);
    }

}
