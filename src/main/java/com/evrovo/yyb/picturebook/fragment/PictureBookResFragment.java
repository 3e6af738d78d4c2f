/*
 * Shows one picture-book page: its image is loaded with Glide from an OSS URL built from the
 * page's image file, and its paragraph translations are joined into one scrollable text view. The
 * host activity shows or hides that text through onChangeTranslate and reads its state through
 * getTranslateBtnState. Page data and flags arrive only through the arguments bundle filled by
 * newInstance. On a last page an entry layout may appear, and its clicks go to whichever host
 * activity is attached. The first time the page becomes visible, a one-time highlight guide may
 * cover that layout; it is dismissed when the page is hidden or its views are torn down.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.PictureBookReadActivity;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.model.bean.PictureBookAudioResInfo;
import com.evrovo.yyb.picturebook.model.bean.PictureBookResInfo;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

public class PictureBookResFragment extends BaseFragment {

    /**
     * Stays null when the arguments hold no page info; initViewsAndEvents then returns early and
     * leaves every view null, which is why later methods check views for null.
     */
    private PictureBookResInfo mResInfo;
    private ImageView mPicImageView;
    private TextView mTranslateTextView;
    private String mTranslateText;
    /**
     * Defaults to false, so translations stay hidden until onChangeTranslate(true); the value may
     * be set before the views exist and is applied when they are built.
     */
    private boolean isShowTranslate;
    private ConstraintLayout mEnterReportLayout;
    /**
     * Created only by showMaskedGuide, so it is null on pages that never showed the guide.
     */
    private Lighter mLighter;

    /**
     * Same as the four-argument form with the last flag set to false.
     */
    public static PictureBookResFragment newInstance(PictureBookResInfo resInfo, boolean lastPage, boolean isRecord) {
        return newInstance(resInfo, lastPage, isRecord, false);
    }

    /**
     * The bundle keys must match the ones read back in initViewsAndEvents.
     */
    public static PictureBookResFragment newInstance(PictureBookResInfo resInfo, boolean lastPage, boolean isRecord, boolean bzzy) {
        PictureBookResFragment fragment = new PictureBookResFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("read_page_info", resInfo);
        bundle.putBoolean("is_last_page", lastPage);
        bundle.putBoolean("is_record", isRecord);
        bundle.putBoolean("is_bzzy", bzzy);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_picturebook_read;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mResInfo = getArguments() != null ? getArguments().getParcelable("read_page_info") : null;
        if (mResInfo == null) {
            return;
        }

        mPicImageView = view.findViewById(R.id.pic_imageview);
        Glide.with(getContext()).load(Common.getOssUrl(mResInfo.getImageFile())).into(mPicImageView);
        mTranslateTextView = view.findViewById(R.id.translate_textview);
        mTranslateTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        int screenHeight = Utils.getScreenHeight(getContext());
        int screenWidth = Utils.getScreenWidth(getContext());
        // Landscape: half the screen width; portrait: two thirds of it
        mTranslateTextView.getLayoutParams().width = screenWidth > screenHeight ? screenWidth / 2 : (int) (screenWidth / 3.0F * 2.0F);
        // Null entries and empty translations are skipped, and a newline goes only between kept
        // entries, so translations "A", "", "B" produce "A\nB" with no leading or trailing break.
        StringBuilder translateBuild = new StringBuilder();
        if (!TextTools.isEmpty(mResInfo.getResourceParagraphInfoList())) {
            for (PictureBookAudioResInfo resourceParagraphInfo : mResInfo.getResourceParagraphInfoList()) {
                if (resourceParagraphInfo == null || TextUtils.isEmpty(resourceParagraphInfo.getTranslate())) {
                    continue;
                }
                if (translateBuild.length() > 0) {
                    translateBuild.append("\n");
                }
                translateBuild.append(resourceParagraphInfo.getTranslate());
            }
        }
        mTranslateText = TextTools.toString(translateBuild);
        mTranslateTextView.setText(mTranslateText);
        // Visible only when the show flag is set and some translation exists; with no translations
        // the view stays gone even after onChangeTranslate(true).
        mTranslateTextView.setVisibility(isShowTranslate && !TextUtils.isEmpty(mTranslateText) ? View.VISIBLE : View.GONE);

        // getArguments() is non-null here because mResInfo was read from it.
        if (getArguments().getBoolean("is_last_page", false)) {
            // The entry layout is set up unless both the is_bzzy flag is set and the teacher-app
            // flag is true.
            if (!getArguments().getBoolean("is_bzzy", false) || !GloableParams.isIsTeacherApp()) {
                mEnterReportLayout = view.findViewById(R.id.enter_report_layout);
                final TextView enterReportTv = view.findViewById(R.id.enter_report_tv);
                // The text inside the layout is shown only for record pages, while the layout
                // itself is always made visible.
                ViewUtils.setVisibility(enterReportTv, getArguments().getBoolean("is_record", false) ? View.VISIBLE : View.GONE);
                mEnterReportLayout.setVisibility(View.VISIBLE);
                // fromType is read once here and captured by the click listener, so later changes
                // in the activity are not seen.
                String fromType = requireActivity() instanceof PictureBookReadActivity ? ((PictureBookReadActivity) requireActivity()).getFromType() : "";
                if ("activity_ydhdj".equals(fromType)) {
                    TextViewUtils.setText(enterReportTv, "完成阅读");
                }
                mEnterReportLayout.setOnClickListener(v -> {
                    if (requireActivity() instanceof PictureBookReadActivity) {
                        if ("activity_ydhdj".equals(fromType)) {
                            ((PictureBookReadActivity) requireActivity()).showReportDialog();
                        } else {
                            ((PictureBookReadActivity) requireActivity()).onTogglePage(true, true);
                        }
                    } else if (requireActivity() instanceof PictureBookRecordActivity) {
                        ((PictureBookRecordActivity) requireActivity()).onTogglePage(true);
                    }
                });
            }
        }
    }

    /**
     * Returns 0 when there is no translation, 1 when a translation exists but is hidden or the
     * views were never built, and 2 when it is on screen.
     */
    public int getTranslateBtnState() {
        if (TextUtils.isEmpty(mTranslateText)) {
            return 0;
        }
        if (mTranslateTextView == null || mTranslateTextView.getVisibility() != View.VISIBLE) {
            return 1;
        }
        return 2;
    }

    /**
     * The flag is stored even before views exist, so a later initViewsAndEvents still applies it.
     */
    public void onChangeTranslate(boolean isShow) {
        isShowTranslate = isShow;
        if (mTranslateTextView != null) {
            mTranslateTextView.setVisibility(isShowTranslate && !TextUtils.isEmpty(mTranslateText) ? View.VISIBLE : View.GONE);
        }
    }

    private void showMaskedGuide() {
        // mEnterReportLayout is set only on the last-page path, so the guide can appear only
        // there; the stored preference limits it to one showing.
        if (mEnterReportLayout != null && !Utils.getBooleanValue(getContext(), "PB_SHOW_RESULT_GUIDE_MARK", false)) {
            // The 500 ms delay runs after the page may already be gone; requireContext and
            // requireActivity throw if the fragment is detached, and the catch then skips the
            // guide without a trace.
            mEnterReportLayout.postDelayed(() -> {
                try {
                    TextView textView = new TextView(requireContext());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white));
                    textView.setText("点击此处或翻页\n可" + (requireActivity() instanceof PictureBookRecordActivity ? "录制完成" : "阅读完成"));
                    mLighter = Lighter.with(requireActivity())
                            .setBackgroundColor(0xB3000000)
                            .addHighlight(new LighterParameter.Builder()
                                            .setHighlightedView(mEnterReportLayout)//设置需要高亮的View
                                            .setTipView(textView)//设置提示View
                                            .setLighterShape(new RectShape(50, 50, 30))//设置高亮形状
                                            .setTipViewRelativeDirection(0)//设置提示View相对于高亮View的位置
                                            .setTipViewRelativeOffset(new MarginOffset(0, 30, 0, 0))//设置提示View的外边距，主要用于微调提示View的位置
                                            .build()
                            )
                            .setOnLighterListener(new OnLighterListener() {
                                @Override
                                public void onShow(int viewPosition) {

                                }

                                @Override
                                public void onDismiss() {
                                    // The flag is written only on dismissal, so a guide that
                                    // failed to show is offered again the next time.
                                    Utils.putBooleanValue(requireContext(), "PB_SHOW_RESULT_GUIDE_MARK", true);
                                }
                            });
                    mLighter.show();
                } catch (Throwable ignored) {
                }
            }, 500);
        }
    }

    @Override
    protected void onFirstUserVisible() {
        showMaskedGuide();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Hiding the guide when the page leaves view keeps it from covering the next page.
        if (mLighter != null && mLighter.isShowing()) {
            mLighter.dismiss();
        }
        if (mTranslateTextView != null) {
            // Resets the scroll so the translation starts at the top when the page is shown again.
            mTranslateTextView.scrollTo(0, 0);
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Removes any guide still on screen so it does not outlive the fragment's views.
        if (mLighter != null && mLighter.isShowing()) {
            mLighter.dismiss();
        }
    }

    /**
     * Null when the fragment was created without page info in its arguments.
     */
    public PictureBookResInfo getResInfo() {
        return mResInfo;
    }
}
