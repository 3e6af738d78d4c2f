package com.evrovo.book.knowledge;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Abstract base for question pages. It builds option, title, blank and media views into
 * caller-supplied parents, and keeps per-instance state: the blank counters and the single
 * title-audio button.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment{
    /**
     * Once true, delayed title auto-play no longer fires.
     */
    public boolean isSubmit;//是否已经提交

    protected QuestionItem mQuestionItem;

    private MyVideoPlayer myVideoPlayer;

    private String titltAudioUrl;
    private ImageView ivTitlePlay;
    private FrameAnimation frameAnimation;
    private boolean isTitlePlay;

    /**
     * Number shown on the next type 3 blank in addFillChildView. It starts at 1 and only ever
     * increments, so numbering runs on across every call on this instance.
     */
    public int fillIndex = 1;
    /**
     * Number for the next type 2 blank in addNewFillChildView. It advances only when is2 is true
     * and fillCount is above 1.
     */
    public int fillIndex2 = 1;
    /**
     * Applied to every blank EditText these builders create.
     */
    private Typeface typeFace;
    /**
     * 利用FlexboxLayout布局添加子项
     */
    protected View addChildView(ViewGroup parent, int type, String text) {
        // Same as the four-argument form with needAddWidth false, so the child wraps its content
        // width.
        return addChildView(parent, type, text, false);
    }

    /**
     * 添加题目文本选项
     */
    protected View addTxtOption(ViewGroup parent, String option, String text) {
        View optionTxtItem = createViewById(R.layout.question_option_new_txt_item);
        CheckBox abcCb = (CheckBox) optionTxtItem.findViewById(R.id.abc_cb);
        CheckBox optionCb = (CheckBox) optionTxtItem.findViewById(R.id.option_cb);
        abcCb.setText(option);
        // Multi-choice questions show the extra select box and divider, and push the option text
        // from 70 dp to 120 dp to clear them.
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            CheckBox cbSelect = (CheckBox) optionTxtItem.findViewById(R.id.cb_select);
            cbSelect.setVisibility(View.VISIBLE);
            optionTxtItem.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
            abcCb.setBackgroundResource(R.color.transparent);
            abcCb.setTextColor(ContextCompat.getColor(mActivity, R.color.green1));
            optionCb.setPadding(Utils.dip2px(mActivity, 120), 0, 0, 0);
        } else {
            optionCb.setPadding(Utils.dip2px(mActivity, 70), 0, 0, 0);
        }
        optionCb.setText(Utils.fromHtml(text));
        // Screen width puts each text option on its own Flexbox row.
        parent.addView(optionTxtItem, new FlexboxLayout.LayoutParams(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        return optionTxtItem;
    }

    /**
     * 添加题目文本选项
     */
    protected View addTxtOption2(ViewGroup parent, String option, String text) {
        View optionTxtItem = createViewById(R.layout.question_option_new_txt_item2);
        // Both views are cast to CheckBox but only used through TextView methods.
        TextView abcCb = (CheckBox) optionTxtItem.findViewById(R.id.abc_cb);
        TextView optionCb = (CheckBox) optionTxtItem.findViewById(R.id.option_cb);
        abcCb.setText(option);
        optionCb.setText(Utils.fromHtml(text));
        parent.addView(optionTxtItem, new FlexboxLayout.LayoutParams(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT));
        return optionTxtItem;
    }

    /**
     * 添加题目图片选项，长按查看大图
     */
    protected View addImageOption(ViewGroup parent, String option, String imgPath) {
        View optionImgItem = createViewById(R.layout.question_new_option_image_item);
        CheckBox abcCb = (CheckBox) optionImgItem.findViewById(R.id.abc_cb);
        ImageView imageView = (ImageView) optionImgItem.findViewById(R.id.pic_iv);
        abcCb.setText(option);
        // The path is stored as a tag keyed by the ImageView id, and the long-click handler reads
        // it back from the view it is called on.
        optionImgItem.setTag(R.id.pic_iv, imgPath);
        optionImgItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String)) {
                    return false;
                }
                String imgUrl = v.getTag(R.id.pic_iv).toString();
                showBigImage(imgUrl);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            CheckBox cbSelect = (CheckBox) optionImgItem.findViewById(R.id.cb_select);
            cbSelect.setVisibility(View.VISIBLE);
        }
        // Two options per row. With a 1080 px parent at density 3, each is 540 − 60 = 480 px wide
        // and 320 px tall (ratio 1.5). The parent must already be measured, because
        // getMeasuredWidth is 0 before the first measure pass.
        int screenWidth = parent.getMeasuredWidth() / 2 - Utils.dip2px(mActivity, 20);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.5));
        // 10 + 9 dp of side margin plus the 20 dp taken off the width gives each option half the
        // parent minus 1 dp, so two fit per row with 2 dp to spare.
        params.setMargins(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 20), Utils.dip2px(mActivity, 9), 0);
        parent.addView(optionImgItem, params);
        ImageLoaderUtil.getBitmap(mActivity, imageView, imgPath);
        return optionImgItem;
    }

    /**
     * 添加题目图片选项，长按查看大图
     */
    protected View addNewImageOption(ViewGroup parent, String option, String imgPath) {
        View optionImgItem = createViewById(R.layout.question_option_new_image_item);
        CheckBox abcCb = (CheckBox) optionImgItem.findViewById(R.id.abc_cb);
        ImageView imageView = (ImageView) optionImgItem.findViewById(R.id.pic_iv);
        abcCb.setText(option);
        optionImgItem.setTag(R.id.pic_iv, imgPath);
        optionImgItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String)) {
                    return false;
                }
                String imgUrl = v.getTag(R.id.pic_iv).toString();
                showBigImage(imgUrl);
                return false;
            }
        });
        FitUtils.setWidthAndHeight(imageView, 232.0, 125.0);
        // Full measured width, so each option sits on its own row. It needs a measured parent.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(parent.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(optionImgItem, params);
        ImageLoaderUtil.getBitmap(mActivity, imageView, imgPath);
        return optionImgItem;
    }

    /**
     * 添加题目图文选项，长按查看大图
     */
    protected View addTxtImageOption(ViewGroup parent, String option, String text, String imgPath) {
        View optionImgItem = createViewById(R.layout.question_option_txt_image_new_item);
        CheckBox abcCb = (CheckBox) optionImgItem.findViewById(R.id.abc_cb);
        ImageView imageView = (ImageView) optionImgItem.findViewById(R.id.pic_iv);
        abcCb.setText(option);
        TextView textView = (TextView) optionImgItem.findViewById(R.id.text_tv);
        textView.setText(Utils.fromHtml(text));
        optionImgItem.setTag(R.id.pic_iv, imgPath);
        optionImgItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag(R.id.pic_iv) == null && !(v.getTag(R.id.pic_iv) instanceof String)) {
                    return false;
                }
                String imgUrl = v.getTag(R.id.pic_iv).toString();
                showBigImage(imgUrl);
                return false;
            }
        });
        if ("multi".equals(mQuestionItem.getQuestionChildType())) {
            CheckBox cbSelect = (CheckBox) optionImgItem.findViewById(R.id.cb_select);
            cbSelect.setVisibility(View.VISIBLE);
        }
        // Half the parent width with no margins, so two options fill a row exactly. A 1080 px
        // parent gives 540 × 450 px (ratio 1.2). It needs a measured parent, like addImageOption.
        int screenWidth = parent.getMeasuredWidth() / 2;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.2));
        parent.addView(optionImgItem, params);
        ImageLoaderUtil.getBitmap(mActivity, imageView, imgPath);
        return optionImgItem;
    }

    /**
     * 添加题目标题图片，点击查看大图
     */
    protected View addQuestionImageView(ViewGroup parent, String text) {
        View titleImgItem = createViewById(R.layout.question_title_new_image_item);
        ImageView titleIv = (ImageView) titleImgItem.findViewById(R.id.title_iv);
        titleIv.setTag(R.id.title_iv, text);
        titleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so the large image does not open twice.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (v.getTag(R.id.title_iv) == null && !(v.getTag(R.id.title_iv) instanceof String)) {
                    return;
                }
                String imgUrl = v.getTag(R.id.title_iv).toString();
                showBigImage(imgUrl);
            }
        });
        parent.addView(titleImgItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // SIZE_ORIGINAL loads the image at its own pixel size rather than at the ImageView's size.
        // The error drawable shows if loading fails.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.mis_default_error)
                .override(Target.SIZE_ORIGINAL);
        // Uses the application context, so the request follows the app's lifecycle rather than
        // this fragment's.
        Glide.with(BaseApp.getInstance())
                .load(Uri.parse(text))
                .apply(options)
                .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))//转场动画淡入淡出系列
                .into(titleIv);
        return titleImgItem;
    }

    /**
     * 完形填空子项
     */
    protected View addChildView(ViewGroup parent, int type, String text, boolean needAddWidth) {
        View view = createViewById(R.layout.new_question_flexbox_child_item);

        // needAddWidth makes the child take a whole row. Types 0 and 1 may replace these params
        // below.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(needAddWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                // A full-width child 1 px tall fills a Flexbox row by itself, so the children
                // after it start on a new line.
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;
            case 1:
                TextView textView = (TextView) view.findViewById(R.id.question_title_tv);
                textView.setVisibility(View.VISIBLE);
                // Only on Meizu devices, and only when the text contains an underline tag, the
                // title keeps at least two lines.
                if (Build.BRAND.equals("Meizu") && !TextUtils.isEmpty(text) && text.contains("<u>")) {
                    textView.setMinLines(2);
                }
                if (!TextUtils.isEmpty(text)) {
                    // Center is tested first, so text carrying both markers shows both spacer
                    // views. Either alignment switches the child to full width so the spacers have
                    // room to position the text.
                    if (text.contains("ql-align-center")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (text.contains("ql-align-right")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // Strips only these exact opening tags. Other classes and closing tags still
                    // reach fromHtml. This must stay after the alignment checks above, which read
                    // the class names before they are removed.
                    text = text.replace("<p class=\"ql-align-justify\">", "").replace("<p class=\"ql-align-center\">", "").replace("<p class=\"ql-indent-2 ql-align-right\">", "").replace("<p class=\"ql-align-right\">", "");
                }
                textView.setText(Utils.fromHtml(text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 2:
                EditText editText = (EditText) view.findViewById(R.id.question_title_et);
                editText.setTypeface(typeFace);
                editText.setVisibility(View.VISIBLE);
                editText.setText(text);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 3:
                CheckBox selectCb = (CheckBox) view.findViewById(R.id.select_tv);
                selectCb.setVisibility(View.VISIBLE);
                selectCb.setText(Utils.fromHtml(text));
                selectCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 4://选词填空
                if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.img_sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                break;
            case 5://阅读理解
                TextView optionCb = (TextView) view.findViewById(R.id.select_btn);
                optionCb.setVisibility(View.VISIBLE);
                optionCb.setText(Utils.fromHtml(text));
                optionCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
        }
        parent.addView(view, params);
        return view;
    }

    /**
     * 完形填空子项，textSize为0时使用18sp
     */
    protected View addFillChildView(ViewGroup parent, int type, String text, boolean isNormal, int textSize) {
        // Zero means the 18 sp default. Any other value, negatives included, is used unchanged.
        if (textSize == 0) {
            textSize = 18;
        }
        View view = null;
        if (isNormal) {
            view = createViewById(R.layout.new_question_flexbox_child_item);
        } else {
            view = createViewById(R.layout.new_fill_question_flexbox_child_item);
        }

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;
            case 1:
                TextView textView = (TextView) view.findViewById(R.id.question_title_tv);
                textView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains("ql-align-center")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (text.contains("ql-align-right")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    text = text.replace("<p class=\"ql-align-justify\">", "").replace("<p class=\"ql-align-center\">", "").replace("<p class=\"ql-indent-2 ql-align-right\">", "").replace("<p class=\"ql-align-right\">", "");
                }
                textView.setText(Utils.fromHtml(text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 2:
                EditText editText = (EditText) view.findViewById(R.id.question_title_et);
                editText.setTypeface(typeFace);
                editText.setVisibility(View.VISIBLE);
                editText.setText(text);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 3:
                CheckBox selectCb = (CheckBox) view.findViewById(R.id.select_tv);
                TextView tv_sort = (TextView) view.findViewById(R.id.tv_sort);
                // The current value is shown before it is incremented, so the first blank reads
                // "1".
                tv_sort.setText(fillIndex + "");
                tv_sort.setVisibility(View.VISIBLE);
                selectCb.setVisibility(View.VISIBLE);
                selectCb.setText(Utils.fromHtml(text));
                selectCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                fillIndex++;
                break;
            case 4://选词填空
                CheckBox sortCb = (CheckBox) view.findViewById(R.id.sort_btn);
                sortCb.setVisibility(View.VISIBLE);
                sortCb.setText(Utils.fromHtml(text));
                sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 5://阅读理解
                TextView optionCb = (TextView) view.findViewById(R.id.select_btn);
                optionCb.setVisibility(View.VISIBLE);
                optionCb.setText(Utils.fromHtml(text));
                optionCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
        }
        parent.addView(view, params);
        return view;
    }


    /**
     * 完形填空子项，is2时字号17sp并在多空时显示空的序号，否则字号21sp
     */
    protected View addNewFillChildView(ViewGroup parent, int type, String text, boolean is2, int fillCount) {
        View view = null;
        // 17 sp for the is2 layout, 21 sp otherwise. It applies to every child type this method
        // builds.
        int textSize;
        if (is2) {
            view = createViewById(R.layout.new_question_flexbox_child_fill_item2);
            textSize = 17;
        } else {
            view = createViewById(R.layout.new_question_flexbox_child_fill_item);
            textSize = 21;
        }

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type) {
            case 0:
                params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                break;
            case 1:
                TextView textView = (TextView) view.findViewById(R.id.question_title_tv);
                textView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text)) {
                    if (text.contains("ql-align-center")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.view_right).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else if (text.contains("ql-align-right")) {
                        view.findViewById(R.id.view_left).setVisibility(View.VISIBLE);
                        params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    text = text.replace("<p class=\"ql-align-justify\">", "").replace("<p class=\"ql-align-center\">", "").replace("<p class=\"ql-indent-2 ql-align-right\">", "").replace("<p class=\"ql-align-right\">", "");
                }
                textView.setText(Utils.fromHtml(text));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 2:
                EditText editText = (EditText) view.findViewById(R.id.question_title_et);
                // A lone blank gets no number and does not advance fillIndex2.
                if (is2 && fillCount > 1) {
                    TextView tv_sort = (TextView) view.findViewById(R.id.tv_fill_sort);
                    tv_sort.setText(fillIndex2 + "");
                    tv_sort.setVisibility(View.VISIBLE);
                    fillIndex2++;
                }
                editText.setTypeface(typeFace);
                editText.setVisibility(View.VISIBLE);
                // Null or empty text leaves the EditText as the layout inflated it.
                if (!TextUtils.isEmpty(text)) {
                    editText.setText(text);
                }
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 3:
                CheckBox selectCb = (CheckBox) view.findViewById(R.id.select_tv);
                selectCb.setVisibility(View.VISIBLE);
                selectCb.setText(Utils.fromHtml(text));
                selectCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case 4://选词填空
                if ("sort_image".equals(mQuestionItem.getQuestionChildType())) {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.img_sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                } else {
                    CheckBox sortCb = (CheckBox) view.findViewById(R.id.sort_btn);
                    sortCb.setVisibility(View.VISIBLE);
                    sortCb.setText(Utils.fromHtml(text));
                    sortCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                break;
            case 5://阅读理解
                TextView optionCb = (TextView) view.findViewById(R.id.select_btn);
                optionCb.setVisibility(View.VISIBLE);
                optionCb.setText(Utils.fromHtml(text));
                optionCb.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
        }
        parent.addView(view, params);
        return view;
    }

    /**
     * 添加视频播放器
     */
    protected void addPlayVideoView(ViewGroup parent, String videoPath) {
        View videoView = createViewById(R.layout.question_new_play_video_item);
        // Kept in a field, so a second call replaces the reference with the newest player.
        this.myVideoPlayer = (MyVideoPlayer) videoView.findViewById(R.id.express_video);
        TxVideoPlayerController myVideoPlayerController = new TxVideoPlayerController(mActivity);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        myVideoPlayer.setController(myVideoPlayerController);
        //视频播放显示的信息
        myVideoPlayerController.setShowBack(false);
        myVideoPlayerController.setSeekEnable(true);
        myVideoPlayer.setUp(videoPath, null);

        // Fixed 180 dp tall, full width, with 25 dp side margins and a 20 dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.dip2px(180.0F));
        layoutParams.setMargins(Utils.dip2px(mActivity, 25), Utils.dip2px(mActivity, 20), Utils.dip2px(mActivity, 25), 0);

        parent.addView(videoView, layoutParams);
    }

    /**
     * 添加标题音频播放按钮，播放前通知onPlayListener暂停
     */
    protected View addPlayImageView(ViewGroup parent, String imageUrl, String audioPath, final OnPlayListener onPlayListener) {
        // Stored in a field, not captured by the listener. If this is called more than once, every
        // play button plays the most recent path, and ivTitlePlay points at the newest button.
        this.titltAudioUrl = audioPath;
        final View playImgItem = createViewById(R.layout.question_new_play_item);
        // Holds the latest button only. The frame animation and auto-play both act on whichever
        // button was added last.
        ivTitlePlay = (ImageView) playImgItem.findViewById(R.id.play_box);
        ivTitlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(titltAudioUrl)) {
                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                    return;
                }
                // Created lazily on the first tap and bound to the ivTitlePlay of that moment. A
                // later addPlayImageView call does not rebind it.
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(mActivity, ivTitlePlay, R.drawable.question_choice_option_play_anim, true);
                }
                // Set before the listener pause and the playback start, so the flag is already
                // true while both run.
                isTitlePlay = true;
                // Other playback is paused through the listener before title audio starts.
                onPlayListener.onPause();
                playAudio(titltAudioUrl);
            }
        });
        parent.addView(playImgItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Title audio auto-plays only if title auto-play is on and caption auto-play is off.
        if (!mQuestionItem.isAutoPlayCaptionMp3() && mQuestionItem.isAutoPlayTitleMp3()) {
            // One-shot 500 ms delay. onTick is left empty because only onFinish matters.
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Rechecked when the timer fires, because the page may have closed, been
                    // submitted or been hidden during the delay. performClick runs the normal
                    // handler, so the double-click guard and the empty-path check still apply.
                    if (!mActivity.isFinishing() && !isSubmit && fragmentIsShow) {
                        playImgItem.findViewById(R.id.play_box).performClick();
                    }
                }
            }.start();
        }
        return playImgItem;
    }

    /**
     * 添加标题音频播放按钮
     */
    protected View addPlayImageView(ViewGroup parent, String imageUrl, String audioPath) {
        this.titltAudioUrl = audioPath;
        final View playImgItem = createViewById(R.layout.question_new_play_item);
        ivTitlePlay = (ImageView) playImgItem.findViewById(R.id.play_box);
        ivTitlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(titltAudioUrl)) {
                    AlertDialog.showDialog(mActivity, "", "未找到音频文件");
                    return;
                }
                if (frameAnimation == null) {
                    frameAnimation = new FrameAnimation(mActivity, ivTitlePlay, R.drawable.question_choice_option_play_anim, true);
                }
                isTitlePlay = true;
                playAudio(titltAudioUrl);
            }
        });
        parent.addView(playImgItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!mQuestionItem.isAutoPlayCaptionMp3() && mQuestionItem.isAutoPlayTitleMp3()) {
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!mActivity.isFinishing() && !isSubmit && fragmentIsShow) {
                        playImgItem.findViewById(R.id.play_box).performClick();
                    }
                }
            }.start();
        }
        return playImgItem;
    }

    /**
     * onPause is called just before title audio starts playing.
     */
    public interface OnPlayListener {
        void onPause();

        void onComplete();
    }

}
