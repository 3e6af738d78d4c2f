/*
 * Shows one writing-contest entry's image with reply and like actions. newIntent packs the extras
 * that initData reads back. initData seeds the like state, like count and title from those extras,
 * then fetches the entry. When the entry arrives it is parsed into writingPhotoShowItem, its image
 * is loaded, and tapping the image opens a full-screen viewer. Any failed fetch closes the screen
 * with a toast. Reply and like both do nothing until writingPhotoShowItem is set. Liking updates
 * the UI first, reverts it on failure, and on success sends a local "RECEIVER_REFRESH" broadcast
 * carrying the entry's position.
 */
package com.evrovo.yyb.contest.writingcontest;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SimplePhotoViewActivity;
import com.evrovo.yyb.contest.module.bean.WritingPhotoShowItem;
import com.evrovo.yyb.contest.widget.WritingPiaiseView;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WritingPhotoShowActivity extends BaseActivity {

    private ImageView mImageView;
    private String mGradeId;
    WritingPhotoShowItem writingPhotoShowItem;
    private WritingPiaiseView mIVDoLike;
    private TextView mTv_do_like;

    private boolean isLike;
    private int position;
    /**
     * The extra keys written here must match those read in initData; the grandId argument is
     * stored under "gradeId".
     */
    public static Intent newIntent(Context context, String grandId, String userId, String userName, int position,
                                   boolean isLike,int likes){
        Intent intent = new Intent(context,WritingPhotoShowActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("gradeId",grandId);
        intent.putExtra("userName",userName);
        intent.putExtra("position",position);
        intent.putExtra("isLike",isLike);
        intent.putExtra("likes",likes);
        return intent;
    }


    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.extracurricular,"writingPhotoShow",
                "writingPhotoShow","writingPhotoShow");
        // These views must be assigned before initData runs, because initData reads mIVDoLike and
        // mTv_do_like straight away.
        mImageView = getImageView(R.id.imageView);
        getLinearLayout(R.id.btn_reply).setOnClickListener(this);
        getLinearLayout(R.id.btn_like).setOnClickListener(this);
        mIVDoLike = (WritingPiaiseView) findViewById(R.id.iv_do_like);
        getTextView(R.id.tv_comment);
        mTv_do_like = getTextView(R.id.tv_do_like);
    }
    @Override
    protected void initData() {
        mGradeId = getIntent().getStringExtra("gradeId");
        String userId = getIntent().getStringExtra("userId");
        String userName = getIntent().getStringExtra("userName");
        // A missing position stays -1 and is forwarded unchanged in the refresh broadcast.
        position = getIntent().getIntExtra("position",-1);
        // A missing likes extra shows as "-1" until the user likes the entry.
        int likes = getIntent().getIntExtra("likes",-1);
        // Defaulting to true means a caller that omits isLike gets a like button that ignores
        // taps.
        isLike = getIntent().getBooleanExtra("isLike",true);
        // The like view is only touched when its state differs from the extra.
        if(mIVDoLike.isChecked()!=isLike){
            mIVDoLike.setChecked(isLike);
        }
        mTv_do_like.setText(""+likes);
        String currUserId = GloableParams.getCurrUserId();
        // Viewing your own entry titles it "我的参赛作品"; otherwise the passed user name is used,
        // including when userId is null.
        if(userId != null) {
            boolean isMine = userId.equals(currUserId);
            setToolBarTitle((isMine ? "我" : userName) + "的参赛作品");
        }else{
            setToolBarTitle(userName + "的参赛作品");

        }
        // The entry is looked up by the viewer's id, the grade and the entry owner's id.
        HttpUtil.createReq().getUserWorks(currUserId,mGradeId,userId).enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                String obj = result.obj;
                // A null payload is treated like a failed request. The return stops the code below
                // from using a null item.
                if(obj!=null) {
                    writingPhotoShowItem = JSON.parseObject(obj, WritingPhotoShowItem.class);
                }else{
                    finish();
                    showToast("图片获取失败！");
                    return;
                }
                // The user may have closed the screen before the entry arrived; Glide throws for
                // a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                // The same URL feeds both the thumbnail load and the full-screen viewer opened on
                // tap.
                String url = Common.getUserImgUrl(writingPhotoShowItem.getImgFile());
                Glide.with(WritingPhotoShowActivity.this).load(url).apply(new RequestOptions()
                        .placeholder(R.drawable.default_error).error(R.drawable.default_error)).into(mImageView);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SimplePhotoViewActivity.newIntent(WritingPhotoShowActivity.this, url);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                finish();
                showToast("图片获取失败！");
            }

            @Override
            public void onMyError(String message) {
                finish();
                showToast("图片获取失败！");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reply:
                // Replying needs the owner id from the loaded entry, so taps before the fetch
                // completes are ignored.
                if(writingPhotoShowItem==null){
                    return;
                }
                startActivity(WritingContestReplyActivity.newIntent(WritingPhotoShowActivity.this,mGradeId,
                        writingPhotoShowItem.getPuserId()));
                break ;
            case R.id.btn_like:
                // isLike is set to true before the request returns, so repeat taps while it is in
                // flight cannot send a second like.
                if(writingPhotoShowItem!=null && !isLike){
                    mIVDoLike.checkChange(true,true);
                    writingPhotoShowItem.setLike(true);
                    isLike=true;
                    // The count comes from the fetched entry, not the likes extra. For example, 5
                    // likes on the entry shows 6 right away.
                    mTv_do_like.setText(""+(writingPhotoShowItem.getLikes()+1));
                    HttpUtil.createReq().writingAddLikes(GloableParams.getCurrUserId(),writingPhotoShowItem.getPuserId(),mGradeId)
                            .enqueue(new HttpCallback<JSONObject>() {
                                @Override
                                public void onMySuccess(BaseCallModelItem result) throws JSONException {
                                    // Tells a local receiver which list position to refresh; it is
                                    // sent only after the server accepts the like.
                                    Intent intent = new Intent();
                                    intent.setAction("RECEIVER_REFRESH");
                                    intent.putExtra("position",position);
                                    LocalBroadcastManager.getInstance(WritingPhotoShowActivity.this).sendBroadcast(intent);
                                }
                                @Override
                                public void onMyFailure(BaseCallModelItem result) {
                                    // Rolls back the early update: the button is unchecked and the
                                    // count returns to the entry's value, for example 5.
                                    mIVDoLike.checkChange(false,false);
                                    writingPhotoShowItem.setLike(false);
                                    isLike = false;
                                    mTv_do_like.setText(""+writingPhotoShowItem.getLikes());
                                }
                                @Override
                                public void onMyError(String message) {
                                    // Same rollback as onMyFailure for transport errors.
                                    mIVDoLike.checkChange(false,false);
                                    isLike = false;
                                    writingPhotoShowItem.setLike(false);
                                    mTv_do_like.setText(""+writingPhotoShowItem.getLikes());
                                }
                            });

                }
                break ;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_writing_photo_show;
    }


}
