/*
 * Shows a short-lived dialog announcing earned points with a spinning image, and closes itself.
 * showDialog puts the point type, module id, detail id and a ready point value into the arguments.
 * onFirstUserVisible either asks AppManager.updatePoint to award points for the type or uses the
 * given value directly, and it closes at once when there is nothing to show. addPointSuccess
 * reveals the point box, spins the image and starts a two-second timer that closes the dialog;
 * detoryViewAndThing cancels that timer.
 */
package com.evrovo.yyb.message;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;

import java.util.List;

public class PointDialog extends BaseDialogFragment {

    private ImageView imageView;
    /**
     * Created only once points are shown. It stays null when the dialog closes without awarding
     * anything.
     */
    CountDownTimer countDownTimer;
    public static void showDialog(Activity activity, String pointType, String moduleId,String detailId, String point) {

        PointDialog dialog = new PointDialog();

        Bundle bundle = new Bundle();

        bundle.putString("pointType", pointType);
        bundle.putString("point", point);
        bundle.putString("moduleId", moduleId);
        bundle.putString("detailId", detailId);
        dialog.setArguments(bundle);

        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.point_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        imageView=getImageView(R.id.toast_image);

    }

    @Override
    public boolean isCancelable() {

        return true;
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops the pending close when the view is torn down before the two seconds pass.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onFirstUserVisible() {
        String pointType = getArguments().getString("pointType");
        String point = getArguments().getString("point");
        String moduleId = getArguments().getString("moduleId");
        String detailId = getArguments().getString("detailId");

        // A non-empty point type takes precedence, and any passed point value is then ignored.
        if (!TextUtils.isEmpty(pointType)) {
            AppManager.getInstance().updatePoint(pointType, moduleId,detailId, null, new BaseHttpViewListener<Integer>() {
                @Override
                public void setSuccess(@Nullable Integer obj, @Nullable List<Integer> list, int count, Object... object) {
                    // A null or zero award closes the dialog silently instead of announcing zero
                    // points.
                    if (obj == null || obj == 0) {
                        closeDialog();
                    } else {
                        addPointSuccess(String.valueOf(obj));
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... object) {
                    // Any request error just closes the dialog after logging its message.
                    LogUtils.e(error.getMsg());
                    closeDialog();
                }
            });
        } else if (!TextUtils.isEmpty(point)) {
            addPointSuccess(point);
        } else {
            closeDialog();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    private void addPointSuccess(String point) {
        $(R.id.point_box).setVisibility(View.VISIBLE);
        getTextView(R.id.toast_text).setText("获得" + point + "积分");
        // onFinish closes the dialog after 2000 ms, and onTick has nothing to do.
        countDownTimer = new CountDownTimer(2000,2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                closeDialog();
            }
        };

        // Animates from the image's current Y rotation to 360 degrees more, so it always makes one
        // full turn. The turn takes 1000 ms and ends halfway through the two-second display.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(imageView.getRotationY(),imageView.getRotationY()+360);
        valueAnimator.setDuration(1000);
        valueAnimator.setTarget(imageView);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                    float progress=(float)animation.getAnimatedValue();
                    imageView.setRotationY(progress);

            }
        });
        valueAnimator.start();

        countDownTimer.start();
    }

}
