/*
 * Shows one unit's questions in a three-column grid. Each question row plays its own audio, and a
 * play-all row moves through every question's audio in order. When no earlier submission images
 * are passed in, the user can pick up to six photos and submit them. createIntent packs the
 * arguments into extras, initViews reads them back, and loadData builds the row list and the
 * adapter, whose click callback routes by row view type. The shared positions firstImagePosition
 * and addButtonPosition track the image rows and the add button. One lazily created AudioPlayer
 * reports to audioListener, which redraws the row at playingPosition, and submitListener receives
 * the submit result.
 */
package com.evrovo.book.grounding.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioListener;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

public class GroundingHomeworkActivity extends BaseActivity {
    String bookId;
    /**
     * 单元名称
     */
    private String unitName;
    /**
     * 题目列表
     */
    private List<QuestionItem> questionItems;
    /**
     * 作业返回的地址，如果有图片地址，就不能编辑作业
     */
    private List<String> userImages;
    /**
     * 是否可编辑
     */
    private boolean isEditable;
    MRecyclerView recyclerView;
    GroundingHomeworkAdapter adapter;

    /**
     * The casts mean callers must pass ArrayList instances or null; any other List implementation
     * throws ClassCastException here.
     */
    public static Intent createIntent(Context context, String bookId, String unitName, List<QuestionItem> questionItems, List<String> userImages) {
        Intent intent = new Intent(context, GroundingHomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("unitName", unitName);
        bundle.putParcelableArrayList("questionItems", (ArrayList<? extends Parcelable>) questionItems);
        bundle.putStringArrayList("userImages", (ArrayList<String>) userImages);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_button_recyclerview;
    }

    @Override
    protected void initViews() {
        bookId = getIntent().getStringExtra("bookId");
        unitName = getIntent().getStringExtra("unitName");
        // If no question list was passed, questionItems stays null and loadData builds an empty
        // row list.
        questionItems = getIntent().getParcelableArrayListExtra("questionItems");
        userImages = getIntent().getStringArrayListExtra("userImages");

        // Any non-null userImages list, even an empty one, makes the screen read-only: the bottom
        // button is hidden and loadData lists the given images instead of an add button.
        isEditable = userImages == null;

        // Paired with removeListener in onDestroy, so submit results reach this activity only
        // while it exists.
        HomeworkListenerUtils.getInstance().addListener(submitListener);

        setToolBarTitle(com.evrovo.book.utils.TitleUtils.formatTitle(""));
        recyclerView = findRecyclerView(R.id.recyclerview);

        // Rows are refreshed with notifyItemChanged on every playback progress update; with no
        // item animator those refreshes redraw without change animations.
        recyclerView.setItemAnimator(null);

        findTextView(R.id.bottom_btn).setText("");
        findTextView(R.id.bottom_btn).setOnClickListener(this);

        recyclerView.init();
        if (isEditable) {
            findView(R.id.bottom_btn).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.bottom_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_btn) {
            submitHomework();
        }
    }

    /**
     * Rows spanning spanCount fill a whole grid line, while image and add-button cells span 1, so
     * three of them share a line.
     */
    int spanCount = 3;

    @Override
    protected void loadData() {
        // Rows are built in this order: header, type -2 row, unit title, one type 2 row per
        // question, type -1 rows around the type 5 play-all row, then a section title followed by
        // the add button or the submitted images. With two questions the questions sit at 3 and 4,
        // the play-all row at 6 and the section title at 8, so the tail starts at 9.
        List<GroundingHomeworkItem> items = new ArrayList<>();
        if (questionItems != null) {
            GroundingHomeworkItem headerItem = new GroundingHomeworkItem();
            items.add(headerItem.setItemViewType(0).setTitle("在基础训练上完成以下试题，将答案拍照上传").setSpanSize(spanCount));
            items.add(new GroundingHomeworkItem().setItemViewType(-2).setSpanSize(spanCount));
            items.add(new GroundingHomeworkItem().setItemViewType(1).setTitle(unitName).setSpanSize(spanCount));
            for (int i = 0; i < questionItems.size(); i++) {
                QuestionItem item = questionItems.get(i);
                items.add(new GroundingHomeworkItem().setItemViewType(2).setTitle(item.getName()).setQuestionItem(item).setSpanSize(spanCount));
            }
            items.add(new GroundingHomeworkItem().setItemViewType(-1).setSpanSize(spanCount));
            items.add(new GroundingHomeworkItem().setItemViewType(5).setTitle("").setSpanSize(spanCount));
            items.add(new GroundingHomeworkItem().setItemViewType(-1).setSpanSize(spanCount));

            if (isEditable) {
                items.add(new GroundingHomeworkItem().setItemViewType(1).setTitle("").setSub("").setSpanSize(spanCount));
                // The size is read before adding, so addButtonPosition is the add button's own
                // index, 9 in the two-question example.
                addButtonPosition = items.size();
                items.add(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
            } else {
                items.add(new GroundingHomeworkItem().setItemViewType(1).setTitle("").setSpanSize(spanCount));
                // Set before the image rows are appended, so it is the first image row's index;
                // the preview and delete code subtract it from a row position to get the photo
                // index.
                firstImagePosition = items.size();
                if (userImages != null) {
                    // The assignment makes imagePaths the same list object as userImages, so
                    // previews and removals act on that list.
                    imagePaths = (ArrayList<String>) userImages;
                    for (int i = 0; i < imagePaths.size(); i++) {
                        items.add(new GroundingHomeworkItem().setItemViewType(3).setImagePath(imagePaths.get(i)).setSubmit(true).setSpanSize(1));
                    }
                }
            }
        }
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, spanCount);
        // The span of each position comes from its item, so every row built above must carry a
        // span size; the lookup reads the adapter field assigned just below.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                GroundingHomeworkItem item = adapter.getItem(position);
                return item.getSpanSize();
            }
        });
        recyclerView.setLayoutManager(mGridLayoutManager);
        adapter = new GroundingHomeworkAdapter(this, items, new GroundingHomeworkAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, int action) {
                if (adapter.getItem(position) == null) {
                    return;
                }
                // Click handling is chosen by the row's view type: type 2 plays one question, type
                // 3 previews or removes an image, type 4 opens the picker, and type 5 toggles
                // play-all.
                switch (adapter.getItemViewType(position)) {
                    case 2:
                        if (adapter.getItem(position).getQuestionItem() == null) {
                            return;
                        }
                        playAudio(position, adapter.getItem(position).getQuestionItem());
                        break;
                    case 3:
                        if (imagePaths == null) {
                            return;
                        }
                        // Action 0 opens the preview at this photo. Picked rows carry a local file
                        // path and submitted rows an image path, and both open the same imagePaths
                        // list. Example: firstImagePosition 9 and a tap at 11 opens photo index 2.
                        if (action == 0) {
                            if (adapter.getItem(position).getUserImageFilePath() != null) {
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(GroundingHomeworkActivity.this);
                                intent.setTypes(2);
                                intent.setPhotoPaths(imagePaths);
                                intent.setCurrentItem(position - firstImagePosition);
                                startActivity(intent);
                            } else if (!TextUtils.isEmpty(adapter.getItem(position).getImagePath())) {
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(GroundingHomeworkActivity.this);
                                intent.setTypes(2);
                                intent.setPhotoPaths(imagePaths);
                                intent.setCurrentItem(position - firstImagePosition);
                                startActivity(intent);
                            }
                        } else if (action == 1) {
                            // Action 1 removes the photo from the list and the grid. If the add
                            // button is absent, it is appended at the end. Otherwise it sits after
                            // the images and moves up one: with images at 9..11 and the button at
                            // 12, removing 10 puts the button at 11.
                            imagePaths.remove(position - firstImagePosition);
                            adapter.removeItem(position);

                            if (addButtonPosition < 0) {
                                addButtonPosition = adapter.getItemCount();
                                adapter.addItem(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
                            } else {
                                addButtonPosition = addButtonPosition - 1;
                            }

                            if (imagePaths.size() == 0) {
                                // With no photos left there are no image rows, so -1 stops the
                                // refresh loop below.
                                firstImagePosition = -1;
                            }

                            if (addButtonPosition >= 0) {
                                adapter.notifyItemChanged(addButtonPosition);
                            }
                            if (firstImagePosition >= 0) {
                                // Each row from the first image to the end is refreshed, because
                                // removing a row shifted every row after it.
                                for (int i = adapter.getItemCount() - 1; i >= firstImagePosition; i--) {
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                        break;
                    case 4:
                        if (imagePaths != null) {
                            // Opens the picker with a limit of 6 and the current photos
                            // preselected; the result arrives in onActivityResult under
                            // REQUEST_IMAGE.
                            MultiImageSelector.create().count(6).origin(imagePaths).start(GroundingHomeworkActivity.this, REQUEST_IMAGE);
                        }
                        break;
                    case 5:
                            // isPlaying marks play-all mode and is stored on the type 5 row so it
                            // can draw its state. Turning it on starts the first question row that
                            // has a QuestionItem, unless audio is already playing; that track then
                            // carries on and event 5 advances from it. Turning it off only pauses,
                            // leaving playingPosition as it was.
                            isPlaying = !isPlaying;
                            adapter.getItem(position).setPlaying(isPlaying);
                            adapter.notifyItemChanged(position);

                            if (isPlaying) {
                                if (audioPlayer == null || !audioPlayer.isPlaying()) {
                                    for (int i = 0; i < adapter.getItemCount(); i++) {
                                        if (adapter.getItem(i) == null) {
                                            continue;
                                        }
                                        if (adapter.getItemViewType(i) == 2 && adapter.getItem(i).getQuestionItem() != null) {
                                            playAudio(i, adapter.getItem(i).getQuestionItem());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (audioPlayer != null && audioPlayer.isPlaying()) {
                                    audioPlayer.pause();
                                }
                            }
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private static final int REQUEST_IMAGE = 88;
    private ArrayList<String> imagePaths = new ArrayList<>();
    int addButtonPosition = -1;
    int firstImagePosition = -1;

    AudioPlayer audioPlayer;
    /**
     * Play-all mode flag; it stays true between tracks, so it differs from
     * audioPlayer.isPlaying().
     */
    private boolean isPlaying = false;
    /**
     * Adapter index of the row that audioListener updates; -1 until a track has been started.
     */
    private int playingPosition = -1;

    /**
     * The player is created on first use with audioListener attached. Every path that plays sets
     * playingPosition first, so status events reach the row being played. A question without an
     * mp3 path shows a toast and leaves the player and playingPosition unchanged.
     */
    private void playAudio(int position, QuestionItem item) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioListener);
        }
        if (item == null || TextUtils.isEmpty(item.getMp3File())) {
            showToast("播放地址不存在");
            return;
        }
        // An empty data source means no track has been set yet, so the track is loaded and
        // started.
        if (TextUtils.isEmpty(audioPlayer.getDataSource())) {
            playingPosition = position;
            audioPlayer.setDataSource(item.getMp3File());
            audioPlayer.play();
        } else if (audioPlayer.getDataSource().equals(item.getMp3File())) {
            playingPosition = position;
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            // A different question pauses the current track before the source is switched and the
            // new one is played.
            audioPlayer.pause();
            playingPosition = position;
            audioPlayer.setDataSource(item.getMp3File());
            audioPlayer.play();
        }
    }

    /**
     * Every handled event only touches the row at playingPosition. It is skipped while the
     * activity is finishing, before any track has started, before the adapter exists, or when that
     * row is null. Events 0 and 2 mark the row as playing; 0 zeroes its progress and maximum,
     * while 2 sets the maximum from getDuration. Events 3 and 4 clear the flag and zero the
     * progress, and 6 copies getCurrentPosition into the progress.
     */
    AudioListener audioListener = new AudioListener() {
        @Override
        public void onStatusChanged(int event, Object... objects) {
            switch (event) {
                case 0:
                    if (!isFinishing() && playingPosition != -1 && adapter != null && adapter.getItem(playingPosition) != null) {
                        adapter.getItem(playingPosition).setPlaying(true);
                        adapter.getItem(playingPosition).setMaxPlayingProgress(0);
                        adapter.getItem(playingPosition).setPlayingProgress(0);
                        adapter.notifyItemChanged(playingPosition);
                    }
                    break;
                case 2:
                    if (!isFinishing() && playingPosition != -1 && adapter != null && adapter.getItem(playingPosition) != null) {
                        adapter.getItem(playingPosition).setPlaying(true);
                        adapter.getItem(playingPosition).setMaxPlayingProgress((int) audioPlayer.getDuration());
                        adapter.notifyItemChanged(playingPosition);
                    }
                    break;
                case 3:
                    if (!isFinishing() && playingPosition != -1 && adapter != null && adapter.getItem(playingPosition) != null) {
                        adapter.getItem(playingPosition).setPlaying(false);
                        adapter.getItem(playingPosition).setPlayingProgress(0);
                        adapter.notifyItemChanged(playingPosition);
                    }
                    break;
                case 4:
                    if (!isFinishing() && playingPosition != -1 && adapter != null && adapter.getItem(playingPosition) != null) {
                        adapter.getItem(playingPosition).setPlaying(false);
                        adapter.getItem(playingPosition).setPlayingProgress(0);
                        adapter.notifyItemChanged(playingPosition);
                    }
                    break;
                case 5:
                    // Event 5 resets the row the same way, and while play-all mode is on it goes
                    // on to start another question.
                    if (!isFinishing() && playingPosition != -1 && adapter != null && adapter.getItem(playingPosition) != null) {
                        adapter.getItem(playingPosition).setPlaying(false);
                        adapter.getItem(playingPosition).setPlayingProgress(0);
                        adapter.notifyItemChanged(playingPosition);

                        if (isPlaying) {
                            // The scan keeps the first question row that has a QuestionItem and
                            // stops at the first such row after playingPosition. Example: with
                            // questions at 3, 4 and 5, finishing 3 picks 4, and finishing 5 finds
                            // nothing and falls back to 3.
                            int nextIndex = -1;
                            int firstIndex = -1;
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (adapter.getItem(i) == null || adapter.getItemViewType(i) != 2 || adapter.getItem(i).getQuestionItem() == null) {
                                    continue;
                                }
                                if (firstIndex < 0) {
                                    firstIndex = i;
                                }
                                if (i > playingPosition) {
                                    nextIndex = i;
                                    break;
                                }
                            }
                            // 没有下一题时从第一题重新播放
                            if (nextIndex < 0) {
                                nextIndex = firstIndex;
                            }
                            // nextIndex is still negative only when no row holds a question.
                            // Play-all is then switched off, and the type 5 row is found and
                            // redrawn so its state matches.
                            if (nextIndex >= 0) {
                                playAudio(nextIndex, adapter.getItem(nextIndex).getQuestionItem());
                            } else {
                                isPlaying = false;
                                for (int i = 0; i < adapter.getItemCount(); i++) {
                                    if (adapter.getItem(i) == null || adapter.getItemViewType(i) != 5) {
                                        continue;
                                    }
                                    adapter.getItem(i).setPlaying(isPlaying);
                                    adapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    if (!isFinishing() && playingPosition != -1 && adapter != null && adapter.getItem(playingPosition) != null) {
                        adapter.getItem(playingPosition).setPlayingProgress((int) audioPlayer.getCurrentPosition());
                        adapter.notifyItemChanged(playingPosition);
                    }
                    break;
            }
        }

        @Override
        public void onProgressChanged(int position, int progress, Object... objects) {
        }

        @Override
        public void onPrepared(int status, Object... objects) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector's list replaces imagePaths, so later removals and submission use the new
        // selection. The image tail is then rebuilt from scratch rather than patched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            imagePaths = data.getStringArrayListExtra("select_result");
            if (imagePaths.size() > 0) {
                // The add button is removed first and marked absent, so the descending loop below
                // only meets image rows.
                if (addButtonPosition >= 0) {
                    adapter.removeItem(addButtonPosition);
                    addButtonPosition = -1;
                }
                if (firstImagePosition >= 0) {
                    // Removal runs from the end, so the indices still to be removed do not shift.
                    for (int i = adapter.getItemCount() - 1; i >= firstImagePosition; i--) {
                        adapter.removeItem(i);
                    }
                }
                // New image rows start at the current end, right after the section title. Example:
                // four photos give rows 9..12, and the add button goes to 13; with six photos no
                // button is added.
                firstImagePosition = adapter.getItemCount();
                for (int i = 0; i < imagePaths.size(); i++) {
                    adapter.addItem(new GroundingHomeworkItem().setItemViewType(3).setUserImageFilePath(imagePaths.get(i)).setSpanSize(1));
                }
                if (imagePaths.size() < 6) {
                    addButtonPosition = adapter.getItemCount();
                    adapter.addItem(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
                }
            } else {
                if (addButtonPosition >= 0) {
                    adapter.removeItem(addButtonPosition);
                    addButtonPosition = -1;
                }
                if (firstImagePosition >= 0) {
                    for (int i = adapter.getItemCount() - 1; i >= firstImagePosition; i--) {
                        adapter.removeItem(i);
                    }
                    firstImagePosition = -1;
                }
                addButtonPosition = adapter.getItemCount();
                adapter.addItem(new GroundingHomeworkItem().setItemViewType(4).setSpanSize(1));
            }
        }
    }

    /**
     * Only an editable screen can submit, and an empty selection stops with a toast. Blank paths
     * are filtered out before the list is put into a bean with upload type HOMEWORK_IMG and handed
     * to HomeworkListenerUtils. The outcome comes back through submitListener.
     */
    private void submitHomework() {
        if (!isEditable) {
            return;
        }
        if (imagePaths == null || imagePaths.size() == 0) {
            showToast("");
            return;
        }
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < imagePaths.size(); i++) {
            if (!TextUtils.isEmpty(imagePaths.get(i))) {
                data.add(imagePaths.get(i));
            }
        }
        HomeworkSubmitBean bean = new HomeworkSubmitBean();
        bean.setUploadType(OssUploadItem.HOMEWORK_IMG);
        bean.setUploadUrls(data);
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, bean);
    }

    /**
     * Both outcomes hide the loading indicator. Only success closes the screen; on failure it
     * stays open with the photos in place, so the user can submit again.
     */
    private HomeworkListener submitListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String response) {
            GroundingHomeworkActivity.this.hideLoading();
            GroundingHomeworkActivity.this.finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            GroundingHomeworkActivity.this.hideLoading();
        }
    };

    /**
     * Unregisters the submit listener and then stops and releases the player. Nulling the
     * reference keeps later callbacks from using the released player.
     */
    @Override
    protected void onDestroy() {
        HomeworkListenerUtils.getInstance().removeListener(submitListener);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The toolbar's up button takes the same path as the back key, so both exits go through
     * confirmExit.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * While editable, leaving asks for confirmation so picked photos are not dropped by accident,
     * and only the confirm callback finishes the activity. A read-only screen finishes at once.
     */
    private void confirmExit() {
        if (isEditable) {
            ConfirmDialog.show(this, "", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.ConfirmCallback() {
                @Override
                public boolean onConfirm() {
                    GroundingHomeworkActivity.this.finish();
                    return true;
                }

                @Override
                public boolean onCancel() {
                    return true;
                }
            });
        } else {
            finish();
        }
    }
}
