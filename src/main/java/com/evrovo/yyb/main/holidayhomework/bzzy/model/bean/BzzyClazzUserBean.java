/*
 * Holds a class id with its list of users, each a name and an id, and lets both levels be written
 * to and rebuilt from an Android Parcel. The outer bean writes its list through UsersBean's own
 * Parcel code. So the order of fields in each writeToParcel must match the order in the matching
 * Parcel constructor and readFromParcel.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BzzyClazzUserBean implements Parcelable {

    private String clazzId;
    private List<UsersBean> users;

    /**
     * Android rebuilds instances through this field; it forwards to the protected Parcel
     * constructor.
     */
    public static final Creator<BzzyClazzUserBean> CREATOR = new Creator<BzzyClazzUserBean>() {
        @Override
        public BzzyClazzUserBean createFromParcel(Parcel in) {
            return new BzzyClazzUserBean(in);
        }

        @Override
        public BzzyClazzUserBean[] newArray(int size) {
            return new BzzyClazzUserBean[size];
        }
    };

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public static class UsersBean implements Parcelable {

        private String name;
        private String id;

        /**
         * Used by the outer bean's createTypedArrayList calls to rebuild each user in the list.
         */
        public static final Creator<UsersBean> CREATOR = new Creator<UsersBean>() {
            @Override
            public UsersBean createFromParcel(Parcel in) {
                return new UsersBean(in);
            }

            @Override
            public UsersBean[] newArray(int size) {
                return new UsersBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes name, then id. The Parcel constructor and readFromParcel read in the same
            // order, so reordering one side swaps the two strings on the other.
            dest.writeString(this.name);
            dest.writeString(this.id);
        }

        public void setId(String id) {
            this.id = id;
        }

        public UsersBean() {
        }

        /**
         * Refills this existing object from the Parcel instead of creating a new one, and reads in
         * the same order as writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.id = source.readString();
        }

        protected UsersBean(Parcel in) {
            this.name = in.readString();
            this.id = in.readString();
        }
    }

    public BzzyClazzUserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clazzId);
        // writeTypedList writes each user through UsersBean.writeToParcel. A null list is written
        // as a marker, so createTypedArrayList gives null back rather than an empty list.
        dest.writeTypedList(this.users);
    }

    /**
     * Mirrors the Parcel constructor: class id first, then the typed user list.
     */
    public void readFromParcel(Parcel source) {
        this.clazzId = source.readString();
        this.users = source.createTypedArrayList(UsersBean.CREATOR);
    }

    protected BzzyClazzUserBean(Parcel in) {
        this.clazzId = in.readString();
        this.users = in.createTypedArrayList(UsersBean.CREATOR);
    }
}
