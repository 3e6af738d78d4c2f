package com.evrovo.yyb.me.vip.model.item;

/**
 * 会员认证要上传的照片: the type picks the sample picture and hint in VipUploadPhotoActivity.
 */
public enum VipUploadItem {
    PHOTO(1),
    TEACHER_PHOTO_OUT(2),
    TEACHER_PHOTO_IN(3);

    private final int type;

    VipUploadItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
