/*
 * Event object carrying one int, lastParentPosition, which must be given at construction and can
 * be changed later through its setter.
 */
package com.evrovo.activities.dubbing.bean;

public class DubbingShowSearchEvent {

    private int lastParentPosition;

    public DubbingShowSearchEvent(int lastParentPosition) {
        this.lastParentPosition = lastParentPosition;
    }

    public int getLastParentPosition() {
        return lastParentPosition;
    }

    public void setLastParentPosition(int lastParentPosition) {
        this.lastParentPosition = lastParentPosition;
    }
}
