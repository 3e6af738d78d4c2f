/*
 * Shows a listening exercise as one RecyclerView list in which every row is a ListenExerciseItem
 * whose own view type picks both a layout in getItemLayoutId and a branch of bindData. The flexbox
 * row types build one child view per ListenExerciseViewItem and reuse those children on later
 * binds when the counts match. User actions go to the OnListenExerciseListener as an adapter
 * position, plus the view item's index for child views. Typed text is written straight into the
 * bound ListenExerciseViewItem by a TextWatcher, so the data list and the screen share that state.
 * Image and button sizes are computed once from the screen width in the constructor.
 */
package com.evrovo.book.exercises;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.exercises.model.ListenExerciseItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * The type numbers in bindData and getItemLayoutId must stay in step. Types -1 and -2 only have a
 * layout: bindData has no branch for them, so their rows show the inflated layout unchanged.
 */
public class ListenExerciseAdapter extends MRecyclerAdapter<ListenExerciseItem> {
    /**
     * May be null. Every callback checks it before use, so a null listener just drops clicks and
     * edits.
     */
    private OnListenExerciseListener onListenExerciseListener;
    /**
     * Pixel sizes derived from the screen width. bindData compares them with each view's current
     * layout params and writes them only when they differ, so a recycled view is resized at most
     * once.
     */
    private int playImageSize;
    private int optionImageSize;
    private int titleImageSize;
    private int tfngImageSize;
    private int tfngPlayImageSize;
    private int tfngCbSize;
    private int tfngBoxHeight;

    /**
     * Stores the listener and computes every size field up front, so bindData does no size
     * arithmetic per row.
     */
    public ListenExerciseAdapter(Context context, List<ListenExerciseItem> data, OnListenExerciseListener onListenExerciseListener) {
        super(context, data);
        this.onListenExerciseListener = onListenExerciseListener;
        // Read once here, so later screen-width changes are not reflected until a new adapter is
        // created.
        int screenWidth = Utils.getScreenWidth(context);
        playImageSize = Utils.scaling(screenWidth, 4.0, 1.0);
        // optionImageSize, titleImageSize and tfngImageSize use the same arguments, so they always
        // hold the same value.
        optionImageSize = Utils.scaling(screenWidth, 2.0, 1.0);
        titleImageSize = Utils.scaling(screenWidth, 2.0, 1.0);
        tfngImageSize = Utils.scaling(screenWidth, 2.0, 1.0);
        tfngPlayImageSize = Utils.scaling(screenWidth, 3.0, 1.0);
        tfngCbSize = Utils.scaling(screenWidth, 4.0, 1.0);
    }

    @Override
    public int getItemViewType(int position) {
        // With items present, the type comes from the item at that position, and the position must
        // be in range. With an empty list it falls back to the parent adapter's type.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    /**
     * Fills one row from its item. Click and audio listeners capture the position passed in here,
     * so the callbacks report the position as it was at bind time.
     */
    @Override
    public void bindData(RecyclerViewHolder holder, int position, ListenExerciseItem item) {
        // Uses the same lookup that chose the layout, so the view ids read in each branch exist in
        // the inflated layout.
        switch (getItemViewType(position)) {
            case 0:
                holder.getTextView(R.id.title_tv).setText(Utils.fromHtml(item.getValue()));
                break;
            case 1:
            case 3:
            case 4:
            case 12:
            case 13: {
                // Shared by types 1, 3, 4, 12 and 13. The children of this FlexboxLayout are built
                // in code from the item's view items rather than declared in the layout.
                FlexboxLayout flexboxLayout = (FlexboxLayout) holder.getView(R.id.flexboxlayout);
                // Children already exist only when this holder was bound before, so they are
                // refreshed in place rather than rebuilt. Children are matched to view items by
                // index, so they are refreshed only when both lists have the same length.
                // Otherwise the children are rebuilt.
                if (flexboxLayout.getChildCount() > 0 && item.getViewItems() != null && flexboxLayout.getChildCount() == item.getViewItems().size()) {
                    // Views were already built for this holder: only refresh their state
                    for (int i = 0; i < item.getViewItems().size() && i < flexboxLayout.getChildCount(); i++) {
                        ListenExerciseViewItem viewItem = item.getViewItems().get(i);
                        View child = flexboxLayout.getChildAt(i);
                        // Visibility and enabled state are reapplied because a recycled child may
                        // carry another item's state.
                        child.setVisibility(viewItem.getVisibility());
                        child.setEnabled(viewItem.isEnable());
                        // EditText is tested before TextView because EditText is a subclass of
                        // TextView. Reversing the order would route input boxes into the
                        // plain-text branch.
                        if (child instanceof EditText) {
                            ((EditText) child).removeTextChangedListener((TextWatcher) child.getTag());
                            ((EditText) child).setText(viewItem.getValue());
                            // A fresh watcher is needed because the old one captured the previous
                            // position and view item.
                            TextWatcher watcher = createInputWatcher(position, viewItem);
                            child.setTag(watcher);
                            ((EditText) child).addTextChangedListener(watcher);
                        } else if (child instanceof TextView) {
                            ((TextView) child).setText(Utils.fromHtml(viewItem.getViewType() == 1 ? viewItem.getDefaultValue() : viewItem.getValue()));
                        }
                        // Clicks report this row's position and the view item's own index, not the
                        // child's index in the layout.
                        if (viewItem.isEnable()) {
                            child.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onListenExerciseListener != null) {
                                        onListenExerciseListener.doChildClick(position, viewItem.getIndex());
                                    }
                                }
                            });
                        }
                        // Only clickable blanks (type 3) switch background with the checked flag,
                        // marking the selected blank.
                        if (viewItem.getViewType() == 3) {
                            if (viewItem.isChecked()) {
                                child.setBackgroundResource(R.drawable.edittext_bg2_focus);
                            } else {
                                child.setBackgroundResource(R.drawable.edittext_bg2);
                            }
                        }
                    }
                    // Leaves the outer switch, so the rebuild below runs only when the refresh was
                    // skipped.
                    break;
                }
                // Rebuild path: any old children and their watchers are dropped together.
                flexboxLayout.removeAllViews();
                if (item.getViewItems() != null) {
                    for (int i = 0; i < item.getViewItems().size(); i++) {
                        ListenExerciseViewItem viewItem = item.getViewItems().get(i);
                        View view = null;
                        // View types 0 to 5 map to the create methods below. Any other type leaves
                        // view null and adds no child. The child count then differs from the view
                        // item count, so the next bind of this row rebuilds again instead of
                        // refreshing.
                        switch (viewItem.getViewType()) {
                            case 0:
                                view = createHrView();
                                break;
                            case 1:
                                view = createTextView(viewItem.getDefaultValue());
                                break;
                            case 2:
                                view = createEditText();
                                // Focusability follows the parent item's checked flag, not the
                                // view item's.
                                if (item.isChecked()) {
                                    view.setFocusable(true);
                                }
                                // The watcher is stored in the tag so the refresh path can find
                                // and remove it. It is added after creation, so building the box
                                // sends no callback.
                                TextWatcher watcher = createInputWatcher(position, viewItem);
                                view.setTag(watcher);
                                ((EditText) view).addTextChangedListener(watcher);
                                break;
                            case 3:
                                view = createClickTextView();
                                if (viewItem.isChecked()) {
                                    view.setBackgroundResource(R.drawable.edittext_bg2_focus);
                                } else {
                                    view.setBackgroundResource(R.drawable.edittext_bg2);
                                }
                                break;
                            case 4:
                                view = createSortClickTextView(viewItem.getValue());
                                break;
                            case 5:
                                view = createSortBtnView(viewItem.getValue());
                                break;
                        }
                        // Visibility and enabled state are applied before the view is added,
                        // matching what the refresh path does.
                        if (view != null) {
                            view.setVisibility(viewItem.getVisibility());
                            view.setEnabled(viewItem.isEnable());
                            flexboxLayout.addView(view);
                        } else {
                            continue;
                        }
                        if (viewItem.isEnable()) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onListenExerciseListener != null) {
                                        onListenExerciseListener.doChildClick(position, viewItem.getIndex());
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            }
            case 2:
                // Width and height are set together. A view already at titleImageSize keeps its
                // params untouched.
                if (holder.getView(R.id.question_iv).getLayoutParams().width != titleImageSize) {
                    holder.getView(R.id.question_iv).getLayoutParams().width = titleImageSize;
                    holder.getView(R.id.question_iv).getLayoutParams().height = titleImageSize;
                }
                // The item's value is passed as the image source for the question picture.
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.question_iv), item.getValue());
                break;
            case 7:
                if (holder.getView(R.id.audio_cb).getLayoutParams().width != playImageSize) {
                    holder.getView(R.id.audio_cb).getLayoutParams().width = playImageSize;
                    holder.getView(R.id.audio_cb).getLayoutParams().height = playImageSize;
                }
                // The checkbox state mirrors isPlaying. The listener is told of the tap, and the
                // item's state is expected to change and be rebound.
                holder.getCheckBox(R.id.audio_cb).setChecked(item.isPlaying());
                holder.getView(R.id.audio_cb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onListenExerciseListener != null) {
                            onListenExerciseListener.doAudioClick(position);
                        }
                    }
                });
                break;
            case 10:
                if (item.getQuestionOptionItem() != null) {
                    // Type 10 renders the option content as HTML. Type 11 below sets the same text
                    // unconverted.
                    holder.getCheckBox(R.id.sort_txt_content_tv).setText(Utils.fromHtml(item.getQuestionOptionItem().getContent()));
                    holder.getCheckBox(R.id.sort_txt_tv).setText(item.getQuestionOptionItem().getAbc());
                }
                // Both the letter box and the content box share the item's checked state, so they
                // highlight together.
                holder.getCheckBox(R.id.sort_txt_tv).setChecked(item.isChecked());
                holder.getCheckBox(R.id.sort_txt_content_tv).setChecked(item.isChecked());
                break;
            case 5:
                if (item.getQuestionOptionItem() != null) {
                    // The size guard sits inside the null check, so an item without an option item
                    // keeps whatever box size the recycled view had.
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.sort_pic_iv), item.getQuestionOptionItem().getContentImage());
                    if (holder.getView(R.id.sort_pic_box).getLayoutParams().width != optionImageSize) {
                        holder.getView(R.id.sort_pic_box).getLayoutParams().width = optionImageSize;
                        holder.getView(R.id.sort_pic_box).getLayoutParams().height = optionImageSize;
                    }
                }
                // Type 5 labels the picture with the item's own value. Types 8 and 9 use the
                // option's letter instead.
                holder.getCheckBox(R.id.sort_pic_tv).setText(item.getValue());
                holder.getCheckBox(R.id.sort_pic_tv).setChecked(item.isChecked());
                holder.getCheckBox(R.id.sort_pic_cb).setChecked(item.isChecked());
                break;
            case 8:
                if (item.getQuestionOptionItem() != null) {
                    // Types 8 and 9 bind identically. Both exist so getItemLayoutId and callers
                    // can tell them apart.
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.sort_pic_iv), item.getQuestionOptionItem().getContentImage());
                    if (holder.getView(R.id.sort_pic_box).getLayoutParams().width != optionImageSize) {
                        holder.getView(R.id.sort_pic_box).getLayoutParams().width = optionImageSize;
                        holder.getView(R.id.sort_pic_box).getLayoutParams().height = optionImageSize;
                    }
                    holder.getCheckBox(R.id.sort_pic_tv).setText(item.getQuestionOptionItem().getAbc());
                }
                holder.getCheckBox(R.id.sort_pic_tv).setChecked(item.isChecked());
                holder.getCheckBox(R.id.sort_pic_cb).setChecked(item.isChecked());
                break;
            case 14:
                holder.getView(R.id.answer_title_tv).setVisibility(View.GONE);
                // The string resource takes three arguments. With no user answer only the right
                // answer is filled and the other two are empty strings, so the row shows just the
                // correct answer.
                if (TextUtils.isEmpty(item.getQuestionItem().getUserAnswer())) {
                    holder.getTextView(R.id.answer_tv).setText(Utils.fromHtml(String.format(getStringData(R.string.listentext_user_answer_info), item.getQuestionItem().getRightAnswer(), "", "")));
                } else {
                    // Arguments: the right answer plus a full-width semicolon, a phrase built from
                    // the user's answer, and a verdict chosen by isRight.
                    holder.getTextView(R.id.answer_tv).setText(Utils.fromHtml(String.format(getStringData(R.string.listentext_user_answer_info), item.getQuestionItem().getRightAnswer() + "；", TextUtils.isEmpty(item.getQuestionItem().getUserAnswer()) ? "未作答；" : "您的答案是:" + item.getQuestionItem().getUserAnswer() + "；", item.getQuestionItem().isRight() ? "回答正确！" : "回答错误！")));
                }
                break;
            case 15:
                // An empty analysis clears the text explicitly, so a recycled row never shows
                // another question's analysis.
                if (TextUtils.isEmpty(item.getQuestionItem().getAnalyze())) {
                    holder.getTextView(R.id.answer_tv).setText("");
                } else {
                    holder.getTextView(R.id.answer_tv).setText(Utils.fromHtml(item.getQuestionItem().getAnalyze()));
                }
                break;
            case 16:
                // Caption always shows. The title, audio button and image each hide with GONE when
                // their source string is empty, and show otherwise.
                holder.getTextView(R.id.title_tv).setText(Utils.fromHtml(item.getQuestionItem().getCaption()));
                if (TextUtils.isEmpty(item.getQuestionItem().getTitle())) {
                    holder.getView(R.id.question_tv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.question_tv).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.question_tv).setText(Utils.fromHtml(item.getQuestionItem().getTitle()));
                }
                if (TextUtils.isEmpty(item.getQuestionItem().getTitleMp3())) {
                    holder.getView(R.id.tfng_play_cb).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tfng_play_cb).setVisibility(View.VISIBLE);
                    // The guard uses the play box width, so the margin and size below are applied
                    // once per holder view.
                    if (holder.getView(R.id.tfng_play_box).getLayoutParams().width != tfngPlayImageSize) {
                        // The cast requires tfng_box to sit in a FrameLayout. Any other parent's
                        // params would throw ClassCastException here.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.getLinearLayout(R.id.tfng_box).getLayoutParams();
                        // The bottom margin is derived from tfngPlayImageSize through the same
                        // scaling call used for the image padding below.
                        params.setMargins(0, 0, 0, Utils.scaling(tfngPlayImageSize, 2.0, 1.0));
                        holder.getView(R.id.tfng_play_box).getLayoutParams().width = tfngPlayImageSize;
                        holder.getView(R.id.tfng_play_box).getLayoutParams().height = tfngPlayImageSize;
                    }
                    // The same doAudioClick callback as type 7, so the listener handles both audio
                    // rows alike.
                    holder.getView(R.id.tfng_play_cb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onListenExerciseListener != null) {
                                onListenExerciseListener.doAudioClick(position);
                            }
                        }
                    });
                    holder.getCheckBox(R.id.tfng_play_cb).setChecked(item.isPlaying());
                }
                if (TextUtils.isEmpty(item.getQuestionItem().getTitleImage())) {
                    holder.getView(R.id.tfng_iv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tfng_iv).setVisibility(View.VISIBLE);
                    if (holder.getView(R.id.tfng_iv).getLayoutParams().width != tfngImageSize) {
                        holder.getView(R.id.tfng_iv).getLayoutParams().width = tfngImageSize;
                        holder.getView(R.id.tfng_iv).getLayoutParams().height = tfngImageSize;
                        // Padding is set inside the size guard, so it is applied once together
                        // with the first resize.
                        holder.getView(R.id.tfng_iv).setPadding(0, 0, 0, Utils.scaling(tfngPlayImageSize, 2.0, 1.0));
                    }
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.tfng_iv), item.getQuestionItem().getTitleImage());
                }
                break;
            case 17:
                if (holder.getView(R.id.tfng_cb).getLayoutParams().width != tfngCbSize) {
                    holder.getView(R.id.tfng_cb).getLayoutParams().width = tfngCbSize;
                    holder.getView(R.id.tfng_cb).getLayoutParams().height = tfngCbSize;
                }
                // "T" selects the true background and any other non-empty value the false one. An
                // empty value leaves the background from the row's previous bind.
                if (!TextUtils.isEmpty(item.getValue())) {
                    if ("T".equals(item.getValue())) {
                        holder.getCheckBox(R.id.tfng_cb).setBackgroundResource(R.drawable.option_true_bg);
                    } else {
                        holder.getCheckBox(R.id.tfng_cb).setBackgroundResource(R.drawable.option_false_bg);
                    }
                }
                holder.getCheckBox(R.id.tfng_cb).setChecked(item.isChecked());
                break;
            case 18: {
                TextView name = holder.getTextView(R.id.list_name);
                // The colour is reset every bind because rows are recycled.
                name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                // The people count is shown with a fixed suffix appended directly after the
                // number.
                holder.getTextView(R.id.list_content).setText(item.getPeopleNum() + "人>");
                ProgressBar progressBar = ((ProgressBar) holder.getView(R.id.progress));
                // isTrue chooses both the label prefix and the progress drawable, so the two
                // always agree.
                if (item.isTrue()) {
                    name.setText("正确率：" + item.getAccuracy() + "%");
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.list_progressbar));
                } else {
                    name.setText("错误率：" + item.getAccuracy() + "%");
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.list_progressbar_red));
                }
                // The accuracy is used as the progress value directly. ProgressBar clamps it to
                // its range, so for example 120 with a max of 100 shows full.
                progressBar.setProgress(item.getAccuracy());
            }
            break;
            case 9:
                if (item.getQuestionOptionItem() != null) {
                    ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.sort_pic_iv), item.getQuestionOptionItem().getContentImage());
                    if (holder.getView(R.id.sort_pic_box).getLayoutParams().width != optionImageSize) {
                        holder.getView(R.id.sort_pic_box).getLayoutParams().width = optionImageSize;
                        holder.getView(R.id.sort_pic_box).getLayoutParams().height = optionImageSize;
                    }
                    holder.getCheckBox(R.id.sort_pic_tv).setText(item.getQuestionOptionItem().getAbc());
                }
                holder.getCheckBox(R.id.sort_pic_tv).setChecked(item.isChecked());
                holder.getCheckBox(R.id.sort_pic_cb).setChecked(item.isChecked());
                break;
            case 11:
                if (item.getQuestionOptionItem() != null) {
                    holder.getCheckBox(R.id.sort_txt_content_tv).setText(item.getQuestionOptionItem().getContent());
                    holder.getCheckBox(R.id.sort_txt_tv).setText(item.getQuestionOptionItem().getAbc());
                }
                holder.getCheckBox(R.id.sort_txt_tv).setChecked(item.isChecked());
                holder.getCheckBox(R.id.sort_txt_content_tv).setChecked(item.isChecked());
                break;
            case 6:
                if (item.getQuestionOptionItem() != null) {
                    // Type 6 takes its letter text from the item's value as HTML, and its content
                    // from the option item as plain text.
                    holder.getCheckBox(R.id.sort_txt_content_tv).setText(item.getQuestionOptionItem().getContent());
                }
                holder.getCheckBox(R.id.sort_txt_tv).setText(Utils.fromHtml(item.getValue()));
                holder.getCheckBox(R.id.sort_txt_tv).setChecked(item.isChecked());
                holder.getCheckBox(R.id.sort_txt_content_tv).setChecked(item.isChecked());
                break;
        }
    }

    /**
     * An empty View with MATCH_PARENT width and WRAP_CONTENT height. Having no content, it takes a
     * full line's width and draws nothing.
     */
    private View createHrView() {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        View view = new View(mContext);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * The value is rendered as HTML once at creation. The refresh path later resets it with the
     * default value again.
     */
    private TextView createTextView(String value) {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setText(Utils.fromHtml(value));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Starts with no text and the unchecked background. Text is only set by the refresh path, so a
     * freshly built blank is empty until the row is bound again.
     */
    private TextView createClickTextView() {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setMinWidth(Utils.dip2px(mContext, 30));
        textView.setBackgroundResource(R.drawable.edittext_bg2);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Layout width and height are both fixed at 30dp, with a 5dp margin on every side.
     */
    private TextView createSortClickTextView(String value) {
        int height = Utils.dip2px(mContext, 30);
        ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(height, height);
        TextView textView = new TextView(mContext);
        textView.setMinWidth(Utils.dip2px(mContext, 40));
        textView.setBackgroundResource(R.drawable.zyb_kw_option_number_bg);
        textView.setGravity(Gravity.CENTER);
        textView.setText(Utils.fromHtml(value));
        int padding = Utils.dip2px(mContext, 5);
        layoutParams.setMargins(padding, padding, padding, padding);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Vertical padding is half the horizontal padding with integer division. If dip2px returns 15,
     * the top and bottom padding is 7 and the sides are 15.
     */
    private TextView createSortBtnView(String value) {
        ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        textView.setMinWidth(Utils.dip2px(mContext, 30));
        textView.setBackgroundResource(R.drawable.btn_green);
        textView.setGravity(Gravity.CENTER);
        textView.setText(Utils.fromHtml(value));
        int padding = Utils.dip2px(mContext, 5);
        int paddingTb = padding / 2;
        textView.setPadding(padding, paddingTb, padding, paddingTb);
        layoutParams.setMargins(padding, padding, padding, padding);
        textView.setLayoutParams(layoutParams);
        textView.setLayoutParams(layoutParams);
        return textView;
    }


    /**
     * A one-character answer box. The LengthFilter caps the content at one character, so pasted or
     * typed extra characters are dropped.
     */
    private EditText createEditText() {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        EditText editText = new EditText(mContext);
        editText.setMinWidth(Utils.dip2px(mContext, 30));
        editText.setBackgroundResource(R.drawable.edittext_bg2);
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        editText.setSingleLine();
        // Single-line text input with the visible-password variation. The key listener set below
        // reports its own input type.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        editText.setGravity(Gravity.CENTER);
        editText.setLayoutParams(layoutParams);
        editText.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                // Only characters in the only_can_input string are accepted. The resource is read
                // again on each call.
                return getStringData(R.string.only_can_input).toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        return editText;
    }

    /**
     * The returned watcher writes every change into the view item before notifying the listener. A
     * typed answer is therefore already stored when doChildClick arrives, and edits are reported
     * the same way as clicks.
     */
    private TextWatcher createInputWatcher(int position, ListenExerciseViewItem viewItem) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on programmatic setText too, which is why the refresh path detaches the
                // old watcher before setting text.
                viewItem.setValue(s.toString());
                if (onListenExerciseListener != null) {
                    onListenExerciseListener.doChildClick(position, viewItem.getIndex());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Resolves a string resource through the adapter's context.
     */
    private String getStringData(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * Several types share a layout: 5, 8 and 9 use the picture layout, 6, 10 and 11 the text
     * layout, and 14 and 15 the answer layout. Any unlisted type, like -2, gets the horizontal
     * line layout.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.listenexercise_title_item;
            case 1:
            case 3:
            case 4:
            case 12:
            case 13:
                return R.layout.listenexercise_flowlayout_item;
            case 2:
                return R.layout.listenexercise_question_pic_item;
            case 7:
                return R.layout.listenexercise_audio_item;
            case 5:
                return R.layout.listenexercise_pic_item;
            case 6:
                return R.layout.listenexercise_txt_item;
            case 8:
                return R.layout.listenexercise_pic_item;
            case 9:
                return R.layout.listenexercise_pic_item;
            case 10:
                return R.layout.listenexercise_txt_item;
            case 11:
                return R.layout.listenexercise_txt_item;
            case 14:
            case 15:
                return R.layout.listenexercise_answer_item;
            case 16:
                return R.layout.listenexercise_tfng_item;
            case 17:
                return R.layout.listenexercise_tfng_option_item;
            case 18:
                return R.layout.listenexercise_student_accuracy;
            case -1:
                return R.layout.list_segment_item;
            case -2:
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    /**
     * doChildClick reports both taps and text edits on flexbox children. doAudioClick is shared by
     * the audio row and the true/false header's play button.
     */
    public interface OnListenExerciseListener {
        void doChildClick(int position, int index);

        void doAudioClick(int position);
    }
}
