package com.evrovo.yyb.me.user;

/**
 * 头像 (one of the head portraits to choose from) and the dubbing contact info: image, name, selected.
 */
public class UserRealItem {

    private String image;
    private String name;
    private boolean select;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
