/*
 * Shows the player cover image and spins it like a tape while audio plays. `startTapeRotation`
 * builds an endless linear 0–360° rotation once, at 10 seconds per turn, and starts it.
 * `stopTapeRotation` halts it but keeps it for reuse. `detoryViewAndThing` cancels the animator
 * and drops it, so the next start builds a new one for the current image view. A tips text can be
 * made visible on request.
 */
package com.evrovo.book.newlistentext;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.ViewUtils;

public class NewListenPlayFragment extends BaseFragment {
    private ObjectAnimator playerImageAnimator;
    ImageView playerImage;

    private TextView mViewTextTipsTV;

    public static NewListenPlayFragment newFragment(int random) {
        NewListenPlayFragment f = new NewListenPlayFragment();
        Bundle args = new Bundle();
        args.putInt("random", random);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.newlisten_play_fragment;
    }

    @Override
    protected void initViewsAndEvents(View root) {
        getArguments().getInt("random");
        playerImage = getImageView(R.id.player_iv);
        mViewTextTipsTV = (TextView) root.findViewById(R.id.view_text_tips_tv);
        ImageLoaderUtil.getBitmapNoPlaceHolder(getActivity(),getImageView(R.id.player_iv), R.drawable.newlisten_player_bg_4);
    }

    @Override
    protected void detoryViewAndThing() {
        if (null != playerImageAnimator) {
            playerImageAnimator.cancel();
            playerImageAnimator = null;
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    public void stopTapeRotation() {

        // The animator is kept, so the next `startTapeRotation` starts it again from 0°.
        if (null != playerImageAnimator) {
            playerImageAnimator.cancel();
            playerImageAnimator.end();
        }


    }

    public void startTapeRotation() {
        // Building happens only once and captures `playerImage`, so `initViewsAndEvents` must have
        // run first.
        if (null == playerImageAnimator) {
            // 默认一周旋转完成所需时间
            long duration = 10000L;
            // 动画设定0-360度表示图片从无角度转为360度
            playerImageAnimator = ObjectAnimator.ofFloat(playerImage, "rotation",
                    new float[]{0, 360});
            playerImageAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // 设置旋转一周所需时间
            playerImageAnimator.setDuration(duration);
            playerImageAnimator.setInterpolator(new LinearInterpolator());

        }
        playerImageAnimator.start();

    }

    /**
     * 显示文字提示
     */
    public void showViewTextTips() {
        ViewUtils.setVisibility(mViewTextTipsTV, View.VISIBLE);
    }

}
