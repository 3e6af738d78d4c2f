/*
 * Binds a chapter's study modules and its download row into one recycler list. getItemViewType
 * takes the row kind from each item's own type, and getItemLayoutId picks the layout from that
 * kind. bindData fills module rows from getModuleInfo, which turns a module code into a title, a
 * subtitle and an icon. The download row's button reports to the click callback passed to the
 * constructor.
 */
package com.evrovo.yyb.main.chinese.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterDetailsInfo;

import java.util.List;

/**
 * 课文同步模块列表
 */

public class ChineseChapterModuleAdapter extends MRecyclerAdapter<ChineseBookChapterDetailsInfo> {

    /**
     * Matched against each item's getItemType(); any value other than ITEM_TYPE_DOWN, not only 0,
     * is bound and laid out as a module row.
     */
    public static final int ITEM_TYPE_MODULE = 0;
    public static final int ITEM_TYPE_DOWN = 1;

    /**
     * May be null, in which case the download button does nothing.
     */
    private OnBaseRecyclerViewChildClick mChildClick;

    public ChineseChapterModuleAdapter(Context mContext, List<ChineseBookChapterDetailsInfo> list,OnBaseRecyclerViewChildClick click) {
        super(mContext, list);
        this.mChildClick = click;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the superclass decides the type; otherwise the position indexes mData
        // directly.
        if (mData.size() > 0){
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int pos, ChineseBookChapterDetailsInfo info) {
        if (getItemViewType(pos) != ITEM_TYPE_DOWN){
            // The module code sets the icon and texts; the item's own name is used only by codes
            // that allow an override.
            ModuleInfo moduleInfo = getModuleInfo(info.getType(),info.getCName());
            holder.setBackground(R.id.icon_imageview,moduleInfo.getIcon());
            holder.setText(R.id.name_textview,moduleInfo.getName());
            holder.setText(R.id.desc_textview,moduleInfo.getDesc());

            // Only a study flag of exactly "1" shows the check mark; null or any other value shows
            // the arrow, because the constant's equals returns false for null.
            holder.getImageView(R.id.status_imageview).setImageResource("1".equals(info.getStudyFlag()) ?
                    R.drawable.homework_rb_check : R.drawable.chinese_arrow_icon);
        } else {
            holder.setText(R.id.name_textview,info.getCName());
            // The listener captures the bind position and always reports child index 0 for the
            // download button.
            holder.setClickListener(R.id.download_textview,v -> {
                if (null != mChildClick){
                    mChildClick.childClick(pos,0);
                }
            });
        }
    }

    public static class ModuleInfo{
        private String mName;
        private String mDesc;
        private int mIcon;
        public ModuleInfo(String name,String desc,int icon){
            this.mName = name;
            this.mDesc = desc;
            this.mIcon = icon;
        }
        public String getDesc() {
            return mDesc;
        }

        public int getIcon() {
            return mIcon;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * The code is lower-cased before matching, so "KXX_TX" matches like "kxx_tx", and a null code
     * throws NullPointerException. Cases that test the name use it when non-empty and fall back to
     * a fixed title otherwise; the rest ignore it. Unknown codes reach the default.
     */
    public static ModuleInfo getModuleInfo(String type,String name){
        switch (type.toLowerCase()){
            case "dyxx_ywydsp":
                return new ModuleInfo(TextUtils.isEmpty(name) ? "语文园地" : name,"巩固基础，语文天地   ", R.drawable.kewenxuexi_icon);

            case "dyxx_zwsp":
                return new ModuleInfo(TextUtils.isEmpty(name) ?"习作：猜猜他是谁" : name,"写作技巧，名师指导",R.drawable.kewenxuexi_icon);
            case "dyxx_dyzw":
                return new ModuleInfo("单元作文","轻课思路，范文佳句",R.drawable.kewenxuexi_icon);

            // Two codes share one entry through case fall-through.
            case "dyxx_dycsj":
            case "qzqm_csj":
                return new ModuleInfo(TextUtils.isEmpty(name) ?"测试卷" : name,"在线做题，检测复习",R.drawable.ceshijuan_icon);

            case "dyxx_zsqd":
            case "qzqm_zsqd":
                return new ModuleInfo(TextUtils.isEmpty(name) ? "知识清单" : name,"易错字，词语，多音字，近反义词",R.drawable.download_pdf_icon);

            case "kxx_tx":
                return new ModuleInfo("听写","我会听写",R.drawable.tingxie_icon);
            case "kxx_sz":
                return new ModuleInfo("识字","我会认读",R.drawable.shizi_icon);
            case "kxx_kkl":
                return new ModuleInfo("巩固练习","答题闯关",R.drawable.kekelian2_icon);
            case "kxx_kewx":
                return new ModuleInfo(TextUtils.isEmpty(name) ? "课文学习" : name,"看视频，学课文",R.drawable.kewenxuexi_icon);
            case "kxx_tbyd":
                return new ModuleInfo("同步阅读","听音频，阅读训练",R.drawable.tongbuyuedu2_icon);
            // Any unlisted code, including an empty one, is shown as the text read-aloud module.
            default:
                return new ModuleInfo("课文点读","课文点读，背诵练习",R.drawable.kebendiandu_icon);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Same rule as bindData: everything except ITEM_TYPE_DOWN uses the module layout.
        if (viewType != ITEM_TYPE_DOWN){
            return R.layout.item_chinese_chapter_module;
        }
        return R.layout.item_chinese_chapter_download;
    }
}
