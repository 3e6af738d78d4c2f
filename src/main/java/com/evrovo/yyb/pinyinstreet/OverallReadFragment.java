/*
 * Shows the overall-read images in a six-column grid; tapping an item pulses it and plays sound
 * index 48 plus its position. initViewsAndEvents turns each image into an AlphabetInfo in array
 * order, wraps them in an AlphabetAdapter, registers the click listener, then attaches the adapter
 * to the grid.
 */
package com.evrovo.yyb.pinyinstreet;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pinyinstreet.bean.AlphabetInfo;

import java.util.ArrayList;
import java.util.List;

public class OverallReadFragment extends BaseFragment
{
    private MRecyclerView mRecyclerView;
    private AlphabetAdapter mAdapter;
    /**
     * Sixteen entries, giving rows of 6, 6 and 4. The index in this array is the adapter position,
     * so it decides which sound plays.
     */
    private int[] images = { R.drawable.icon_overall_read_01
            , R.drawable.icon_overall_read_02
            , R.drawable.icon_overall_read_03
            , R.drawable.icon_overall_read_04
            , R.drawable.icon_overall_read_05
            , R.drawable.icon_overall_read_06
            , R.drawable.icon_overall_read_07
            , R.drawable.icon_overall_read_08
            , R.drawable.icon_overall_read_09
            , R.drawable.icon_overall_read_10
            , R.drawable.icon_overall_read_11
            , R.drawable.icon_overall_read_12
            , R.drawable.icon_overall_read_13
            , R.drawable.icon_overall_read_14
            , R.drawable.icon_overall_read_15
            , R.drawable.icon_overall_read_16 };

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        // Span count 6 matches the layout manager's and must change with it.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 40, true));
        List<AlphabetInfo> datas = new ArrayList<>();
        for(int i = 0; i < images.length; i++)
        {
            AlphabetInfo info = new AlphabetInfo();
            info.setImage(images[i]);
            datas.add(info);
        }
        mAdapter = new AlphabetAdapter(mActivity, datas);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Two animators, one for X and one for Y, scale from 1 to 1.1 and back to 1 over
                // 1000 ms and are started back to back.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
                scaleX.setDuration(1000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
                scaleY.setDuration(1000);
                scaleX.start();
                scaleY.start();
                // Indices run from 48 to 63: position 0 plays 48 and position 15 plays 63.
                PinyinSoundPoolUtils.playPinyin(48+position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_overall_read;
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
