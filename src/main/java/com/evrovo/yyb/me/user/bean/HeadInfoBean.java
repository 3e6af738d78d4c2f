/*
 * Holds two lists of Parcelable items, cards and vos, so they can be passed through an Android
 * Parcel as one object. The outer bean writes vos and then cards as typed lists and reads them
 * back in that same order through each nested CREATOR. Each nested item writes and reads its own
 * fields in one fixed order. Setters for some image fields store the result of Common.getOssUrl
 * rather than the raw argument, while the Parcel constructors copy fields back exactly as written.
 * Values restored from a Parcel are therefore not passed through that conversion a second time.
 */
package com.evrovo.yyb.me.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

public class HeadInfoBean implements Parcelable {

    private List<CardsBean> cards;
    private List<VosBean> vos;

    public HeadInfoBean() {
    }

    /**
     * Reads vos before cards to match writeToParcel; if the two orders differ, one item type's
     * bytes are fed to the other type's CREATOR. A list written as null comes back as null rather
     * than an empty list.
     */
    protected HeadInfoBean(Parcel in) {
        vos = in.createTypedArrayList(VosBean.CREATOR);
        cards = in.createTypedArrayList(CardsBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(vos);
        dest.writeTypedList(cards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild the bean from a Parcel; the framework looks it
     * up by this exact field name.
     */
    public static final Creator<HeadInfoBean> CREATOR = new Creator<HeadInfoBean>() {
        @Override
        public HeadInfoBean createFromParcel(Parcel in) {
            return new HeadInfoBean(in);
        }

        @Override
        public HeadInfoBean[] newArray(int size) {
            return new HeadInfoBean[size];
        }
    };

    /**
     * Returns the stored list itself, so a caller that changes it also changes this bean.
     */
    public List<CardsBean> getCards() {
        return cards;
    }

    public List<VosBean> getVos() {
        return vos;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public void setVos(List<VosBean> vos) {
        this.vos = vos;
    }

    /**
     * One card entry whose seven fields are parcelled in the order id, point, cardImage, image,
     * has, used, name.
     */
    public static class CardsBean implements Parcelable {

        private int point;
        private String image;
        private int has;
        private String id;
        private int used;
        private String cardImage;
        private String name;

        public CardsBean() {
        }

        /**
         * Assigns image and cardImage directly, without Common.getOssUrl, so a value converted
         * before parcelling is not converted again after unparcelling.
         */
        protected CardsBean(Parcel in) {
            id = in.readString();
            point = in.readInt();
            cardImage = in.readString();
            image = in.readString();
            has = in.readInt();
            used = in.readInt();
            name = in.readString();
        }

        /**
         * Stores what Common.getOssUrl returns for the argument, so getImage gives back the
         * converted value, not the one passed in.
         */
        public void setImage(String image) {
            this.image = Common.getOssUrl(image);
        }

        public void setCardImage(String cardImage) {
            this.cardImage = Common.getOssUrl(cardImage);
        }

        /**
         * Field order here must stay identical to the Parcel constructor; adding a field means
         * adding it at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(point);
            dest.writeString(cardImage);
            dest.writeString(image);
            dest.writeInt(has);
            dest.writeInt(used);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CardsBean> CREATOR = new Creator<CardsBean>() {
            @Override
            public CardsBean createFromParcel(Parcel in) {
                return new CardsBean(in);
            }

            @Override
            public CardsBean[] newArray(int size) {
                return new CardsBean[size];
            }
        };

        public int getPoint() {
            return point;
        }

        public String getCardImage() {
            return cardImage;
        }

        public String getImage() {
            return image;
        }

        public int getHas() {
            return has;
        }

        public int getUsed() {
            return used;
        }

        public String getId() {
            return id;
        }


        public String getName() {
            return name;
        }

        public void setPoint(int point) {
            this.point = point;
        }


        public void setHas(int has) {
            this.has = has;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * One entry of the vos list, parcelled the same way as CardsBean but with eleven fields,
     * including gif, content, userLevel and mHeadType.
     */
    public static class VosBean implements Parcelable {

        private int point;
        private String image;
        private String content;
        private int has;
        private String id;
        private int used;
        private String cardImage;
        private String gif;
        private String name;
        private String mHeadType;
        private String userLevel;

        public VosBean() {
        }

        /**
         * Reads strings and ints in exactly the order writeToParcel emits them; a mismatch shifts
         * every later field.
         */
        protected VosBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            image = in.readString();
            point = in.readInt();
            content = in.readString();
            cardImage = in.readString();
            userLevel = in.readString();
            gif = in.readString();
            has = in.readInt();
            used = in.readInt();
            mHeadType = in.readString();

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(image);
            dest.writeInt(point);
            dest.writeString(content);
            dest.writeString(cardImage);
            dest.writeString(userLevel);
            dest.writeString(gif);
            dest.writeInt(has);
            dest.writeInt(used);
            dest.writeString(mHeadType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<VosBean> CREATOR = new Creator<VosBean>() {
            @Override
            public VosBean createFromParcel(Parcel in) {
                return new VosBean(in);
            }

            @Override
            public VosBean[] newArray(int size) {
                return new VosBean[size];
            }
        };

        public int getPoint() {
            return point;
        }

        public String getImage() {
            return image;
        }

        /**
         * Like CardsBean.setImage, keeps the result of Common.getOssUrl instead of the raw
         * argument.
         */
        public void setImage(String image) {
            this.image = Common.getOssUrl(image);
        }

        public String getContent() {
            return content;
        }

        public int getHas() {
            return has;
        }

        public String getId() {
            return id;
        }

        public int getUsed() {
            return used;
        }

        public String getCardImage() {
            return cardImage;
        }

        public String getGif() {
            return gif;
        }

        /**
         * gif also passes through Common.getOssUrl before it is stored.
         */
        public void setGif(String gif) {
            this.gif = Common.getOssUrl(gif);
        }

        public String getName() {
            return name;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setHas(int has) {
            this.has = has;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        /**
         * Unlike CardsBean, this setter stores cardImage unchanged, with no Common.getOssUrl step.
         */
        public void setCardImage(String cardImage) {
            this.cardImage = cardImage;
        }


        public void setName(String name) {
            this.name = name;
        }


        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        /**
         * Public accessor pair for the mHeadType field.
         */
        public String getHeadType() {
            return mHeadType;
        }

        public void setHeadType(String headType) {
            mHeadType = headType;
        }
    }
}
