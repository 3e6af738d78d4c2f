/*
 * Shows one word as a vertical list: a header row of view type 0, followed by titled rows of type
 * 1 for each piece of content the word actually has. It also keeps the word's study record,
 * stamping the start time when data loads and the end time on every pause. The host activity reads
 * that record through getStudyDetails when it uploads. Tapping the header asks the host, through
 * WordListView, to play audio for this page's index, and tapping a row with an image opens a
 * one-picture preview. The host calls setPlaying2 to mark the header as playing or not.
 */
package com.evrovo.yyb.book.easywords;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.adapter.WordItemAdapter;
import com.evrovo.yyb.book.easywords.bean.SubmitStudyWordDetailsItem;
import com.evrovo.yyb.book.easywords.bean.WordListBean;
import com.evrovo.yyb.book.easywords.bean.WordListItem;
import com.evrovo.yyb.book.easywords.model.WordListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * 单词表页面
 */

public class WordListFragment extends BaseFragment {

    private WordListBean wordListBean;          // 当前单词信息

    private MRecyclerView recyclerView;         // 简要信息

    private WordItemAdapter adapter;

    /**
     * The host activity, or null when the host does not implement WordListView, in which case
     * audio taps are ignored.
     */
    private WordListView activityCallback;

    /**
     * This fragment's index in the host's word list, passed back to playAudio. It is -1 when the
     * argument is missing.
     */
    private int pageIndex;

    /**
     * Null until loadData runs with a word, and the host counts fragments without it when it sets
     * the pass flag.
     */
    private SubmitStudyWordDetailsItem studyDetails; // 学习记录

    public SubmitStudyWordDetailsItem getStudyDetails() {
        return studyDetails;
    }

    /**
     * Word and index travel in the argument bundle, which Android keeps when the fragment is
     * recreated, and initView reads them back.
     */
    public static WordListFragment newInstance(WordListBean wordKeyList, int pageIndex) {

        WordListFragment fragment = new WordListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("wordListBean",wordKeyList);
        bundle.putInt("pageIndex",pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a WordListView throws ClassCastException here. It is caught and
            // logged, which leaves activityCallback null.
            activityCallback = (WordListView) context;
        } catch (Exception e){
            LogUtil.log("未实现IWordListView");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_easy_word_list;
    }

    @Override
    protected void initView(View view) {

        wordListBean = getArguments().getParcelable("wordListBean");
        pageIndex = getArguments().getInt("pageIndex",-1);

        recyclerView = findRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void loadData() {

        // Without a word nothing is built: no study record and no adapter, so setPlaying2 has
        // nothing to update.
        if (wordListBean != null){

            /**
             * 初始化提交记录
             */
            studyDetails = new SubmitStudyWordDetailsItem();
            studyDetails.setWord(wordListBean.getName());
            studyDetails.setWordId(wordListBean.getId());
            // The end time stays unset until the fragment pauses or the host fills it in on
            // upload.
            studyDetails.setStartCalendar(Calendar.getInstance());

            List<WordListItem> items = new ArrayList<WordListItem>();

            /**
             * 音标
             */
            WordListItem wordListItem = new WordListItem().setItemViewType(0).setWordListBean(wordListBean);
            // Row 0 is always the header of type 0 holding the whole bean, and setPlaying2 relies
            // on it coming first.
            items.add(wordListItem);

            /**
             * 关联，本例的关联仅显示一条
             */

            if(wordListBean.getSentence() != null){
                // A sentence gives two rows: its content and translation joined by a line break,
                // then its usage.
                items.add(new WordListItem().setItemViewType(1).setTitle("关联").setValue(wordListBean.getSentence().getContent() + "\r\n" +
                        wordListBean.getSentence().getTranslate()));
                items.add(new WordListItem().setItemViewType(1).setTitle("用例").setValue(wordListBean.getSentence().getUsage()));
            }

            /**
             * 例句
             */
            if(!TextUtils.isEmpty(wordListBean.getRemarks())){
                items.add(new WordListItem().setItemViewType(1).setTitle("例句").setValue(wordListBean.getRemarks()));
            }

            /**
             * 助记
             */
            if(!TextUtils.isEmpty(wordListBean.getHelpRemenb1()) || !TextUtils.isEmpty(wordListBean.getHelpRemenb1Image())){
                // Each mnemonic row is added when either its text or its image is present, so a
                // row may carry only one of the two.
                items.add(new WordListItem().setItemViewType(1).setTitle("助记1").setValue(wordListBean.getHelpRemenb1()).setImage(wordListBean.getHelpRemenb1Image()));
            }
            if(!TextUtils.isEmpty(wordListBean.getHelpRemenb2()) || !TextUtils.isEmpty(wordListBean.getHelpRemenb2Image())){
                items.add(new WordListItem().setItemViewType(1).setTitle("助记2").setValue(wordListBean.getHelpRemenb2()).setImage(wordListBean.getHelpRemenb2Image()));
            }
            if(!TextUtils.isEmpty(wordListBean.getHelpRemenb3()) || !TextUtils.isEmpty(wordListBean.getHelpRemenb3Image())){
                items.add(new WordListItem().setItemViewType(1).setTitle("助记3").setValue(wordListBean.getHelpRemenb3()).setImage(wordListBean.getHelpRemenb3Image()));
            }

            /**
             * 拓展
             */

            if(!TextUtils.isEmpty(wordListBean.getExpend())){
                items.add(new WordListItem().setItemViewType(1).setTitle("拓展").setValue(wordListBean.getExpend()));
            }

            /**
             * 谚语
             */
            if(!TextUtils.isEmpty(wordListBean.getWisdom())){
                items.add(new WordListItem().setItemViewType(1).setTitle("谚语").setValue(wordListBean.getWisdom()));
            }

            /**
             * 经典台词
             */
            if(!TextUtils.isEmpty(wordListBean.getClassicalLines())){
                items.add(new WordListItem().setItemViewType(1).setTitle("经典台词").setValue(wordListBean.getClassicalLines()));
            }

            /**
             * 象形图
             */
            if(!TextUtils.isEmpty(wordListBean.getLikeImage())){
                // An image-only row with no text value.
                items.add(new WordListItem().setItemViewType(1).setTitle("象形图").setImage(wordListBean.getLikeImage()));
            }

            /**
             * GIF图
             */
            if(!TextUtils.isEmpty(wordListBean.getGifImage())){
                items.add(new WordListItem().setItemViewType(1).setTitle("GIF图").setGif(true).setImage(wordListBean.getGifImage()));
            }

            adapter = new WordItemAdapter(context, items, new OnItemActionListener() {
                @Override
                public void onItemAction(int position, int actionType) {

                    if(adapter.getItem(position) != null){

                        //播放语音
                        if(adapter.getItemViewType(position) == 0){

                            // Audio is requested only when the word has a file and the host
                            // implements WordListView. The host then decides whether to start or
                            // stop playback.
                            if(!TextUtils.isEmpty(wordListBean.getAudioFile())){
                                if(activityCallback != null){
                                    activityCallback.playAudio(pageIndex);
                                }
                            }

                        //图片预览
                        }else if (adapter.getItemViewType(position) == 1){

                            // Only type-1 rows that carry an image open the preview, with a
                            // one-element path list opened at index 0.
                            if(!TextUtils.isEmpty(adapter.getItem(position).getImage())){
                                String url = adapter.getItem(position).getImage();

                                ArrayList<String> strings = new ArrayList<>();
                                strings.add(url);
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
                                intent.setTypes(2);
                                intent.setPhotoPaths(strings);
                                intent.setCurrentItem(0);
                                startActivity(intent);
                            }

                        }
                    }
                }
            });
            recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    protected void onFragmentResume() {

    }

    @Override
    protected void onFragmentPause() {
        // Runs on every pause, so the latest pause sets the end time.
        if (studyDetails != null)
            studyDetails.setEndCalendar(Calendar.getInstance());
    }

    @Override
    protected void onFragmentStop() {

    }

    /**
     * Sets the playing flag on row 0, the header, and redraws only that row. It does nothing
     * before the adapter is built or when the list is empty.
     */
    public void setPlaying2(boolean b) {
        if(adapter != null){
            if(adapter.getItemCount() > 0){
                adapter.getItem(0).setPlaying(b);
                adapter.notifyItemChanged(0);
            }
        }
    }
}
