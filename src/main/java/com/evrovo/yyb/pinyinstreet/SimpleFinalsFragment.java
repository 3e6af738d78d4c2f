/*
 * Shows six image tiles in a six-column grid, and when one is tapped it pulses the tile and plays
 * a matching sound through PinyinSoundPoolUtils. The tile list is built from the images array, so
 * a tile's position is its index there and selects sound key position + 24.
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

public class SimpleFinalsFragment extends BaseFragment {


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        mRecyclerView=getMRecyclerView(R.id.recyclerview);
        // Six columns match the six images, so all tiles fill a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 40, true));

        List<AlphabetInfo> mList = new ArrayList<>();
        // Each AlphabetInfo gets only its image; nothing else is set.
        for (int i = 0; i < images.length; i++) {
            AlphabetInfo mAlphabetInfo = new AlphabetInfo();
            mAlphabetInfo.setImage(images[i]);
            mList.add(mAlphabetInfo);
        }

        mAdapter = new AlphabetAdapter(mActivity, mList);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Both axes scale from 1.0 to 1.1 and back over 1000 ms, started together so the
                // tile grows evenly.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
                scaleX.setDuration(1000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
                scaleY.setDuration(1000);
                scaleX.start();
                scaleY.start();

                // Position 0 plays key 24 and position 5 plays key 29; a seventh image would play
                // key 30, the next entry in the sound table.
                PinyinSoundPoolUtils.playPinyin(position+24);
            }
        });
        mRecyclerView.setAdapter(mAdapter);


    }

    private AlphabetAdapter mAdapter;
    private MRecyclerView mRecyclerView;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_page_finals;
    }


    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * The order here fixes which sound each tile plays, through its position.
     */
    private int[] images = new int[]{

            R.drawable.icon_simple_finals_01,

            R.drawable.icon_simple_finals_02,
            R.drawable.icon_simple_finals_03,
            R.drawable.icon_simple_finals_04,
            R.drawable.icon_simple_finals_05,

            R.drawable.icon_simple_finals_06

    };
}
