/*
 * Manages downloaded videos on local storage. It writes JSON info files, scans folders to rebuild
 * group and video lists, deletes folders, and restarts downloads left unfinished. Under the video
 * root, each group folder holds a group info file plus one folder per video, and each video folder
 * holds its own info file and the downloaded file. A temp folder keeps one JSON marker per started
 * video. Scans run in AsyncTasks and hand results to the view in onPostExecute. saveVideoInfo
 * writes the marker first, and CreateDownloadTask later reads the markers to requeue videos whose
 * file never appeared.
 */
package com.evrovo.yyb.expand.cache.model;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoManagerPresenter extends BasePresenter<VideoManagerModel, IVideoManagerView> {

    /**
     * Folder holding one marker file per video, named by the video id.
     */
    public static final String VIDEO_TEMP = "temp";  // 临时文件夹 - 若刚下载了信息 还未开始下载视频
    public static final String VIDEO_FILE = "file";  // 下载视频文件
    /**
     * The info file name is used both in group folders and in video folders. The scans treat its
     * presence as the sign that a folder is valid.
     */
    public static final String VIDEO_INFO = "info";

    /**
     * Fetched once at construction. Ids are appended to it directly, as in videoRootPath + id.
     */
    private String videoRootPath;


    public VideoManagerPresenter(IVideoManagerView view) {
        setVM(new VideoManagerModel(), view);
        videoRootPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo);

    }

    public static String getSaveVideoPath(ExpandVideoItem item) {

        // Static, so callers need no presenter. The path depends only on the item's theme id and
        // id, and nothing is written here.
        return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo, item.getThemeId(), item.getId()) + VIDEO_FILE;
    }

    /**
     * 获取已下载的视频组
     */
    public void getDownloadVideoGroupCache() {
        // Each call starts a new task. The result arrives later through setVideoDownloadGroupData,
        // not as a return value.
        new DownloadVideoGroup().execute();
    }


    /**
     * 获取已经下载的视频组里面的所有视频
     */
    public void getDownloadVideoListCache(ModelThemeItem item) {
        // Only the item's id is used, to find the group folder. The videos arrive through
        // setVideoDownloadListData.
        new DownloadVideoList().execute(item);
    }

    /**
     * 保存本地Group的info
     */
    public static boolean saveGroupInfo(ModelThemeItem groupItem) {
        // The group folder is keyed by the group's own id, which video items carry as their theme
        // id.
        String sdcardFolder = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo, groupItem.getId());
        String filePath = sdcardFolder + VIDEO_INFO;
        try {
            // 若本地info文件存在则先删除再重新写入
            if (FileHelper.fileIsExists(filePath)) {
                FileHelper.deleteFile(filePath);
            }
            // Returns false only on IOException; other exceptions reach the caller.
            Utils.writeTxtToFile(JSON.toJSONString(groupItem), filePath);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
        return true;
    }



    /**
     * 保存视频的info
     */
    public static boolean saveVideoInfo(ExpandVideoItem objItem) {
        String sdcardFolder = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo, objItem.getThemeId(),objItem.getId());
        String filePath = sdcardFolder+VIDEO_INFO;
        try {
            // The marker's result is ignored, so a failed marker write still lets the info file be
            // written and true be returned.
            createVideoTempInfo(objItem);
            // 若本地info文件存在不需要重新写入
            if (!FileHelper.fileIsExists(filePath)) {
                Utils.writeTxtToFile(JSON.toJSONString(objItem), filePath);
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 创建视频下载的临时的info文件
     */
    public static boolean createVideoTempInfo(ExpandVideoItem objItem) {
        String sdcardFolder = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo,VIDEO_TEMP);
        // Named by the video id alone, so videos with equal ids in different themes would share
        // one marker.
        String filePath = sdcardFolder+objItem.getId();
        try {
            // 若本地info文件存在不需要重新写入
            if (!FileHelper.fileIsExists(filePath)) {
                Utils.writeTxtToFile(JSON.toJSONString(objItem), filePath);
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 删除缓存视频的临时文件
     */
    public synchronized static boolean delVideoTempInfo(String id) {
        // The method is static synchronized, so concurrent calls to it serialize on the class
        // lock, while createVideoTempInfo takes no lock. It returns false on any exception and
        // true when the file is gone or never existed.
        String sdcardFolder = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo,VIDEO_TEMP);
        String filePath = sdcardFolder+id;

        try {
            // 若本地临时文件存在则删除
            if (FileHelper.fileIsExists(filePath)) {
                FileHelper.deleteFile(filePath);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 删除本地视频组文件夹
     */
    public void delVideoDir(ModelThemeItem objItem) {
        delVideoDir(objItem.getId());
    }

    /**
     * 删除本地视频组文件夹
     */
    public void delVideoDir(String id) {
        // A missing folder is a no-op. Otherwise the group info and every video folder inside it
        // are removed together.
        if (FileHelper.isDirExist(videoRootPath + id)) {
            FileHelper.deleteDirectory(videoRootPath + id);
        }
    }

    /**
     * 删除本地视频文件夹
     */
    public void delVideoFile(ExpandVideoItem objItem) {
        // Removes only this video's folder. The next group scan deletes the group once nothing but
        // its info file remains.
        if (FileHelper.fileIsExists(videoRootPath + objItem.getThemeId()+"/"+objItem.getId())) {
            FileHelper.deleteDirectory(videoRootPath + objItem.getThemeId()+"/"+objItem.getId());
        }
    }

    /**
     * 查询缓存并创建下载任务
     */
    public synchronized void createDownload() {
        // The lock covers only starting the task, not the scan or the requeue that run after it.
        new CreateDownloadTask().execute();
    }

    //**************开启异步线程 ********************/

    /**
     * 读取已下载的视频组
     */
    class DownloadVideoGroup extends AsyncTask<String, Integer, List<ModelThemeItem>> {
        @Override
        protected List<ModelThemeItem> doInBackground(String... params) {
            // An empty list stands for no root, no children, or a failure before the first group.
            List<ModelThemeItem> resultList = new ArrayList<>();
            // Any exception, for example null from parsing an empty info file, ends the whole
            // scan, and groups found before it are still returned.
            try {
                // 文件夹存在
                if (FileHelper.isDirExist(videoRootPath)) {
                    File file = new File(videoRootPath);
                    File[] childFiles = file.listFiles();
                    if (childFiles == null || childFiles.length == 0)
                        return resultList;

                    for (int i = 0; i < childFiles.length; i++) {

                        // Plain files at the root are skipped.
                        if (childFiles[i].isDirectory()) {
                            File childFile = new File(childFiles[i].getAbsolutePath() + "/" + VIDEO_INFO);
                            // 若info文件存在表明下载已经完成 否则管理页面不显示
                            if (childFile.exists()) {
                                // Entries include the info file itself, so a length of 1 means a
                                // group with no videos left.
                                File[] temps = childFiles[i].listFiles();
                                /**视频组文件中若没有缓存视频则删除视频组**/
                                if (temps == null || temps.length <= 1) {
                                    FileHelper.deleteDirectory(childFiles[i].getAbsolutePath());
                                    continue;
                                }
                                ModelThemeItem groupItem = JSON.parseObject(Utils.readFileSdcardFile(childFile.getAbsolutePath()), ModelThemeItem.class);
                                // For example, info plus 3 video folders gives 4 entries and a
                                // count of 3. Any stray file in the folder would be counted too.
                                groupItem.setDonwloadNum(temps.length - 1);
                                // The long folder size is narrowed to int, so totals past
                                // 2,147,483,647 bytes wrap.
                                groupItem.setDownloadSize((int) FileHelper.getDirSize(childFiles[i]));
                                resultList.add(groupItem);
                            } else {
                                // File.delete removes a directory only when it is empty, so a
                                // folder without info that still holds files stays.
                                childFiles[i].delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(List<ModelThemeItem> itemList) {
            // Receives the possibly empty list on the main thread.
            mView.setVideoDownloadGroupData(itemList);
        }
    }

    class DownloadVideoList extends AsyncTask<ModelThemeItem, Integer, List<ExpandVideoItem>> {

        @Override
        protected List<ExpandVideoItem> doInBackground(ModelThemeItem... objItems) {
            List<ExpandVideoItem> resultList = new ArrayList<>();
            // A call to execute() with no argument arrives here with an empty array.
            if (objItems.length == 0)
                return resultList;
            ModelThemeItem groupItem = objItems[0];
            try {
                File file = new File(videoRootPath + groupItem.getId());
                if (file.exists() && file.isDirectory()) {
                    // listFiles gives no guaranteed order, so the reverse walk below is only the
                    // reverse of whatever order it returns.
                    File[] childFiles = file.listFiles();
                    if (childFiles == null) {
                        return resultList;
                    }
                    // 从文件加载到内存(倒序遍历)
                    for (int i = childFiles.length - 1; i >= 0; i--) {
                        if (childFiles[i].isDirectory()) {
                            childFiles[i].getName();
                            File videoFile = new File(childFiles[i].getAbsolutePath() + "/" + VIDEO_FILE);
                            File infoFile = new File(childFiles[i].getAbsolutePath() + "/" + VIDEO_INFO);
                            // 若info文件不存在表明下载已经失败 将文件夹删除
                            if(!infoFile.exists()){
                                // Succeeds only for an empty folder; a folder still holding a
                                // partial file stays and is skipped.
                                childFiles[i].delete();
                                continue;
                            }
                            // 从本地取出文件
                            if (videoFile.exists()) {
                                // A folder with info but no video file is left on disk and not
                                // listed.
                                ExpandVideoItem objItem = JSON.parseObject(Utils.readFileSdcardFile(infoFile.getAbsolutePath()), ExpandVideoItem.class);
                                // The file length is narrowed to int for the adapter's size text.
                                objItem.setVideoSize((int) FileHelper.getFileSize(videoFile));
                                resultList.add(objItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(List<ExpandVideoItem> expandVideoItems) {
            mView.setVideoDownloadListData(expandVideoItems);
        }
    }

    class CreateDownloadTask extends AsyncTask<String, Integer, List<ExpandVideoItem>> {

        @Override
        protected List<ExpandVideoItem> doInBackground(String... params) {
            List<ExpandVideoItem> resultList = new ArrayList<>();
            // Markers name every started download, and the file path built below decides whether
            // each one has finished.
            String actLangTempDir = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo,VIDEO_TEMP);
            String actLangFileDir = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo);
            try {
                File file = new File(actLangTempDir);
                if (file.exists() && file.isDirectory()) {
                    File[] childFiles = file.listFiles();
                    if (childFiles == null) {
                        return resultList;
                    }
                    // 从文件加载到内存 判断下载是否在缓存里面
                    for (int i = childFiles.length - 1; i >= 0; i--) {
                        // Only files count as markers; subfolders are ignored.
                        if (childFiles[i].isFile()) {
                            ExpandVideoItem objItem = JSON.parseObject(Utils.readFileSdcardFile(childFiles[i].getAbsolutePath()), ExpandVideoItem.class);
                            if (objItem == null) {
                                continue;
                            }
                            // 判断视频是否存在 存在则删除 不存在则加入下载队列 视为异常退出
                            if(FileHelper.fileIsExists(actLangFileDir+objItem.getThemeId()+"/"+objItem.getId()+"/"+VIDEO_FILE)){
                                // The video file exists, so the marker is stale and deleted.
                                // Otherwise the item is returned to be requeued.
                                childFiles[i].delete();
                            }else {
                                resultList.add(objItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(List<ExpandVideoItem> objItems) {

            List<Integer> downloadTaskIds = new ArrayList<>();
            // 已经在下载任务列表中的缓存路径
            Map<Integer, DownloadManager.DownloadTaskInfo> waitTaskList = DownloadManager.getImpl().getRunningTaskList(0);
            // Cache paths of tasks the download manager already holds. Entries whose lookup throws
            // are skipped by the empty catch.
            List<String> waitUrls = new ArrayList<>();
            for (Integer key : waitTaskList.keySet()) {
                try {
                    String waitUrl = waitTaskList.get(key).getCachePath();
                    waitUrls.add(waitUrl);
                } catch (Throwable tr) {

                }
            }
            String filePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo);
            for (int i = 0; i < objItems.size(); i++) {
                ExpandVideoItem objItem = objItems.get(i);
                // Matching against running tasks is by exact string, so this must be spelled the
                // same way as the path passed to startDownload elsewhere.
                String cachePath = filePath+objItem.getThemeId()+"/"+objItem.getId()+"/"+VIDEO_FILE;
                // 已经加入下载队列 不再开始下载 否则添加下载
                if (!waitUrls.contains(cachePath)) {
                    // Writes the marker if missing and the video info if missing before the task
                    // starts, so later scans can requeue or list the item.
                    saveVideoInfo(objItem);
                    // The item travels in the extras array after a leading 0.
                    int downTaskId = DownloadManager.getImpl().startDownload(objItem.getVideoPath(),cachePath, 0, new Object[]{0, objItem});
                    downloadTaskIds.add(downTaskId);
                }
            }
            // Only ids of downloads started here are passed, and an empty list still reaches the
            // view.
            mView.setVideoDownloadTask(downloadTaskIds);
        }
    }

    /**
     * 保存info组
     */
    class SaveGroupInfoTask extends AsyncTask<ModelThemeItem, Integer, ModelThemeItem> {
        /**
         * Background counterpart of saveGroupInfo, except that a failed write is only logged and
         * the result is not reported.
         */
        @Override
        protected ModelThemeItem doInBackground(ModelThemeItem... groupItems) {
            // Returns null when called without an argument, otherwise the item even if writing
            // failed.
            if (groupItems.length == 0) return null;
            ModelThemeItem groupItem = groupItems[0];
            String filePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eVideo, groupItem.getId()) + VIDEO_INFO;
            try {
                // 若本地info文件存在则先删除再重新写入
                if (FileHelper.fileIsExists(filePath)) {
                    FileHelper.deleteFile(filePath);
                }
                Utils.writeTxtToFile(JSON.toJSONString(groupItem), filePath);
            } catch (IOException e) {
                LogUtils.e(e.getMessage());
            }
            return groupItem;
        }

        @Override
        protected void onPostExecute(ModelThemeItem groupItem) {

        }
    }

}
