/*
 * Shows the compound-final images in a six-column grid; tapping an item pulses it and plays sound
 * index 30 plus its position. initViewsAndEvents turns each entry of images into an AlphabetInfo,
 * in array order, wraps the list in an AlphabetAdapter, registers the click listener and only then
 * attaches the adapter.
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

public class CompoundFinalsFragment extends BaseFragment
{
    private MRecyclerView mRecyclerView;
    private AlphabetAdapter mAdapter;
    /**
     * Array order fixes grid order and sound index alike, because entry i becomes adapter position
     * i. Nine entries over six columns give a row of 6 and a row of 3.
     */
    private int[] images = { R.drawable.icon_compound_finals01
            , R.drawable.icon_compound_finals02
            , R.drawable.icon_compound_finals03
            , R.drawable.icon_compound_finals04
            , R.drawable.icon_compound_finals05
            , R.drawable.icon_compound_finals06
            , R.drawable.icon_compound_finals07
            , R.drawable.icon_compound_finals08
            , R.drawable.icon_compound_finals09};

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        // Takes the same span count, 6, as the layout manager, so the two must change together.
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
                // Both scales go from 1 to 1.1 and back to 1 over 1000 ms. The two animators are
                // started back to back, so they run together.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
                scaleX.setDuration(1000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
                scaleY.setDuration(1000);
                scaleX.start();
                scaleY.start();
                // Position 0 plays 30, and the ninth item, at position 8, plays 38.
                PinyinSoundPoolUtils.playPinyin(30+position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_page_finals;
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
