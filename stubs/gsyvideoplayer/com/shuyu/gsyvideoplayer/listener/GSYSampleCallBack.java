// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack): a
// VideoAllCallBack that does nothing, for subclasses to override.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
}
