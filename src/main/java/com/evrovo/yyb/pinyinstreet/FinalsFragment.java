/*
 * Hosts four finals pages behind four image tabs and keeps the highlighted tab, the field current
 * and the pager page in step. initViewsAndEvents lists the tabs and the pages in the same order,
 * so tab index i opens page i. It marks tab 0 selected to match the pager's first page and sends
 * tab clicks to onClick. onClick deselects the old tab, selects the new one, moves the pager and
 * plays sound index 64.
 */
package com.evrovo.yyb.pinyinstreet;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class FinalsFragment extends BaseFragment {

    private NoScrollViewPager viewPager;
    /**
     * Index of the selected tab and page, from 0 to 3. onClick reads it to clear the previous
     * highlight before it moves.
     */
    private int current = 0;
    List<ImageView> imageViews;
    private FragmentPagerAdapter adapter;

    @Override
    protected void initViewsAndEvents(View rootView) {
        imageViews = new ArrayList<>();
        // The order here must match the fragments list below, since onClick uses one index for
        // both imageViews and setCurrentItem.
        imageViews.add((ImageView) rootView.findViewById(R.id.iv_simple_finals));
        imageViews.add((ImageView) rootView.findViewById(R.id.iv_compound_finals));
        imageViews.add((ImageView) rootView.findViewById(R.id.iv_before_im));
        imageViews.add((ImageView) rootView.findViewById(R.id.iv_im_after));
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(this);
        }
        imageViews.get(0).setSelected(true);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setCanScroll(false);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new SimpleFinalsFragment());
        fragments.add(new CompoundFinalsFragment());
        fragments.add(new BeforeImFragment());
        fragments.add(new ImAfterFragment());
        adapter = new FragmentPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_finals;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId()==R.id.iv_simple_finals) {
            // Tapping the tab that is already selected returns early, so nothing changes and no
            // sound plays. Otherwise, going from current 2 to this tab, tab 2 loses its highlight,
            // tab 0 gains it, the pager shows page 0 and index 64 plays. The other three branches
            // follow the same steps with their own index.
            if(current==0)return;
            imageViews.get(current).setSelected(false);
            current = 0;
            imageViews.get(current).setSelected(true);
            viewPager.setCurrentItem(current);
            PinyinSoundPoolUtils.playPinyin(64);
        }else if (view.getId()==R.id.iv_compound_finals) {
            if (current==1)return;
            imageViews.get(current).setSelected(false);
            current = 1;
            imageViews.get(current).setSelected(true);
            viewPager.setCurrentItem(current);
            PinyinSoundPoolUtils.playPinyin(64);
        }else if (view.getId() == R.id.iv_before_im) {
            if (current==2)return;
            imageViews.get(current).setSelected(false);
            current = 2;
            imageViews.get(current).setSelected(true);
            viewPager.setCurrentItem(current);
            PinyinSoundPoolUtils.playPinyin(64);
        }else if (view.getId() == R.id.iv_im_after) {
            if (current==3)return;
            imageViews.get(current).setSelected(false);
            current = 3;
            imageViews.get(current).setSelected(true);
            viewPager.setCurrentItem(current);
            PinyinSoundPoolUtils.playPinyin(64);
        }
    }
}
