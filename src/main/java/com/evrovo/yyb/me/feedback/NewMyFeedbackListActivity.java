/*
 * Shows the current user's feedback entries in a list that loads ten entries per page, and plays
 * an entry's audio through one shared AudioPlayer. initData creates the presenter and player and
 * makes the first request; after that, only scrolling to the end fetches more, by raising the
 * shared page counter and calling getList again. A reply whose pageNum is 1 builds a new adapter,
 * and later pages are appended to it. playPosition records which row is loaded into the player,
 * and the player's status callbacks set or clear that row's playing flag and redraw the list so
 * the row's icon follows playback.
 */
package com.evrovo.yyb.me.feedback;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.List;

public class NewMyFeedbackListActivity extends BaseActivity<MessagePresenter> {

    private MRecyclerView mRecyclerView;
    /**
     * Page to request next. It starts at 1 and is raised before each load-more request; a failed
     * request does not lower it.
     */
    private int page = 1;
    NewMyFeedbackListAdapter mAdapter;
    AudioPlayer mAudioPlayer;
    /**
     * -1 means no row has been loaded into the player yet; otherwise it is the adapter position
     * whose audio the player holds.
     */
    int playPosition = -1;

    @Override
    protected void initView() {
        mRecyclerView = (MRecyclerView) $(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg3));
        // Pull-to-refresh is off, so onRefresh is never driven and stays empty; only load-more
        // triggers new requests.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so after the first page (page 1) the
                // next load-more asks for page 2.
                page++;
                getList();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }


    @Override
    protected void initData() {
        setToolBarTitle("我的反馈");
        // The presenter and the player must exist before getList runs, because getList uses
        // mPresenter and the row callbacks use mAudioPlayer.
        mPresenter = new MessagePresenter(this);
        mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
        getList();
    }


    @Override
    protected void onDestroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        super.onDestroy();
    }

    private void getList() {
        // The request sends the user id, an empty string, the page number as text and a fixed page
        // size of "10"; the same 10 decides below whether more pages may exist.
        mPresenter.finduseradvices(GloableParams.getCurrUserId(),
                "",
                page + "",
                "10",
                new BaseHttpViewListener<NewMyFeedbackBean>() {
                    @Override
                    public void setSuccess(@Nullable NewMyFeedbackBean item, @Nullable List<NewMyFeedbackBean> list, int index, Object... objects) {
                        // The loading state is ended on both success and failure so the list does
                        // not stay stuck in a loading state.
                        mRecyclerView.refreshComplete();
                        if (item != null && item.getList() != null && item.getList().size() > 0) {

                            // The server's pageNum, not the local counter, decides whether to
                            // build a fresh adapter; a reply for page 1 replaces any earlier
                            // adapter, and any other page appends to the existing one.
                            if (item.getPageNum() == 1) {
                                mAdapter = new NewMyFeedbackListAdapter(NewMyFeedbackListActivity.this, item.getList(), new NewMyFeedbackListAdapter.OnSpeechListener() {
                                    @Override
                                    public void doPlay(int position) {
                                        // Tapping the row already loaded toggles between pause and
                                        // play; tapping another row clears the old row's flag,
                                        // loads the new row's audio and starts it.
                                        if (position == playPosition){
                                            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                                                mAudioPlayer.pause();
                                            } else {
                                                mAudioPlayer.play();
                                            }
                                        } else {
                                            if (playPosition != -1) {
                                                // The old row's icon is only redrawn once a player
                                                // status callback calls notifyDataSetChanged.
                                                mAdapter.getItem(playPosition).setPlaySysAudio(false);
                                            }
                                            playPosition = position;
                                            // The row's fileType value is turned into a URL with
                                            // Common.getOssUrl and set as the player's source.
                                            mAudioPlayer.setPath(Common.getOssUrl(item.getList().get(position).getFileType()));
                                            mAudioPlayer.play();
                                        }
                                    }
                                });
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                for (int i = 0; i < item.getList().size(); i++) {
                                    mAdapter.add(item.getList().get(i));
                                }
                            }

                            // A full page means more may follow: 10 rows keeps load-more on, while
                            // 7 rows ends it.
                            mRecyclerView.setHasMore(item.getList().size() >= 10);
                        } else {
                            // A null or empty reply ends paging. The empty view is shown only when
                            // no adapter was ever created, that is, when the first page itself had
                            // no rows.
                            mRecyclerView.setHasMore(false);
                            if (mAdapter == null) {
                                mRecyclerView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objects) {
                        mRecyclerView.refreshComplete();
                        // After an error, load-more is turned off, so no further pages are
                        // requested from this screen.
                        mRecyclerView.setHasMore(false);
                    }
                });

    }

    /**
     * Maps player status codes to the row at playPosition: codes 5 and 3 clear that row's playing
     * flag, code 2 sets it, and each change redraws the whole list. It relies on playPosition
     * being set in doPlay before the player starts.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int status, Object... args) {
            switch (status) {
                case 5:
                    // playback completed
                    Log.e("audioPlayerListener", "audioPlayerUpdate: STATUS_COMPLETION");
                    mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    mAdapter.getItem(playPosition).setPlaySysAudio(false);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    mAdapter.getItem(playPosition).setPlaySysAudio(true);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int error, int type, Object... args) {

        }
    };
}
