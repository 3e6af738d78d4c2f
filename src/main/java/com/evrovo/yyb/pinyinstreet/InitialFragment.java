/*
 * Shows the initial images in a six-column grid; tapping an item pulses it and plays sound index 1
 * plus its position. initViewsAndEvents builds one AlphabetInfo per image in array order, passes
 * the list to an AlphabetAdapter, sets the click listener and then attaches the adapter. It uses
 * its own layout, fragment_initial, while the finals pages share fragment_page_finals.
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

public class InitialFragment extends BaseFragment
{
    private MRecyclerView mRecyclerView;
    private AlphabetAdapter mAdapter;
    /**
     * Twenty-three entries, and array order is both grid order and sound order. Over six columns
     * they fill rows of 6, 6, 6 and 5.
     */
    private int[] images = { R.drawable.icon_initial_01
                            , R.drawable.icon_initial_02
                            , R.drawable.icon_initial_03
                            , R.drawable.icon_initial_04
                            , R.drawable.icon_initial_05
                            , R.drawable.icon_initial_06
                            , R.drawable.icon_initial_07
                            , R.drawable.icon_initial_08
                            , R.drawable.icon_initial_09
                            , R.drawable.icon_initial_10
                            , R.drawable.icon_initial_11
                            , R.drawable.icon_initial_12
                            , R.drawable.icon_initial_13
                            , R.drawable.icon_initial_14
                            , R.drawable.icon_initial_15
                            , R.drawable.icon_initial_16
                            , R.drawable.icon_initial_17
                            , R.drawable.icon_initial_18
                            , R.drawable.icon_initial_19
                            , R.drawable.icon_initial_20
                            , R.drawable.icon_initial_21
                            , R.drawable.icon_initial_22
                            , R.drawable.icon_initial_23};

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        // Span count 6 must match the layout manager's, so change them together.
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
                // Scale X and Y each go from 1 to 1.1 and back to 1 in 1000 ms. The two animators
                // start back to back and play together.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
                scaleX.setDuration(1000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
                scaleY.setDuration(1000);
                scaleX.start();
                scaleY.start();
                // Indices start at 1 here: position 0 plays 1 and the last item, position 22,
                // plays 23, so this page uses 1 to 23.
                PinyinSoundPoolUtils.playPinyin(1+position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_initial;
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
