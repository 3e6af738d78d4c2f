/*
 * Database-mapped row of the flippedjxbUser table. It pairs a thirdID with a userID, and the int
 * id is the primary key.
 */
package com.galveren.flippedjxb.sdk.db;

import com.iss.access.db.annotation.Column;
import com.iss.access.db.annotation.Id;
import com.iss.access.db.annotation.Table;

/**
 * SDK 用户：第三方（宿主应用）账号对应的 SDK 用户 id
 */
@Table(name = "flippedjxbUser")
public class FlippedjxbUser {

    /**
     * Reads 0 on a new object until it is set.
     */
    @Id(column = "id")
    private int id;
    /**
     * BookService.logout sets this to null on the user returned by UniversalService.getUserInfo.
     */
    @Column(column = "thirdID")
    private String thirdID;
    @Column(column = "userID")
    private String userID;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThirdID() {
        return thirdID;
    }

    public void setThirdID(String thirdID) {
        this.thirdID = thirdID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
