/*
 * Shows one teacher-defined homework passed in as a parcelable bean: its title, content,
 * submission mode, an optional recording with a play/pause control and a photo grid, or the
 * empty-state layout when there is no bean. The create and change buttons open
 * CustomHomeworkDetailActivity, and an edited bean that comes back with result code 2 fills the
 * same views again. Delete asks for confirmation and sends a JSON delete request through
 * PublicHomeworkModel. On success it returns result code 104 to the host activity and finishes it.
 * The AudioPlayer is shared by the click handler, the visibility callbacks and the listener, and
 * is released when the views are destroyed.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.ClazzHomeworkPhotoAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CustomHomeworkBean;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.PublicHomeworkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CustomFragment extends BaseFragment {
    /**
     * Host activity cast in onCurrentAttach; it stays null if the host does not implement the
     * interface.
     */
    IAssignDetailView iAssignDetailView;

    private MRecyclerView mMRecyclerView;
    /**
     * Photo paths of the current bean; set only when the bean has at least one image, then turned
     * into grid items by setImageAdapter.
     */
    private ArrayList<String> imageList;
    private ClazzHomeworkPhotoAdapter photoAdapter;

    private LinearLayout mLLNoClazz;
    private ScrollView mScrollView;

    private LinearLayout box_audio;
    private TextView tv_title;
    private TextView homework_content;

    /**
     * Recording path used when the play control builds a player lazily; it keeps the value from
     * the last bean that had a non-empty path.
     */
    private String mMp3FilePath;
    /**
     * Created for each bean that has a recording, replaced after an edit and released in
     * detoryViewAndThing; null while no bean has had a recording.
     */
    private AudioPlayer mAudioPlayer;
    private ImageView mIvSound;
    private TextView mTvDuration;

    private PublicHomeworkModel mPublicHomeworkModel;
    /**
     * Null only after a successful delete or when an edit returns no bean; initViewsAndEvents
     * replaces a missing argument with an empty bean, so the create screen always receives an
     * object.
     */
    private CustomHomeworkBean mCustomHomeworkBean;

    /**
     * The key must match the one read back in initViewsAndEvents; a null bean is allowed and leads
     * to the empty-state layout.
     */
    public static CustomFragment newFragment(CustomHomeworkBean mCustomHomeworkBean) {
        final CustomFragment fragment = new CustomFragment();
        Bundle args = new Bundle();
        args.putParcelable("mCustomHomeworkBean", mCustomHomeworkBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        // A host that does not implement the interface only logs the problem; the attach still
        // completes and the field stays null.
        try {
            iAssignDetailView = (IAssignDetailView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IAssignDetailView");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_custom;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.btn_create).setOnClickListener(this);
        //点击播放录音
        FrameLayout controller = (FrameLayout) $(R.id.controller);
        controller.setOnClickListener(this);
        mIvSound = getImageView(R.id.iv_sound);
        mTvDuration = getTextView(R.id.duration);
        tv_title = getTextView(R.id.tv_title);
        homework_content = getTextView(R.id.homework_content);
        getButton(R.id.btn_change).setOnClickListener(this);
        getButton(R.id.btn_delete).setOnClickListener(this);

        mScrollView = (ScrollView) $(R.id.scrollView);
        mLLNoClazz = getLinearLayout(R.id.ll_no_clazz);
        box_audio = getLinearLayout(R.id.box_audio);
        mMRecyclerView = getMRecyclerView(R.id.recyclerview);
        // getArguments() is assumed non-null, so the fragment should be built through newFragment.
        mCustomHomeworkBean = getArguments().getParcelable("mCustomHomeworkBean");
        if (mCustomHomeworkBean != null) {
            mScrollView.setVisibility(View.VISIBLE);
            mLLNoClazz.setVisibility(View.GONE);
            //自定义作业发布类型set
            if (mCustomHomeworkBean.isNotNeedSubmit()) {
                getTextView(R.id.submit_type).setText("不需要线上提交");
            } else {
                if (mCustomHomeworkBean.isNeedSubmitMp3()) {
                    getTextView(R.id.submit_type).setText("通过录音上传提交练习");
                } else if (mCustomHomeworkBean.isNeedSubmitPhoto()) {
                    getTextView(R.id.submit_type).setText("通过拍照上传提交练习");
                } else if (mCustomHomeworkBean.isNeedSubmitAudio()) {
                    getTextView(R.id.submit_type).setText("通过视频上传提交练习");
                }
            }
            //音频设置
            if (!TextUtils.isEmpty(mCustomHomeworkBean.getMp3FilePath())) {
                box_audio.setVisibility(View.VISIBLE);
                mMp3FilePath = mCustomHomeworkBean.getMp3FilePath();
                mAudioPlayer = new AudioPlayer(getContext(), audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            } else {
                box_audio.setVisibility(View.GONE);
            }

            List<String> imageListMy = mCustomHomeworkBean.getImageList();
            if (imageListMy != null && imageListMy.size() > 0) {
                // The cast requires getImageList to return an ArrayList; a null or empty list
                // hides the grid instead of building the placeholder item.
                imageList = (ArrayList<String>) imageListMy;
                setImageAdapter();
            } else {
                mMRecyclerView.setVisibility(View.GONE);
            }
            homework_content.setText(mCustomHomeworkBean.getContent());
            tv_title.setText(mCustomHomeworkBean.getTitle());

        }

        mPublicHomeworkModel = new PublicHomeworkModel();
        // Keeps the bean non-null for the create and change buttons, which pass it on to the
        // detail activity.
        if (mCustomHomeworkBean == null)
            mCustomHomeworkBean = new CustomHomeworkBean();

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Any playing recording is paused and rewound first so it does not keep playing under the
        // edit screen; request code 0 comes back through onActivityResult.
        if (view.getId() == R.id.btn_change || view.getId() == R.id.btn_create) {
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                setMediaPause();
            }
            intent = CustomHomeworkDetailActivity.newIntent(getContext(), mCustomHomeworkBean);
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.controller) {
            // Built lazily when no player exists, using whatever path the last bean left in
            // mMp3FilePath.
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(getContext(), audioPlayerListener);
                mAudioPlayer.setPath(mMp3FilePath);
            }
            // Toggles playback: a playing recording is paused and rewound to the start; otherwise
            // the icon switches to the frame animation and playback begins.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                setMediaPause();
            } else {
                mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
                // The cast holds only while white_sound_play_anmilist is an animation-list
                // drawable; the static icon comes back through setMediaPause or end state 5 in the
                // listener.
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvSound.getDrawable();
                animationDrawable.start();
                mAudioPlayer.play();
            }
        } else if(view.getId() == R.id.btn_delete){
            //删除请求
            ConfirmDialog.showDialog(getActivity(), "", "确定删除本次自定义练习吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    delCustomHomework();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * Sends a JSON body with the current user's id as teacherId and the bean's id as id, built
     * with fastjson and posted as UTF-8 application/json; it requires mCustomHomeworkBean to be
     * non-null.
     */
    public void delCustomHomework() {
        Map<String, Object> param = new HashMap<>();
        param.put("teacherId", GloableParams.getCurrUserId());
        param.put("id", mCustomHomeworkBean.getId());
        String jparam = JSON.toJSONString(param);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jparam);
        mPublicHomeworkModel.deleteCustomHomework(requestBody, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> list, int totalNumber) {

            }

            @Override
            public void setItem(Boolean item) {
                // On success the bean is cleared, the empty layout is shown and playback stops.
                // The host then gets result code 104 with the cleared bean as its extra and is
                // finished.
                mCustomHomeworkBean = null;
                if (mScrollView != null) {
                    mScrollView.setVisibility(View.GONE);
                }
                if (mLLNoClazz != null) {
                    mLLNoClazz.setVisibility(View.VISIBLE);
                }
                //结束正在播放的录音
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
                Intent intent = new Intent();
                intent.putExtra("customHomeworkBean", mCustomHomeworkBean);
                getActivity().setResult(104, intent);
                getActivity().finish();
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrierItem) {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Requires a non-null mAudioPlayer, and both callers check for one first; rewinding to zero
     * makes the next tap replay from the beginning instead of resuming.
     */
    private void setMediaPause() {
        mAudioPlayer.pause();
        mAudioPlayer.setProgress(0);
        //换成静态图
        mIvSound.setImageResource(R.drawable.white_sound3);
    }

    /**
     * Does the same as setMediaPause when the fragment is hidden, but also allows a null icon
     * view.
     */
    @Override
    protected void onUserInvisible() {
        //结束正在播放的录音
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
            //重置播放光标
            mAudioPlayer.setProgress(0);
            //换成静态图
            if (mIvSound != null)
                mIvSound.setImageResource(R.drawable.white_sound3);
        }
    }

    /**
     * Frees the player when the views are torn down; a new one is made only by the next bean or
     * the next tap.
     */
    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null)
            mAudioPlayer.release();
    }

    /**
     * Only states 0 and 5 are acted on; the buffering and error callbacks do nothing.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... paras) {
            switch (state) {
                //准备完毕
                case 0:
                    int duration = mAudioPlayer.getTotalLength();
                    // The label shows whole seconds capped at 60. A 42,500 ms track shows 42''
                    // after integer division, and a 75,000 ms track is clamped to 60000 and shows
                    // 60''.
                    if (duration > 60000) {
                        duration = 60000;
                        mTvDuration.setText(duration / 1000 + "''");
                    } else {
                        mTvDuration.setText(duration / 1000 + "''");
                    }
                    break;
                //结束时
                case 5:
                    mIvSound.setImageResource(R.drawable.white_sound3);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int state, Object... paras) {

        }

        @Override
        public void audioPlayerError(int errType, int value, Object... paras) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the detail activity carries the edited bean, and data is assumed
        // non-null in that case. Other result codes leave the views untouched, and super is called
        // either way.
        if (resultCode == 2) {
            mCustomHomeworkBean = data.getParcelableExtra("customHomeworkBean");
            if (mCustomHomeworkBean != null) {
                mScrollView.setVisibility(View.VISIBLE);
                mLLNoClazz.setVisibility(View.GONE);
                //自定义作业发布类型set
                if (mCustomHomeworkBean.isNotNeedSubmit()) {
                    getTextView(R.id.submit_type).setText("不需要线上提交");
                } else {
                    if (mCustomHomeworkBean.isNeedSubmitMp3()) {
                        getTextView(R.id.submit_type).setText("通过录音上传提交练习");
                    } else if (mCustomHomeworkBean.isNeedSubmitPhoto()) {
                        getTextView(R.id.submit_type).setText("通过拍照上传提交练习");
                    } else if (mCustomHomeworkBean.isNeedSubmitAudio()) {
                        getTextView(R.id.submit_type).setText("通过视频上传提交练习");
                    }
                }
                //音频设置
                if (!TextUtils.isEmpty(mCustomHomeworkBean.getMp3FilePath())) {
                    box_audio.setVisibility(View.VISIBLE);
                    mMp3FilePath = mCustomHomeworkBean.getMp3FilePath();
                    // The old player is released before it is replaced so the previous recording
                    // does not keep holding its resources.
                    if (mAudioPlayer != null)
                        mAudioPlayer.release();
                    mAudioPlayer = new AudioPlayer(getContext(), audioPlayerListener);
                    mAudioPlayer.setPath(mMp3FilePath);
                } else {
                    box_audio.setVisibility(View.GONE);
                }

                List<String> imageListMy = mCustomHomeworkBean.getImageList();
                if (imageListMy != null && imageListMy.size() > 0) {
                    imageList = (ArrayList<String>) imageListMy;
                    setImageAdapter();
                } else {
                    mMRecyclerView.setVisibility(View.GONE);
                }
                homework_content.setText(mCustomHomeworkBean.getContent());
                tv_title.setText(mCustomHomeworkBean.getTitle());
            } else {
                // A null bean in the result switches back to the empty-state layout.
                mLLNoClazz.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the adapter from imageList on each call as a 3-column grid. Photo items (type 7)
     * take one column and any other type spans the full row, so 5 photos fill one row of 3 and a
     * second row of 2.
     */
    private void setImageAdapter() {
        ArrayList<PublicHomeworkPhotoItem> imageData = handleImageData(imageList);
        photoAdapter = new ClazzHomeworkPhotoAdapter(getActivity(), imageData, false);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //获取该位置的数据类型
                int type = photoAdapter.getItemViewType(position);
                if (type == 7) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        mMRecyclerView.setLayoutManager(layoutManager);
        // setImageAdapter runs again after each edit, so the spacing decoration is added only once
        // to keep the gaps from doubling.
        if (mMRecyclerView.getItemDecorationCount() == 0)
            mMRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        photoAdapter.setListener(new ClazzHomeworkPhotoAdapter.PhotoItemClickListener() {
            @Override
            public void onMinusBtnClcik(int position) {

            }

            @Override
            public void onAddBtnClick() {
            }

            @Override
            public void onImageClick(int position) {
                // Tapping a photo previews the adapter's path list, starting at the tapped
                // position.
                PhotoPickerMgr.getInstance().previewPhotoWrapper(getActivity(),
                        photoAdapter.getImagePathList(), position);
            }

            @Override
            public void onBtnMethodClick() {

            }

            // The adapter's noPhoto callback hides the grid.
            @Override
            public void noPhoto() {
                mMRecyclerView.setVisibility(View.GONE);
            }
        });
        mMRecyclerView.setAdapter(photoAdapter);
        mMRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps paths to grid items. A null or empty list yields a single type-8 item with no path;
     * otherwise it makes one type-7 item per path in the same order, so three paths give three
     * one-column cells.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> data) {
        ArrayList<PublicHomeworkPhotoItem> pathList = new ArrayList<>();
        if (data == null) data = new ArrayList<>();
        if (data.size() == 0) {
            PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
            item.setItemType(8).setImagePath(null);
            pathList.add(item);
        } else {
            for (int i = 0; i < data.size(); i++) {
                PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
                item.setItemType(7).setImagePath(data.get(i));
                pathList.add(item);
            }
        }

        return pathList;
    }

    /**
     * Exposes the current bean to the host; it is null after a successful delete.
     */
    public CustomHomeworkBean getmCustomHomeworkBean() {
        return mCustomHomeworkBean;
    }
}
