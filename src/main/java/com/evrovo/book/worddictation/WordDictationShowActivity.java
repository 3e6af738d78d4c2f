/*
 * Shows a unit's dictation words in a list, in one of two modes chosen by whether the launching
 * intent carries a "list" extra: review mode shows already-answered items with a correct-count
 * summary, while fetch mode asks the presenter for the unit's words and builds rows from them.
 * Tapping a row of view type 2 plays its audio from the row's save path; if the file is absent,
 * playAudio starts a download tagged with the row position, and downloadStatusUpdater later
 * refreshes that row and resumes playback. The word_play checkbox sets isEvenRead, and the
 * player's completion event then advances through the rows, wrapping to the first. currentPosition
 * is shared by playAudio, both listeners and the checkbox, and marks the row being played or
 * awaited. initData relies on saveDownLoadPath and mRecyclerView, which are set in initView.
 */
package com.evrovo.book.worddictation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.datalist.model.bean.ClassmateCodeBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.WordDictationPresenter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WordDictationShowActivity extends BaseActivity<WordDictationPresenter> {

    private MRecyclerView mRecyclerView;
    private WordDictationShowAdapter myAdapter;
    private String mBookId;
    private boolean mIsHomework;
    /**
     * Index of the row being played or awaiting download; -1 until playAudio first sets a path or
     * starts a download.
     */
    private int currentPosition=-1;
    private AudioPlayer audioPlayer;
    /**
     * Mirrors the word_play checkbox; while true, each playback-complete event moves on to the
     * next row.
     */
    private boolean isEvenRead=false;
    private CheckBox wordPlay;
    private CheckBox mCheckBox;
    private Button mBtnChoose;
    private String unitId;
    private String unitName;
    private String name;
    /**
     * When true, onCreateOptionsMenu adds no retry item even in review mode.
     */
    private boolean isStuLook;
    /**
     * When present in review mode, initData sends two record requests built from it.
     */
    private ClassmatePlanBean winterPlanBean;
    //下载路径
    String saveDownLoadPath;
    /**
     * Carries no "list" extra, so the activity opens in fetch mode and loads the unit's words
     * through the presenter.
     */
    public static Intent newIntent(Context context, String bookId, String moduleId, String unitId, String unitName,
                                   boolean isHomework){
        Intent intent=new Intent(context, WordDictationShowActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("isHomework",isHomework);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("unitName",unitName);
        return intent;
    }
    /**
     * Passing a list opens review mode; the list is cast to ArrayList, so a caller passing another
     * List type gets a ClassCastException here.
     */
    public static Intent newIntent(Context context, String bookId,String moduleId, String unitId, String unitName,
                                   List<WordDictationShowItem> list, boolean isHomework){
        Intent intent=new Intent(context, WordDictationShowActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("unitName",unitName);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("list",(ArrayList) list);
        intent.putExtra("isHomework",isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Like the list overload, but isStuLook also suppresses the retry menu item.
     */
    public static Intent newIntent(Context context, String bookId,String moduleId, String unitId, String unitName,
                                   List<WordDictationShowItem> list, boolean isHomework,boolean isStuLook){
        Intent intent=new Intent(context, WordDictationShowActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("unitName",unitName);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("list",(ArrayList) list);
        intent.putExtra("isHomework",isHomework);
        intent.putExtra("isStuLook",isStuLook);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds the plan bean, which makes initData send the record requests after showing review
     * results.
     */
    public static Intent newIntent(Context context, String bookId,String moduleId, String unitId, String unitName,
                                   List<WordDictationShowItem> list, boolean isHomework,boolean isStuLook,ClassmatePlanBean winterPlanBean){
        Intent intent=new Intent(context, WordDictationShowActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("unitName",unitName);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("list",(ArrayList) list);
        intent.putExtra("isHomework",isHomework);
        intent.putExtra("isStuLook",isStuLook);
        intent.putExtra("winterPlanBean",winterPlanBean);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Adds a name, which initData puts in the toolbar title in place of the plain result title.
     */
    public static Intent newIntent(Context context, String bookId,String moduleId, String unitId, String unitName,
                                   List<WordDictationShowItem> list, boolean isHomework,String name){
        Intent intent=new Intent(context, WordDictationShowActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("unitName",unitName);
        intent.putExtra("name",name);
        Bundle bundle=new Bundle();
        bundle.putParcelableArrayList("list",(ArrayList) list);
        intent.putExtra("isHomework",isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.word_dictation_show_activity;
    }

    /**
     * The retry item appears only in review mode, when the screen is neither homework nor opened
     * with isStuLook.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ArrayList<WordDictationShowItem> list=getIntent().getParcelableArrayListExtra("list");
        if(list!=null&&!getIntent().getBooleanExtra("isHomework",false)&&!isStuLook){
            getMenuInflater().inflate(R.menu.menu_dialogue,menu);
            menu.findItem(R.id.menu_item_dialogue).setTitle("再来一次");
        }
        return true;
    }

    /**
     * Relaunches the test with the adapter's current rows and finishes this screen, so the review
     * is replaced rather than stacked under the new test.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_item_dialogue){
            Intent intent = WordDictationTestActivity.newIntent(WordDictationShowActivity.this,
                    mBookId, saveDownLoadPath,unitId,unitName, myAdapter.getListData(),false);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every extra into fields, registers the download updater that onDestroy removes, and
     * computes the save path before initData builds rows from it.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        mBookId = intent.getStringExtra("bookId");
        String moduleId = intent.getStringExtra("moduleId");
        mIsHomework = intent.getBooleanExtra("isHomework",false);
        isStuLook = intent.getBooleanExtra("isStuLook", false);
        unitId = intent.getStringExtra("unitId");
        unitName = intent.getStringExtra("unitName");
        name = intent.getStringExtra("name");
        winterPlanBean = intent.getParcelableExtra("winterPlanBean");
        setToolBarTitle(unitName);
        mPresenter = new WordDictationPresenter(this);
        mRecyclerView=getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new MyDecoration(this,0));
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        createSavePath(mBookId,moduleId,unitId);
        wordPlay=(CheckBox) $(R.id.word_play);
        // Turning on resumes from currentPosition, or from row 0 if nothing has played yet; if the
        // player is already playing, nothing changes. For example, with currentPosition 3 and the
        // player paused, playAudio(3) finds the same path and calls play. Turning off only pauses.
        wordPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isEvenRead=isChecked;
                if(isEvenRead){
                    if(audioPlayer==null){
                        playAudio(0);
                    }else if(!audioPlayer.isPlaying()){
                        if(currentPosition==-1){
                            playAudio(0);
                        }else {
                            playAudio(currentPosition);
                        }
                    }
                }else if(audioPlayer!=null){
                    audioPlayer.pause();
                }
            }
        });

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mBtnChoose = getButton(R.id.btn_choose);
        // This checkbox only switches the choose button's label; it does not filter which words go
        // to the test.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mBtnChoose.setText("已选单词听写");
                }else{
                    mBtnChoose.setText("未选择");
                }
            }
        });
        // Only warns when the checkbox is unchecked; a click while checked does nothing here.
        mBtnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mCheckBox.isChecked()){
                    showToast("请选择单词听写");
                }
            }
        });
        $(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag first stops a pending completion event from advancing to the
                // next row after this screen leaves.
                isEvenRead=false;
                if(audioPlayer!=null&&audioPlayer.isPlaying()){
                    audioPlayer.pause();
                }
                // Unchecking also fires the word_play listener, which pauses again when a player
                // exists.
                wordPlay.setChecked(false);
                Intent intent = WordDictationTestActivity.newIntent(WordDictationShowActivity.this,
                        mBookId, saveDownLoadPath,unitId,unitName, myAdapter.getListData(),false);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the per-unit download directory from book, module and unit ids; fetched rows append
     * their word id to it.
     */
    private void createSavePath(String bookId, String moduleId, String unitId) {
        saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWord,moduleId,unitId);
    }


    /**
     * Three cases when the file exists: a fresh player takes the path and plays; the same path
     * toggles between pause and play; a different path pauses, switches and plays. Example: while
     * row 1 plays, tapping row 1 pauses it, and tapping row 4 switches the player to row 4 and
     * sets currentPosition to 4. When the file is missing, the download branch below runs instead.
     */
    private void playAudio(int position) {
        // Rows past the end or without data are ignored, which also stops continuous reading at a
        // gap.
        if(myAdapter==null||myAdapter.getItem(position)==null){
            return;
        }
        if(audioPlayer==null){
            audioPlayer=new AudioPlayer(this,audioPlayerListener);
        }
        if(FileHelper.fileIsExists(myAdapter.getItem(position).getSavePath())){
            if(TextUtils.isEmpty(audioPlayer.getPlayPath())){
                audioPlayer.setPath(myAdapter.getItem(position).getSavePath());
                currentPosition=position;
                audioPlayer.play();
            }else if(audioPlayer.getPlayPath().equals(myAdapter.getItem(position).getSavePath())){
                if(audioPlayer.isPlaying()){
                    audioPlayer.pause();
                }else {
                    audioPlayer.play();
                }
            }else{
                audioPlayer.pause();
                audioPlayer.setPath(myAdapter.getItem(position).getSavePath());
                currentPosition=position;
                audioPlayer.play();
            }
        }else {
            // Stops current audio while the tapped row's file is fetched, so two rows are never
            // heard at once.
            if(!TextUtils.isEmpty(audioPlayer.getPlayPath())){
                audioPlayer.pause();
            }
            if(!TextUtils.isEmpty(myAdapter.getItem(position).getItem().getAudioFile())){
                // currentPosition is set before the download so the updater's success case can
                // match it and start playback.
                currentPosition=position;
                // Download type 1 and the position tag are read back by downloadStatusUpdater; it
                // drops events of any other type and uses the tag to find the row.
                DownloadManager.getImpl().startDownload(myAdapter.getItem(position).getItem().getAudioFile(),
                        Common.getResPath(myAdapter.getItem(position).getItem().getAudioFile()),
                        myAdapter.getItem(position).getSavePath(), 1,
                        new Object[]{position});
            }else{
                // With no audio address the row only shows a tip, and currentPosition stays on the
                // previous row.
                myAdapter.getItem(position).setTip("音频不存在");
                myAdapter.notifyItemChanged(position);
            }
        }
    }



    /**
     * Review mode when the intent carries a list, fetch mode otherwise; only fetch mode makes a
     * network call for the words.
     */
    @Override
    protected void initData() {
        ArrayList<WordDictationShowItem> list=getIntent().getParcelableArrayListExtra("list");
        if(list!=null){
            if(!TextUtils.isEmpty(name)){
                setToolBarTitle(name+"同学练习");
            }else {
                setToolBarTitle("查看结果");
            }
            List<WordDictationShowItem> result=getIntent().getParcelableArrayListExtra("list");
            int rightNum=0;
            for (int i=0;i<result.size();i++){
                if(result.get(i).isRight()){
                    rightNum++;
                }
            }
            // The rate is truncated, not rounded: 2 right out of 3 gives 66.66, shown as 66%. An
            // empty list gives 0/0, which is NaN, and NaN cast to int is 0.
            int rate=(int)(rightNum*100.0/result.size());
            getTextView(R.id.tv_right).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_right).setText("共计"+result.size()+"个单词，答对"+rightNum+"个，正确率"+rate+"%");
            myAdapter = new WordDictationShowAdapter(this,result,true);
            // Only rows of view type 2 react to taps, by playing or downloading their audio.
            myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if(myAdapter.getItem(position)==null){
                        return;
                    }
                    switch (myAdapter.getItemViewType(position)){
                        case 2:
                            playAudio(position);
                            break;
                        default:
                            break;
                    }
                }
            });
            getTextView(R.id.word_num).setText("");
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            mRecyclerView.setAdapter(myAdapter);
            // Both requests ignore errors. The first, on success, broadcasts the returned bean
            // locally under the plan-success action and shows a toast; the second saves a study
            // record and ignores its result.
            if(winterPlanBean!=null){
                new ModuleModel().adduserjobrecord(winterPlanBean, new BaseHttpModelListener<ClassmateCodeBean>() {
                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<ClassmateCodeBean> list, int extra) {

                    }

                    @Override
                    public void setItem(ClassmateCodeBean bean) {
                        Intent intent=new Intent();
                        intent.putExtra("classmateCodeBean",bean);
                        intent.setAction("com.evrovo.yyb.classmate.plan.success");
                        LocalBroadcastManager.getInstance(WordDictationShowActivity.this).sendBroadcast(intent);
                        showToast("打卡成功！");
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                    }
                });
                new ModuleModel().saveuserrecord(winterPlanBean.getStudyPlanId(), "0", "word_ztz", "找同桌计划","", new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<Boolean> list, int extra) {

                    }

                    @Override
                    public void setItem(Boolean value) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {

                    }
                });
            }
        }else {
            // Each fetched word becomes a view type 2 row whose save path is the unit prefix plus
            // the word id, so audio downloaded once is found by FileHelper on later visits.
            mPresenter.wordDetailList(unitId, new BaseHttpViewListener<WordDictationItem>() {
                @Override
                public void setSuccess(@Nullable WordDictationItem bean, @Nullable final List<WordDictationItem> list, int mIsLastPage, Object... type) {
                    List<WordDictationShowItem> showList=new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        WordDictationItem item=list.get(i);
                        String savePath=saveDownLoadPath+item.getId();
                        showList.add(new WordDictationShowItem().setItemViewType(2).setItem(item).setSavePath(savePath));
                    }
                    getTextView(R.id.word_num).setText("");
                    myAdapter = new WordDictationShowAdapter(WordDictationShowActivity.this,showList,false);
                    myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if(myAdapter.getItem(position)==null){
                                return;
                            }
                            switch (myAdapter.getItemViewType(position)){
                                case 2:
                                    playAudio(position);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(WordDictationShowActivity.this));
                    mRecyclerView.setAdapter(myAdapter);
                    // Homework mode shows its own panel; otherwise the bottom box with the start
                    // and choose controls appears.
                    if(mIsHomework){
                        $(R.id.ll_homework).setVisibility(View.VISIBLE);
                    }else{
                        $(R.id.bottom_box).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... type) {
                    ConfirmDialog.showDialog(WordDictationShowActivity.this,"","获取单词失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }

    /**
     * Closes every stacked instance of the dictation show, test and new show activities. The index
     * steps back after each kill so that, if killing shrinks the stack list, the entry that moves
     * into slot i is still checked.
     */
    private void exit(){
        for (int i = 0; i< ActivityCollector.INSTANCE.getStackList().size(); i++){
            Activity activity=ActivityCollector.INSTANCE.getStackList().get(i);
            String currentActivityClazzName = activity.getClass().getSimpleName();
            if(currentActivityClazzName.equals(WordDictationShowActivity.class.getSimpleName())
                    ||currentActivityClazzName.equals(WordDictationTestActivity.class.getSimpleName())
                    ||currentActivityClazzName.equals(NewWordDictationShowActivity.class.getSimpleName())
                    ){
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

    /**
     * Releases the player and pauses type 1 downloads, the type playAudio starts, then unregisters
     * the updater added in initView so it no longer touches this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(audioPlayer!=null){
            audioPlayer.stop();
            audioPlayer.release();
        }
        DownloadManager.getImpl().pauseAll(1);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
    }

    /**
     * Only pauses; isEvenRead is kept, and nothing here restarts playback later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(audioPlayer!=null){
            audioPlayer.pause();
        }
    }


    /**
     * Every event is applied to the row at currentPosition, since the player only ever holds that
     * row's path.
     */
    private AudioPlayerListener audioPlayerListener=new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            WordDictationShowItem item = myAdapter.getItem(currentPosition);
            switch (state){
                // Marks the row as playing, clears any tip, sets the progress bar maximum from the
                // track length and scrolls the row into view.
                case 2://播放开始
                    if(isFinishing()||myAdapter==null||currentPosition<0||currentPosition>myAdapter.getItemCount()){
                        return;
                    }
                    item.setPlaying(true);
                    item.setTip("");
                    item.setPlayMaxProgress((int) audioPlayer.getDuration());
                    myAdapter.notifyItemChanged(currentPosition);
                    mRecyclerView.scrollToPosition(currentPosition);
                    break;
                case 3:
                case 4:
                    if(isFinishing()||myAdapter==null||currentPosition<0||currentPosition>myAdapter.getItemCount()){
                        return;
                    }
                    // States 3 and 4 share one handling: the row is marked as not playing and
                    // redrawn.
                    item.setPlaying(false);
                    myAdapter.notifyItemChanged(currentPosition);
                    break;
                case 5://播放完毕
                    if(isFinishing()||myAdapter==null||currentPosition<0||currentPosition>myAdapter.getItemCount()){
                        return;
                    }
                    item.setPlaying(false);
                    myAdapter.notifyItemChanged(currentPosition);
                    // Advances with wrap-around: with 5 rows, finishing row 2 plays row 3, and
                    // finishing row 4 plays row 0.
                    if (isEvenRead){
                        if(currentPosition>=myAdapter.getItemCount()-1){
                            playAudio(0);
                        }else {
                            playAudio(currentPosition+1);
                        }
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {}

        @Override
        public void audioPlayerError(int errorType, int what, Object... obj) {}
    };

    /**
     * Turns download events into row state, using the position tag that playAudio attached to each
     * download.
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo downloadInfo, int type) {
            if(downloadInfo==null||isFinishing()||myAdapter==null){
                return;
            }
            int position=-1;
            try {
                // The tag is expected to be the Object[] with the row position; any other shape is
                // logged and leaves position at -1, so the event is dropped.
                position= (int) ((Object[])DownloadManager.getTag(downloadInfo))[0];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
            if(position==-1||position>myAdapter.getItemCount()){
                return;
            }
            WordDictationShowItem item = myAdapter.getItem(position);
            if(item==null){
                return;
            }
            // Only downloads of type 1, as started by playAudio, are handled; others neither
            // change a row nor trigger a redraw.
            if(DownloadManager.getDownloadType(downloadInfo) == 1){
                switch (type){
                    // Types 1, 2 and 3 are all treated as a start: the row is flagged as
                    // downloading and its progress maximum comes from the task's total length.
                    case 1:
                    case 2:
                    case 3://开始下载
                        item.setDownloading(true);
                        item.setTip("下载中");
                        item.setDownloadMaxProgress((int) downloadInfo.getTotalLength());
                        break;
                    case 9://下载失败
                        LogUtils.e(Log.getStackTraceString(downloadInfo.getRealCause()));
                        item.setDownloading(false);
                        item.setTip("下载失败");
                        break;
                    case 4://下载进度更新
                        item.setDownloadProgress((int) downloadInfo.getCurrentLength());
                        break;
                    case 8://下载成功
                        item.setDownloading(false);
                        item.setTip("");
                        //下完文件继续播放
                        if(position==currentPosition){
                            playAudio(position);
                        }
                        break;
                }
                // Redraws the row after every type 1 event, including types that match no case
                // above.
                myAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo downloadInfo, int type) {}
    };
}
