/*
 * Holds one display row of homework detail: view type, span size, title, optional linked items,
 * right and wrong counts, and a preview flag. It turns the counts into the accuracy label shown
 * for the row. The whole row can travel through a Parcel, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybItem;

import java.util.List;

public class BzzyDetailItem implements Parcelable {

    private int spanSize;
    /**
     * The only view type this class checks is 1, in getAccuracy.
     */
    private int itemViewType;
    /**
     * Set directly or from a string through the setStatus(String) overload.
     */
    private boolean status;
    private int falseCount;
    private int trueCount;
    /**
     * Defaults to false for new rows. A Parcel-built row takes the value written by the sender.
     */
    private boolean isPreview = false;
    private int id;
    private String title;
    private ZybItem zybItem;
    private KwQuestionItem kwQuestionItem;
    private ZybDetailItem zybDetailItem;
    private List<AdvItem> advItems;
    private HomeworkDetailFinishItem finishItem;

    public BzzyDetailItem() {
    }

    /**
     * Returns the label for the row. For view type 1 whose detail has an upload resource with
     * module id "8", it returns "已完成" instead of a percentage. Otherwise it returns the share of
     * right answers, rounded to a whole percent.
     */
    public String getAccuracy() {
        if (itemViewType == 1) {
            if (getZybDetailItem()!=null && getZybDetailItem().getUploadResource() != null) {
                if (getZybDetailItem().getUploadResource().getModuleId().equals("8")) {
                    return "已完成";
                }
            }
        }
        // With no answers counted, the label reads 0% directly instead of dividing by zero.
        if (trueCount + falseCount == 0) {
            return "正确率:" + 0 + "%";
        }
        // Example: trueCount 7 and falseCount 2 gives 7/9 = 0.777…, times 100 = 77.78. Math.round
        // makes that 78, so the label is "正确率:78%". The cast to double keeps integer division from
        // truncating the result to 0.
        double d = trueCount / (double) (trueCount + falseCount);
        int i = (int) Math.round(d * 100);
        return "正确率:" + i + "%";
    }

    public int getId() {
        return id;
    }

    /**
     * Most setters return this so a row can be built in one chained expression. The count, status
     * and finish-item setters return void, so they can't be chained.
     */
    public BzzyDetailItem setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BzzyDetailItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZybItem getZybItem() {
        return zybItem;
    }

    public BzzyDetailItem setZybItem(ZybItem zybItem) {
        this.zybItem = zybItem;
        return this;
    }

    public KwQuestionItem getKwQuestionItem() {
        return kwQuestionItem;
    }

    public BzzyDetailItem setKwQuestionItem(KwQuestionItem kwQuestionItem) {
        this.kwQuestionItem = kwQuestionItem;
        return this;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public BzzyDetailItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public BzzyDetailItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public boolean isStatus() {
        return status;
    }

    public ZybDetailItem getZybDetailItem() {
        return zybDetailItem;
    }

    public BzzyDetailItem setZybDetailItem(ZybDetailItem zybDetailItem) {
        this.zybDetailItem = zybDetailItem;
        return this;
    }

    public BzzyDetailItem setPreview(boolean preview) {
        isPreview = preview;
        return this;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Converts the string through BooleanUtils.toBoolTrue before storing it.
     */
    public void setStatus(String status) {
        this.status = BooleanUtils.toBoolTrue(status);
    }

    public List<AdvItem> getAdvItems() {
        return advItems;
    }

    public BzzyDetailItem setAdvItems(List<AdvItem> advItems) {
        this.advItems = advItems;
        return this;
    }

    public HomeworkDetailFinishItem getFinishItem() {
        return finishItem;
    }

    public void setFinishItem(HomeworkDetailFinishItem homeworkDetailItem) {
        this.finishItem = homeworkDetailItem;
    }

    public static final Creator<BzzyDetailItem> CREATOR = new Creator<BzzyDetailItem>() {
        @Override
        public BzzyDetailItem createFromParcel(Parcel in) {
            return new BzzyDetailItem(in);
        }

        @Override
        public BzzyDetailItem[] newArray(int size) {
            return new BzzyDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here (id, view type, title, three parcelables, span, status, counts,
        // finish item, ad list, preview) must match the reads in the Parcel constructor exactly.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeParcelable(this.zybItem, flags);
        dest.writeParcelable(this.kwQuestionItem, flags);
        dest.writeParcelable(this.zybDetailItem, flags);
        dest.writeInt(this.spanSize);
        // Booleans travel as a single byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.trueCount);
        dest.writeParcelable(this.finishItem, flags);
        dest.writeTypedList(this.advItems);
        dest.writeByte(this.isPreview ? (byte) 1 : (byte) 0);
    }

    protected BzzyDetailItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        // Each nested parcelable is read with its own class's class loader so Android can find its
        // CREATOR.
        this.zybItem = in.readParcelable(ZybItem.class.getClassLoader());
        this.kwQuestionItem = in.readParcelable(KwQuestionItem.class.getClassLoader());
        this.zybDetailItem = in.readParcelable(ZybDetailItem.class.getClassLoader());
        this.spanSize = in.readInt();
        this.status = in.readByte() != 0;
        this.falseCount = in.readInt();
        this.trueCount = in.readInt();
        this.finishItem = in.readParcelable(HomeworkDetailFinishItem.class.getClassLoader());
        this.advItems = in.createTypedArrayList(AdvItem.CREATOR);
        this.isPreview = in.readByte() != 0;
    }
}
