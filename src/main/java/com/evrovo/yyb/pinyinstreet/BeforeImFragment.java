/*
 * Shows five fixed card images in a six-column grid, and each tap gives the card a short pulse and
 * a sound. The images come from a local drawable array, not from loaded data, and each one is
 * wrapped in an AlphabetInfo for AlphabetAdapter. A tap scales the card up by a tenth and back on
 * both axes over one second and plays the pinyin sound whose index is 39 plus the tapped position.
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

public class BeforeImFragment extends BaseFragment {

    private MRecyclerView mRecyclerView;
    private AlphabetAdapter mAdapter;
    private int[] images = {R.drawable.icon_before_im_01,R.drawable.icon_before_im_02,
            R.drawable.icon_before_im_03,R.drawable.icon_before_im_04,R.drawable.icon_before_im_05};

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_page_finals;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View mView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 40, true));
        List<AlphabetInfo> infos = new ArrayList<>();
        for(int i = 0; i < images.length; i++){
            AlphabetInfo info = new AlphabetInfo();
            info.setImage(images[i]);
            infos.add(info);
        }
        mAdapter = new AlphabetAdapter(mActivity, infos);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Two separate animators start together, so width and height grow and shrink in
                // step.
                ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
                oa.setDuration(1000);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
                oa2.setDuration(1000);
                oa.start();
                oa2.start();
                // The sound index follows the grid position: position 0 plays 39, and the fifth
                // card, at position 4, plays 43.
                PinyinSoundPoolUtils.playPinyin(39+position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
