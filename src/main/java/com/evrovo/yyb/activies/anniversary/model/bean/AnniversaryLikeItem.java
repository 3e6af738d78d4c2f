package com.evrovo.yyb.activies.anniversary.model.bean;

/**
 * 周年庆: a dubbing the user liked (whose).
 */
public class AnniversaryLikeItem {

    private String dubbingUserId;

    public String getDubbingUserId() {
        return dubbingUserId;
    }

    public void setDubbingUserId(String dubbingUserId) {
        this.dubbingUserId = dubbingUserId;
    }
}
