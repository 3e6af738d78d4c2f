/*
 * Shows one grammar explanation item passed in through the fragment arguments: its name as a
 * title, its HTML content in a web view and, when it has an audio file path, a play/pause button
 * with a seek bar driven by an audio player. newInstence packs the item into the arguments bundle,
 * and initViewsAndEvents reads it back, configures the web view and wires up the player. The
 * player reports back through audioPlayerListener, which updates the button icon, the seek bar and
 * the time labels, and dragging the bar restarts playback from the new position. Host code can
 * call pauseMp3 and releaseAudioPlayer, and page script can read the raw content through
 * getTextContent.
 */
package com.evrovo.book.grammar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.grammar.bean.ExplanationGrammarListBean;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomizeWebView;

public class ExplanationGrammarFragment extends BaseFragment {

    private CustomizeWebView mWebView;
    private AudioPlayer audioPlayer;
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView tvSeekTime;
    private TextView tvTotalTime;
    private ExplanationGrammarListBean.KtListEntity data;

    /**
     * Callback from the player, keyed by a numeric state. Case 0 takes the duration as the seek
     * bar maximum and shows it divided by 1000 (125000 is formatted as secToTime(125)). Cases 2 to
     * 5 swap the icon between pause and play, and case 5 also fills the bar. Case 6 copies the
     * current progress into the bar and the elapsed-time label. Other states are ignored.
     */
    private AudioPlayerListener audioPlayerListener=new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... arg) {
            switch (state){
                case 0:
                    int duration=(int)audioPlayer.getDuration();
                    seekBar.setMax(duration);
                    tvTotalTime.setText(Utils.secToTime(duration/1000));
                    break;
                case 2:
                    ivPlay.setImageResource(R.drawable.icon_yellow_pause);
                    break;
                case 3:
                    ivPlay.setImageResource(R.drawable.icon_yellow_play);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.icon_yellow_play);
                    break;
                case 5:
                    seekBar.setProgress(seekBar.getMax());
                    ivPlay.setImageResource(R.drawable.icon_yellow_play);
                    break;
                case 6:
                    seekBar.setProgress((int)audioPlayer.getProgress());
                    tvSeekTime.setText(Utils.secToTime((int)audioPlayer.getProgress()/1000));
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };

    /**
     * Stores the item under the "data" key. initViewsAndEvents reads the same key, so both must
     * change together.
     */
    public static ExplanationGrammarFragment newInstence(ExplanationGrammarListBean.KtListEntity data){
        ExplanationGrammarFragment fragment=new ExplanationGrammarFragment();
        Bundle bundle=new Bundle();
        bundle.putParcelable("data",data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_explanation_grammar;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        data =getArguments().getParcelable("data");

        mWebView=rootView.findViewById(R.id.webview);
        // Returning true consumes long presses, so the web view's default long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Routes clicks to this fragment's onClick, which toggles between play and pause.
        $(R.id.iv_play).setOnClickListener(this);

        ivPlay=getImageView(R.id.iv_play);
        seekBar=(SeekBar) $(R.id.listen_text_seek);
        tvSeekTime=getTextView(R.id.listen_text_seek_time_tv);
        tvTotalTime=getTextView(R.id.listen_text_seek_total_time_tv);

        // Runs before any content is loaded, so the settings, the clients and the script interface
        // are already in place for the first page.
        setWebView();

        if(data !=null) {

            getTextView(R.id.tv_name).setText(data.getName());

            if(!TextUtils.isEmpty(data.getContent())){
                mWebView.loadHtmlData(data.getContent());
            }

            // The voice bar and the player are created only when the item has a file path.
            // Otherwise audioPlayer stays null, and pauseMp3, releaseAudioPlayer and the seek
            // listener skip their work.
            if(!TextUtils.isEmpty(data.getFilePath())){
                $(R.id.ll_voice).setVisibility(View.VISIBLE);
                audioPlayer = new AudioPlayer(getActivity(), audioPlayerListener);
                // Common.getOssUrl turns the stored path into the address the player is given.
                audioPlayer.setPath(Common.getOssUrl(data.getFilePath()));
                tvSeekTime.setText(Utils.secToTime(0));

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Seeking takes effect only on release. Playback restarts over the range from
                    // the dragged position to the end of the track, in the same units as the bar
                    // maximum set in case 0.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if(audioPlayer!=null){
                            audioPlayer.playByRange(seekBar.getProgress(), (int)audioPlayer.getDuration());
                        }
                    }
                });

            }


        }
    }

    @Override
    public void onClick(View view) {
        // Pauses when the player is playing; in every other case it calls play.
        if (view.getId() == R.id.iv_play) {
            if (audioPlayer !=null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }else{
                audioPlayer.play();
            }
        }
    }

    /**
     * Prepares the web view for the item's HTML. It turns on JavaScript and DOM storage, turns off
     * caching and clears the cache, history and form data, zooms text to 120 percent and allows
     * mixed content. It also exposes this fragment to script as "yybJsInterface", so pages can
     * call getTextContent.
     */
    private void setWebView(){ WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(120);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        //setDomStorageEnabled
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        mWebView.addJavascriptInterface(this, "yybJsInterface");
        //webview混合加载
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //适应不同编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Every link navigation is intercepted by returning true. Only URLs accepted by
        // GloableParams.isWebViewWhiteListUrl are loaded, into this same view; all others are
        // dropped.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (GloableParams.isWebViewWhiteListUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            // Confirming the result lets the page script continue as if the alert had been
            // dismissed. Returning true means no dialog is shown.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result){
                //阻止网页弹出alert对话框
                result.confirm();
                return true;
            }

        });
    }


    /**
     * Pauses the sound but keeps the player, so play can be called again later.
     */
    public void pauseMp3() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Stops, then releases the player. Nothing in this class calls it, so the host decides when it
     * runs.
     */
    public void releaseAudioPlayer(){
        if(audioPlayer!=null){
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * Runs when page script calls it, on a WebView background thread. Returns the raw content
     * string, or null when no item was passed in.
     */
    @JavascriptInterface
    public String getTextContent() {
        if(data!=null) {
            return data.getContent();
        }
        return null;
    }
}
