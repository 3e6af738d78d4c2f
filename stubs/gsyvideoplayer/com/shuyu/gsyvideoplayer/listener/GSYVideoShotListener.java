// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener): receives
// a frame taken by taskShotPic (null when there is none).
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
