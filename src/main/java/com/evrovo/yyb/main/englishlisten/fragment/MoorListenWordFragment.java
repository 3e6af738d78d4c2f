/*
 * Lists a chapter's words loaded through MoorListenPresenter, each row with a sound button, a
 * tap-to-reveal translation and a picture. The chapter id comes from the arguments or from
 * onChangeChapter, and each load builds a new adapter. A fragment-owned AudioPlayer plays a word
 * tagged with its row position, and its listener passes that position back so the adapter can
 * start or stop a frame animation on that row's button. Tapping a row opens a WebActivity with the
 * chapter id, the tapped word id and all word ids. Audio is paused in onPause and released when
 * the views are destroyed.
 */
package com.evrovo.yyb.main.englishlisten.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenWordInfo;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 章节的单词列表 */
public class MoorListenWordFragment extends BaseFragment<MoorListenPresenter> {

  /**
   * Chapter id of the list currently shown; the row click reads it and does nothing while it is
   * empty.
   */
  private String mChapterId;
  private TextView mWordNumTV;
  private MRecyclerView mWordRV;
  private WordAdapter mWordAdapter;
  /**
   * One player is shared by every row, and each row identifies itself through setmTag before
   * play().
   */
  private AudioPlayer mAudioPlayer;

  /**
   * Each callback gets the row position back as obj[0], which is the tag set before play(). It is
   * turned into an int through TextTools, and positions outside the list or rows off screen are
   * ignored by onChangeWordPlayState.
   */
  private AudioPlayerListener mAudioPlayerListener =
      new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int what, Object... obj) {

          // 状态 2 开始播放动画，状态 3/4/5 停止播放动画
          switch (what) {

            case 2:
              if (mWordAdapter != null && obj != null && obj.length > 0) {
                int position = TextTools.toInteger(TextTools.toString(obj[0]));
                mWordAdapter.onChangeWordPlayState(mWordRV, position, true);
              }
              break;
            case 3:
            case 4:
            case 5:
              if (mWordAdapter != null && obj != null && obj.length > 0) {
                int position = TextTools.toInteger(TextTools.toString(obj[0]));
                mWordAdapter.onChangeWordPlayState(mWordRV, position, false);
              }
              break;
          }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... obj) {}

        // An error also stops the row animation, so the button does not keep animating after
        // playback fails.
        @Override
        public void audioPlayerError(int what, int extra, Object... obj) {

          if (mWordAdapter != null && obj != null && obj.length > 0) {
            int position = TextTools.toInteger(TextTools.toString(obj[0]));
            mWordAdapter.onChangeWordPlayState(mWordRV, position, false);
          }
        }
      };

  /**
   * The key "CHAPTER_ID" must match the key read in initViewsAndEvents.
   */
  public static MoorListenWordFragment newInstance(String chapterId) {

    MoorListenWordFragment fragment = new MoorListenWordFragment();
    Bundle bundle = new Bundle();
    bundle.putString("CHAPTER_ID", chapterId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getContentViewLayoutID() {

    return R.layout.fragment_moor_listen_word;
  }

  @Override
  protected void onFirstUserVisible() {}

  @Override
  protected void initViewsAndEvents(View view) {

    mWordNumTV = (TextView) view.findViewById(R.id.word_num_tv);

    mWordRV = (MRecyclerView) view.findViewById(R.id.word_rv);
    mWordRV.setLayoutManager(new LinearLayoutManager(getContext()));

    // The player is created before the first load, so rows can play as soon as the adapter is
    // attached.
    mAudioPlayer = new AudioPlayer(getContext(), mAudioPlayerListener);

    // Missing arguments give an empty id, which still starts a load; the row click then refuses to
    // open the details page.
    String chapterId = getArguments() != null ? getArguments().getString("CHAPTER_ID") : "";
    loadWordInfo(chapterId);
  }

  /**
   * Used for both the first load and chapter changes. The presenter is created on the first call
   * and kept afterwards.
   */
  private void loadWordInfo(String chapterId) {

    mChapterId = chapterId;
    if (mPresenter == null) {
      mPresenter = new MoorListenPresenter(this);
    }
    mPresenter.loadMoorListenWordList(
        mChapterId,
        new BaseHttpViewListener<MoorListenWordInfo>() {

          @Override
          public void setSuccess(
              MoorListenWordInfo item, List<MoorListenWordInfo> data, int pageFlag, Object... obj) {
            // Only the page list `data` is shown; the single item is ignored.
            onRefreshView(data, null);
          }

          @Override
          public void setError(HttpErrorItem errorItem, Object... obj) {
            onRefreshView(null, errorItem);
          }
        });
  }

  /**
   * The header is HTML: with 12 words it reads "单词练习  共12个", with the count in a coloured font
   * tag. With no list it is just "单词练习".
   */
  private void onRefreshView(final List<MoorListenWordInfo> list, HttpErrorItem errorItem) {

    String cs =
        !TextTools.isEmpty(list) ? String.format("单词练习  共<font color='#FE3B14'>%d</font>个", list.size()) : "单词练习";
    TextViewUtils.setTextFromHtml(mWordNumTV, cs);

    if (mWordRV == null) {
      return;
    }

    // Ends any refresh state first, then chooses between error, empty and content.
    mWordRV.refreshComplete();
    if (TextTools.isEmpty(list)) {
      // An empty list with an error shows the error view; an empty list without an error shows the
      // empty view.
      if (errorItem != null) {
        mWordRV.handleHttpError(errorItem);
      } else {
        mWordRV.showEmpty();
      }
      return;
    }

    // Before the adapter is replaced, playback is paused and the old adapter's animation is
    // released, because the old row views go away and the new adapter starts with no animation.
    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
      mAudioPlayer.pause();
    }
    if (mWordAdapter != null && mWordAdapter.mPlayBtnAnimation != null) {
      mWordAdapter.mPlayBtnAnimation.release();
      mWordAdapter.mPlayBtnAnimation = null;
    }
    mWordAdapter = new WordAdapter(getContext(), list);
    mWordAdapter.setOnItemClickListener(
        (view, position) -> {
          // The lambda captures the `list` from this load, so the ids sent are those of the list
          // that built this adapter.
          if (TextTools.isEmpty(list) || TextUtils.isEmpty(mChapterId)) {
            return;
          }
          AudioPlayerMgr.getInstance().pause();

          // The id list keeps list order and skips null entries and blank ids. For example, ids a,
          // blank and c are joined as "a,c".
          MoorListenWordInfo wordInfo = mWordAdapter.getItem(position);
          List<String> wordIdList = new ArrayList<>();
          for (MoorListenWordInfo info : list) {
            if (info == null || TextUtils.isEmpty(info.getDetailWordId())) {
              continue;
            }
            wordIdList.add(info.getDetailWordId());
          }
          // Parameters for the web page go in a SerializableMap under the keys chapterId, wordId
          // and wordIds; a null tapped item sends an empty wordId.
          SerializableMap scoreMap = new SerializableMap();
          Map<String, String> map = new HashMap<>();
          map.put("chapterId", mChapterId);
          map.put("wordId", wordInfo != null ? wordInfo.getDetailWordId() : "");
          map.put("wordIds", TextTools.spliceString(wordIdList, ","));
          scoreMap.setMap(map);
          String url = "78";
          startActivity(WebActivity.newIntent(getActivity(), "", url, false, true, true, false, false, scoreMap, "", ""));
        });
    mWordRV.setAdapter(mWordAdapter);
  }

  /**
   * A null chapter becomes an empty id, which clears mChapterId, so later row taps do nothing.
   */
  public void onChangeChapter(MoorListenChapterInfo chapterInfo) {

    String chapterId = chapterInfo != null ? chapterInfo.getId() : "";
    loadWordInfo(chapterId);
  }

  private class WordAdapter extends MRecyclerAdapter<MoorListenWordInfo> {

    /**
     * At most one animation is kept, because onChangeWordPlayState releases the previous one
     * before creating another.
     */
    private FrameAnimation mPlayBtnAnimation;

    public WordAdapter(Context context, List<MoorListenWordInfo> list) {
      super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
      return R.layout.item_moor_listen_word;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final MoorListenWordInfo model) {

      //播放按钮
      final ImageView audioPlayIv = holder.getImageView(R.id.audio_play_iv);
      // INVISIBLE rather than GONE keeps the button's space, so rows with and without sound stay
      // aligned.
      boolean hasSound = !TextUtils.isEmpty(model.getMp3Url());
      ViewUtils.setVisibility(audioPlayIv, hasSound ? View.VISIBLE : View.INVISIBLE);
      audioPlayIv.setOnClickListener(v -> {
        // The conditions are checked again at tap time because the row may have been rebound or
        // the player released since binding.
        if (audioPlayIv.getVisibility() != View.VISIBLE
            || TextUtils.isEmpty(model.getMp3Url())
            || mAudioPlayer == null) {
          return;
        }
        //停止可能正在播放的音频
        AudioPlayerMgr.getInstance().pause();

        mAudioPlayer.setPath(Common.getOssUrl(model.getMp3Url()));
        // The position becomes the tag reported back as obj[0], which links playback events to
        // this row.
        mAudioPlayer.setmTag(position);
        mAudioPlayer.play();
      });

      TextView wordTV = holder.getTextView(R.id.word_tv);
      TextViewUtils.setText(wordTV, model.getName());

      final TextView translationTV = holder.getTextView(R.id.translate_tv);
      // The revealed state is stored on the model, so a translation stays visible after the row is
      // recycled and bound again.
      boolean isTranslationShowing = model.isTranslationShowing() && !TextUtils.isEmpty(model.getMeaningNames());
      ViewUtils.setVisibility(translationTV, isTranslationShowing ? View.VISIBLE : View.GONE);
      TextViewUtils.setText(translationTV, model.getMeaningNames());

      final TextView showTranslationTV = holder.getTextView(R.id.show_translate_tv);
      boolean showFlag = !isTranslationShowing && !TextUtils.isEmpty(model.getMeaningNames());
      ViewUtils.setVisibility(showTranslationTV, showFlag ? View.VISIBLE : View.GONE);
      if (showTranslationTV.getVisibility() == View.VISIBLE) {
        // Revealing sets the model flag and swaps the two views directly, without rebinding the
        // row.
        showTranslationTV.setOnClickListener(
                v -> {
                  model.setTranslationShowing(true);
                  ViewUtils.setVisibility(showTranslationTV, View.GONE);
                  ViewUtils.setVisibility(translationTV, View.VISIBLE);
                });
      }

      //图片
      ImageView pictureIV = holder.getImageView(R.id.pic_iv);
      // Images load through Glide from the OSS URL; a missing URL loads the default picture
      // instead.
      if (!TextUtils.isEmpty(model.getImageUrl())) {
        Glide.with(mContext).load(Common.getOssUrl(model.getImageUrl())).into(pictureIV);
      } else {
        Glide.with(mContext).load(R.drawable.pic_default).into(pictureIV);
      }
    }


    /**
     * 根据当前正在播放的单词项更新列表UI
     */
    public void onChangeWordPlayState(MRecyclerView recyclerView, int position, boolean isPlaying) {
      // The position is checked against the item count. A row that is off screen has no holder, so
      // the method returns without touching the animation.
      if (recyclerView == null || position < 0 || position >= getItemCount()) {
        return;
      }
      try {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        ImageView audioPlayIv = viewHolder != null ? (ImageView) viewHolder.itemView.findViewById(R.id.audio_play_iv) : null;
        if (audioPlayIv == null) {
          return;
        }

        // The old animation is released whenever the row is found. A start event creates a new
        // animation on this row's button; a stop event creates none.
        if (mPlayBtnAnimation != null) {
          mPlayBtnAnimation.release();
        }
        if (isPlaying) {
          mPlayBtnAnimation =
                  new FrameAnimation(mContext, audioPlayIv, R.drawable.sound_play_anim, true);
        }
      } catch (Throwable e) {
        // Any failure, such as the found view not being an ImageView, is logged and ignored.
        LogUtils.e(e);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Leaving the screen pauses word playback; it is not resumed when the fragment comes back.
    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
      mAudioPlayer.pause();
    }
  }

  @Override
  protected void detoryViewAndThing() {

    // The player is paused, then released, then set to null, so later click and refresh paths see
    // null and skip playback.
    if (mAudioPlayer != null) {
      mAudioPlayer.pause();
      mAudioPlayer.release();
      mAudioPlayer = null;
    }
  }
}
