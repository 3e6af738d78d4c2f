/*
 * Declares a single query that a dubbing view answers: whether a translation is currently shown.
 */
package com.evrovo.activities.dubbing.model;

public interface IDubbingActionView {
    boolean isShowTranslate();
}
