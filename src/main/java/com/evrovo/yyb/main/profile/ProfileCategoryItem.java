/*
 * Holds the data for one row of the profile list and can travel in a Parcel. Setters return this,
 * so a row can be built in one chain. ProfileAdapter reads itemViewType to pick the layout, then
 * reads only the fields that layout shows. The header uses user and point; menu rows use
 * profileMenuItem, usableMoney and bgColor.
 */
package com.evrovo.yyb.main.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.User;

/**
 * 个人中心分类Bean
 */
public class ProfileCategoryItem implements Parcelable {
    private int id;
    /**
     * Layout key for ProfileAdapter; negative values select decorative rows.
     */
    private int itemViewType;
    private String title;// 名称
    private User user;// 个人信息
    private int point;// 积分
    /**
     * ProfileAdapter treats 0 as white and passes any other value to setBackgroundResource.
     */
    private int bgColor;// 布局背景颜色
    /**
     * When non-empty, shown instead of the menu item's subtitle.
     */
    private String usableMoney;
    private ProfileMenuItem profileMenuItem;

    public ProfileCategoryItem() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, with bgColor last. Changing one
     * order without the other shifts every later value.
     */
    protected ProfileCategoryItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        title = in.readString();
        // Nested parcelables are rebuilt with the class loader of their own type.
        user = in.readParcelable(User.class.getClassLoader());
        point = in.readInt();
        usableMoney = in.readString();
        profileMenuItem = in.readParcelable(ProfileMenuItem.class.getClassLoader());
        bgColor = in.readInt();
    }

    public static final Creator<ProfileCategoryItem> CREATOR = new Creator<ProfileCategoryItem>() {
        @Override
        public ProfileCategoryItem createFromParcel(Parcel in) {
            return new ProfileCategoryItem(in);
        }

        @Override
        public ProfileCategoryItem[] newArray(int size) {
            return new ProfileCategoryItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public ProfileCategoryItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public ProfileCategoryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ProfileCategoryItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public User getUser() {
        return user;
    }

    public ProfileCategoryItem setUser(User user) {
        this.user = user;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public ProfileCategoryItem setPoint(int point) {
        this.point = point;
        return this;
    }


    public ProfileMenuItem getProfileMenuItem() {
        return profileMenuItem;
    }

    public ProfileCategoryItem setProfileMenuItem(ProfileMenuItem profileMenuItem) {
        this.profileMenuItem = profileMenuItem;
        return this;
    }

    public int getBgColor() {
        return bgColor;
    }

    public ProfileCategoryItem setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public String getUsableMoney() {
        return usableMoney;
    }

    public ProfileCategoryItem setUsableMoney(String usableMoney) {
        this.usableMoney = usableMoney;
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 to declare no special contents, such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(itemViewType);
        dest.writeString(title);
        dest.writeParcelable(user, flags);
        dest.writeInt(point);
        dest.writeString(usableMoney);
        dest.writeParcelable(profileMenuItem, flags);
        dest.writeInt(bgColor);
    }
}
