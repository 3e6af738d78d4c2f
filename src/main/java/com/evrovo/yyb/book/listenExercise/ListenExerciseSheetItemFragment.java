/*
 * Shows an answer sheet for a list of listening exercises, with one numbered, checkable view per
 * exercise and a submit button. newInstance packs the arguments, onCreate unpacks them, onAttach
 * captures the host activity as a SheetActionListener, and onCreateView inflates the layout and
 * builds the number views. Tapping a number passes its zero-based index to the host, and
 * updateExercises refreshes the checked state and colours after answers change. Submitting updates
 * the mistake collection, then either hands the results to the host (homework) or finishes the
 * activity and opens the result screen.
 */
package com.evrovo.yyb.book.listenExercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.yyb.R;
import com.kf.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题答题卡
 */
public class ListenExerciseSheetItemFragment extends Fragment {

    private static final String TAG = ListenExerciseSheetItemFragment.class.getSimpleName();

    /**
     * 选择题列表
     **/
    ArrayList<ListenExercise> exercises;
    /** 书籍id **/
    private String bookId;

    /** 练习ID **/
    String exerciseId;
    /** 练习名称 **/
    private String exerciseName;
    /** 作业ID **/
    private String homeworkId;
    /** 答案提交监听器 **/
    SheetActionListener listener;
    /** 是否是作业跳转 **/
    boolean doHomework;
    /** 是否是错题本中跳转 **/
    boolean fromMistakes;

    /** 答案提交 **/
    private Button submitButton;

    /**
     * Receives the number views from addItemViews in list order, so child position matches
     * exercise index.
     */
    private FlowLayout flowLayout;
    /**
     * Grows by one view per call to createItemView and is cleared when the views are rebuilt, so updateExercises
     * can only index exercises that already have a view at that position.
     */
    private List<CheckedTextView> itemViews = new ArrayList<>();

    /**
     * These keys must match the ones read back in onCreate(Bundle).
     */
    public static ListenExerciseSheetItemFragment newInstance(ArrayList<ListenExercise> exercises, String bookId, String exerciseId, String exerciseName, String homeworkId, boolean isDoHomework, boolean isFromMistakes) {
        // Keys written here are the only source of state for onCreate, since the fragment has no
        // constructor arguments.
        Bundle args = new Bundle();
        args.putSerializable("listenExerciseList", exercises);
        args.putString("bookId", bookId);
        args.putString("exerciseId", exerciseId);
        args.putString("mExerciseName", exerciseName);
        args.putString("homeworkId", homeworkId);
        args.putBoolean("isDoHomework", isDoHomework);
        args.putBoolean("isFromMistakes", isFromMistakes);
        ListenExerciseSheetItemFragment fragment = new ListenExerciseSheetItemFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /** 获取启动参数 **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was given arguments, as newInstance
        // does, and the unchecked cast relies on the list stored under listenExerciseList.
        exercises = (ArrayList<ListenExercise>) getArguments().getSerializable("listenExerciseList");
        bookId = getArguments().getString("bookId");
        exerciseId = getArguments().getString("exerciseId");
        exerciseName = getArguments().getString("mExerciseName");
        homeworkId = getArguments().getString("homeworkId");
        // Missing boolean keys fall back to false, and missing string keys read as null.
        doHomework = getArguments().getBoolean("isDoHomework", false);
        fromMistakes = getArguments().getBoolean("isFromMistakes", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_listen_exercise_item_sheet, container, false);
        // Needs the inflated view, and also builds the number views, so exercises must already be
        // set by onCreate.
        bindViews(view);
        return view;
    }

    /**
     * 获取答案提交监听器
     **/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement SheetActionListener.
        listener = (SheetActionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, number clicks are ignored while detached.
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews(View view) {
        flowLayout = (FlowLayout) view.findViewById(R.id.fl_items);
        submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> removeIds = new ArrayList<>();
                // Outside homework, a fully answered sheet submits at once. Otherwise an
                // AlertDialog asks first, and its cancel button does nothing.
                if (!doHomework) {
                    boolean isAll = true;
                    for (ListenExercise exercise : exercises) {
                        if (!exercise.isUserFinished()) {
                            isAll = false;
                            break;
                        }
                    }
                    if (isAll) {
                        submit("");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提交");
                        builder.setMessage("还有题目未作答，要提交吗？");
                        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                submit("");
                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.create().show();
                    }
                } else {
                    // Homework mode counts unanswered exercises for the message. For example, 3
                    // unanswered out of 10 gives the "3 questions unfinished" wording, and 0 gives
                    // the all-finished wording.
                    int notFinishCount = 0;
                    for (ListenExercise exercise : exercises) {
                        if (!exercise.isUserFinished()) {
                            notFinishCount++;
                        }
                    }
                    String message = "";
                    if(notFinishCount > 0){
                        message = "你还有"+notFinishCount+"题未完成，确认提交吗？(提交后不可再次提交)";
                    }else{
                        message = "你已完成所有题目，确认提交吗？(提交后不可再次提交)";
                    }
                    // The left callback only returns true. The right callback submits with a note
                    // for the teacher.
                    ConfirmDialog.showDialog(getActivity(),"提示", message, new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            // The same note is sent whether or not any questions remain
                            // unanswered.
                            submit("我只做到这里了，后面的有不会的内容，要老师帮忙看看哦~");
                            return true;
                        }
                    });
                }
            }

            // Splits every exercise by isUserRight: wrong ones contribute getId() to addIds and
            // right ones contribute getRemoveId() to removeIds. tip is forwarded to the host only
            // in homework mode.
            void submit(String tip) {
                List<String> removeIds = new ArrayList<>();
                List<String> addIds = new ArrayList<>();
                for (ListenExercise exercise : exercises) {
                    if (!exercise.isUserRight()) {
                        addIds.add(exercise.getId());
                    } else {
                        removeIds.add(exercise.getRemoveId());
                    }
                }
                // From the mistakes book, only right answers are removed and a REMOVED_COUNT
                // broadcast reports how many. isRemoveOneList is added only when every exercise
                // was right, for example 5 removed out of 5. Otherwise wrong answers are collected
                // under this book and exercise, but only when there is at least one.
                if (fromMistakes) {
                    if (removeIds.size() > 0) {
                        MistakesCollectionUtils.getInstance().removeMistakes(GloableParams.getCurrUserId(), 2, removeIds.toArray(new String[removeIds.size()]));
                        Intent intent = new Intent();
                        intent.setAction("REMOVED_COUNT");
                        if (removeIds.size() == exercises.size())
                            intent.putExtra("isRemoveOneList", true);
                        intent.putExtra("removeCounts", removeIds.size());
                        getActivity().sendBroadcast(intent);
                    }
                } else if (addIds.size() > 0) {
                    MistakesCollectionUtils.getInstance().collectMistakes(GloableParams.getCurrUserId(), bookId, "26", exerciseId, addIds.toArray(new String[addIds.size()]));
                }
                // Homework hands the tip and list to the host; otherwise the result screen
                // replaces this activity.
                if (doHomework) {
                    listener.onSubmit(tip, exercises);
                } else {
                    openResult();
                }
            }
        });


        // Runs after flowLayout is found, since the number views are added to it.
        addItemViews(exercises);
    }

    /**
     * finish() only schedules the activity's end, so getActivity() still returns it for building
     * and starting the result intent.
     */
    final void openResult() {
        getActivity().finish();
        startActivity(ListenExerciseResultActivity.createIntent(getActivity(), fromMistakes, bookId, exerciseId, exerciseName, exercises));
    }

    public interface SheetActionListener {
        /**
         * 模块答案提交
         */
        void onSubmit(String remark, ArrayList<ListenExercise> exercises);

        /**
         * 题号点击
         */
        void onItemClick(int position);
    }

    public void updateExercises(ArrayList<ListenExercise> exercises) {
        this.exercises = exercises;
        // Walks the new list by position, pairing each exercise with the view built for the same
        // index.
        for(int i = 0; i < this.exercises.size(); i++){
            itemViews.get(i).setChecked(this.exercises.get(i).isUserFinished());
            // Finished exercises show white text and unfinished ones show green7, alongside the
            // checked state.
            itemViews.get(i).setTextColor(this.exercises.get(i).isUserFinished() ? ContextCompat.getColor(getActivity(), R.color.white) : ContextCompat.getColor(getActivity(), R.color.green7));
        }
    }

    private void addItemViews(ArrayList<ListenExercise> exercises) {
        // Only the tracking list is cleared; when called from bindViews, flowLayout comes fresh
        // from inflation and holds no number views yet.
        itemViews.clear();
        for (int i = 0; i < exercises.size(); i++) {
            flowLayout.addView(createItemView(i, exercises.get(i).isUserFinished()));
        }
    }

    private CheckedTextView createItemView(final int index, boolean selected) {
        // Inflating against flowLayout without attaching gives the view FlowLayout's layout
        // params, and the caller adds it.
        CheckedTextView itemView = (CheckedTextView) LayoutInflater.from(getActivity()).inflate(R.layout.widget_checked_text_view1, flowLayout, false);
        // Labels are one-based, so index 0 shows "1".
        itemView.setText((index + 1) + "");
        itemView.setChecked(selected);
        // The captured zero-based index is what the host receives in onItemClick.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                    listener.onItemClick(index);
            }
        });
        // Appended in creation order, so a view's position in itemViews equals its exercise index.
        itemViews.add(itemView);
        return itemView;
    }
}
