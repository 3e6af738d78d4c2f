/*
 * Runs a drag-and-drop math classification question. Category titles go into the option box and
 * the draggable answer options go into the second option box. The user places options into
 * categories by tapping or dragging, and placed items appear as chips inside each category.
 * `mCurrentPosition` tracks the preselected pool option. `mPendingAnimCount` keeps the check
 * button hidden until every placement animation has finished. On submit, each category's chips are
 * graded against its answer indexes, and the correct and user answers are recorded as "、"-joined
 * strings.
 */
package com.evrovo.book.questionbank;

import android.content.ClipData;
import android.content.ClipDescription;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数学分类题
 */
public class MathClassifyQuestionFragment extends BaseQuestionFragment implements View.OnDragListener {

    /**
     * 获取实例
     *
     * @param position
     * @param questionItem
     * @return
     */
    public static MathClassifyQuestionFragment newFragment(int position, QuestionItem questionItem) {
        MathClassifyQuestionFragment myQuestionFragment = new MathClassifyQuestionFragment();

        // The position and question go into the argument bundle, so they survive the system
        // recreating the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", questionItem);
        myQuestionFragment.setArguments(bundle);

        return myQuestionFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Reuses the shared question layout; this class only fills its header, question and option
        // containers.
        return R.layout.question_bank_base_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }


    List<OptionViewItem> questionTitleList;

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Centres the pool of draggable options horizontally.
        option2Flexbox.setJustifyContent(JustifyContent.CENTER);

        // Reset before the deferred `initQuestion` call, which builds a fresh list.
        questionTitleList = null;

        // A measured width of zero means layout has not happened yet, so `initQuestion` is posted
        // to run after the pending layout pass; otherwise it runs at once.
        if (questionFlexBox.getMeasuredWidth() == 0) {
            optionFlexBox.post(new Runnable() {//等待布局完成！
                @Override
                public void run() {
                    initQuestion();
                }
            });
        } else {
            initQuestion();
        }
    }

    /**
     * 初始化题目
     */
    private void initQuestion() {
        if (mQuestionItem == null) {
            return;
        }
        //题干
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }

        //题目图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //选词+空格格式内容
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE keeps the box in layout, so its flex lines are computed
            // while it stays hidden.
            questionFlexBox.setVisibility(View.INVISIBLE);
            // Counts items whose view type is 0; the timer below subtracts this count from the
            // number of flex lines.
            int nullLine = 0;//用于计算有效行数
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    nullLine++;
                }
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }

            //延迟到布局完成后再计算行数
            int finalNullLine = nullLine;
            // A single 500 ms countdown serves as a delay that lets the flex lines settle. For
            // example, 3 lines with 2 type-0 items leaves 1, so the content is centred; 4 lines
            // with 1 type-0 item leaves 3, so it is left-aligned.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (questionFlexBox.getFlexLines() != null && (questionFlexBox.getFlexLines().size() - finalNullLine) <= 1) {
                        questionFlexBox.setJustifyContent(JustifyContent.CENTER);//当只有一行时靠中间排列
                    } else {
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);//多行之后靠左排列
                    }
                    questionFlexBox.setVisibility(View.VISIBLE);//显示
                }
            }.start();
        }

        //音频
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        //标准图片
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // Both lists are rebuilt on each init, so stored indexes always refer to the views created
        // in this pass.
        options = new ArrayList<>();
        questionTitleList = new ArrayList<>();

        //主选项
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            if (item.getQuestionOptionChildItem() != null) {
                addMathOption(item);
            }
        }

        //设置选中项
        mCurrentPosition = -1;
        setNextNoAnswerOption();
        initQuestionFinish();
    }

    /**
     * 提交答案
     *
     * @param onUploadListener 上传结果
     */
    @Override
    protected void onCheckQuestion(final OnUploadListener onUploadListener) {
        // `isSubmit` set here makes every click, long-click and drop handler ignore input from now
        // on; correctness starts true and is only cleared by a wrong chip.
        mUserAnswerId = "";
        isSubmit = true;//设置提交标记
        userAnswerRight = true;

        // Maps each option's sort number to the option; if two options share a sort, the later one
        // wins.
        Map<Integer, OptionViewItem> indexList = new HashMap<>();
        for (int i = 0; i < options.size(); i++) {
            indexList.put(options.get(i).getItem().getQuestionOptionChildItem().getSort(), options.get(i));
        }
        if (questionTitleList != null && !questionTitleList.isEmpty()) {
            for (int i = 0; i < questionTitleList.size(); i++) {
                //数字答案
                String numberStr = "";
                String rightStr = "";
                for (int j = 0; j < questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().size(); j++) {
                    String string = questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().get(j);
                    if (Utils.isNumeric(string)) {
                        int index = Integer.parseInt(string);
                        if (indexList.containsKey(index)) {
                            if (!TextUtils.isEmpty(numberStr)) {
                                numberStr += "、";
                            }
                            if (!TextUtils.isEmpty(rightStr)) {
                                rightStr += "、";
                            }
                            numberStr = numberStr + string;
                            rightStr = rightStr + indexList.get(index).getItem().getQuestionOptionChildItem().getContent();
                        }
                    }
                }

                addRightAnswer(numberStr, rightStr);//正确答案

                // Disabling the category's chip box marks it as graded; the chips themselves are
                // recoloured below.
                FlexboxLayout flexboxLayout = questionTitleList.get(i).getView().findViewById(R.id.math_flexbox);

                flexboxLayout.setEnabled(false);

                //用户答案
                String userId = "";
                String userSort = "";
                // Walks the chips the user placed in this category, in display order, collecting
                // their ids and sorts.
                for (int j = 0; j < flexboxLayout.getChildCount(); j++) {
                    View child = flexboxLayout.getChildAt(j);
                    if (child == null || child.getTag() == null) {
                        return;
                    }

                    if (child.getTag() instanceof OptionViewItem) {
                        OptionViewItem item = (OptionViewItem) child.getTag();

                        CheckBox cb = (CheckBox) child.findViewById(R.id.math_classify_cb);
                        cb.setBackgroundResource(R.drawable.question_cb_option_math_classify_submit_bg);
                        cb.setTextColor(ContextCompat.getColor(mActivity, R.color.white));

                        if (!TextUtils.isEmpty(userId)) {
                            userId += "、";
                        }
                        if (!TextUtils.isEmpty(userSort)) {
                            userSort += "、";
                        }

                        userId = userId + item.getItem().getId();
                        userSort = userSort + item.getItem().getQuestionOptionChildItem().getSort();

                        //判断对错
                        if (!questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().isEmpty()) {
                            if (questionTitleList.get(i).getItem().getQuestionOptionChildItem().getAnswerIndexStrs().contains(item.getItem().getQuestionOptionChildItem().getSort() + "")) {
                                cb.setChecked(true);
                            } else {
                                cb.setChecked(false);
                                userAnswerRight = false;
                            }
                        }
                    }
                }

                // Records the user answer as category-then-chips pairs. For example, a category
                // with id 10 and sort 1 holding chips with ids 21 and 22 and sorts 2 and 5 gives
                // "10-21、22" and "1-2、5".
                addUserAnswer(questionTitleList.get(i).getItem().getId() + "-" + userId, questionTitleList.get(i).getItem().getQuestionOptionChildItem().getSort() + "-" + userSort);
            }
        }

        //提交答案
        if (iQuestionView != null) {
            iQuestionView.checkQuestion(mPosition);
        }

        if (onUploadListener != null) {
            onUploadListener.onUploadEnd();
        }

        hideCheckBtn();
        showNextBottom();
        addAnalysisView();
    }

    /**
     * 添加选项：分类标题或可拖动的选项
     */
    private View addMathOption(final QuestionOptionItem item) {
        // Builds either a category drop target (when `isLeft`) or a draggable pool option, and
        // registers it in `questionTitleList` or `options` respectively.
        View view;
        if (item.getQuestionOptionChildItem().isLeft()) {//分类标题
            view = createViewById(R.layout.question_math_classify_item);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER;

            TextView tv = view.findViewById(R.id.math_title_tv);
            tv.setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));

            // The tag is the number of children the option box held before this view was added.
            view.setTag(optionFlexBox.getChildCount());
            optionFlexBox.addView(view, llp);

            // Each category is a drag target, and tapping it places the currently preselected
            // option into it.
            view.setOnDragListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAnswerSuccess(v);
                }
            });
            questionTitleList.add(new OptionViewItem().setItem(item).setView(view));

        } else {//选项
            view = createViewById(R.layout.question_flexbox_child_item);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.gravity = Gravity.CENTER;

            CheckBox cb = view.findViewById(R.id.math_classify_cb);
            cb.setVisibility(View.VISIBLE);
            cb.setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));

            option2Flexbox.addView(view, llp);

            // The tag is set before the add, so it equals this option's index in `options`.
            view.setTag(options.size());

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = getViewIndex(v);
                    if (isSubmit || index == -1) {
                        return false;
                    }
                    // Clearing `dragChildView` makes `onDrag` treat the drop as a fresh placement
                    // from the pool rather than a move between categories.
                    dragChildView = null;
                    OptionViewItem item = options.get(index);
                    if (item == null) {
                        return false;
                    }
                    // Only one pool option shows as checked at a time: the previous selection is
                    // cleared before the long-pressed one is checked and becomes current.
                    if (mCurrentPosition != -1) {
                        OptionViewItem nItem = options.get(mCurrentPosition);
                        if (nItem != null) {//取消选中
                            nItem.setChecked(false);
                            changeOptionStatus(nItem);
                        }
                    }

                    item.setChecked(true);
                    changeOptionStatus(item);
                    mCurrentPosition = index;

                    //封装一个文本给ClipData
                    ClipData.Item item1 = new ClipData.Item("拖动答题");
                    ClipData dragData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item1);
                    v.startDragAndDrop(dragData, new View.DragShadowBuilder(v), null, 0);
                    return true;
                }
            });
            // A plain tap only preselects the option; it is then placed by tapping a category.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = getViewIndex(v);
                    if (isSubmit || index == -1) {
                        return;
                    }
                    OptionViewItem item = options.get(index);
                    if (item == null) {
                        return;
                    }
                    if (mCurrentPosition != -1) {
                        OptionViewItem nItem = options.get(mCurrentPosition);
                        if (nItem != null) {//取消选中
                            nItem.setChecked(false);
                            changeOptionStatus(nItem);
                        }
                    }

                    item.setChecked(true);
                    changeOptionStatus(item);
                    mCurrentPosition = index;
                }
            });

            options.add(new OptionViewItem().setItem(item).setView(view));
        }

        return view;
    }

    /**
     * 作答成功
     *
     * @param view
     */
    private void doAnswerSuccess(final View view) {
        // An index of -1, a finished submission or no preselected option all make the tap a no-op.
        int index = getViewIndex(view);
        if (isSubmit || index == -1) {
            return;
        }
        if (mCurrentPosition == -1) {
            return;
        }
        OptionViewItem item = options.get(mCurrentPosition);
        if (item == null) {
            return;
        }
        item.setChecked(false);
        changeOptionStatus(item);

        // The option now stores the category index, so `setNextNoAnswerOption` skips it from here
        // on.
        item.setUserAnswerIndex(index);
        //动画过渡-------------------------------------

        int[] parentLocation = new int[2];
        view.getLocationInWindow(parentLocation);

        // The animation target is the category's centre relative to the option. For example, a
        // category at (100,400) sized 200×80 has its centre at (200,440); an option at (50,900)
        // then moves by (150,-460).
        int fromXDelta = parentLocation[0] + view.getMeasuredWidth() / 2;
        int fromYDelta = parentLocation[1] + view.getMeasuredHeight() / 2;

        int[] optionLocation = new int[2];
        item.getView().getLocationInWindow(optionLocation);

        // The current position is cleared and the pending count raised before choosing the next
        // option, so the next unplaced option is preselected at once while the check button stays
        // hidden during the animation.
        mCurrentPosition = -1;
        mPendingAnimCount++;
        setNextNoAnswerOption();
        doAnswerAnim(item.getView(), item, fromXDelta - optionLocation[0], fromYDelta - optionLocation[1], new OnAnimListener() {
            @Override
            public void onAnimationEnd(View animView, OptionViewItem item) {
                // When the flight ends, the pool view is hidden, a chip is added to the category,
                // and the check button can appear if nothing is left to place.
                animView.setVisibility(View.INVISIBLE);
                addUserAnswer(view, item);
                mPendingAnimCount--;
                setNextNoAnswerOption();
            }
        });
    }

    /**
     * 设置下一个未答选项为默认选中状态
     */
    private void setNextNoAnswerOption() {
        //设置选中项
        if (mCurrentPosition < 0) {
            // Only runs when nothing is preselected, and picks the first option whose answer index
            // is still -1.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getUserAnswerIndex() == -1) {
                    OptionViewItem item = options.get(i);
                    mCurrentPosition = i;
                    item.setChecked(true);
                    changeOptionStatus(item);
                    break;
                }
            }
        }
        // The check button appears only when every option is placed and no placement animation is
        // still running.
        if (mCurrentPosition == -1 && mPendingAnimCount == 0) {
            showCheckBtn();
        } else {
            hideCheckBtn();
        }
    }

    /**
     * 添加用户答案
     *
     * @param view 分类标题视图
     * @param item 放入的选项
     */
    private void addUserAnswer(final View view, final OptionViewItem item) {
        // Creates the chip that represents a placed option inside a category's flexbox.
        View cbView = createViewById(R.layout.question_flexbox_child_item);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;

        CheckBox cb = cbView.findViewById(R.id.math_classify_cb);
        cb.setVisibility(View.VISIBLE);
        cb.setChecked(true);
        cb.setText(Utils.fromHtml(item.getItem().getQuestionOptionChildItem().getContent()));

        FlexboxLayout flexBox = view.findViewById(R.id.math_flexbox);

        flexBox.addView(cbView, llp);

        // The chip carries its `OptionViewItem`, which grading and moves read back from the tag.
        cbView.setTag(item);

        cbView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isSubmit || v.getTag() == null) {
                    return false;
                }
                // Setting `dragChildView` tells `onDrag` that this drag moves an existing chip
                // rather than placing a pool option.
                dragChildView = v;
                //封装一个文本给ClipData
                ClipData.Item item1 = new ClipData.Item("拖动答题");
                ClipData dragData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item1);
                v.startDragAndDrop(dragData, new View.DragShadowBuilder(v), null, 0);
                return true;
            }
        });
        cbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubmit || v.getTag() == null || !(v.getTag() instanceof OptionViewItem)) {
                    return;
                }
                OptionViewItem item = (OptionViewItem) v.getTag();
                // Tapping a chip unplaces it: its answer index returns to -1, the chip is removed,
                // selection is refreshed, and the pool view is animated back.
                item.setUserAnswerIndex(-1);

                FlexboxLayout flexBox = (FlexboxLayout) v.getParent();
                flexBox.removeView(v);
                // This may preselect the returned option and hides the check button again, because
                // an option is now unplaced.
                setNextNoAnswerOption();

                //动画回退-------------------------------------
                doCancelAnswerAnim(item.getView());
            }
        });
    }

    /**
     * 改变选项状态
     *
     * @param item 选项
     */
    private void changeOptionStatus(OptionViewItem item) {
        // Mirrors the item's checked flag onto the checkbox of its pool view.
        CheckBox checkBox = item.getView().findViewById(R.id.math_classify_cb);
        checkBox.setChecked(item.isChecked());
    }

    /**
     * Drag state shared by all category listeners: the hovered category view, the chip being moved
     * (null when dragging from the pool), the hovered category index, and the count of placement
     * animations still running.
     */
    private View dragView;
    private View dragChildView;
    private int mDragIndex = -1;
    private int mPendingAnimCount = 0;

    /**
     * 监听拖拽变化
     *
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only category views have this listener, so `v` is always a category title view.
        switch (event.getAction()) {
            //当事件开始，如果返回true，代表接受事件，如果返回false代表不接受事件。
            case DragEvent.ACTION_DRAG_STARTED:
                // Only plain-text drags are accepted; returning true here subscribes this view to
                // the enter, exit, drop and end events of the drag.
                mDragIndex = -1;
                //此参数标识可以用于拖拽的数据类型，MIMETYPE_TEXT_PLAIN就是Text用于拖拽Clip Data中存储的是一个文本内容的情况
                return event.getClipDescription().hasMimeType(
                        ClipDescription.MIMETYPE_TEXT_PLAIN);
            case DragEvent.ACTION_DRAG_LOCATION:
                //当Drag Object在Drop Target内移动时调用事件，会重复调用
                break;
            //当Drag Object离开Drop Target范围时调用事件，会调用一次
            case DragEvent.ACTION_DRAG_EXITED:
                // Leaving a category removes its highlight and forgets it as the drop target.
                if (dragView != null) {
                    optionsViewChangeStatus(dragView, false);
                    mDragIndex = -1;
                }
                dragView = null;
                break;
            //当用户松开手时，松开手时系统会调用该onDrag方法
            case DragEvent.ACTION_DROP:
                // A drop only counts after `ACTION_DRAG_ENTERED` has recorded a category index.
                if (mDragIndex >= 0) {
                    OptionViewItem drapItem = questionTitleList.get(mDragIndex);
                    if (drapItem == null) {
                        return false;
                    }
                    if (dragView != null) {
                        // When moving a chip, a drop onto the category it already sits in changes
                        // nothing.
                        if (dragChildView != null) {
                            //替换
                            if (dragChildView.getTag() instanceof OptionViewItem) {
                                OptionViewItem oldItem = (OptionViewItem) dragChildView.getTag();
                                OptionViewItem item = oldItem;
                                // For a move to a new category, the old chip is removed and the
                                // pool view is animated toward the new category. The new chip is
                                // added immediately rather than on animation end, so
                                // `mPendingAnimCount` is not involved.
                                if (oldItem.getUserAnswerIndex() != mDragIndex) {
                                    item.setUserAnswerIndex(mDragIndex);

                                    FlexboxLayout flexBox = (FlexboxLayout) dragChildView.getParent();
                                    flexBox.removeView(dragChildView);

                                    View view = item.getView();

                                    int[] parentLocation = new int[2];
                                    dragView.getLocationInWindow(parentLocation);

                                    int fromXDelta = parentLocation[0] + dragView.getMeasuredWidth() / 2;
                                    int fromYDelta = parentLocation[1] + dragView.getMeasuredHeight() / 2;

                                    int[] optionLocation = new int[2];
                                    view.getLocationInWindow(optionLocation);
                                    doAnswerAnim(view, item, fromXDelta - optionLocation[0], fromYDelta - optionLocation[1], new OnAnimListener() {
                                        @Override
                                        public void onAnimationEnd(View view, OptionViewItem item) {
                                        }
                                    });
                                    addUserAnswer(dragView, item);
                                }
                            }
                            return true;
                        } else {
                            // A drag that started from the pool places the long-pressed option,
                            // which that long-press made current.
                            doAnswerSuccess(dragView);
                        }
                    }
                }
                break;
            //当ACTION_DROP事件执行完成后（上面松手的时候），系统会此方法，用于通知该View已完成释放操作
            case DragEvent.ACTION_DRAG_ENDED:
                // Android sends `ACTION_DRAG_ENDED` to every view that accepted the drag, so each
                // category clears the shared state. The first one resets everything, and any
                // repeat `setNextNoAnswerOption` call finds a current option already set.
                if (dragView != null) {
                    optionsViewChangeStatus(dragView, false);
                }
                dragView = null;
                mDragIndex = -1;
                dragChildView = null;
                setNextNoAnswerOption();
                return true;
            //当Drag Object到达Drop Target范围时调用事件，会调用一次
            case DragEvent.ACTION_DRAG_ENTERED:
                // Entering a category highlights it and records both its index and view as the
                // drop target.
                int index = getViewIndex(v);
                OptionViewItem item = questionTitleList.get(index);
                if (item == null) {
                    return false;
                }
                optionsViewChangeStatus(v, true);
                mDragIndex = index;
                dragView = v;
                return true;
            default:
                return false;
        }
        return true;
    }

    /**
     * 改变选项状态
     *
     * @param view  选项
     * @param check 状态
     */
    private void optionsViewChangeStatus(View view, boolean check) {
        // Toggles the category's background checkbox to show or hide the drag-hover highlight.
        CheckBox checkBox = view.findViewById(R.id.bg_cb);
        checkBox.setChecked(check);
    }

    @Override
    protected void onResetUserAnswer() {
    }

}
