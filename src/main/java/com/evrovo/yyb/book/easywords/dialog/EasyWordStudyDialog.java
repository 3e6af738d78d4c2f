/*
 * Shows one word's study card as a dialog list. The word record arrives as a Parcelable argument,
 * and loadData turns it into a header row followed by one titled row for each filled-in detail,
 * which a WordItemAdapter renders. Tapping the header starts, pauses or resumes the word's audio
 * through a lazily created AudioPlayer, whose listener writes the playing state back into row 0
 * and refreshes it. Tapping a detail row that has an image opens that image in a photo preview.
 * releaseResources frees the player, so the next header tap creates a new one.
 */
package com.evrovo.yyb.book.easywords.dialog;

import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.adapter.WordItemAdapter;
import com.evrovo.yyb.book.easywords.bean.WordListBean;
import com.evrovo.yyb.book.easywords.bean.WordListItem;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

public class EasyWordStudyDialog extends BaseDialogFragment {

    @BindView(R.id.recyclerview)
    MRecyclerView recyclerView;

    private WordListBean wordListBean;

    private WordItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_recyclerview_dialog;
    }


    @Override
    protected void initView(View rootView) {
        // Reads the word under the key "item". If that argument is missing this is null, and
        // loadData builds no list.
        wordListBean = getArguments().getParcelable("item");

        initDialog();

        // Routes the close icon to onClick, which dismisses the dialog.
        findView(R.id.close_iv).setOnClickListener(this);

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismissDialog();
                break;
        }
    }


    @Override
    protected void onResumeView() {

    }


    @Override
    protected void loadData() {
        if (wordListBean != null) {
            // The first row (view type 0) shows the word itself; every other row is a titled detail
            List<WordListItem> list = new ArrayList<>();
            list.add(new WordListItem().setItemViewType(0).setWordListBean(wordListBean));
            if (wordListBean.getSentence() != null) {
                // Whenever a sentence is present, two rows are added: one joining content and
                // translation with a CRLF line break, and one with its usage, even when those
                // fields are empty.
                list.add(new WordListItem().setItemViewType(1).setTitle("关联").setValue(wordListBean.getSentence().getContent() + "\r\n" + wordListBean.getSentence().getTranslate()));
                list.add(new WordListItem().setItemViewType(1).setTitle("用例").setValue(wordListBean.getSentence().getUsage()));
            }
            if (!TextUtils.isEmpty(wordListBean.getRemarks())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("例句").setValue(wordListBean.getRemarks()));
            }
            // Each mnemonic row appears when either its text or its image is non-empty, so a row
            // may carry an image and a null value.
            if (!TextUtils.isEmpty(wordListBean.getHelpRemenb1()) || !TextUtils.isEmpty(wordListBean.getHelpRemenb1Image())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("助记1").setValue(wordListBean.getHelpRemenb1()).setImage(wordListBean.getHelpRemenb1Image()));
            }
            if (!TextUtils.isEmpty(wordListBean.getHelpRemenb2()) || !TextUtils.isEmpty(wordListBean.getHelpRemenb2Image())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("助记2").setValue(wordListBean.getHelpRemenb2()).setImage(wordListBean.getHelpRemenb2Image()));
            }
            if (!TextUtils.isEmpty(wordListBean.getHelpRemenb3()) || !TextUtils.isEmpty(wordListBean.getHelpRemenb3Image())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("助记3").setValue(wordListBean.getHelpRemenb3()).setImage(wordListBean.getHelpRemenb3Image()));
            }
            if (!TextUtils.isEmpty(wordListBean.getExpend())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("拓展").setValue(wordListBean.getExpend()));
            }
            if (!TextUtils.isEmpty(wordListBean.getWisdom())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("谚语").setValue(wordListBean.getWisdom()));
            }
            if (!TextUtils.isEmpty(wordListBean.getClassicalLines())) {
                list.add(new WordListItem().setItemViewType(1).setTitle("经典台词").setValue(wordListBean.getClassicalLines()));
            }
            if (!TextUtils.isEmpty(wordListBean.getLikeImage())) {
                // Image-only row: no value is set, so its text stays null.
                list.add(new WordListItem().setItemViewType(1).setTitle("象形图").setImage(wordListBean.getLikeImage()));
            }
            if (!TextUtils.isEmpty(wordListBean.getGifImage())) {
                // Marks this row's image as a GIF; the path is stored in the same image field as
                // the still picture row.
                list.add(new WordListItem().setItemViewType(1).setTitle("GIF图").setGif(true).setImage(wordListBean.getGifImage()));
            }
            // Row order is fixed by the checks above. For example, a word with a sentence, remarks
            // and only a GIF gives five rows: the header, the two sentence rows, remarks, then the
            // GIF.
            adapter = new WordItemAdapter(activity, list, new OnItemActionListener() {
                @Override
                public void onItemAction(int position, int actionResId) {
                    // Ignores actions on positions for which the adapter returns no item.
                    if (adapter.getItem(position) != null) {
                        // Word row toggles the pronunciation, detail rows open their image in a preview
                        if (adapter.getViewType(position) == 0) {
                            if (!TextUtils.isEmpty(wordListBean.getAudioFile())) {
                                // On the first tap the player is only constructed here, with no
                                // separate play call. Later taps pause it while it is playing and
                                // resume it otherwise. Nothing happens when the word has no audio
                                // file.
                                if (audioPlayer == null) {
                                    audioPlayer = new AudioPlayer(activity, wordListBean.getAudioFile(), audioListener, true, new Object[0]);
                                } else if (audioPlayer.isPlaying()) {
                                    audioPlayer.pause();
                                } else {
                                    audioPlayer.play();
                                }
                            }
                        } else if (adapter.getViewType(position) == 1) {
                            // Only rows with an image respond. The single path is wrapped in a
                            // one-element list and the preview opens at index 0.
                            if (!TextUtils.isEmpty(adapter.getItem(position).getImage())) {
                                String url = adapter.getItem(position).getImage();
                                ArrayList<String> paths = new ArrayList<>();
                                paths.add(url);
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
                                intent.setTypes(2);
                                intent.setPhotoPaths(paths);
                                intent.setCurrentItem(0);
                                startActivity(intent);
                            }
                        }
                    }

                }
            });
            recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Null until the header is first tapped, and again after releaseResources. It is shared by the
     * click handler, the listener callbacks and releaseResources.
     */
    AudioPlayer audioPlayer;

    /**
     * Only play, pause, completion and error change the UI. Completion and error both clear the
     * flag, so the header does not stay shown as playing once playback stops.
     */
    AudioPlayListener audioListener = new AudioPlayListener() {
        @Override
        public void onPrepared(Object... objects) {

        }

        @Override
        public void onBuffering(Object... objects) {

        }

        @Override
        public void onProgress(int time, int max, Object... objects) {

        }

        @Override
        public void onPlay(Object... objects) {
            setPlayingState(true);
        }

        @Override
        public void onPause(Object... objects) {
            setPlayingState(false);
        }

        @Override
        public void onStateChanged(int state, double time, Object... objects) {

        }

        @Override
        public void onComplete(Object... objects) {
            setPlayingState(false);
        }

        @Override
        public void onError(Object... objects) {
            setPlayingState(false);
        }
    };

    @Override
    protected void releaseResources() {
        if (audioPlayer != null) {
            audioPlayer.release();
            // Clearing the field makes the next header tap build a new player rather than reuse
            // the released one.
            audioPlayer = null;
        }
    }

    public void setPlayingState(boolean playing) {
        // Does nothing before loadData has created the adapter, or when the adapter has no rows.
        // Otherwise it updates the header at position 0 and redraws only that row.
        if(adapter!=null&&adapter.getDataCount()>0){
            adapter.getItem(0).setPlaying(playing);
            adapter.refreshItem(0);
        }
    }

}
