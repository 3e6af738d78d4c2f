/*
 * Holds one wallet record: an id, a user id and the remaining balance, which MyWalletActivity
 * formats to two decimals. It can be sent through a Parcel using the CREATOR and writeToParcel
 * pair.
 */
package com.evrovo.yyb.me.mywallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的钱包
 */

public class MyWalletBean implements Parcelable {
	private String id;

	private String userId;

	private double remainingSum;

	public MyWalletBean() {
	}

	/**
	 * Fields must be read in the same order writeToParcel writes them (id, userId, remainingSum).
	 * Reordering one side without the other would mix up the values.
	 */
	protected MyWalletBean(Parcel in) {
		id = in.readString();
		userId = in.readString();
		remainingSum = in.readDouble();
	}

	public static final Creator<MyWalletBean> CREATOR = new Creator<MyWalletBean>() {
		@Override
		public MyWalletBean createFromParcel(Parcel in) {
			return new MyWalletBean(in);
		}

		@Override
		public MyWalletBean[] newArray(int size) {
			return new MyWalletBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public double getRemainingSum() {
		return remainingSum;
	}

	public String getUserId() {
		return userId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRemainingSum(double remainingSum) {
		this.remainingSum = remainingSum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeDouble(remainingSum);
	}
}
