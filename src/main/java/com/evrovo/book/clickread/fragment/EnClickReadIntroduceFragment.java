/*
 * Shows the introduction page for an English click-read textbook: loadData asks ClickReadPresenter
 * for the book's introduction and onRefershView fills the cover, title, study count and HTML
 * description, or shows a toast when nothing arrives. The resource id stored from that reply is
 * what the cover and experience clicks pass to EnClickReadMainActivity. The VIP-free label has a
 * hidden tap sequence that shows an activation message, which is cached per book and reset on
 * every loadData call.
 */
package com.evrovo.book.clickread.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.bean.EnClickReadIntroduceInfo;
import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CustomizeWebView;

import java.util.List;

public class EnClickReadIntroduceFragment extends BaseFragment<ClickReadPresenter> implements View.OnClickListener {

    private ImageView mCoverIV;
    private TextView mBookNameTV;
    private TextView mLearnedNumTV;
    private TextView mVipFreeTV;
    private CustomizeWebView mIntroduceWebView;
    private String mBookVersion;
    private String mBookVersionName;
    private String mBookId;
    /**
     * Time of the latest VIP-free tap; it is compared with the next tap to decide whether a run of
     * taps continues or starts over.
     */
    private long mVipFreeClickTime;
    /**
     * Taps in the current run; only the value 3 triggers the activation message, so a fourth or
     * later tap in the same run shows nothing until the run restarts.
     */
    private int mVipFreeClickNum;
    private String mActivationTips;

    /**
     * Resource id from the last successful load; it stays null until one succeeds, and onClick
     * passes it to the activity as it is.
     */
    private String mUnitId;

    public static EnClickReadIntroduceFragment newFragment() {
        return new EnClickReadIntroduceFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_en_click_read_introduce;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mCoverIV = rootView.findViewById(R.id.cover_iv);
        mCoverIV.setOnClickListener(this);
        mBookNameTV = rootView.findViewById(R.id.book_name_tv);
        mLearnedNumTV = rootView.findViewById(R.id.learned_num_tv);
        mVipFreeTV = rootView.findViewById(R.id.vip_free_tv);
        mVipFreeTV.setOnClickListener(this);
        mIntroduceWebView = rootView.findViewById(R.id.introduce_webview);
        mIntroduceWebView.setBgTransparent();
        rootView.findViewById(R.id.experience_tv).setOnClickListener(this);
        rootView.findViewById(R.id.experience_iv).setOnClickListener(this);
    }

    /**
     * Must be called by the host with the selected book. A null book shows a toast and then goes
     * through onRefershView with no info, which shows a second toast.
     */
    public void loadData(BookInfoItem bookInfoItem) {
        if (bookInfoItem == null) {
            showToast("教材信息为空");
            onRefershView(null, null);
            return;
        }
        // Creates the presenter if none exists yet, so loading works even when the fragment has
        // none when loadData is called.
        if (mPresenter == null) {
            mPresenter = new ClickReadPresenter(this);
        }
        mBookId = bookInfoItem.getId();
        // Clearing the cached message makes the next third tap fetch the activation details again
        // for the new book.
        mActivationTips = null;
        mBookVersion = bookInfoItem.getVersion();
        mBookVersionName = bookInfoItem.getVersionStr();
        mPresenter.loadEnClickReadIntroduce(bookInfoItem.getVersion(), bookInfoItem.getGrade(), bookInfoItem.getSegment(),
                bookInfoItem.getFascicule(), new BaseHttpViewListener<EnClickReadIntroduceInfo>() {
                    @Override
                    public void setSuccess(EnClickReadIntroduceInfo enClickReadIntroduceInfo, List<EnClickReadIntroduceInfo> list, int i, Object... objects) {
                        onRefershView(enClickReadIntroduceInfo, null);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... objects) {
                        onRefershView(null, item);
                    }
                });
    }

    /**
     * A null info with a null or empty error message falls back to a fixed text, so a failure
     * always shows a toast and leaves the views as they were.
     */
    private void onRefershView(EnClickReadIntroduceInfo info, HttpErrorItem item) {
        if (info == null) {
            String msg = "";
            if (item != null) {
                msg = TextTools.toString(item.getMsg());
            }
            if (TextUtils.isEmpty(msg)) {
                msg = "未找到相关数据";
            }
            showToast(msg);
            return;
        }
        mUnitId = info.getResourceId();
        if (!TextUtils.isEmpty(info.getImage())) {
            ImageLoaderUtil.getBitmap(getContext(), mCoverIV, Common.getImgUrl(info.getImage()));
        }
        // The title is grade, fascicule and subject joined with no separator, then two spaces and
        // the version name.
        TextViewUtils.setText(mBookNameTV, String.format("%s%s%s  %s", TextTools.toString(info.getGradeName()), TextTools.toString(info.getFasciculeName()),
                TextTools.toString(info.getSubjectName()), TextTools.toString(info.getVersionName())));
        // The count is only shown when positive; a reply of 0 leaves the view's visibility
        // unchanged.
        if (info.getStudyNum() > 0) {
            TextViewUtils.setText(mLearnedNumTV, String.format("%s人已学", TimeUtils.parseNum(info.getStudyNum(), true)));
            ViewUtils.setVisibility(mLearnedNumTV, View.VISIBLE);
        }
        if (mIntroduceWebView != null && !TextUtils.isEmpty(info.getContent())) {
            mIntroduceWebView.loadHtmlData(info.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cover_iv || id == R.id.experience_tv || id == R.id.experience_iv) {
            if (getActivity() instanceof EnClickReadMainActivity) {
                ((EnClickReadMainActivity) getActivity()).openClickReadDetails(mUnitId);
            }
        } else if (id == R.id.vip_free_tv) {
            // The tap sequence only applies to books whose version passes
            // Common.isGzbOrJkbTextbook; other books ignore these taps.
            if (!Common.isGzbOrJkbTextbook(mBookVersion)) {
                return;
            }
            // three quick taps show the activation info
            if (TimeUtils.isTimeOut(mVipFreeClickTime, 200)) {
                mVipFreeClickTime = TimeUtils.currentTimeMillis();
                mVipFreeClickNum = 1;
            } else {
                mVipFreeClickTime = TimeUtils.currentTimeMillis();
                mVipFreeClickNum++;
                // Example: taps at times t, t+100 and t+150 that isTimeOut does not report as
                // timed out give counts 1, 2, 3, and the third tap shows the message.
                if (mVipFreeClickNum == 3) {
                    // A message already built for this book is shown again without another
                    // request.
                    if (!TextUtils.isEmpty(mActivationTips)) {
                        showToast(mActivationTips);
                        return;
                    }
                    // Users without access get a local message that is cached, so no request is
                    // made for them.
                    if (!Common.isGzbOrJkbVip()) {
                        mActivationTips = String.format("您尚未激活%s的访问", TextTools.toString(mBookVersionName));
                        showToast(mActivationTips);
                        return;
                    }
                    if (mPresenter == null || TextUtils.isEmpty(mBookId)) {
                        return;
                    }
                    // The reply string is the first activation value; an empty reply is treated as
                    // not activated, and both results are cached and shown.
                    mPresenter.loadClickReadGzbOrKjbCopyrightInfo(mBookId, new BaseHttpViewListener<String>() {
                        @Override
                        public void setSuccess(String s, List<String> list, int i, Object... objects) {
                            if (TextUtils.isEmpty(s)) {
                                mActivationTips = String.format("您尚未激活%s的访问", TextTools.toString(mBookVersionName));
                            } else {
                                mActivationTips = String.format("%s于%s首次激活访问", TextTools.toString(mBookVersionName), TextTools.toString(s));
                            }
                            EnClickReadIntroduceFragment.this.showToast(mActivationTips);
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... objects) {
                            // Errors are shown without being cached, so the next third tap asks
                            // again.
                            if (item != null) {
                                EnClickReadIntroduceFragment.this.showToast(item.getMsg());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        if (mIntroduceWebView != null)
            mIntroduceWebView.destroy();
    }
}
