/*
 * Shows the words of one textbook unit for dictation, plays their audio one by one or in a loop,
 * and launches the dictation test. It has two modes: when the launching intent carries a "list" of
 * items, it shows those items, either as a study-plan list or as a scored result; otherwise it
 * fetches the unit's words and then the last saved result from the server. The audio player, the
 * download updater and the adapter share currentPosition, so item highlighting, download
 * completion and continuous playback all follow the same row. initView registers EventBus and the
 * download updater and records the start time; onDestroy undoes these in the same order and saves
 * a study record timed from that start.
 */
package com.evrovo.book.worddictation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.WordResultBean;
import com.evrovo.book.datalist.model.bean.ClassmatePlanBean;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.WordDictationPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewWordDictationShowActivity extends BaseActivity<WordDictationPresenter> {

    /**
     * Used only to fetch the previously saved dictation result after the word list has loaded.
     */
    private BookPresenter bookPresenter;
    private String mBookId, mModuleId;
    /**
     * Chooses which bottom panel initData reveals: ll_homework when true, bottom_box otherwise.
     */
    private boolean mIsHomework = false;
    private WordDictationShowAdapter myAdapter;
    private MRecyclerView mRecyclerView;
    private Button mBtnChoose;
    private CheckBox mCheckBox;
    private String unitId;
    private String unitName;
    /**
     * Base directory for this book, module and unit; each item's save path is this string with the
     * word id appended.
     */
    String saveDownLoadPath;
    private boolean isStuLook;
    private String name;
    private boolean isStudyPlan;
    private CheckBox wordPlay;

    /**
     * Created on the first playAudio call and reused for every row after that, so only one word
     * plays at a time.
     */
    private AudioPlayer audioPlayer;
    /**
     * Adapter position of the last word whose audio path was loaded; -1 until something has
     * played, which the wordPlay toggle uses to decide between resuming and starting at row 0.
     */
    private int currentPosition = -1;
    /**
     * Continuous-reading flag mirrored from the wordPlay checkbox; when true, the player listener
     * advances to the next row after each word finishes.
     */
    private boolean isEvenRead = false;

    /**
     * Builds an intent with no "list" extra, so initData takes the server-fetch path and
     * onCreateOptionsMenu adds no menu.
     */
    public static Intent newIntent(Context context, String bookId, String moduleId, String unitId, String unitName, boolean isHomework) {
        Intent intent = new Intent(context, NewWordDictationShowActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        return intent;
    }

    public static Intent newIntent(Context context, String bookId, String moduleId, String unitId, String unitName,
                                   String studyPlanId, String planModuleId, String reviewId, String resourceId, boolean isStudyPlan, List<WordDictationShowItem> list) {
        Intent intent = new Intent(context, NewWordDictationShowActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("reviewId", reviewId);
        intent.putExtra("resourceId", resourceId);
        intent.putExtra("isStudyPlan", isStudyPlan);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Set from the "planBean" extra; when it is non-null, initView forces isStudyPlan to true and
     * the start button uses the plan-bean test intent.
     */
    private ClassmatePlanBean winterPlanBean;

    /**
     * Plan-bean launch: it sets no isStudyPlan extra, but the non-null planBean switches
     * study-plan mode on in initView.
     */
    public static Intent newIntent(Context context, String bookId, String moduleId, String unitId, String unitName,
                                   List<WordDictationShowItem> list, ClassmatePlanBean planBean) {
        Intent intent = new Intent(context, NewWordDictationShowActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("planBean", planBean);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Result-viewing launch; with isStuLook true, the retry menu item is suppressed.
     */
    public static Intent newIntent(Context context, String bookId, String moduleId, String unitId, String unitName, List<WordDictationShowItem> list, boolean isHomework, boolean isStuLook) {
        Intent intent = new Intent(context, NewWordDictationShowActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("isHomework", isHomework);
        intent.putExtra("isStuLook", isStuLook);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Result launch with a name; initData then titles the page with that name instead of the
     * generic result title.
     */
    public static Intent newIntent(Context context, String bookId, String moduleId, String unitId, String unitName, List<WordDictationShowItem> list, boolean isHomework, String name) {
        Intent intent = new Intent(context, NewWordDictationShowActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("name", name);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("isHomework", isHomework);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Reads isStuLook and isStudyPlan, which initView sets, so it depends on initView having run
     * first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ArrayList<WordDictationShowItem> list = getIntent().getParcelableArrayListExtra("list");
        // The retry item appears only for a passed-in result list that is not homework, not a
        // student look and not a study plan, i.e. a plain scored result page.
        if (list == null || getIntent().getBooleanExtra("isHomework", false) ||
                isStuLook || isStudyPlan
        )
            return true;

        getMenuInflater().inflate(R.menu.menu_dialogue, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_item_dialogue);
        menuItem.setTitle("再来一次");
        return true;
    }

    /**
     * The retry item restarts the test with the adapter's current items and finishes this page, so
     * going back from the test does not return to the old result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == (R.id.menu_item_dialogue)) {
            startActivity(WordDictationTestActivity.newIntent(this, mBookId, saveDownLoadPath, unitId, unitName, myAdapter.getListData(), false));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every extra into fields before any view is wired, because the listeners and initData
     * branch on these flags.
     */
    @Override
    protected void initView() {
        // Registered so that a RefreshUnitStudyCompleteEvent re-runs initData; it is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = super.getIntent();
        mBookId = intent.getStringExtra("bookId");
        mModuleId = intent.getStringExtra("moduleId");
        mIsHomework = intent.getBooleanExtra("isHomework", false);
        isStuLook = intent.getBooleanExtra("isStuLook", false);

        unitId = intent.getStringExtra("unitId");
        unitName = intent.getStringExtra("unitName");
        winterPlanBean = intent.getParcelableExtra("planBean");
        name = intent.getStringExtra("name");
        isStudyPlan = intent.getBooleanExtra("isStudyPlan", false);
        // A plan bean implies study-plan mode even though that launch path never sets the
        // isStudyPlan extra.
        if (winterPlanBean != null) {
            isStudyPlan = true;
        }

        setToolBarTitle(unitName);

        mPresenter = new WordDictationPresenter(this);
        bookPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));

        // Lets row download progress reach the adapter; the updater is removed again in onDestroy.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        createSavePath(mBookId, mModuleId, unitId);
        wordPlay = (CheckBox) $(R.id.word_play);
        // Checking the box starts playback: from row 0 when no player exists, otherwise it resumes
        // currentPosition (or row 0 if none) only when nothing is already playing. Unchecking just
        // pauses and leaves currentPosition as it is.
        wordPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isEvenRead = isChecked;
                if (isEvenRead) {
                    if(audioPlayer == null) {
                        playAudio(0);
                    } else if (!audioPlayer.isPlaying()) {
                        if(currentPosition != -1) {
                            // playAudio on the same path toggles, and the player is known not to
                            // be playing here, so this call resumes rather than pauses.
                            playAudio(currentPosition);
                        } else {
                            playAudio(0);
                        }
                    }
                } else {
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                    }
                }
            }
        });

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mBtnChoose = getButton(R.id.btn_choose);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mBtnChoose.setText("已选单词听写");
                } else {
                    mBtnChoose.setText("未选择");
                }
            }
        });
        // Only shows a prompt when the checkbox is unchecked; when it is checked, the click does
        // nothing here.
        mBtnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCheckBox.isChecked()) {
                    showToast("请选择单词听写");
                }
            }
        });

        // Before leaving for the test, continuous reading is turned off and audio paused.
        // Unchecking wordPlay also fires its listener, which pauses again if the box had been
        // checked.
        $(R.id.start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                isEvenRead = false;
                if (audioPlayer != null) {
                    if(audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                }
                wordPlay.setChecked(false);
                // Three test intents: plan-bean, study plan with the four plan ids from the
                // launching intent, or the ordinary one, which also carries mModuleId.
                if (isStudyPlan) {
                    if (winterPlanBean != null) {
                        intent = WordDictationTestActivity.newIntent(NewWordDictationShowActivity.this,
                                mBookId, saveDownLoadPath, unitId, unitName, myAdapter.getListData(), winterPlanBean);
                    } else {
                        intent = WordDictationTestActivity.newIntent(NewWordDictationShowActivity.this,
                                mBookId, saveDownLoadPath, unitId, unitName, myAdapter.getListData(), false,
                                getIntent().getStringExtra("studyPlanId"), getIntent().getStringExtra("planModuleId"),
                                getIntent().getStringExtra("reviewId"), getIntent().getStringExtra("resourceId"), isStudyPlan);
                    }
                } else {
                    intent = WordDictationTestActivity.newIntent(NewWordDictationShowActivity.this,
                            mModuleId, mBookId, saveDownLoadPath, unitId, unitName, myAdapter.getListData(), false);
                }
                startActivity(intent);

            }
        });
        // Start of the study session; addStudyEvent measures the duration from this value when the
        // activity is destroyed.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }


    /**
     * 生成下载存放路径
     */
    private void createSavePath(String bookId, String moduleId, String unitId) {
        //根据id获取对应的下载路径
        saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWord, moduleId, unitId);
    }

    /**
     * Does nothing until an adapter exists and the row has an item. An empty audio path only shows
     * a toast. Re-selecting the loaded path toggles play and pause; a new path pauses the old one,
     * loads the new one and updates currentPosition before playing.
     */
    private void playAudio(int position) {
        //开始音频
        if(myAdapter == null) {
            return ;
        }
        WordDictationShowItem curShowItem = myAdapter.getItem(position);
        if(curShowItem == null) {
            return ;
        }
        if(audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        String audioPath = myAdapter.getItem(position).getItem().getAudioFile();
        if(TextUtils.isEmpty(audioPath)) {
            showToast("音频不存在！");
        }
        else {
            // Comparing paths rather than positions means two rows that share one audio file also
            // toggle instead of restarting.
            if(audioPlayer.getPlayPath().equals(audioPath)){
                //同一个文件，isPlaing--->isPause,isPause--->isPlaing
                if(audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(audioPath);
                // currentPosition changes only when a new path is loaded, so the listener and the
                // download updater always refer to the row that is actually loaded.
                currentPosition = position;
                audioPlayer.play();
            }
        }
    }

    /**
     * Two branches: a passed-in list is shown directly, either as a study list or as a score
     * sheet; with no list, the words and the last result are fetched in a chain. It can run again
     * on retry and on refresh events, and each run replaces the adapter.
     */
    @Override
    protected void initData() {
        ArrayList<WordDictationShowItem> list = getIntent().getParcelableArrayListExtra("list");
        if (list != null) {
            // Outside study-plan mode a passed-in list is a finished result, so the title becomes
            // the student's name, or a generic result title when no name is given.
            if (!isStudyPlan) {
                if (!TextUtils.isEmpty(name)) {
                    setToolBarTitle(name + "同学练习");
                } else {
                    setToolBarTitle("查看结果");
                }
            }
            List<WordDictationShowItem> list1 = getIntent().getParcelableArrayListExtra("list");
            if (isStudyPlan) {
                // Study-plan items are switched to view type 2, the only type whose click plays
                // audio, and get a save path under this unit's directory; null items or items with
                // no word are left unchanged.
                for (WordDictationShowItem listItem : list1) {
                    if (listItem != null && listItem.getItem() != null) {
                        listItem.setItemViewType(2);
                        listItem.setSavePath(this.saveDownLoadPath + listItem.getItem().getId());
                    }
                }
                if (mIsHomework) {
                    $(R.id.ll_homework).setVisibility(View.VISIBLE);
                } else {
                    $(R.id.bottom_box).setVisibility(View.VISIBLE);
                }

            } else {
                //展示成绩单
                int num = 0;
                // Counts correct items for the score line, e.g. 7 right out of 9 gives 7 * 100.0 /
                // 9 = 77.7, truncated by the int cast to 77 percent.
                for(int i = 0; i<list1.size(); i++) {
                    if(list1.get(i).isRight()) {
                        num++;
                    }
                }
                // An empty list gives 0.0 / 0, which is NaN, and casting NaN to int yields 0
                // percent.
                int result = (int) (num * 100.0 / list1.size());
                getTextView(R.id.tv_right).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_right).setText("共计" + list1.size() + "个单词，答对" + num + "个" + "，" + "正确率" + result +"%");
            }
            // The third argument is true for result lists and false for study-plan lists.
            myAdapter = new WordDictationShowAdapter(this, list1, !isStudyPlan);
            myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (myAdapter.getItem(position) == null) return;
                    // Only view type 2 rows play audio; other rows ignore clicks.
                    if(myAdapter.getItemViewType(position) == 2) {
                        playAudio(position);
                    }
                }
            });
            getTextView(R.id.word_num).setText("新词汇 " + list1.size() + " 个");
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(NewWordDictationShowActivity.this));
            mRecyclerView.setAdapter(myAdapter);
        } else {
            //单词听写入口的列表
            mPresenter.newWordDetailList(unitId, new BaseHttpViewListener<WordDictationItem>() {
                @Override
                public void setSuccess(@Nullable WordDictationItem item, @Nullable List<WordDictationItem> list, int code, Object... args) {
                    // The saved result is requested only after the word list succeeds, because the
                    // answers are matched to the words by index.
                    bookPresenter.queryworddictationresult(unitId, new BaseHttpViewListener<WordResultBean>() {
                        @Override
                        public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable WordResultBean item, @Nullable @org.jetbrains.annotations.Nullable List<WordResultBean> resultList, int code, Object... args) {
                            List<String> answerList = new ArrayList<>();
                            // A non-null result means the unit was done before: the word count is
                            // hidden, a score sheet is shown and the start button is relabelled
                            // for a retry.
                            if (item != null) {
                                getTextView(R.id.word_num).setVisibility(View.GONE);
                                TextView textView = getTextView(R.id.tv_result);
                                String no1 = item.getAllNum();
                                String no2 = item.getRightNum();
                                // Wrong count = total minus right, with an empty string counted as
                                // zero, e.g. total "20" and right "17" give 3.
                                int no3 = (TextUtils.isEmpty(no1) ? 0 : Integer.parseInt(no1))
                                        - (TextUtils.isEmpty(no2) ? 0 : Integer.parseInt(no2));
                                textView.setText("成绩单：共" + item.getAllNum() + "个单词，" +
                                        "错" + no3 + "个");
                                Button button = getButton(R.id.start_btn);
                                button.setText("再听写一次");
                                button.setBackgroundResource(R.drawable.btn_orange_round2);
                                textView.setVisibility(View.VISIBLE);
                                String answer = item.getAnswer();
                                // The answer string is a comma-separated flag per word in list
                                // order, e.g. "1,0,1" marks words 0 and 2 as right.
                                if (!TextUtils.isEmpty(answer)) {
                                    answerList = Arrays.asList(answer.split(","));
                                }
                            } else {
                                //没做过
                                getTextView(R.id.word_num).setText("新词汇 " + list.size() + " 个");
                            }
                            // Builds one type 2 row per fetched word. Words beyond the end of the
                            // answer list get "" and are shown as not right.
                            List<WordDictationShowItem> list2 = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                String answer1 = "";
                                if (i < answerList.size())
                                    answer1 = answerList.get(i);
                                WordDictationItem dictationItem = list.get(i);
                                String savePath = saveDownLoadPath + dictationItem.getId();
                                list2.add(new WordDictationShowItem().setItemViewType(2)
                                        .setItem(dictationItem)
                                        .setSavePath(savePath)
                                        .setRight("1".equals(answer1)));
                            }
                            // Correctness marks are shown only when a previous answer string
                            // produced at least one entry.
                            myAdapter = new WordDictationShowAdapter(NewWordDictationShowActivity.this, list2, answerList.size() > 0);
                            myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (myAdapter.getItem(position) == null) return;
                                    if(myAdapter.getItemViewType(position) == 2) {
                                        playAudio(position);
                                    }
                                }
                            });
                            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(NewWordDictationShowActivity.this));
                            mRecyclerView.setAdapter(myAdapter);
                            // The bottom panel is revealed only after both requests succeed, so a
                            // failure in either leaves it hidden.
                            if (mIsHomework)
                                $(R.id.ll_homework).setVisibility(View.VISIBLE);
                            else
                                $(R.id.bottom_box).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... args) {
                            // If the result request fails, only a toast is shown and no list is
                            // built.
                            showToast(errorItem.getMsg());
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... args) {
                    // If the word list fails, a dialog offers to exit (left button) or retry
                    // (right button).
                    ConfirmDialog.showDialog(NewWordDictationShowActivity.this, "", "获取单词失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Retrying runs the whole of initData again, including the list check,
                            // so a failed fetch starts from the first request.
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }


    /**
     * Player callbacks map onto the row at currentPosition: code 2 marks it playing, sets its
     * maximum progress from the duration and scrolls to it; 3 and 4 clear its playing flag; 5 does
     * the same and, when continuous reading is on, moves on.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int identify, Object... obj) {
            // Fetched before the guards below, so it uses currentPosition as it is when the
            // callback fires.
            WordDictationShowItem showItem = myAdapter.getItem(currentPosition);
            switch (identify) {
                case 5:
                    //播放完毕，连读时接着播放下一个
                    if (isFinishing() || myAdapter == null || currentPosition < 0 || currentPosition > myAdapter.getItemCount()) break;
                    showItem.setPlaying(false);
                    myAdapter.notifyItemChanged(currentPosition);
                    if(isEvenRead) {
                        // Continuous reading loops: with 5 rows, the end of row 4 starts row 0
                        // again, while any earlier row goes on to the next one.
                        if(currentPosition >= (myAdapter.getItemCount() - 1)) {
                            playAudio(0);
                        } else {
                            playAudio(currentPosition + 1);
                        }
                    }
                    break;

                case 3:
                case 4:
                    if (isFinishing() || myAdapter == null || currentPosition < 0 || currentPosition > myAdapter.getItemCount()) break;
                    showItem.setPlaying(false);
                    myAdapter.notifyItemChanged(currentPosition);

                    break;

                case 2:
                    if (isFinishing() || myAdapter == null || currentPosition < 0 || currentPosition > myAdapter.getItemCount()) break;
                    showItem.setPlaying(true);
                    showItem.setTip("");
                    // The player duration becomes the row's progress maximum, so the row's
                    // progress display scales to the clip length.
                    showItem.setPlayMaxProgress((int)audioPlayer.getDuration());
                    myAdapter.notifyItemChanged(currentPosition);
                    mRecyclerView.scrollToPosition(currentPosition);
                    break;

            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int identify, Object... obj) {

        }

        @Override
        public void audioPlayerError(int identify, int arg1, Object... obj) {

        }
    };

    /**
     * Maps download callbacks onto rows. Only tasks whose download type is 1 and whose tag holds
     * an Object[] with the row position at index 0 are handled.
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo task, int downloadStatus) {
            if (task == null || isFinishing() || myAdapter == null) return;
            // A local that shadows the activity's currentPosition; it holds the downloading row,
            // not the playing one.
            int currentPosition = -1;
            try {
                Object object = DownloadManager.getTag(task);
                // A tag that is missing or of another shape throws inside the try, is logged, and
                // leaves the position at -1, so the callback returns below.
                Object[] obj = (Object[]) object;
                currentPosition = (int) obj[0];
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
            if (currentPosition == -1 || currentPosition > myAdapter.getItemCount()) return;
            WordDictationShowItem showItem = myAdapter.getItem(currentPosition);
            if (showItem == null) return;
            if (DownloadManager.getDownloadType(task) != 1) return;
            // Statuses 1 to 3 mark the row as downloading and set the total length; 4 updates the
            // progress; 8 clears the downloading state; 9 logs the cause and marks the row failed.
            // Other statuses change nothing but still refresh the row.
            switch (downloadStatus) {
                case 1:
                case 2:
                case 3:
                    showItem.setDownloading(true);
                    showItem.setTip("下载中");
                    showItem.setDownloadMaxProgress((int) task.getTotalLength());
                    break;
                case 4:
                    showItem.setDownloadProgress((int) task.getCurrentLength());
                    break;
                case 8:
                    showItem.setDownloading(false);
                    showItem.setTip("");
                    // After a download completes, audio plays only if the finished row is the one
                    // last loaded into the player.
                    if(currentPosition == NewWordDictationShowActivity.this.currentPosition) {
                        playAudio(currentPosition);
                    }
                    break;

                case 9:
                    LogUtils.e(Log.getStackTraceString(task.getRealCause()));
                    showItem.setDownloading(false);
                    showItem.setTip("下载失败");
                    break;
            }
            // Every handled callback, whatever its status, refreshes just this one row.
            myAdapter.notifyItemChanged(currentPosition);
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo task, int downloadStatus) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.word_dictation_show_activity;
    }

    /**
     * Delivered on the main thread, so initData can rebuild the adapter and touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshUnitStudyCompleteEvent event) {
        initData();
    }

    /**
     * Releases the player, pauses type 1 downloads, detaches the updater and EventBus, then saves
     * a study record whose catalog values depend on whether the module id is "23".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        DownloadManager.getImpl().pauseAll(1);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        EventBus.getDefault().unregister(this);
        if ("23".equals(mModuleId)) {
            addStudyEvent("1", mModuleId);
        } else {
            addStudyEvent("11", "810");
        }
    }

    private long eventStartTime;

    /**
     * The two parameters go into the catalog and catalog id, while the content and unit fields
     * always come from this activity's unitId and unitName.
     */
    private void addStudyEvent(String moduleId, String unitId) {
        EventsBean.KvBean studyEventBean = new EventsBean.KvBean();
        studyEventBean.setSubject("english");
        studyEventBean.setCatalog(moduleId);
        studyEventBean.setCatalogId(unitId);
        studyEventBean.setCatalogName("单词听写");
        studyEventBean.setAction("1");
        studyEventBean.setcType("0");
        // The field unitId is used here, not the parameter of the same name, which goes into the
        // catalog id.
        studyEventBean.setContentId(this.unitId);
        studyEventBean.setContent(unitName);
        studyEventBean.setUnitId(this.unitId);
        studyEventBean.setUnitName(unitName);
        studyEventBean.setColumnName("教材精学");
        studyEventBean.setEn("study");
        studyEventBean.setEnTime(eventStartTime + "");
        // Version, grade and fascicule are added only when global book info has been set.
        if (GloableParams.getBookInfoItem() != null) {
            studyEventBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            studyEventBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            studyEventBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        //开始时间
        try {
            // If formatting throws ParseException, the stack trace is printed and nothing is
            // saved, since saving happens inside the same try.
            String startTime = Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss");
            studyEventBean.setBeginTime(startTime);
            //结束时间
            long eventEndTime = Calendar.getInstance().getTimeInMillis();
            String endTime = Utils.longToString(eventEndTime, "yyyy-MM-dd HH:mm:ss");
            studyEventBean.setEndTime(endTime);
            //学习时长（秒）
            studyEventBean.setStudyTime((int) ((eventEndTime - eventStartTime) / 1000) + "");
            //保存学习记录
            String actionData = JSON.toJSONString(studyEventBean);
            // The duration saved with this record uses integer division by 1000, e.g. a start at
            // 1,000,000 ms and an end at 1,095,500 ms give 95 seconds.
            Utils.saveActionData(actionData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pausing leaves isEvenRead and the wordPlay checkbox unchanged, so the loop state survives
     * while the audio stays paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(audioPlayer != null) {
            audioPlayer.pause();
        }
    }
}
