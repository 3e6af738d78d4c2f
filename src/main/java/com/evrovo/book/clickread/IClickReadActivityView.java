/*
 * Reports click-area display, translation display and horizontal-screen state.
 */
package com.evrovo.book.clickread;

public interface IClickReadActivityView {

    public boolean isShowClickArea();

    public boolean isShowTranslate();

    public boolean isHScreen();
}
