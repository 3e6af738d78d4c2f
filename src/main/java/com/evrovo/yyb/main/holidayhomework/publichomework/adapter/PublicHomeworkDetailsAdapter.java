/*
 * Renders a homework detail screen as a list of sections (title, content text, and one row each
 * for audio, photo and video submissions), choosing a layout per item type 2 to 6. Each media row
 * shows either its attached media or a method placeholder whose button reports back through
 * OnRecyclerViewItemClickListener. One AudioPlayer is shared, together with the icon and duration
 * views of the most recently bound audio row, and audioPlayerListener updates those views. The
 * photo row's list is built by handleImageData and shown by a nested PublicHomeworkPhotoAdapter in
 * a three-column grid. For a teacher or VIP, or when isComplete is set, media load from OSS URLs,
 * delete buttons are hidden and no extra photo slot is appended; otherwise local paths are used
 * and media can be removed.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.utils.image.MyVideoThumbLoader;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkDetailItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.bean.PublicHomeworkPhotoItem;
import com.evrovo.yyb.main.holidayhomework.publichomework.model.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PublicHomeworkDetailsAdapter extends MRecyclerAdapter<PublicHomeworkDetailItem> {

    /**
     * Top margin of 15dp converted to pixels, applied to the audio, video, method and photo grid
     * boxes.
     */
    private int itemMarginTop = 0;
    /**
     * Adapter of the last bound photo row; getImagePathList reads from it, so it stays null until
     * a type 5 item is bound.
     */
    private PublicHomeworkPhotoAdapter photoAdapter;
    /**
     * Single player shared by all binds; binding an audio row releases the previous one, so only
     * the latest audio row can play.
     */
    private AudioPlayer mAudioPlayer;
    private ImageView mIv_sound;
    private TextView mTextView;
    private OnRecyclerViewItemClickListener listener;
    /**
     * Combined with Common.isTeacherOrVip() to switch the media rows into read-only, remote-URL
     * mode.
     */
    private final boolean isComplete;
    private MyVideoThumbLoader myVideoThumbLoader;

    public PublicHomeworkDetailsAdapter(Context context, List<PublicHomeworkDetailItem> list, boolean isComplete, OnRecyclerViewItemClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.isComplete = isComplete;
        itemMarginTop = Utils.dip2px(mContext, 15);
        myVideoThumbLoader = new MyVideoThumbLoader(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item only when data exists; otherwise the base adapter's
        // default type is used.
        if (mData.size() > 0) {
            return mData.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }

    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Any type outside 2 to 6 falls back to the generic method layout, which bindData leaves
        // untouched because its switch has no default.
        switch (viewType) {
            case 2: // title
                return R.layout.public_homework_detail_title;
            case 3: // content
                return R.layout.public_homework_detail_content;
            case 4: // audio
                return R.layout.public_homework_detail_method_audio;
            case 5: // photos
                return R.layout.public_homework_detail_method_photo;
            case 6: // video
                return R.layout.public_homework_detail_method_video;
            default:
                return R.layout.public_homework_detail_method;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final PublicHomeworkDetailItem item) {

        // A fresh LayoutParams per bind carries the top margin; a box given these params loses any
        // margins set in its layout XML.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = itemMarginTop;
        switch (item.getItemType()) {
            case 2: // title

                holder.getTextView(R.id.homework_title).setText(item.getTitle());

                break;


            case 3: // content

                holder.getTextView(R.id.homework_content_tv).setText(item.getContent());

                break;

            case 4: // audio
                // A non-null audio path means a recording exists; null shows the record
                // placeholder instead.
                if (item.getAudioPath() != null) {

                    // Releasing before replacing keeps at most one live player; the new player
                    // reports to the shared audioPlayerListener.
                    if (mAudioPlayer != null) {
                        mAudioPlayer.release();
                    }
                    mAudioPlayer = new AudioPlayer(mContext, audioPlayerListener);
                    // Read-only mode plays the OSS URL built from the stored path; editable mode
                    // plays the stored path directly.
                    if (Common.isTeacherOrVip() || isComplete) {
                        holder.getImageButton(R.id.btn_delete).setVisibility(View.GONE);
                        String url = Common.getOssUrl(item.getAudioPath());
                        mAudioPlayer.setPath(url);
                    } else {
                        mAudioPlayer.setPath(item.getAudioPath());
                    }


                    holder.getLinearLayout(R.id.box_method).setVisibility(View.GONE);
                    holder.getLinearLayout(R.id.box_audio).setVisibility(View.VISIBLE);

                    // These views become the targets of audioPlayerListener and the controller
                    // click, so a later audio bind redirects them to its own row.
                    mTextView = holder.getTextView(R.id.duration);

                    holder.getLinearLayout(R.id.box_audio).setLayoutParams(params);

                    mIv_sound = holder.getImageView(R.id.iv_sound);
                    holder.getFrameLayout(R.id.controller).setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            // The player can be null after destroyMediaPlayer; it is rebuilt here
                            // from the item's stored path, without the OSS conversion used in
                            // bindData.
                            if (mAudioPlayer == null) {
                                mAudioPlayer = new AudioPlayer(mContext, audioPlayerListener);
                                mAudioPlayer.setPath(item.getAudioPath());
                            }

                            if (mAudioPlayer.isPlaying()) {
                                // Pausing also rewinds to zero, so the next tap plays from the
                                // start rather than resuming.
                                mAudioPlayer.pause();
                                mAudioPlayer.setProgress(0);
                                mIv_sound.setImageResource(R.drawable.white_sound3);
                            } else {
                                mAudioPlayer.play();
                                mIv_sound.setImageResource(R.drawable.white_sound_play_anmilist);
                                // The cast relies on white_sound_play_anmilist being an
                                // animation-list drawable; another drawable type would throw here.
                                AnimationDrawable frameAnim = (AnimationDrawable) mIv_sound.getDrawable();
                                frameAnim.start();

                            }
                        }
                    });

                    holder.getImageButton(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mAudioPlayer != null) {
                                mAudioPlayer.release();
                            }
                            // The row is replaced by a blank type 4 item with no audio path, so
                            // its next bind takes the placeholder branch. The position captured at
                            // bind time is used, not the holder's current position.
                            update(position, new PublicHomeworkDetailItem()
                                    .setItemType(4)
                                    .setImage(R.drawable.public_homework_detail_btn_voice_bg)
                                    .setMethodName(mContext.getString(R.string.commit_mode_record)));

                            if (listener != null) {
                                listener.deleteAudio();
                            }

                            // Clearing the path on the old item as well means anything still
                            // holding that object also sees no recording.
                            item.setAudioPath(null);
                        }
                    });

                } else {
                    holder.getLinearLayout(R.id.box_audio).setVisibility(View.GONE);
                    holder.getLinearLayout(R.id.box_method).setVisibility(View.VISIBLE);
                    // The method box gets the shared margin only when shown; the audio box got it
                    // in the other branch.
                    holder.getLinearLayout(R.id.box_method).setLayoutParams(params);

                    holder.getTextView(R.id.text_method).setText(Utils.formatStringIntoHtml(item.getMethodName()));
                    holder.getButton(R.id.btn_method).setBackgroundResource(item.getImage());

                    holder.getButton(R.id.btn_method).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The listener is called without a null check here, so a null listener
                            // makes this tap throw. getLayoutPosition gives the row's current
                            // position at click time.
                            listener.onChildClickListener(holder.getLayoutPosition());

                        }
                    });

                }
                break;

            case 5: // photos
                // handleImageData turns the path list into grid cells, adding the add button or an
                // extra slot where needed.
                ArrayList<PublicHomeworkPhotoItem> publicHomeworkPhotoItems = handleImageData(item.getImageList());
                MRecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
                mRecyclerView.setLayoutParams(params);
                // A new photo adapter is created on every bind and replaces the field, so
                // getImagePathList always reflects the most recently bound photo row.
                photoAdapter = new PublicHomeworkPhotoAdapter(mContext, publicHomeworkPhotoItems, isComplete);
                GridLayoutManager manager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
                // With three spans, a type 7 cell takes one column, so three photos share a row,
                // while any other cell (such as the type 8 add button) spans the full width.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // photo items take one column, others the full row
                        if (photoAdapter.getItemViewType(position) == 7) {
                            return 1;
                        } else {
                            return 3;
                        }
                    }
                });
                mRecyclerView.setLayoutManager(manager);
                // The tag marks a RecyclerView that already has its spacing decoration; without it
                // every rebind of a recycled holder would add another decoration and the gaps
                // would grow.
                if (mRecyclerView.getTag(R.id.recyclerview) == null) {
                    mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
                    mRecyclerView.setTag(R.id.recyclerview, Boolean.TRUE);
                }
                photoAdapter.setListener(new PublicHomeworkPhotoAdapter.PhotoItemClickListener() {
                    @Override
                    public void onBtnMethodClick() {
                        listener.onChildClickListener(holder.getLayoutPosition());
                    }

                    @Override
                    public void onMinusBtnClcik(int pos) {
                    }


                    @Override
                    public void onAddBtnClick() {
                        listener.addPhoto();
                    }

                    @Override
                    public void onImageClick(int position) {
                        listener.onImagePreview( position);
                    }
                });
                mRecyclerView.setAdapter(photoAdapter);
                break;

            case 6: // video

                // A non-null video path shows the video box; null shows the record-video
                // placeholder.
                if (item.getVideoPath() != null) {

                    LinearLayout linearLayout = holder.getLinearLayout(R.id.box_video);
                    linearLayout.setLayoutParams(params);
                    holder.getLinearLayout(R.id.box_video).setVisibility(View.VISIBLE);
                    holder.getLinearLayout(R.id.box_method).setVisibility(View.GONE);


                    String videoPath;

                    // Read-only mode shows the OSS URL's thumbnail and hides the delete button and
                    // duration; editable mode reads the duration from the local file.
                    if (Common.isTeacherOrVip() || isComplete) {
                        videoPath = Common.getOssUrl(item.getVideoPath());
                        holder.getImageButton(R.id.btn_delete).setVisibility(View.GONE);
                        holder.getTextView(R.id.video_time).setVisibility(View.GONE);

                    } else {
                        videoPath = item.getVideoPath();
                        holder.getImageButton(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.video_time).setVisibility(View.VISIBLE);

                        holder.getTextView(R.id.video_time).setText(VideoUtil.formatTime(VideoUtil.getVideoDuration(videoPath)));
                    }
                    // The thumbnail is loaded asynchronously into the image view, so it can appear
                    // after the row is already on screen.
                    myVideoThumbLoader.showThumbByAsynctack(videoPath, holder.getImageView(R.id.video_thumbnail));

                    holder.getImageView(R.id.video_start).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chosen path (the OSS URL or the local path) is what gets played.
                            listener.playVideo(videoPath);

                        }
                    });

                    holder.getImageButton(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is replaced by a placeholder type 6 item with no video path,
                            // so its next bind shows the method box; there is no player to release
                            // here.
                            update(position, new PublicHomeworkDetailItem()
                                    .setItemType(6)
                                    .setImage(R.drawable.public_homework_detail_btn_video_bg)
                                    .setMethodName(mContext.getString(R.string.commit_mode_video))
                                    .setVideoPath(null));

                            if (listener != null) {
                                listener.deleteVideo();
                            }

                        }
                    });
                } else {
                    holder.getLinearLayout(R.id.box_video).setVisibility(View.GONE);
                    holder.getLinearLayout(R.id.box_method).setVisibility(View.VISIBLE);
                    holder.getLinearLayout(R.id.box_method).setLayoutParams(params);
                    holder.getTextView(R.id.text_method).setText(Utils.formatStringIntoHtml(item.getMethodName()));
                    holder.getButton(R.id.btn_method).setBackgroundResource(item.getImage());

                    holder.getButton(R.id.btn_method).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Like the audio placeholder, this assumes a non-null listener and
                            // reports the holder's current position.
                            listener.onChildClickListener(holder.getLayoutPosition());

                        }
                    });

                }
                break;

        }
    }

    /**
     * Writes into mIv_sound and mTextView, which point at the most recently bound audio row. Event
     * codes other than 0 and 5 are ignored.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int update, Object... params) {
            switch (update) {
                case 5: // playback finished
                    mIv_sound.setImageResource(R.drawable.white_sound3);
                    break;

                case 0: // prepared, show duration
                    // The total length is in milliseconds and shown in whole seconds, capped at
                    // 120. For example, 45300 gives "45''" and 130000 gives "120''". Exactly
                    // 120000 is not above the cap and also gives "120''".
                    int duration = mAudioPlayer.getTotalLength();
                    if (duration > 120000) {
                        mTextView.setText("120''");
                    } else {
                        mTextView.setText((duration / 1000) + "''");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {

        }
    };

    /**
     * Returns a new list and never modifies the given one; null is treated as empty.
     */
    private ArrayList<PublicHomeworkPhotoItem> handleImageData(ArrayList<String> imageList) {
        int i = 0;
        ArrayList<PublicHomeworkPhotoItem> mList = new ArrayList<>();
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // With no photos the only cell is a type 8 add button. This holds in read-only mode too,
        // since the mode check applies only to the non-empty branch.
        if (imageList.size() == 0) {
            //没有照片时，显示添加按钮
            mList.add(new PublicHomeworkPhotoItem().setItemType(8).setImagePath(null));

        } else {
            for (i = 0; i < imageList.size(); i++) {
                PublicHomeworkPhotoItem item = new PublicHomeworkPhotoItem();
                item.setItemType(7)
                        .setImagePath(imageList.get(i));
                mList.add(item);
            }

            // In editable mode a trailing type 7 cell with a null path is appended while there are
            // fewer than six photos. For example, 3 photos give 4 cells and 6 photos give 6 cells.
            if (mList.size() < 6 && !Common.isTeacherOrVip() && !isComplete) {
                mList.add(new PublicHomeworkPhotoItem().setItemType(7)
                        .setImagePath(null));
            }
        }
        return mList;
    }


    /**
     * Returns null when no photo row has been bound yet, so callers must handle null.
     */
    public ArrayList<String> getImagePathList() {
        if (photoAdapter != null) {
            return photoAdapter.getImagePathList();
        }
        return null;
    }

    public void destroyMediaPlayer() {
        // A playing player is stopped first. Any player is then released and dropped.
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop();
            }
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Does nothing unless audio is actually playing; when it is, it pauses and rewinds like the
     * controller tap and restores the static icon if a row was bound.
     */
    public void letMediaPlayerPause() {
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
            mAudioPlayer.setProgress(0);

            if (mIv_sound != null) {
                mIv_sound.setImageResource(R.drawable.white_sound3);
            }
        }
    }

}
