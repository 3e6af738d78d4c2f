/*
 * Callbacks for position-based item clicks and previews, adding a photo, deleting audio or video,
 * and playing a video by path.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.model;

public interface OnRecyclerViewItemClickListener {

    void onChildClickListener(int position);

    void onImagePreview(int position);

    void deleteAudio();

    void deleteVideo();

    void addPhoto();

    void playVideo(String path);
}
