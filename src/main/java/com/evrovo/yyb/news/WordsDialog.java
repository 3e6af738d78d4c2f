/*
 * Shows a bottom-sheet dialog for one word. It fetches the word's details through
 * InformationPresenter.findByName and fills in the name, the bracketed phonetic text and the
 * joined meanings. It also stores an audio file path, which the play button later plays. The word
 * passes from newDialog through the fragment arguments into initViewsAndEvents. The network
 * callback and the click handler share the audio path through the filePath field. Playback uses an
 * AudioPlayer that is created on first use and is released and cleared when the dialog becomes
 * invisible or is torn down.
 */
package com.evrovo.yyb.news;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

public class WordsDialog extends BaseDialogFragment<InformationPresenter> implements InformationView{


    /**
     * Created on the first play. It is set back to null after release, so the next play builds a
     * new player.
     */
    private AudioPlayer mAudioPlayer;

    /**
     * Stays null until the detail response arrives with a matching expend entry. Until then, the
     * play button only shows a toast.
     */
    private String filePath;

    /**
     * Puts the word into the arguments before showing the dialog, so initViewsAndEvents can read
     * it back under the same "word" key.
     */
    public static WordsDialog newDialog(Activity mActivity,String word) {
        WordsDialog dialog = new WordsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
        return dialog;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style. Taps outside the dialog cancel it, because isCancelable
        // returns true.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        String word = getArguments().getString("word");

        getImageView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path covers two cases: a tap made before the request finishes, and a
                // response with no audio entry.
                if(!TextUtils.isEmpty(filePath)){
                    playAudio(filePath);
                }else{
                    showToast("获取播放文件失败！");
                }
            }
        });

        // The presenter is built here rather than in a constructor. Its third argument is passed
        // as null.
        mPresenter = new InformationPresenter(this, GloableParams.getCurrUserId(), null);

        mPresenter.findByName(word, new BaseHttpViewListener<WordDetailBean>() {
                    @Override
                    public void setSuccess(@Nullable WordDetailBean data, @Nullable List<WordDetailBean> list, int count, Object... args) {
                        if(data != null){

                            getTextView(R.id.tv_word_name).setText(data.getName());


                            // Each entry is matched by its type. If several entries share the
                            // audio type, the path from the last one is kept.
                            if(data.getExpendList() != null && data.getExpendList().size() > 0){
                                for(int i = 0;i<data.getExpendList().size();i++){
                                    if("dcyp".equals(data.getExpendList().get(i).getType())){
                                        filePath = data.getExpendList().get(i).getFilePath();
                                    }else if("yb".equals(data.getExpendList().get(i).getType())){
                                        // The content goes through Utils.fromHtml and is wrapped
                                        // in square brackets, so content x shows as [x].
                                        getTextView(R.id.tv_word_yb).setText("["+Utils.fromHtml(data.getExpendList().get(i).getContent())+"]");
                                    }
                                }
                            }

                            StringBuilder builder = new StringBuilder();

                            // Only the first attribute group's meanings are shown. No attribute
                            // group leaves the text empty.
                            if(data.getAttrVoList() != null && data.getAttrVoList().size() > 0 && data.getAttrVoList().get(0).getMeaningsList()!=null){
                                // Separators go only between items: meanings a, b, c become "a; b;
                                // c", with nothing after c.
                                for(int j = 0;j<data.getAttrVoList().get(0).getMeaningsList().size();j++){
                                    if(j==data.getAttrVoList().get(0).getMeaningsList().size() - 1){
                                        builder.append(data.getAttrVoList().get(0).getMeaningsList().get(j).getName());
                                    }else{
                                        builder.append(data.getAttrVoList().get(0).getMeaningsList().get(j).getName());
                                        builder.append("; ");
                                    }
                                }
                            }

                            getTextView(R.id.tv_translate).setText(builder.toString());
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        // An error only shows its message. The text fields are not changed.
                        showToast(errorItem.getMsg());
                    }
                });
    }

    /**
     * Every callback is empty. The player takes a listener, but its state, error and buffering
     * events are ignored here.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... args) {

        }
    };

    /**
     * Chooses between toggling and switching. With no current path, it sets the path and plays.
     * With the same path, it pauses if playing and resumes otherwise. With a different path, it
     * pauses any playback, sets the new path and plays.
     */
    private void playAudio(String path){
        if(mAudioPlayer == null){
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        if(TextUtils.isEmpty(mAudioPlayer.getPlayPath())){
            mAudioPlayer.setPath(path);
            mAudioPlayer.play();
        }else {
            if (mAudioPlayer.getPlayPath().equals(path)) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                } else {
                    mAudioPlayer.play();
                }
            } else {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }
                mAudioPlayer.setPath(path);
                mAudioPlayer.play();
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // Releasing here stops the sound when the dialog is hidden. playAudio builds a new player
        // on the next tap.
        if(mAudioPlayer!=null){
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Pauses before releasing, then clears the field so no later call reaches the released
        // player.
        if(mAudioPlayer!=null){
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_detail_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        // Anchors the window at the bottom and stretches it to the full screen width. The height
        // is not changed here.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * This dialog does not use the InformationView callbacks. Word details arrive through the
     * findByName listener instead.
     */
    @Override
    public void setBanner(List<BannerItem> list) {

    }

    @Override
    public void loadData(List<NewsListItem> list, int type, int page) {

    }

    @Override
    public void setInfomationError(HttpErrorItem errorItem) {

    }
}
