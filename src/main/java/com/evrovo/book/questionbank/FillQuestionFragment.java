/*
 * Builds and grades fill-in questions. Each blank is either a typed text box (the "hand_written"
 * type) or a slot that is filled by tapping or dragging an option chip. The item list drives the
 * blanks in the upper question flexbox, and they are stored in order in `options`. The option list
 * drives the chips in the lower flexbox and fills `mapSortAnswer`. `mCurrentPosition` is shared by
 * the tap, drag and keyboard paths; it names the selected blank, or is -1 when none is selected.
 * Grading reads each blank in order and compares it with the option whose answerIndex is the
 * blank's index plus one.
 */
package com.evrovo.book.questionbank;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for non-sorting fill questions; it is also the drag listener for every slot-type blank
 * it creates.
 */
@SuppressWarnings("unchecked")
public class FillQuestionFragment extends BaseQuestionFragment implements View.OnDragListener{

    /**
     * Text box of the blank most recently selected in hand_written mode, used as the target for
     * showing and hiding the keyboard; null until a blank is selected.
     */
    EditText currentEditView;
    /**
     * Correct options keyed by their answerIndex, filled in initOptions; grading looks up key i+1
     * for blank i.
     */
    Map<Integer, QuestionOptionItem> mapSortAnswer;
    /**
     * Option chip being dragged, recorded on long press and cleared on drag end; the drop handler
     * uses it because the drag carries no local state.
     */
    private View dragView;

    /**
     * Sort question types are delegated to FillSortQuestionFragment; every other type gets this
     * fragment, with the position and question passed as arguments under the keys "position" and
     * "question".
     */
    public static BaseQuestionFragment newFragment(int position, QuestionItem questionItem){
        switch (questionItem.getQuestionChildType()){
            case "sort_sentence":
            case "sort_image":
            case "sort_word":
                return FillSortQuestionFragment.newFragment(position,questionItem);
            default:
                FillQuestionFragment fragment = new FillQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelable("question", questionItem);
                fragment.setArguments(bundle);
                return fragment;
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
        // Clears any text box left from an earlier view so the keyboard calls don't use a stale
        // view.
        currentEditView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when leaving, but only after a hand_written blank has been selected.
        if (null != currentEditView){
            hideSoftInput(currentEditView);
        }
    }

    @Override
    protected void onResetUserAnswer() {
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // When the flexbox has no height yet, it has not been measured and its width is still
        // zero. initOptions derives the chip widths from that width, so setup is posted to run
        // after layout.
        optionFlexBox.setJustifyContent(JustifyContent.CENTER);
        if (optionFlexBox.getMeasuredHeight() == 0){
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        }else{
            initQuestion();
        }
    }

    private void initQuestion() {
        // With no question there is nothing to build; the timers and listeners are never set up.
        if (null == mQuestionItem){
            return;
        }

        //如果说明不为空，显示说明View
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())){
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }
        // The map and the option list are recreated before initHeader and initOptions fill them,
        // so a repeated setup starts empty.
        mapSortAnswer = new HashMap<>();
        options = new ArrayList<>();
        initHeader();
        // With audio, the title image goes into the play view. The image is shown on its own only
        // when there is no audio, so it is never added twice.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader,mQuestionItem.getTitleImage(),mQuestionItem.getTitleMp3());
        }
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())
                && TextUtils.isEmpty(mQuestionItem.getTitleMp3())
                ){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader,mQuestionItem.getTitleImage());
        }
        initOptions();
        // Selects the first empty blank so that taps on the chips have a target.
        setNextNoAnswerOption();

        if (mQuestionItem.getQuestionChildType().equals("hand_written")){
            // CountDownTimer(500,500) is used only as a 500 ms delay; onFinish opens the keyboard
            // unless the question was already graded by then.
            new CountDownTimer(500,500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!isSubmit){
                        showSoftInput();
                    }

                }
            }.start();

        }

        initQuestionFinish();

        // When mTf is set, the question is graded at once without an upload listener, which
        // disables the inputs and colours the answers.
        if (!TextUtils.isEmpty(mTf)){
            onCheckQuestion(null);
        }
    }

    /**
     * Creates one view per item in the question flexbox. Each view is tagged with the count of
     * `options` at the moment it is created. For type 2 and type 3 items, that count is their
     * index in `options`, because the add comes after the tag. Type 2 items get a text box with
     * keyboard and text listeners; type 3 items get click and drag handling.
     */
    private void initHeader(){
        if (null == mQuestionItem.getViewItemList() || mQuestionItem.getViewItemList().isEmpty()){
            return;
        }
        // The box is hidden but still laid out, so its flex lines can be counted before it is
        // shown.
        questionFlexBox.setVisibility(View.INVISIBLE);
        int nullLine = 0;
        for (int position = 0; position < mQuestionItem.getViewItemList().size(); position++) {
            // Counts the type 0 items, which the alignment check subtracts from the number of flex
            // lines.
            if (mQuestionItem.getViewItemList().get(position).getViewType() == 0){
                nullLine++;
            }
            ListenExerciseViewItem item = mQuestionItem.getViewItemList().get(position);
            View view = addChildView(questionFlexBox,item.getViewType(),item.getDefaultValue());
            if (null != options){
                view.setTag(options.size());
            }
            if (item.getViewType() == 2){
                EditText et = view.findViewById(R.id.question_title_et);
                et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // On Next or Go with a blank still empty, returning false leaves the key
                        // to the default handling. Once every blank has text, the keyboard is
                        // closed and the key is consumed.
                        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO){
                            if (queryEditViewIsEmpty()){
                                return false;
                            }
                            hideSoftInput(v);
                            return true;
                        }
                        return false;
                    }
                });
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clearing a blank hides both buttons. Typing shows the check button only
                        // when no other text blank is empty either.
                        if (TextUtils.isEmpty(s)){
                            hideCheckBtn();
                            hideNextBtn();
                        }else{
                            if (queryEditViewIsEmpty()){
                                hideCheckBtn();
                            }else{
                                showCheckBtn();
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                options.add(new OptionViewItem().setQuestionViewItem(item).setView(view));
            }else
            if (item.getViewType() == 3){
                view.setOnDragListener(FillQuestionFragment.this);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a slot clears the previous selection. If the slot already holds
                        // an option, the option is sent back to the chip area and the check button
                        // is hidden. The slot then becomes the selection. Indexes of -1 and taps
                        // after grading are ignored.
                        int position = getViewIndex(v);
                        if (BtnClickUtils.isFastDoubleClick() || isSubmit || position == -1){
                            return;
                        }
                        OptionViewItem userItem = options.get(position);
                        if (null == userItem){
                            return;
                        }
                        if (mCurrentPosition != -1){
                            OptionViewItem cancelItem = options.get(mCurrentPosition);
                            if (null != cancelItem){
                                cancelItem.setChecked(false);
                                optionsViewChangeStatus(cancelItem);
                                mCurrentPosition = -1;
                            }
                        }
                        if (userItem.getUserAnswerIndex() != -1){
                            //取消当前已选答案
                            doCancelAnswer(userItem);
                            hideCheckBtn();
                        }
                        userItem.setChecked(true);
                        optionsViewChangeStatus(userItem);
                        mCurrentPosition = position;
                    }
                });
                options.add(new OptionViewItem().setQuestionViewItem(item).setView(view));
            }
        }
        // Copied into an effectively final local so the timer's inner class can read it.
        int finalNullLine = nullLine;
        new CountDownTimer(500,500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // After 500 ms the lines are counted. For example, 3 flex lines with 2 type 0
                // items gives 1, so the blanks are centred; 4 lines with 2 gives 2, so they start
                // from the left.
                if (null != questionFlexBox.getFlexLines() && (questionFlexBox.getFlexLines().size() - finalNullLine <= 1)){
                    questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                }else{
                    questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                }
                questionFlexBox.setVisibility(View.VISIBLE);
            }
        }.start();



    }

    /**
     * Reads the index tag of the focused text box, which initHeader set to its place in `options`;
     * returns 0 when the focus is not on a text box.
     */
    private int getCurrentPosition(){
        View itemView = getActivity().getWindow().getDecorView().findFocus();
        if (itemView instanceof EditText){
            int position = (int) itemView.getTag();
            LogUtils.e("============getCurrentPosition:" + position);
            return (int) itemView.getTag();
        }
        return 0;
    }

    /**
     * Puts every option into mapSortAnswer and, except for hand_written, creates a chip for each.
     * Each chip stores its list index, which must equal its child position in the option flexbox
     * because doCancelAnswer finds the chip by that index.
     */
    private void initOptions(){
        if (null == mQuestionItem.getOptionList() || mQuestionItem.getOptionList().isEmpty()){
            return;
        }
        // The chip width is derived from the flexbox width minus 20dp, so it depends on layout
        // having run. The padding is derived from the chip width in turn.
        int childWidth =  Utils.scaling(optionFlexBox.getWidth() - Utils.dip2px(mActivity,20),5,1);
        int space = Utils.scaling(childWidth, 10, 1);
        for (int position = 0; position < mQuestionItem.getOptionList().size(); position++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(position);
            mapSortAnswer.put(item.getAnswerIndex(),item);

            // Hand_written answers are typed, so their options are only kept for grading and get
            // no chip.
            if (mQuestionItem.getQuestionChildType().equals("hand_written")){
                continue;
            }
            View view;
            if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "select_sentence")){
                view = addChildView(optionFlexBox,5,item.getContent(),true);
            }else{
                view = addChildView(optionFlexBox,5,item.getContent());
            }
            // Only select_word chips get a fixed width with space-around spacing. The width is
            // skipped when it is not positive, as happens before layout.
            if (TextUtils.equals(mQuestionItem.getQuestionChildType(), "select_word") && childWidth > 0){
                optionFlexBox.setJustifyContent(JustifyContent.SPACE_AROUND);
                FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                //设置item宽度
                params.width = childWidth;
                view.setPadding(space,Utils.dip2px(mActivity,5),space,Utils.dip2px(mActivity,5));
                view.setLayoutParams(params);
            }
            item.setIndex(position);
            view.setTag(item);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BtnClickUtils.isFastDoubleClick() || isSubmit){
                        return false;
                    }
                    // The clip only carries plain text so that slots accept it in
                    // ACTION_DRAG_STARTED; which chip is dropped comes from dragView.
                    dragView = view;
                    ClipData.Item item = new ClipData.Item("拖动答题");
                    String[] mimeTypes = { ClipDescription.MIMETYPE_TEXT_PLAIN };
                    ClipData data = new ClipData(null, mimeTypes, item);
                    view.startDragAndDrop(data,new View.DragShadowBuilder(view),null,0);
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BtnClickUtils.isFastDoubleClick() || isSubmit){
                        return;
                    }
                    // A tap on a chip fills the selected blank; with no blank selected (-1) the
                    // tap does nothing.
                    if (mCurrentPosition != -1 && null != options){
                        OptionViewItem userItem = options.get(mCurrentPosition);
                        if (null == userItem){
                            return;
                        }
                        doAnswerSuccess(view,userItem);
                    }
                }
            });
        }
    }


    private void showSoftInput(){
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm){
            // SHOW_FORCED opens the keyboard for the selected blank; with none selected, it is
            // toggled for the window instead.
            if (null != currentEditView){
                imm.showSoftInput(currentEditView, InputMethodManager.SHOW_FORCED);
            }else{
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }

    }

    private void hideSoftInput(View view) {
        // A view with no window token is detached, so there is no window to hide the keyboard
        // from.
        if (null == view.getWindowToken()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Sends the chip held by a slot back through its index, then clears the slot's answer. The
     * index must be read before setItem(null), or the chip could no longer be found.
     */
    private void doCancelAnswer(OptionViewItem userItem){
        View answerView = optionFlexBox.getChildAt(userItem.getItem().getIndex());
        if (answerView != null){
            doCancelAnswerAnim(answerView);
        }
        userItem.setUserAnswerIndex(-1);
        userItem.setItem(null);
    }

    /**
     * Fills a slot with the tapped or dropped chip. The slot records mCurrentPosition, its own
     * index, before setNextNoAnswerOption moves the selection on. The animation offset is the
     * slot's window position minus the chip's; for example, a slot at (100,40) and a chip at
     * (60,300) give (40,-260).
     */
    private void doAnswerSuccess(View itemView,OptionViewItem userItem) {
        if (null == itemView.getTag() || !(itemView.getTag() instanceof QuestionOptionItem)){
            return;
        }
        QuestionOptionItem answerOption = (QuestionOptionItem) itemView.getTag();
        userItem.setUserAnswerIndex(mCurrentPosition);
        userItem.setItem(answerOption);
        userItem.setChecked(false);
        setNextNoAnswerOption();

        int[] screenLocationActionBar = new int[2];
        itemView.getLocationInWindow(screenLocationActionBar);
        int[] currentScreenLocation = new int[2];
        userItem.getView().getLocationInWindow(currentScreenLocation);
        doAnswerAnim(itemView,userItem,currentScreenLocation[0] - screenLocationActionBar[0],currentScreenLocation[1] - screenLocationActionBar[1], new OnAnimListener() {
            @Override
            public void onAnimationEnd(View itemView, OptionViewItem userItem) {
                // When the animation ends, the slot shows the option text and the chip turns
                // invisible. INVISIBLE keeps the chip's space, so the other chips stay where they
                // are.
                optionsViewChangeStatus(userItem);
                itemView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onCheckQuestion(OnUploadListener onUploadListener) {
        // With no blanks there is nothing to grade; a message is shown and the state stays
        // unsubmitted.
        if (null == options || options.isEmpty()){
            showToast("题目不存在");
            return;
        }
        isSubmit = true;
        userAnswerRight = true;
        mUserAnswerId = "";
        if (null != currentEditView){
            hideSoftInput(currentEditView);
        }
        List<String> answerTexts = null;
        // A saved result fills the blanks in order, split on ';'. For example, "cat;dog" puts
        // "cat" into blank 0 and "dog" into blank 1, replacing what is there.
        if (!TextUtils.isEmpty(mResult)){
            answerTexts = Arrays.asList(mResult.split(";"));
        }

        for (int i=0;i<options.size();i++){
            QuestionOptionItem rightItem = null;
            // Blank i expects the option whose answerIndex is i+1. With no such option, an empty
            // right answer is recorded and the blank counts as correct.
            if (mapSortAnswer.containsKey(i+1)){
                rightItem = mapSortAnswer.get(i+1);
                addRightAnswer(rightItem.getId(),rightItem.getContent());
            }
            if (mQuestionItem.getQuestionChildType().equals("hand_written")){
                EditText questionEdittext = options.get(i).getView().findViewById(R.id.question_title_et);
                questionEdittext.setEnabled(false);
                if (null != answerTexts && i < answerTexts.size()){
                    questionEdittext.setText(answerTexts.get(i));
                }
                addUserAnswer(questionEdittext.getText().toString().trim(),questionEdittext.getText().toString().trim());
                if (null != rightItem){
                    // The trimmed text must match the option content exactly, case included. An
                    // empty blank is marked wrong, then shows the correct text so the answer can
                    // be seen.
                    if (questionEdittext.getText().toString().trim().equals(rightItem.getContent())){
                        questionEdittext.setTextColor(ContextCompat.getColor(mActivity,R.color.green5));
                    }else{
                        questionEdittext.setTextColor(ContextCompat.getColor(mActivity,R.color.subRed));
                        userAnswerRight = false;
                    }
                    if (TextUtils.isEmpty(questionEdittext.getText().toString().trim())){
                        questionEdittext.setText(rightItem.getContent());
                    }
                }else{
                    addRightAnswer("","");
                    questionEdittext.setTextColor(ContextCompat.getColor(mActivity,R.color.green5));
                }
            }else{
                CheckBox optionCheckbox = options.get(i).getView().findViewById(R.id.select_tv);
                optionCheckbox.setEnabled(false);
                if (null != answerTexts && i < answerTexts.size()){
                    optionCheckbox.setText(answerTexts.get(i));
                }
                addUserAnswer(optionCheckbox.getText().toString(),optionCheckbox.getText().toString());
                if (null != rightItem){
                    String rightText = rightItem.getContent();
                    // For these types the blank with view index 0 passes the expected text through
                    // Utils.upperFirstLetteCase, the same step optionsViewChangeStatus applies
                    // when displaying it, so both sides match.
                    if (mQuestionItem.getQuestionChildType().equals("select_sentence") ||
                            mQuestionItem.getQuestionChildType().equals("word_sentence")){
                        if (options.get(i).getQuestionViewItem().getIndex() == 0){
                            rightText = Utils.upperFirstLetteCase(rightText);
                        }
                    }
                    // In the graded view, checked plus green marks a correct slot, and unchecked
                    // plus red marks a wrong one, which clears userAnswerRight.
                    if (TextUtils.equals(rightText,optionCheckbox.getText().toString())){
                        optionCheckbox.setChecked(true);
                        optionCheckbox.setTextColor(ContextCompat.getColor(mActivity,R.color.green5));
                    }else{
                        optionCheckbox.setChecked(false);
                        optionCheckbox.setTextColor(ContextCompat.getColor(mActivity,R.color.subRed));
                        userAnswerRight = false;
                    }
                    if (TextUtils.isEmpty(optionCheckbox.getText().toString())){
                        optionCheckbox.setText(rightText);
                    }
                }else{
                    addRightAnswer("","");
                    optionCheckbox.setChecked(true);
                }

            }
        }
        if (null != iQuestionView){
            iQuestionView.checkQuestion(mPosition);
        }

        if (onUploadListener != null){
            onUploadListener.onUploadEnd();
        }
        // Once grading ends, the check button gives way to the next button and the analysis.
        hideCheckBtn();
        showNextBottom();
        addAnalysisView();
    }

    /**
     * Reports whether any text blank is empty. It is false when there are no blanks or none are
     * text blanks, so the check button can appear.
     */
    private boolean queryEditViewIsEmpty(){
        if ( null == options){
            return false;
        }
        boolean result = false;
        for (int i=0;i<options.size();i++){
            if (options.get(i).getQuestionViewItem().getViewType() == 2){
                EditText et = options.get(i).getView().findViewById(R.id.question_title_et);
                et.requestLayout();
                et.invalidate();
                if (TextUtils.isEmpty(et.getText())){
                    result =  true;
                }
            }
        }

        return result;
    }

    /**
     * Selects the first blank with no answer; for example, if slots 0 and 1 are filled and slot 2
     * is empty, the selection becomes 2. When every blank is filled the selection stays -1 and the
     * check button is shown.
     */
    private void setNextNoAnswerOption(){
        mCurrentPosition = -1;
        for (int i=0;i<options.size();i++){
            if (options.get(i).getUserAnswerIndex() == -1){
                OptionViewItem userItem = options.get(i);
                mCurrentPosition = i;
                userItem.setChecked(true);
                optionsViewChangeStatus(userItem);
                break;
            }
        }

        if (mCurrentPosition == -1){
            showCheckBtn();
        }else{
            hideCheckBtn();
        }
    }

    /**
     * Redraws a blank from its state. The text is the chosen option's content, or empty when no
     * option is held, so a text blank is cleared whenever it is redrawn.
     */
    private void optionsViewChangeStatus(OptionViewItem userItem){
        String answerText = "";
        if (userItem.getUserAnswerIndex() != -1 && userItem.getItem() != null){
            answerText = userItem.getItem().getContent();
        }

        if (mQuestionItem.getQuestionChildType().equals("hand_written")){
            EditText et = userItem.getView().findViewById(R.id.question_title_et);
            et.setText(Utils.fromHtml(answerText));
            // The selected text box gets focus and the keyboard after 500 ms, unless grading
            // happened during the delay.
            if (userItem.isChecked()){
                currentEditView = et;
                new CountDownTimer(500,500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (!isSubmit && null != currentEditView){
                            currentEditView.setFocusable(true);
                            currentEditView.setFocusableInTouchMode(true);
                            currentEditView.requestFocus();
                            currentEditView.findFocus();
                            showSoftInput();
                        }
                    }
                }.start();
            }
        }else{
            CheckBox checkbox = userItem.getView().findViewById(R.id.select_tv);
            checkbox.setChecked(userItem.isChecked());
            checkbox.setText(Utils.fromHtml(answerText));
            // Applies the same first-blank step as grading, so the displayed text matches the text
            // that is compared.
            if (mQuestionItem.getQuestionChildType().equals("select_sentence") ||
                    mQuestionItem.getQuestionChildType().equals("word_sentence")){
                if (userItem.getQuestionViewItem().getIndex() == 0){
                    checkbox.setText(Utils.fromHtml(Utils.upperFirstLetteCase(answerText)));
                }
            }
        }


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                removeSelected();
                return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
            case DragEvent.ACTION_DRAG_ENDED:
                dragView = null;
                setNextNoAnswerOption();
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                int position = getViewIndex(v);
                OptionViewItem userItem = options.get(position);
                if (null == userItem){
                    return false;
                }
                userItem.setChecked(true);
                optionsViewChangeStatus(userItem);
                mCurrentPosition = position;
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                removeSelected();
                return true;
            case DragEvent.ACTION_DROP:
                if (mCurrentPosition >= 0){
                    OptionViewItem userItem1 = options.get(mCurrentPosition);
                    if (null == userItem1){
                        return false;
                    }
                    if (userItem1.getUserAnswerIndex() >= 0){
                        doCancelAnswer(userItem1);
                    }
                    if (null != dragView){
                        doAnswerSuccess(dragView,userItem1);
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Unchecks the selected blank and sets the selection to -1; nothing happens when no blank is
     * selected.
     */
    private void removeSelected(){
        if (mCurrentPosition >= 0){
            OptionViewItem userItem2 = options.get(mCurrentPosition);
            if (null != userItem2){
                userItem2.setChecked(false);
                optionsViewChangeStatus(userItem2);
            }
            mCurrentPosition = -1;
        }
    }
}
