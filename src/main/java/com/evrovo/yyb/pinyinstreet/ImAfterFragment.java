/*
 * Shows the four images of this finals page in a six-column grid; tapping one pulses it and plays
 * sound index 44 plus its position. Each entry of images becomes an AlphabetInfo in array order,
 * and the adapter is attached after its click listener is set.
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

public class ImAfterFragment extends BaseFragment
{
    private MRecyclerView mRecyclerView;
    private AlphabetAdapter mAdapter;
    /**
     * Four entries fill only the first four of the six columns, in a single row. Array order is
     * adapter position.
     */
    private int[] images = { R.drawable.icon_im_after01
            , R.drawable.icon_im_after02
            , R.drawable.icon_im_after03
            , R.drawable.icon_im_after04};

    @Override
    protected void initViewsAndEvents(View rootView) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
        // Span count 6 matches the layout manager's.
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
                // X and Y each scale from 1 to 1.1 and back over 1000 ms, and the two animators,
                // started back to back, run together.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f);
                scaleX.setDuration(1000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f);
                scaleY.setDuration(1000);
                scaleX.start();
                scaleY.start();
                // Indices run from 44 to 47: position 0 plays 44 and position 3 plays 47.
                PinyinSoundPoolUtils.playPinyin(44+position);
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
