/*
 * Shows a bottom-sheet dialog with one word's pronunciation and definitions, and plays its
 * pronunciation audio on tap. showDialog stores the word and unit id as arguments, and
 * initViewsAndEvents reads them back to ask NewSpeechPresenter.findworddata for the word's
 * details. The success callback fills the phonetic label and the definition text, and keeps the
 * audio path that the tap handler later passes to playAudio. A single AudioPlayer is created on
 * the first tap and shared across taps. It is released and nulled when the dialog becomes
 * invisible or is torn down.
 */
package com.evrovo.book.newspeech;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.speechhomework.model.NewSpeechPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.List;

public class WordDetailsDialog extends BaseDialogFragment<NewSpeechPresenter> {

    /**
     * Created lazily by playAudio and set back to null after release, so the next tap after hiding
     * builds a fresh player.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * filePath1 comes from the response entry of type "yb" and is played by tvEnglishPron.
     * filePath2 is played by tvUsaPron. An empty path makes onClick show a toast instead of
     * playing.
     */
    private String filePath1, filePath2;
    private TextView tvEnglishPron,tvUsaPron;

    /**
     * The "word" and "unitId" keys must match the getString keys in initViewsAndEvents, or the
     * request and title receive null.
     */
    public static WordDetailsDialog showDialog(Activity activity, String word, String unitId) {
        WordDetailsDialog dialog = new WordDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        bundle.putString("unitId", unitId);

        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);

        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_speech_word_detail_dialog;
    }

    /**
     * Every callback is empty, so playback progress, errors and buffering never change the views.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... args) {

        }

        @Override
        public void audioPlayerError(int errorCode, int errorType, Object... args) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Outside touches cancel the dialog because isCancelable returns true.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());

        return dialog;
    }

    @Override
    public int getDialogAnim() {

        return R.style.dialogUpDownAnim;
    }

    @Override
    public void setDialogWidth() {
        // Gravity BOTTOM with width -1, which is WindowManager.LayoutParams.MATCH_PARENT, pins the
        // dialog to the bottom edge at full screen width.
        Window dialogWindow = getDialog().getWindow();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.BOTTOM;    //设置位置
        p.width = -1;    //宽度
        dialogWindow.setAttributes(p);
    }

    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        // Releasing here stops audio when the dialog leaves view. Nulling the field makes
        // playAudio build a new player instead of reusing a released one.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    @Override
    protected void initViewsAndEvents(View mRootView) {
        // The presenter must exist before findworddata is called below. It is created again on
        // each call of this method.
        mPresenter = new NewSpeechPresenter(this);

        String word = getArguments().getString("word");
        String unitId = getArguments().getString("unitId");
        getTextView(R.id.tv_word_name).setText(word);

        tvEnglishPron = getTextView(R.id.tv_english_pron);
        tvEnglishPron.setOnClickListener(this);
        tvUsaPron = getTextView(R.id.tv_usa_pron);
        tvUsaPron.setOnClickListener(this);

        mPresenter.findworddata(word, unitId, new BaseHttpViewListener<WordDetailBean>() {
            @Override
            public void setSuccess(@Nullable WordDetailBean wordDetailBean, @Nullable List<WordDetailBean> list, int index, Object... objects) {
                if (wordDetailBean != null) {
                    // Only entries whose type is "yb" are used. If several match, the last one
                    // wins for both the label and filePath1. If none matches, tvEnglishPron keeps
                    // its layout visibility and filePath1 keeps its previous value. A value "abc"
                    // is shown as "[abc]" after HTML conversion.
                    if (wordDetailBean.getExpendList() != null && wordDetailBean.getExpendList().size() > 0) {
                        for (int i = 0; i < wordDetailBean.getExpendList().size(); i++) {
                            String value = wordDetailBean.getExpendList().get(i).getContent();
                            if ("yb".equals(wordDetailBean.getExpendList().get(i).getType())) {
                                if (!TextUtils.isEmpty(value)) {
                                    tvEnglishPron.setVisibility(View.VISIBLE);
                                    tvEnglishPron.setText("[" + Utils.fromHtml(value) + "]");
                                } else {
                                    tvEnglishPron.setVisibility(View.GONE);
                                }
                                filePath1 = wordDetailBean.getExpendList().get(i).getFilePath();
                            }
                        }
                    }

                    // One line per attribute that has meanings, for example attribute "n" with
                    // meanings "book" and "volume" gives "n. book； volume；". A second attribute
                    // starts after "\n". Attributes with no non-empty meanings add nothing.
                    StringBuilder content = new StringBuilder();
                    List<WordDetailBean.AttrVoListBean> attrVoList = wordDetailBean.getAttrVoList();
                    if (!TextTools.isEmpty(attrVoList)) {
                        for (WordDetailBean.AttrVoListBean attrVoListBean : attrVoList) {
                            // For a null attribute bean, meaningsList stays null, so the isEmpty
                            // check skips it. Because of that check, getAttribute below is never
                            // called on null.
                            List<WordDetailBean.AttrVoListBean.MeaningsListBean> meaningsList = null;
                            if (attrVoListBean != null) {
                                meaningsList = attrVoListBean.getMeaningsList();
                            }
                            if (!TextTools.isEmpty(meaningsList)) {
                                if (content.length() > 0) {
                                    content.append("\n");
                                }
                                if (!TextUtils.isEmpty(attrVoListBean.getAttribute())) {
                                    content.append(attrVoListBean.getAttribute());
                                    content.append(".");
                                }
                                for (WordDetailBean.AttrVoListBean.MeaningsListBean m : meaningsList) {
                                    if (m != null && !TextUtils.isEmpty(m.getName())) {
                                        content.append(" ");
                                        content.append(m.getName());
                                        content.append("；");
                                    }
                                }
                            }

                        }
                    }
                    getTextView(R.id.tv_details).setText(content.toString());

                } else {
                    // A null bean means the word has no entry, so a "not yet included" message
                    // replaces the definitions.
                    getTextView(R.id.tv_details).setText("该单词尚未被收录，我们正在努力收录中");
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each label plays its own stored path, and an empty path shows a "failed to get the
        // playback file" toast.
        if (view.getId() == R.id.tv_english_pron) {
            if (!TextUtils.isEmpty(filePath1)) {
                playAudio(filePath1);
            } else {
                showToast("获取播放文件失败！");
            }

        } else if (view.getId() == R.id.tv_usa_pron) {
            if (!TextUtils.isEmpty(filePath2)) {
                playAudio(filePath2);
            } else {
                showToast("获取播放文件失败！");
            }
        }
    }

    /**
     * Toggles the shared player. With no current path it loads and plays. With the same path it
     * pauses if playing and resumes otherwise. With a different path it pauses any playback, then
     * switches to the new file and plays it.
     */
    private void playAudio(String filePath) {
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            mAudioPlayer.setPath(filePath);
            mAudioPlayer.play();
        } else if (mAudioPlayer.getPlayPath().equals(filePath)) {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.play();
            }
        } else {
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            mAudioPlayer.setPath(filePath);
            mAudioPlayer.play();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            // Pausing before release stops audio first, and nulling guards against reuse after the
            // view is destroyed.
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }
}
