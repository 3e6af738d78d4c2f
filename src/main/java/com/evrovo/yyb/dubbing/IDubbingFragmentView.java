/*
 * Lets a dubbing fragment ask its host whether to show translations.
 */
package com.evrovo.yyb.dubbing;

public interface IDubbingFragmentView {
    boolean isShowTranslate();
}
