/*
 * Fills one report row per dubbed sentence with the overall, fluency, integrity and accuracy
 * scores, a position label, and a flex box of per-word score chips colored by score band. Words
 * scoring under 60 also go into a nested practice list in that row. bindData drives each row: it
 * collects the weak words and passes them to initQuestionFinish, which builds the chips and stores
 * one practice adapter per row in strengthenAdapterList. bindData then wires the two play icons
 * and starts or stops the record icon's frame animation. Taps go to the one
 * OnBaseRecyclerViewChildClick given at construction, and a Handler schedules the delayed
 * record-icon resets.
 */
package com.evrovo.activities.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class NewDubbingReportDetailsAdapter extends MRecyclerAdapter<VideoDubbingItem> {
    /**
     * Animation of the record icon on the most recently bound row, taken from that icon's view tag
     * or newly built.
     */
    private FrameAnimation frameAnimation;
    /**
     * Position of the last row bound; -1 means no bind yet, which makes the next bind rebuild the
     * animation.
     */
    private int speechPosition = -1;
    /**
     * Reassigned on every bind, so it holds only the weak words of the last bound row.
     */
    List<SpeechDetails> listStrengthen;
    LayoutInflater mFactory;
    OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Indexed by row position; putStrengthenAdapter pads it with empty adapters so any bound
     * position has a slot.
     */
    List<NewVideoProfessionalStrengthenAdapter> strengthenAdapterList;
    private Handler mHandler;
    /**
     * The listener may be null; each forwarding path checks it before calling. The Handler binds
     * to the looper of the thread running this constructor.
     */
    public NewDubbingReportDetailsAdapter(Context context, List<VideoDubbingItem> list, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        strengthenAdapterList = new ArrayList<>();
        mHandler = new Handler();
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.newdubbingreport_detail_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, VideoDubbingItem t) {
        holder.getTextView(R.id.tv_score).setText("综合得分 " + t.getScore()+"分");
        // Fluency can be missing, shown as a dash; otherwise the overall value is cast to int, so
        // 87.6 displays as 87.
        if(t.getMyResult().getFluency() == null){
            holder.getTextView(R.id.tv_fluency).setText("-");
        }else{
            holder.getTextView(R.id.tv_fluency).setText("" + (int) t.getMyResult().getFluency().getOverall());
        }
        // For the third of ten rows this shows "3" in green followed by "/10" in dark gray.
        holder.getTextView(R.id.tv_position).setText(Html.fromHtml("<font color=\"#37CE8D\">" + (position + 1) + "</font><font color=\"#333333\">/" + getListData().size() + "</font>"));
        holder.getTextView(R.id.tv_complete).setText("" + (int) t.getMyResult().getIntegrity());
        holder.getTextView(R.id.tv_accuracy).setText("" + (int) t.getMyResult().getAccuracy());
        final FlexboxLayout resultFlexbox = (FlexboxLayout) holder.getView(R.id.result_flexbox);
        MyRecyclerView myRecyclerView = holder.getMyRecyclerView(R.id.recy);
        LinearLayout lin_strengthen = holder.getLinearLayout(R.id.lin_strengthen);

        // Strictly below 60 counts as weak, so a word scoring exactly 60 gets a chip but no
        // practice entry.
        listStrengthen = new ArrayList<>();
        for (int i = 0; i < t.getMyResult().getDetails().size(); i++) {
            if (t.getMyResult().getDetails().get(i).getScore() < 60) {
                listStrengthen.add(t.getMyResult().getDetails().get(i));
            }
        }

        initQuestionFinish(resultFlexbox, t, listStrengthen, myRecyclerView, lin_strengthen, position);

        holder.getImageView(R.id.iv_play_sysvoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    Log.e("onClick", "onClick:---000 " );
                    // Negative action codes mark the play icons: -1 for the reference audio and -2
                    // for the user's own recording.
                    onBaseRecyclerViewChildClick.childClick(position, -1);
                }
            }
        });

        holder.getImageView(R.id.iv_my_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBaseRecyclerViewChildClick != null) {
                    Log.e("onClick", "onClick:---11111 " );
                    onBaseRecyclerViewChildClick.childClick(position, -2);
                }
            }
        });
        // Each record icon keeps its own FrameAnimation and the field points at the last one bound.
        // It is rebuilt for this row's record icon when no row was bound before. When the previous
        // bind was another row, the icon's own animation is reused or built. It is kept when the
        // same row is bound again. speechPosition then records this row as the last one bound.
        if (speechPosition == -1) {
            frameAnimation = obtainFrameAnimation(holder.getImageView(R.id.iv_my_record), true);
        } else if (speechPosition != position) {
            frameAnimation = obtainFrameAnimation(holder.getImageView(R.id.iv_my_record), false);
        } else if (frameAnimation == null) {
            frameAnimation = new FrameAnimation(mContext, holder.getImageView(R.id.iv_my_record),
                    R.drawable.sentence_sound_play_anmilist, true);
        }
        speechPosition = position;
        final ImageView ivMyRecord = holder.getImageView(R.id.iv_my_record);
        // The pending reset is stored on the view under a resource-id tag, so a recycled view can
        // find and cancel a reset posted while it showed another row.
        Object pendingReset = ivMyRecord.getTag(R.drawable.tch_spoken_record_default);
        if (pendingReset instanceof Runnable) {
            mHandler.removeCallbacks((Runnable) pendingReset);
        }
        // A playing evaluation restarts the animation; otherwise the branch below pauses it and
        // schedules the icon reset.
        if (t.isPlayEvaluation()) {
            if (frameAnimation != null) {
                frameAnimation.restartAnimation();
            }
        } else {
            if (frameAnimation != null) {
                frameAnimation.pauseAnimation();
            }
            // Sets the default record icon 200 ms after pausing. A later bind of this view cancels
            // the pending reset, so it only lands on the row that posted it.
            Runnable resetIcon = new Runnable() {
                @Override
                public void run() {
                    ivMyRecord.setImageResource(R.drawable.tch_spoken_record_default);
                }
            };
            ivMyRecord.setTag(R.drawable.tch_spoken_record_default, resetIcon);
            mHandler.postDelayed(resetIcon, 200);
        }
        // The reference-audio icon switches between playing and idle images according to the
        // item's flag.
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.iv_play_sysvoice), t.isPlaySysAudio() ? R.drawable.tch_spoken_playing : R.drawable.tch_spoken_not_play);
    }

    /**
     * 初始化单个题目详情界面
     */
    private void initQuestionFinish(FlexboxLayout resultFlexbox, VideoDubbingItem t, List<SpeechDetails> listStrengthen, MyRecyclerView myRecy, LinearLayout layStrength, final int myPosition) {
        // initQuestionFinish clears the container first because a recycled holder still holds
        // chips from the row it showed before. It then adds one chip per scored word.
        List<SpeechDetails> speechDetailsList = t.getMyResult().getDetails();
        resultFlexbox.removeAllViews();
        for (int i = 0; i < speechDetailsList.size(); i++) {
            View view = createViewById(R.layout.newspeech_professional_result);
            view.setBackgroundResource(R.color.white);
            addResultView(view, speechDetailsList.get(i).getContent(), speechDetailsList.get(i).getScore());
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // These margins are in pixels, not density-independent units.
            layoutParams.setMargins(15, 15, 15, 0);
            resultFlexbox.addView(view, layoutParams);// 将view添加到容器中
        }

        if (listStrengthen != null && listStrengthen.size() > 0) {
            //加强训练
            NewVideoProfessionalStrengthenAdapter adapter = new NewVideoProfessionalStrengthenAdapter(mContext, listStrengthen, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int action) {
                    if (action == 0) {
                        if (onBaseRecyclerViewChildClick != null) {
                            onBaseRecyclerViewChildClick.childClick(myPosition, position);
                        }
                    }

                }
            });

            putStrengthenAdapter(myPosition, adapter);
            // A fresh layout manager is set on every bind, and nested scrolling is off so the
            // inner list scrolls with the outer one.
            myRecy.setLayoutManager(new MyLinearLayoutManager(mContext));
            myRecy.setNestedScrollingEnabled(false);
            myRecy.setAdapter(adapter);
            layStrength.setVisibility(View.VISIBLE);
        } else {
            // Both branches store exactly one adapter per bind at this row's position, even for
            // rows with no weak words, so entries are tied one-to-one with rows.
            putStrengthenAdapter(myPosition, new NewVideoProfessionalStrengthenAdapter(mContext, null, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int action) {

                }
            }));
            layStrength.setVisibility(View.GONE);
        }

    }

    /**
     * Pads the list up to the index before setting it, which avoids an IndexOutOfBoundsException.
     * For example, with size 2 and index 4, three placeholders fill slots 2 to 4, then slot 4 is
     * replaced.
     */
    private void putStrengthenAdapter(int index, NewVideoProfessionalStrengthenAdapter adapter) {
        while (strengthenAdapterList.size() <= index) {
            strengthenAdapterList.add(new NewVideoProfessionalStrengthenAdapter(mContext, null, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int action) {
                }
            }));
        }
        strengthenAdapterList.set(index, adapter);
    }

    /**
     * The animation is cached on the view under the animation drawable's id. With rebuild false, a
     * cached one is returned as is. With rebuild true, a cached one is paused and replaced. Either
     * way, a missing one is created and cached.
     */
    private FrameAnimation obtainFrameAnimation(ImageView view, boolean rebuild) {
        Object tag = view.getTag(R.drawable.sentence_sound_play_anmilist);
        if (tag instanceof FrameAnimation) {
            if (!rebuild) {
                return (FrameAnimation) tag;
            }
            ((FrameAnimation) tag).pauseAnimation();
        }
        FrameAnimation animation = new FrameAnimation(mContext, view, R.drawable.sentence_sound_play_anmilist, true);
        view.setTag(R.drawable.sentence_sound_play_anmilist, animation);
        return animation;
    }

    private void addResultView(View view, String text, int score) {
        addResult1(view, text, score, true);
    }

    /**
     * The inflater is created on first use and reused afterwards. With a null parent, the layout's
     * root params are ignored, so callers supply params when adding the view.
     */
    protected View createViewById(int viewId) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mContext);
        }
        View view = mFactory.inflate(viewId, null);
        return view;
    }

    /**
     * Sets the word and its numeric score, then picks a color and badge by band: below 60, 60 to
     * 89, and 90 or more. For example, 59, 75 and 90 each land in a different band.
     */
    private void addResult1(View view, String str, int fac, boolean isGone) {
        TextView EnglishTitle = (TextView) view.findViewById(R.id.list_content);
        TextView ChineseTitle = (TextView) view.findViewById(R.id.list_name);

        EnglishTitle.setText(str);
        ChineseTitle.setText(fac + "");

        int color1;
        if (fac < 60) {
            color1 = Color.parseColor("#FE3B14");
            ChineseTitle.setBackgroundResource(R.drawable.newspeech_score_bg_60);
        } else if (fac < 90) {
            color1 = Color.parseColor("#FEBF17");
            ChineseTitle.setBackgroundResource(R.drawable.newspeech_score_bg_70);
        } else {
            color1 = Color.parseColor("#37CE8D");
            ChineseTitle.setBackgroundResource(R.drawable.newspeech_score_bg_90);
        }
        EnglishTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        EnglishTitle.setTextColor(color1);

    }

    public int getSpeechPosition() {
        return speechPosition;
    }

    /**
     * Setting -1 makes the next bind pause any cached animation on that row's icon and build a new
     * one.
     */
    public void setSpeechPosition(int speechPosition) {
        this.speechPosition = speechPosition;
    }

    public List<NewVideoProfessionalStrengthenAdapter> getStrengthenAdapterList() {
        return strengthenAdapterList;
    }

    /**
     * putStrengthenAdapter pads whatever list is set here on the next bind.
     */
    public void setStrengthenAdapterList(List<NewVideoProfessionalStrengthenAdapter> strengthenAdapterList) {
        this.strengthenAdapterList = strengthenAdapterList;
    }
}
