/*
 * Single query reporting whether translation text should be shown.
 */
package com.evrovo.yyb.dubbing.model;

public interface IDubbingFragmentView {

    boolean isShowTranslate();

}
