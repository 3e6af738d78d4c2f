/*
 * Shows the reward for a finished ice-breaker period. The IceBreakerBean passed in through
 * newIntent supplies the period number and the arguments for the presenter's openbox request, and
 * the response fills in the point labels. The bottom button posts RefreshIceBreakEvent before
 * closing so that subscribers can reload, while the top back icon only closes the screen.
 */
package com.evrovo.book.speechhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.bean.IceBreakBoxBean;
import com.evrovo.book.speechhomework.bean.IceBreakerBean;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeechIceBreakHonorActivity extends BaseActivity<NewSpeechPresenter> {

    /**
     * The extra key must match the one read in initData, and the bean is read back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, IceBreakerBean iceBreakerBean) {
        Intent intent = new Intent(context, SpeechIceBreakHonorActivity.class);
        intent.putExtra("iceBreakerBean", iceBreakerBean);
        return intent;
    }
    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.white);
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        Button btnNext = getButton(R.id.btn_next);
        btnNext.setText("返回");
        // The event is posted before finish so that it is sent even though the screen is being
        // torn down.
        btnNext.setOnClickListener(v -> {
            EventBus.getDefault().post(new Event.RefreshIceBreakEvent());
            finish();
        });

        ImageView ivSvga = (ImageView) $(R.id.svga_box);
        ivSvga.setImageResource(R.drawable.ice_break_honor_icon2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speech_ice_break_point_activity;
    }

    @Override
    protected void initData() {
        // The presenter is created here, before the openbox call below uses it.
        mPresenter = new NewSpeechPresenter(this);

        // The intent must carry the bean, because the following lines dereference it without a
        // null check.
        IceBreakerBean iceBreakerBean = getIntent().getParcelableExtra("iceBreakerBean");

        TextView tvNo = getTextView(R.id.tv_no);
        tvNo.setVisibility(View.VISIBLE);
        tvNo.setText("第" + iceBreakerBean.getIcNum() + "期");
        mPresenter.openbox(iceBreakerBean.getTimeStr(),iceBreakerBean.getId(),iceBreakerBean.getTypeStr(), new BaseHttpViewListener<IceBreakBoxBean>() {
            @Override
            public void setSuccess(@Nullable IceBreakBoxBean result, @Nullable List<IceBreakBoxBean> list, int tag, Object... ts) {
                // A null result leaves the layout's default texts in place.
                if (result != null) {
                    getTextView(R.id.tv_tips).setText("不错嘛！有付出就有回报\n破冰成就已提升!");
                    getTextView(R.id.tv_bottom_tips).setVisibility(View.VISIBLE);
                    // With a bonus, the shown total is the base plus the bonus. For example, point
                    // 10 and oneProp 10 show "+20 积分", and the bonus label shows "10 积分".
                    if(result.getOneProp()>0){//有双倍
                        int point = result.getPoint();
                        point +=result.getOneProp();
                        getTextView(R.id.tv_point).setText("+" + (point) + " 积分");
                        getTextView(R.id.tv_remarks).setText("你获得了" + point + "积分");
                        getTextView(R.id.tv_point_b).setVisibility(View.VISIBLE);//显示积分
                        TextView tv_point_double = getTextView(R.id.tv_point_double);
                        tv_point_double.setText(result.getOneProp() + " 积分");
                        tv_point_double.setVisibility(View.VISIBLE);//显示双倍积分
                    }else{
                        getTextView(R.id.tv_point).setText("+" + result.getPoint() + " 积分");
                        getTextView(R.id.tv_remarks).setText("你获得了" + result.getPoint() + "积分");
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... objects) {
                // On failure the only feedback is a toast, and the point labels stay unchanged.
                showToast(errorItem.getMsg());
            }
        });
    }
}
