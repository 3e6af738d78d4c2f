/*
 * Draws a mixed list of unit header rows and chapter rows, taking each row's layout from the
 * item's own view type, and keeps at most one chapter open through the single index mExpandPos.
 * When nothing is open, a chapter row is opened as it binds if its id matches the last studied
 * chapter, or if no such id is set. An open chapter shows a question gear seek bar that writes the
 * chosen gear into its chapter info, and the print and practice buttons pass that gear on. Tapping
 * a locked chapter opens the VIP dialog instead of toggling it; both results go out through the
 * child click callback.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAAnswerActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MAPrintPreviewActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAChapterInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAUnitItem;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.ztzb.flexiblerichtextview.FlexibleRichTextView;

import java.util.List;

/**
 * description:
 * 珠心算 单元列表 Adapter
 */
public class MAUnitAdapter extends MRecyclerAdapter<MAUnitItem> {

    /**
     * These codes are compared with MAUnitItem.getItemViewType(); any value other than
     * VIEW_TYPE_CHAPTER gets the unit name layout. VIEW_TYPE_UNIT is also sent as the callback
     * type when a chapter opens.
     */
    public static final int VIEW_TYPE_UNIT = 1; //单元名称
    public static final int VIEW_TYPE_CHAPTER = 2; //章节

    /**
     * Id of the last studied chapter: it drives the "last studied" marker and the automatic
     * opening, and updateChapterPosition replaces it.
     */
    private String mLastChapterId;
    private String mBookId;
    private OnBaseRecyclerViewChildClick2 mChildClick;

    //当前展开的Pos
    private int mExpandPos = -1;


    public MAUnitAdapter(Context context , List<MAUnitItem> data , String mLastChapterId , String mBookId , OnBaseRecyclerViewChildClick2 childClick) {
        super(context , data);
        this.mLastChapterId = mLastChapterId;
        this.mBookId = mBookId;
        this.mChildClick = childClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base class decides; otherwise position must index into mData.
        if(mData.size() > 0){
            return mData.get(position).getItemViewType();
        }else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, MAUnitItem item) {
        // A row that is not a chapter gets only its unit name, and a missing unit info gives null
        // text.
        if(getItemViewType(position) != VIEW_TYPE_CHAPTER){ //单元
            holder.setText(R.id.name_textview , item.getUnitInfo() != null ? item.getUnitInfo().getName() : null);
        }else{ //章节
            MAChapterInfo chapterInfo = item.getChapterInfo();
            // This runs only while mExpandPos is -1, so the first chapter bound that passes the
            // test becomes the open row. With an empty mLastChapterId, any chapter passes.
            if(mExpandPos < 0 && item.getItemViewType() == VIEW_TYPE_CHAPTER && (TextUtils.isEmpty(mLastChapterId) || (chapterInfo != null && mLastChapterId.equals(chapterInfo.getId())))){
                mExpandPos = position;
            }
            //章节名称
            holder.setText(R.id.name_textview , chapterInfo != null ? chapterInfo.getName() : "");
            //箭头
            ImageView expandImageView = holder.getImageView(R.id.expand_imageview);
            //vip标识
            ImageView chargeImageView = holder.getImageView(R.id.charge_imageview);
            //可用时显示箭头,否则显示vip标识
            if(GloableParams.isChineseMathUsable(item.isFree() , "")) {
                // A usable chapter shows an arrow that points up only on the open row.
                expandImageView.setVisibility(View.VISIBLE);
                expandImageView.setImageResource(mExpandPos == position ? R.drawable.arrow_up_icon2 : R.drawable.arrow_down_icon2);
                chargeImageView.setVisibility(View.GONE);
            }else{
                // INVISIBLE hides the arrow but keeps its space, while the VIP mark takes its
                // place.
                expandImageView.setVisibility(View.INVISIBLE);
                chargeImageView.setVisibility(View.VISIBLE);
            }
            //内容布局
            ConstraintLayout contentLayout = holder.itemView.findViewById(R.id.chapter_content_layout);
            // This is set on every bind, so a recycled holder that came from an open row is closed
            // again.
            contentLayout.setVisibility(mExpandPos == position ? View.VISIBLE : View.GONE);
            //上次学习的小节标志
            holder.getTextView(R.id.position_textview).setVisibility((chapterInfo != null) && !TextUtils.isEmpty(chapterInfo.getId()) && chapterInfo.getId().equals(mLastChapterId) ? View.VISIBLE : View.INVISIBLE);
            //小节描述
            TextView descTextView = holder.getTextView(R.id.desc_textview);
            // The tips line shows only for non-empty tips, and visibility is changed only when it
            // differs.
            if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.getTips())) {
                if(descTextView.getVisibility() != View.VISIBLE) {
                    descTextView.setVisibility(View.VISIBLE);
                }
                descTextView.setText(chapterInfo.getTips());
            } else {
                if(descTextView.getVisibility() != View.GONE) {
                    descTextView.setVisibility(View.GONE);
                }
            }
            //生题齿轮
            TextView gear1TextView = holder.getTextView(R.id.gear1_textview);
            TextView gear2TextView = holder.getTextView(R.id.gear2_textview);
            TextView gear3TextView = holder.getTextView(R.id.gear3_textview);
            SeekBar gearSeekBar = holder.itemView.findViewById(R.id.gear_seekbar);
            // Gears are stored as 10, 20 or 30, and anything below 10 (such as 0 when unset) falls
            // back to 10. Progress is gear minus 10, so gear 20 gives progress 10.
            int questionGear = chapterInfo != null && chapterInfo.getQuestionGear() >= 10 ? chapterInfo.getQuestionGear() : 10;
            // The old listener is cleared first because on a recycled holder it still holds the
            // previous row's chapter info, and setProgress would otherwise write this value into
            // that chapter.
            gearSeekBar.setOnSeekBarChangeListener(null);
            gearSeekBar.setProgress(questionGear - 10);
            gearSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //吸附到最近的档位
                    if(progress <= 5){
                        // The bar snaps to the nearest stop: 0–5 goes to 0, 6–15 to 10, and above
                        // 15 to 20. Dragging to 13 calls setProgress(10), which runs this listener
                        // again with progress 10.
                        gearSeekBar.setProgress(0);
                    }else if(progress > 5 && progress <=15 ){
                        gearSeekBar.setProgress(10);
                    }else if(progress > 15 ){
                        gearSeekBar.setProgress(20);
                    }
                    // Only exact stops are stored, as progress + 10; in the 13 example the nested
                    // call stores gear 20 and the outer call stores nothing.
                    if(progress == 0 || progress == 10 || progress == 20) {
                        if(chapterInfo != null){
                            chapterInfo.setQuestionGear(progress + 10);
                        }
                        updateQuestionGear(gear1TextView , gear2TextView , gear3TextView , progress + 10);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The listener was attached after setProgress, so the labels are colored here for the
            // starting gear.
            updateQuestionGear(gear1TextView , gear2TextView , gear3TextView , gearSeekBar.getProgress() + 10);
            //计算题示例布局
            ConstraintLayout exampleLayout = holder.itemView.findViewById(R.id.example_layout);
            // The example block shows only for a non-empty example, whose text is turned into
            // formula markup by getFormulaText.
            exampleLayout.setVisibility(chapterInfo != null && !TextUtils.isEmpty(chapterInfo.getExample()) ? View.VISIBLE : View.GONE);
            //计算题示例
            FlexibleRichTextView exampleTextView = holder.itemView.findViewById(R.id.example_textview);
            exampleTextView.setText(chapterInfo != null ? MentalArithmeticPersenter.getFormulaText(chapterInfo.getExample()) : "");
            //点击印刷版
            holder.setClickListener(R.id.printer_layout , (View v)->{
                    if(chapterInfo != null) {
                        // The print preview gets the current gear, or 10 if it is not positive.
                        mContext.startActivity(MAPrintPreviewActivity.newIntent(mContext , mBookId , chapterInfo.getId() , chapterInfo.getName() , chapterInfo.getPrintTips() ,
                                chapterInfo.getQuestionGear() > 0 ? chapterInfo.getQuestionGear() : 10));
                    }
            });
            //点击开始练习
            holder.setClickListener(R.id.practice_btn , (View v)->{
                if(chapterInfo != null) {
                    // The practice screen gets the gear with the same fallback to 10.
                    mContext.startActivity(MAAnswerActivity.newIntent(mContext , mBookId , chapterInfo.getId() , chapterInfo.getName() ,
                            chapterInfo.getQuestionGear() > 0 ? chapterInfo.getQuestionGear() : 10));
                }
            });
            //点击小节内容
            holder.setClickListener(R.id.chapter_name_layout , (View v)->{
                // A locked chapter opens the recharge dialog, and mContext must be an Activity for
                // the cast. The dialog result is forwarded with VIEW_TYPE_CHAPTER as the type.
                if(!GloableParams.isChineseMathUsable(item.isFree() , "")) {
                    RechargeVipDialog.showDialog((Activity) mContext, "math", "" , buyVip->{
                            if(mChildClick != null){
                                mChildClick.childClick(position , VIEW_TYPE_CHAPTER , buyVip);
                            }
                    });
                }else{
                    // The arrow is flipped on this holder before the state changes: a row that is
                    // not open yet gets the up arrow.
                    if(expandImageView != null && expandImageView.getVisibility() == View.VISIBLE){
                        expandImageView.setImageResource(mExpandPos != position ? R.drawable.arrow_up_icon2 : R.drawable.arrow_down_icon2);
                    }
                    // The old index is kept so the row that was open can be bound again as closed.
                    // Closing this row needs no notify because its views are updated in place.
                    int lastPos = mExpandPos;
                    if(mExpandPos == position){
                        mExpandPos = -1;
                        if(contentLayout != null && contentLayout.getVisibility() != View.GONE) {
                            contentLayout.setVisibility(View.GONE);
                        }
                    }else {
                        mExpandPos = position;
                        if(contentLayout != null && contentLayout.getVisibility() != View.VISIBLE) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        // Opening a row rebinds the previous open row, which is now closed because
                        // mExpandPos no longer matches it.
                        notifyItemChanged(lastPos);
                        if(mChildClick != null){
                            mChildClick.childClick(position , VIEW_TYPE_UNIT); //通知要展开的position
                        }
                    }
                }
            });
        }
    }

    /**
     * The label for gear 10, 20 or 30 gets the primary color; any other value leaves all three
     * gray.
     */
    private void updateQuestionGear(TextView gear1TextView , TextView gear2TextView , TextView gear3TextView , int questionGear){
        if(gear1TextView != null){
            gear1TextView.setTextColor(ContextCompat.getColor(mContext , questionGear == 10 ? R.color.text_primary : R.color.textGray));
        }
        if(gear2TextView != null){
            gear2TextView.setTextColor(ContextCompat.getColor(mContext , questionGear == 20 ? R.color.text_primary : R.color.textGray));
        }
        if(gear3TextView != null){
            gear3TextView.setTextColor(ContextCompat.getColor(mContext , questionGear == 30 ? R.color.text_primary : R.color.textGray));
        }
    }


    /**
     * An empty id, or the id already in use, changes nothing and redraws nothing.
     */
    public void updateChapterPosition(String chapterId){
        if(TextUtils.isEmpty(chapterId) || chapterId.equals(mLastChapterId)){
            return;
        }
        try {
            int oldPos = -1 , newPos = -1;
            // If no previous id was set, the loop is skipped, so only the id is stored and no row
            // is refreshed.
            if (!TextTools.isEmpty(mData) && !TextUtils.isEmpty(mLastChapterId)) {
                int count = mData.size();
                for (int i = 0; i < count; i++) {
                    MAUnitItem unitItem = mData.get(i);
                    MAChapterInfo chapterInfo = unitItem != null && unitItem.getItemViewType() == VIEW_TYPE_CHAPTER ? unitItem.getChapterInfo() : null;
                    if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.getId())) {
                        // The two ids are known to differ because of the early return, so the
                        // else-if loses no match. The loop stops once both rows are found.
                        if (mLastChapterId.equals(chapterInfo.getId())) {
                            oldPos = i; //原先在学习的章节
                        } else if (chapterId.equals(chapterInfo.getId())) {
                            newPos = i; //跟新的章节
                        }
                        if (oldPos >= 0 && newPos >= 0) { //如果已经获取到了需要刷新的2个index,则直接跳出循环
                            break;
                        }
                    }
                }
            }
            // The new id is stored before the notifications, so the rebinds show the marker on the
            // new row and remove it from the old one.
            mLastChapterId = chapterId;
            if(oldPos >= 0){
                notifyItemChanged(oldPos);
            }
            if(newPos >= 0){
                notifyItemChanged(newPos);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Chapter rows get the chapter layout and every other type gets the unit name layout.
        return viewType == VIEW_TYPE_CHAPTER ? R.layout.item_ma_unit_chapter : R.layout.item_ma_unit_name;
    }
}
