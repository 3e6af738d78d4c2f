/*
 * Binds the sentence list of a dubbing exercise, where a single position held in mExpandItemPos is
 * the expanded row and only that row's layout shows the translation, seek bar, record and playback
 * controls. bindData draws each row from its DubbingVideoItem, picks one of three layouts from the
 * dubbing type and the user's role, and tags each row view with its position. Callers move the
 * expansion with onExpandItem, then push recording and playback state through onChangePlayStatus
 * and onChangeProgressRate, which find the expanded row among the RecyclerView's attached children
 * by that tag. Taps on the evaluation, record and play buttons go to the child-click listener as
 * codes 1, 2 and 3.
 */
package com.evrovo.yyb.clazz.student.dubbing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.RecordButton;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingAudioInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingVideoItem;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;

import java.util.ArrayList;
import java.util.List;

public class DubbingAudioAdapter extends MRecyclerAdapter<DubbingVideoItem> {

    /**
     * View-type codes returned by getItemViewType; getItemLayoutId maps each one to a row layout.
     */
    private static final int ITEM_TYPE_SINGLE = 1;
    private static final int ITEM_TYPE_COOPERATE_SELF = 2;
    private static final int ITEM_TYPE_COOPERATE_OTHERS = 3;

    /**
     * When true, the translation text inside the expanded row's controls is shown.
     */
    private boolean isTranslation;
    /**
     * Position of the expanded row, 0 at start so the first sentence is expanded until
     * onExpandItem or setExpanItemPos moves it; it is not bounds-checked here.
     */
    private int mExpandItemPos = 0;
    /**
     * A value of 1 selects cooperative role dubbing with the two role layouts; any other value
     * uses the single layout for every row.
     */
    private int mDubbingType;
    /**
     * Role voiced by the current user; empty or "all" (any case) makes every row the user's own.
     */
    private String mRoleId;
    /**
     * Name and photo of the user who started the cooperation, shown on rows that belong to other
     * roles.
     */
    private String mStartUserName;
    private String mStartUserPhoto;
    /**
     * Audio ids taken from the initial list and removed one by one through onDubbingComplete.
     */
    private List<String> mNotDubbedIdList;
    private OnBaseRecyclerViewChildClick mChildClickListener;

    /**
     * In activity mode the score is shown as a number instead of stars, the evaluation button
     * stays hidden, and tapping record on a line that already has a recording shows a toast.
     */
    private boolean isActivity;
    /**
     * When true, the last row keeps WRAP_CONTENT height instead of stretching to MATCH_PARENT.
     */
    private boolean isSpecialDevice;

    public DubbingAudioAdapter(Context context,
                               int dubbingType,
                               String userRoleId,
                               String startUserName,
                               String startUserPhoto,
                               List<DubbingVideoItem> infoList,
                               boolean isActivity,
                               boolean isSpecialDevice,
                               OnBaseRecyclerViewChildClick childClickListener) {
        super(context, infoList);
        mDubbingType = dubbingType;
        mRoleId = userRoleId;
        mStartUserName = startUserName;
        mStartUserPhoto = startUserPhoto;
        this.isActivity = isActivity;
        this.isSpecialDevice = isSpecialDevice;
        mChildClickListener = childClickListener;
        mNotDubbedIdList = new ArrayList<>();
        // If TextTools.isEmpty reports the list as empty, no ids are collected and the id list
        // stays empty.
        if (TextTools.isEmpty(infoList)) return;
        for (DubbingVideoItem item : infoList) {
            // Null items and items without audio info are skipped, so no id is added for them.
            if (item != null && item.getAudioInfo() != null) {
                mNotDubbedIdList.add(item.getAudioInfo().getId());
            }
        }
    }


    /**
     * Each row is rebound separately, because bindData reads isTranslation when it sets the
     * translation view's visibility.
     */
    public void setIsTranslation(boolean isTranslation) {
        this.isTranslation = isTranslation;
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * Removes by value with List.remove(Object): only the first matching id goes, and an unknown
     * id leaves the list unchanged.
     */
    public void onDubbingComplete(String audioId) {
        mNotDubbedIdList.remove(audioId);
    }

    /**
     * 获取当前音频信息
     *
     * @return 返回当前选中的音频项信息
     */
    public DubbingAudioInfo getCurrDubbingAudioInfo() {
        // Returns null when there is no item at the expanded position; otherwise returns that
        // item's audio info, which may itself be null.
        return getCurrDubbingVideoInfo() != null ? getCurrDubbingVideoInfo().getAudioInfo() : null;
    }

    /**
     * 获取当前选中的配音的音频信息
     *
     * @return 返回当前选中的配音音频信息
     */
    public DubbingVideoItem getCurrDubbingVideoInfo() {
        return getItem(mExpandItemPos);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of mData fall back to the base adapter's view type.
        if (mData.size() > position) {
            if (mDubbingType == 1) {
                DubbingVideoItem dubbingItem = getItem(position);
                // The role match ignores case: with mRoleId "R2", a row whose role is "R1" gets
                // the others layout, while a row with role "r2", a null item, or an mRoleId of ""
                // or "all" gets the self layout.
                return !TextUtils.isEmpty(mRoleId) && !"all".equalsIgnoreCase(mRoleId)
                        && dubbingItem != null && !mRoleId.equalsIgnoreCase(dubbingItem.getRoleId()) ? ITEM_TYPE_COOPERATE_OTHERS : ITEM_TYPE_COOPERATE_SELF;
            } else {
                return ITEM_TYPE_SINGLE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final DubbingVideoItem item) {
        try {
            // getExpandItemView reads this tag to pick out the expanded row among the attached
            // children.
            holder.itemView.setTag(R.id.item_pos, position);

            // 最后一项，高度填充父容器空间
            int height = position == getItemCount() - 1 && !isSpecialDevice ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only the last row gets MATCH_PARENT height, and only when isSpecialDevice is false.
            // Rows are recycled, so the height is reset on every bind, or a view that was once the
            // last row would stay stretched; new params also take full width.
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                if (layoutParams.height != height) {
                    layoutParams.height = height;
                }
            }

            // isExpand drives the background, the number colour, the sentence size and weight, and
            // whether the control area is visible.
            final boolean isExpand = mExpandItemPos == position;
            holder.setBackground(R.id.root_layout, isExpand ? R.drawable.cffffff_round_10_bg : R.drawable.cf9f9f9_round_10_bg);
            TextView countTitleTextView = holder.getTextView(R.id.current_count_textview);
            countTitleTextView.setTextColor(ContextCompat.getColor(mContext, isExpand ? R.color.colorPrimary : R.color.textGray2));
            countTitleTextView.setText(String.valueOf(position + 1));

            // With 5 items, the row at position 2 shows "3" in the counter view and "/5" here.
            holder.setText(R.id.total_count_textview, String.format("/%d", getItemCount()));

            RatingBar ratingBar = holder.itemView.findViewById(R.id.star_rating_bar);

            // 活动的分数显示
            TextView scopeTextView = holder.getTextView(R.id.scope_tv);
            ImageView imageView = holder.getImageView(R.id.evaluation_btn);
            // A score below 20 hides the stars, the score text and the evaluation button. At 65 in
            // a non-activity expanded row, stars and the evaluation button show; at 85 only the
            // stars show.
            if (item.getScore() >= 20) {

                // The score text view may be absent from a layout, so every use of it is
                // null-checked.
                if (isActivity && scopeTextView != null) {
                    ratingBar.setVisibility(View.GONE);
                    scopeTextView.setVisibility(View.VISIBLE);
                    scopeTextView.setText(item.getScore() + "分");
                } else {
                    if (ratingBar.getVisibility() != View.VISIBLE) {
                        ratingBar.setVisibility(View.VISIBLE);
                    }
                    if (scopeTextView != null &&
                            scopeTextView.getVisibility() != View.GONE) {
                        scopeTextView.setVisibility(View.GONE);
                    }
                }
                // The rating is set even when the stars were just hidden for activity mode.
                DubbingPresenter.setRatingBar(ratingBar, item.getScore());
                // The evaluation button shows only on the expanded row, outside activity mode, for
                // scores from 20 to 79.
                if (!isActivity && imageView != null &&
                        isExpand &&
                        item.getScore() < 80) {
                    if (imageView.getVisibility() != View.VISIBLE) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    // The listener keeps the position from bind time and reports it with code 1.
                    imageView.setOnClickListener(v -> {
                        if (mChildClickListener != null) {
                            mChildClickListener.childClick(position, 1);
                        }
                    });
                } else {
                    if (imageView != null && imageView.getVisibility() != View.GONE) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (ratingBar.getVisibility() != View.GONE) {
                    ratingBar.setVisibility(View.GONE);
                }
                if (scopeTextView != null && scopeTextView.getVisibility() != View.GONE) {
                    scopeTextView.setVisibility(View.GONE);
                }

                if (imageView != null && imageView.getVisibility() != View.GONE) {
                    imageView.setVisibility(View.GONE);
                }
            }

            DubbingAudioInfo audioInfo = item.getAudioInfo();

            TextView contentTextView = holder.getTextView(R.id.content_textview);
            // An HTML spannable text takes priority over the plain English sentence. A null audio
            // info throws here, and the outer catch drops the rest of the binding.
            if (!TextUtils.isEmpty(item.getContextSpannable())) {
                contentTextView.setText(Utils.fromHtml(item.getContextSpannable()));
            } else {
                contentTextView.setText(audioInfo.getEnglish());
            }
            contentTextView.setTextColor(ContextCompat.getColor(mContext, isExpand ? R.color.textPrimary : R.color.textGray2));
            // The expanded sentence is 22sp and fake-bold; the others are 20sp and regular.
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isExpand ? 22 : 20);
            contentTextView.getPaint().setFakeBoldText(isExpand);

            // The view type is worked out again so the role views are filled to match the layout
            // that was inflated for this row.
            if (mDubbingType == 1) {
                int viewType = getItemViewType(position);

                if (viewType == ITEM_TYPE_COOPERATE_OTHERS) {
                    // A row of another role shows its role name with a "角色" label, the starting
                    // user's photo when one is set, and that user's name. Role sex "A" picks the
                    // boy icons; any other value picks the girl icons.
                    holder.setText(R.id.role_name_textview, String.format("角色: %s", audioInfo.getRoleName()));
                    if (!TextUtils.isEmpty(mStartUserPhoto)) {
                        ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.role_avatar_imageview), Common.getOssUrl(mStartUserPhoto));
                    } else {
                        holder.getImageView(R.id.role_avatar_imageview).setImageResource("A".equals(audioInfo.getRoleSex()) ? R.drawable.icon_boy_avatar : R.drawable.icon_girl_avatar);
                    }
                    // 角色的名字改为开始用户的名字
                    holder.setText(R.id.user_name_textview, mStartUserName);
                } else {
                    // The user's own row shows the bare role name and a default avatar chosen by
                    // role sex.
                    holder.setText(R.id.role_name_textview, audioInfo.getRoleName());
                    holder.getImageView(R.id.role_avatar_imageview).setImageResource("A".equals(audioInfo.getRoleSex()) ? R.drawable.icon_boy_avatar : R.drawable.icon_girl_avatar);
                }
                holder.getImageView(R.id.role_sex_imageview).setImageResource("A".equals(audioInfo.getRoleSex()) ? R.drawable.icon_male : R.drawable.icon_female);
            }

            // The control area is only filled in when the layout contains it.
            View expandLayout = holder.getView(R.id.expand_layout);

            if (expandLayout != null) {
                expandLayout.setVisibility(isExpand ? View.VISIBLE : View.GONE);

                TextView translateTextView = holder.getTextView(R.id.translation_textview);
                translateTextView.setText(audioInfo.getTranslation());
                translateTextView.setVisibility(isTranslation ? View.VISIBLE : View.GONE);

                SeekBar dubbingSeekbar = holder.itemView.findViewById(R.id.dubbing_seekbar);
                // The seek bar spans the clip length in milliseconds, and the label shows whole
                // seconds: a clip from 1500 to 4200 ms gives a max of 2700 and the label "2S".
                dubbingSeekbar.setMax(audioInfo.getEndPointForMS() - audioInfo.getStartPointForMS());
                holder.setText(R.id.duration_textview, String.format("%dS", (audioInfo.getEndPointForMS() - audioInfo.getStartPointForMS()) / 1000));

                RecordButton recordButton = (RecordButton) holder.itemView.findViewById(R.id.record_btn);
                // Action type 2 means recording. For any other type the animation is switched off,
                // because a recycled view may still be animating.
                if (item.getActionType() != 2) {
                    recordButton.onToggleRecordingAnim(false);
                }
                recordButton.setOnClickListener(v -> {
                    // In activity mode, a line that already has a cached recording is not sent for
                    // re-recording; only the toast appears.
                    if (isActivity && !TextUtils.isEmpty(item.getRecordCachePath())) {
                        Utils.showToast("该句已配音");
                    } else {
                        if (mChildClickListener != null) {
                            mChildClickListener.childClick(position, 2);
                        }
                    }
                });

                final ImageButton playRecordBtn = holder.getImageButton(R.id.play_record_btn);

                // Without a recording the play button is INVISIBLE rather than GONE, so it keeps
                // its space in the layout.
                if (!TextUtils.isEmpty(item.getRecordCachePath())) {
                    if (playRecordBtn.getVisibility() != View.VISIBLE) {
                        playRecordBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (playRecordBtn.getVisibility() != View.INVISIBLE) {
                        playRecordBtn.setVisibility(View.INVISIBLE);
                    }
                }

                playRecordBtn.setOnClickListener(v -> {
                    // Playback is requested with code 3 only while the button is visible.
                    if (mChildClickListener != null && playRecordBtn != null && playRecordBtn.getVisibility() == View.VISIBLE) {
                        mChildClickListener.childClick(position, 3);
                    }
                });
                // The selection is cleared first. The call below then selects it again if the item
                // is in playback (type 3), or, for recording (type 2), starts the animation and
                // syncs the seek bar.
                playRecordBtn.setSelected(false);
                onChangePlayStatus(holder.itemView, item.getActionType(), true);

                ((SeekBar) holder.itemView.findViewById(R.id.dubbing_seekbar)).setProgress(item.getDubbingProgress());
            }
        } catch (Throwable e) {
            // Any failure during binding is printed, and the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * 当播放音频改变状态时
     *
     * @param view       列表
     * @param actionType 操作类型。2-录音,3-播放录音
     */
    public void onChangePlayStatus(RecyclerView view, int actionType, boolean isPlay) {
        // Acts only on the expanded row, and only while it is attached; otherwise the private
        // overload receives null and does nothing.
        onChangePlayStatus(getExpandItemView(view), actionType, isPlay);
    }

    /**
     * Type 2 toggles the record animation and refreshes the seek bar, type 3 sets the play
     * button's selected state, and any other type does nothing; exceptions are swallowed.
     */
    private void onChangePlayStatus(View itemView, int actionType, boolean isPlay) {
        if (itemView == null) return;
        try {
            if (actionType == 2) {

                RecordButton recordButton = (RecordButton) itemView.findViewById(R.id.record_btn);
                if (recordButton != null) {
                    recordButton.onToggleRecordingAnim(isPlay);
                }
                // The progress comes from the item at the expanded position, not from whatever row
                // this view holds.
                onChangeProgressRate(itemView);
            } else if (actionType == 3) {
                itemView.findViewById(R.id.play_record_btn).setSelected(isPlay);
            }
        } catch (Throwable e) {

        }
    }


    /**
     * 修改进度条进度
     *
     * @param view 列表
     */
    public void onChangeProgressRate(RecyclerView view) {
        // Does nothing when the expanded row is not among the attached children.
        onChangeProgressRate(getExpandItemView(view));
    }

    /**
     * The seek bar is moved only while the current item's action type is 2 (recording), using its
     * dubbing progress.
     */
    public void onChangeProgressRate(View itemView) {
        DubbingVideoItem item = getCurrDubbingVideoInfo();
        if (itemView != null && item != null) {
            if (item.getActionType() == 2) {
                try {
                    SeekBar seekBar = itemView.findViewById(R.id.dubbing_seekbar);
                    seekBar.setProgress(item.getDubbingProgress());
                } catch (Throwable throwable) {
                }
            }
        }
    }

    /**
     * 展开item
     *
     * @param newPos 要展开的Item位置
     */
    public boolean onExpandItem(int newPos) {
        // Returns false and changes nothing when newPos is already expanded. From position 0,
        // onExpandItem(3) sets item 0 to action 0 and item 3 to action 1, resets both play
        // progresses, rebinds both rows and returns true.
        int oldPos = mExpandItemPos;
        if (newPos != oldPos) {
            // The new position is stored before the rows are rebound, so bindData sees the new
            // expansion for both rows.
            mExpandItemPos = newPos;
            DubbingVideoItem oldItem = getItem(oldPos); // 获取旧的item
            if (oldItem != null) {
                oldItem.setActionType(0);
                oldItem.setPlayProgress(0);
                notifyItemChanged(oldPos);
            }

            DubbingVideoItem newItem = getItem(mExpandItemPos);
            if (newItem != null) {
                newItem.setActionType(1);
                newItem.setPlayProgress(0);
                notifyItemChanged(mExpandItemPos);

            }

            return true;
        }
        return false;
    }

    /**
     * Compares each child's position tag, as a string, with the expanded position. Returns null
     * when the list is null, has no children, or the expanded row is scrolled off screen.
     */
    public View getExpandItemView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (recyclerView.getChildCount() > 0) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null &&
                            String.valueOf(mExpandItemPos).equalsIgnoreCase(TextTools.toString(child.getTag(R.id.item_pos)))) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取当前expand Item位置
     * @return 返回当前位置
     */
    public int getExpandItemPos() {
        return mExpandItemPos;
    }

    @Override
    public int getItemLayoutId(int type) {
        // Any type other than the two cooperative codes, including the base adapter's fallback
        // type, uses the single layout.
        if (type == ITEM_TYPE_COOPERATE_SELF) {
            return R.layout.item_dubbing_audio_cooperate_self;
        } else if (type == ITEM_TYPE_COOPERATE_OTHERS) {
            return R.layout.item_dubbing_audio_cooperate_others;
        }
        return R.layout.item_dubbing_audio_single;
    }

    public boolean isTranslation() {
        return isTranslation;
    }

    /**
     * Unlike onExpandItem, this only stores the position: it neither resets action types nor
     * notifies rows, so the caller has to refresh the list.
     */
    public void setExpanItemPos(int dubbingPosition) {
        mExpandItemPos = dubbingPosition;
    }
}
