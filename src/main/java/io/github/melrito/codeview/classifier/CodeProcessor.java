/*
 * Entry point with an empty init; calling it has no effect.
 */
package io.github.melrito.codeview.classifier;

import android.content.Context;

/**
 * 代码语言分类器的入口。界面启动时调用 init 预先准备；本模块没有训练数据，
 * 代码块按给定语言显示，所以这里不需要做任何准备。
 */
public class CodeProcessor {

    public static void init(Context context) {
    }
}
