/*
 * Shows the user's draw history for one semester under the same user header as the draw screen,
 * and lets the user act on each record. initData reads the launch extras into fields. Each
 * onResume reloads the list through listuserdraw and installs a new adapter, so the list refreshes
 * every time the screen returns to the front. A record click with tag 0 opens the member center;
 * any other tag redeems that record's avatar, updates the global user photo, broadcasts the change
 * and redraws the row.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.bean.UserSemesterBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.homework.adapter.DrawRecordAdapter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

public class UnitSyncDrawRecordActivity extends BaseActivity<BookPresenter> {

    private MRecyclerView mRecyclerView;

    private ImageView userImage;

    /**
     * Replaced on every successful load; the click callback reads items through this field at
     * click time, so it uses the latest list.
     */
    private DrawRecordAdapter adapter;

    /**
     * version and grade come from the launch intent and are passed to listuserdraw together with
     * the semester's year and term.
     */
    private String version;

    private String grade;

    private SemesterBean.SemesterDataBean semesterDataBean;

    /**
     * Carries the values the record request needs; all three are read back in initData.
     */
    public static Intent newIntent(Context context, String version, String grade, SemesterBean.SemesterDataBean semesterDataBean) {
        Intent intent = new Intent(context, UnitSyncDrawRecordActivity.class);
        intent.putExtra("version", version);
        intent.putExtra("grade", grade);
        intent.putExtra("semesterDataBean", semesterDataBean);
        return intent;
    }

    @Override
    protected void initView() {

        setStatusFontColorDark(true);

        setStatusBarColor(R.color.black);

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());

        User currUser = GloableParams.getCurrUser();
        userImage = getImageView(R.id.iv_user_image);
        ImageLoaderUtil.getUserBitmap(this, userImage, currUser.getPhoto());

        getTextView(R.id.tv_user_name).setText(currUser.getNickName());

        // Read once for the header text; this screen never updates it.
        int userPoint = GloableParams.getSignPointInfo().getUserPoint();
        TextView tvPoint = getTextView(R.id.tv_point);

        // As on the draw screen, index 4 skips the label and the two spaces so that only the
        // number is colored.
        SpannableString ss = new SpannableString("积分  " + userPoint);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
        ss.setSpan(colorSpan, 4, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPoint.setText(ss);

        /*积分商城*/
        View tvOpenShop = getTextView(R.id.tv_open_shop);

        // The points shop entry is made visible and clickable only when isAiZhi is false.
        if(!GloableParams.isAiZhi()){
            tvOpenShop.setVisibility(View.VISIBLE);
            tvOpenShop.setOnClickListener(v -> startActivity(WebActivity.newIntent(this, "", "12",
                    false, true, true,
                    false, "")));
        }

        mRecyclerView =  getMRecyclerView(R.id.recyclerview);
        // Both the empty text and the empty item with its scaled image are set for a list with no
        // records.
        mRecyclerView.setTipsEmpty("暂无抽奖记录");
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setTipsText("暂无抽奖记录").setImageResourceId(R.drawable.draw_record_empty)
                .setImageWidth(FitUtils.getRealSize(95)).setImageHeight(FitUtils.getRealSize(70)));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a semester no request is made.
        if(semesterDataBean == null) return;
        mPresenter.listuserdraw(semesterDataBean.getAcademicYear(), semesterDataBean.getSemester(), version, grade, new BaseHttpViewListener<UserSemesterBean>() {
            @Override
            public void setSuccess(@Nullable UserSemesterBean account, @Nullable List<UserSemesterBean> list, int status, Object... object) {
                // list may be null, and it is handed to the adapter as it is; the click callback
                // receives the row position and a tag.
                adapter = new DrawRecordAdapter(UnitSyncDrawRecordActivity.this, list, (position, tag) -> {
                    // Tag 0 opens the member center with module parameters and the recommended
                    // member type; every other tag redeems the record's avatar.
                    if(tag == 0){

                        SerializableMap vip = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("moduleConfigId", "993");
                        map.put("type", GloableParams.getRecommMemberType());
                        map.put("channel", GloableParams.getChannel());
                        map.put("promote_group", "993");
                        map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                        vip.setMap(map);

                        startActivity(WebActivity.newIntent(UnitSyncDrawRecordActivity.this, "会员中心", "20", false,
                                true, true,false,false, vip, "", ""));
                    }else{
                        // The record is looked up through the adapter field at click time, using
                        // the clicked position.
                        UserSemesterBean userSemesterBean = adapter.getItem(position);
                        UserSemesterBean.HeadDataBean headData = userSemesterBean.getHeadData();
                        // A record without head data has no avatar to redeem, so the click does
                        // nothing.
                        if(headData == null) return;
                        mPresenter.redeemEasyWordSuperKingAvatar(headData.getHeadPortraitId(), new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int status, Object... object) {
                                // Same update as on the draw screen: the header loads the OSS URL,
                                // the global user stores the raw image value, and a local
                                // broadcast announces the change.
                                ImageLoaderUtil.getUserBitmap(UnitSyncDrawRecordActivity.this, userImage, Common.getOssUrl(headData.getImage()));
                                User currUser = GloableParams.getCurrUser();
                                currUser.setPhoto(headData.getImage());
                                GloableParams.setCurrUser(currUser);
                                Intent intentChange = new Intent("com.evrovo.image.change.success");
                                LocalBroadcastManager.getInstance(UnitSyncDrawRecordActivity.this).sendBroadcast(intentChange);

                                // Rebinds only the clicked row instead of reloading the whole
                                // list.
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                                showToast(httpErrorItem.getMsg());
                            }
                        });
                    }
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void initData() {
        // Extras are read here into fields, and onResume uses them for every reload.
        version = getIntent().getStringExtra("version");
        grade = getIntent().getStringExtra("grade");
        semesterDataBean = getIntent().getParcelableExtra("semesterDataBean");
        mPresenter = new BookPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.unit_sync_draw_record_activity;
    }
}
