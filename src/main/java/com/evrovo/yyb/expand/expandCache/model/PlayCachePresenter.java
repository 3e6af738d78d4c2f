/*
 * Loads and maintains cached-video records for the expand section by pairing SQLVideoCacheInfo
 * rows with files under the expand download root. Each loader runs on a worker thread through
 * Utils.runOnSubThread and drops rows or entries whose files are gone. It then posts its result to
 * mHandler with a what code, which the handler maps to a single view callback. videoPath, set in
 * the constructor, is the root to which every type and directory path is appended. dirItem must be
 * non-null before getExpandVideoDownload is called, and the sql helpers run synchronously on the
 * caller's thread.
 */
package com.evrovo.yyb.expand.expandCache.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.database.SQLVideoCacheInfo;
import com.evrovo.framework.database.bean.VideoCacheInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryItem;
import com.evrovo.yyb.main.expand.model.ExpandItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayCachePresenter extends BasePresenter<BaseModel,IPlayCahceView> {
    Context mContext;
    SQLVideoCacheInfo sqlVideoCacheInfo;
    ExpandItem expandItem;
    ExpandDirectoryItem dirItem;
    /**
     * videoPath is the expand download root; dirPath is set only when a directory item is given.
     */
    String videoPath,dirPath;                                                                        //缓存播放视频路径

    /**
     * UI事件处理
     */
    private Handler mHandler = new Handler() {
        // The Handler is bound to the Looper of the thread that builds the presenter, so view
        // callbacks run there. The codes are 0 for the play list, 1 for groups, 2 for deletion
        // done, 3 for cached files and 4 for pending downloads.
        public void handleMessage(android.os.Message msg) {
            // Loading is hidden for every message, including codes the switch does not handle.
            if (mView != null)
                mView.hideLoading();                                                //隐藏Loading
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mView != null) {
                        mView.setExpandPlayData((List<ExpandVideoItem>) msg.obj);
                    }
                    break;
                case 1:
                    if (mView != null) {
                        mView.setVideoCacheGroupData((List<VideoCacheInfo>) msg.obj);
                    }
                    break;
                case 2:
                    //删除文件成功
                    if (mView != null) {
                        mView.delFileSuccess();
                    }
                    break;
                case 3:
                    if (mView != null) {
                        mView.setVideoCacheListData((List<VideoCacheInfo>) msg.obj);
                    }
                    break;
                case 4:
                    if (mView != null) {
                        mView.setDownloadTaskListData((List<VideoCacheInfo>) msg.obj);
                    }
                    break;
            }
        }
    };

    public PlayCachePresenter(Context context,ExpandItem expandItem,ExpandDirectoryItem dirItem,IPlayCahceView iPlayCahceView) {
        mContext = context;
        this.expandItem = expandItem;
        sqlVideoCacheInfo = new SQLVideoCacheInfo();
        this.dirItem = dirItem;
        videoPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eExpand);
        // With an expand item, the path also nests under that item's id; without a directory item,
        // dirPath stays null.
        if(dirItem!=null) {
            if (expandItem != null)
                dirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eExpand, expandItem.getId(), dirItem.getId());
            else
                dirPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eExpand, dirItem.getId());
        }
        setVM(new BaseModel(), iPlayCahceView);
    }

    /**
     * 获取视频缓存组数据
     */
    public void getVideoCacheGroup(){
        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {

                // Each group row names a type and a directory id, and that directory's files are
                // counted on disk.
                List<VideoCacheInfo> list = sqlVideoCacheInfo.videoCacheDirGroup();
                List<VideoCacheInfo> listRemove = new ArrayList<>();
                for(int i=0;i<list.size();i++){
                    VideoCacheInfo item = list.get(i);
                    try {
                        String path = videoPath + item.getType() +"/"+ item.getDirId();
                        long size = FileHelper.getFolderSize(new File(path));
                        int count = FileHelper.getFileCount(path);
                        // An empty folder drops its group. The i-- makes the loop revisit index i,
                        // which now holds the next element: removing index 2 shifts the old index
                        // 3 into 2.
                        if(count == 0) {
                            list.remove(i);
                            listRemove.add(item);
                            i--;
                        }else {
                            // The on-disk count is capped at the stored count, so extra files in
                            // the folder never raise it; the folder size is narrowed to int.
                            if(count > item.getNum())
                                count = item.getNum();
                            item.setNum(count);
                            item.setSize((int)size);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Empty folders are cleared with isReturn false, so no deletion callback reaches
                // the view; the group list is posted either way.
                if(listRemove.size() > 0)
                    delDir(listRemove,false);

                Message msg = mHandler.obtainMessage();
                if (msg == null)
                    msg = new Message();
                msg.what = 1;
                msg.obj = list;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取视频缓存信息
     */
    public void getExpandVideoDownload(final ArrayList<ExpandVideoItem> list){

        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Dereferences dirItem, so a presenter built without one fails here. Rows with
                // state 1 whose file is missing are deleted from the database and left out of the
                // lookup.
                List<VideoCacheInfo> downList = sqlVideoCacheInfo.find("dirId = ?",new String[]{dirItem.getId()});
                List<String> listId = new ArrayList<>();
                List<VideoCacheInfo> listInfo = new ArrayList<>();                  //与listId一一对应
                for(int i=0;i<downList.size();i++){
                    VideoCacheInfo info = downList.get(i);
                    if(info.getState() == 1 && !FileHelper.fileIsExists(info.getPath())){
                        sqlDelVideoCache(info.getId());
                    }else {
                        listId.add(info.getFileId());
                        listInfo.add(info);
                    }
                }
                for(int i=0;i<list.size();i++){
                    ExpandVideoItem item = list.get(i);
                    // Every item is reset to no download before matching, so ids from an earlier
                    // pass do not carry over.
                    item.setDownLoadId(-1);
                    item.setDownLoadStatus(0);
                    if(!TextUtils.isEmpty(item.getSaveFilePath())){
                        // Clears a saved path that points to a missing file.
                        if(!FileHelper.fileIsExists(item.getSaveFilePath())){
                            item.setSaveFilePath("");
                            item.setDownLoadId(-1);
                            item.setDownLoadStatus(0);
                        }
                    }
                    // Matches items to rows by comparing the item id with the row's file id.
                    if(listId.contains(item.getId())){
                        VideoCacheInfo info = listInfo.get(listId.indexOf(item.getId()));
                        if(info!=null) {
                            item.setCoverImage(info.getThumbnail());
                            item.setSqlId(info.getId());
                            // A state 0 row restarts its download and records the returned id with
                            // status 1; any other state takes the saved path from the database.
                            if (info.getState() == 0) {
                                // This local dirPath shadows the field, which stays unchanged. For
                                // type T, directory D and item I, the target is videoPath +
                                // "T/D/I".
                                String dirPath = videoPath + info.getType() + "/" + info.getDirId()+"/"+item.getId();
                                int downLoadId = DownloadManager.getImpl().startDownload(Common.getOss2Url(item.getVideoPath()), null, dirPath, 0,  null, info, null);
                                item.setDownLoadId(downLoadId);
                                item.setDownLoadStatus(1);
                            }else {
                                item.setSaveFilePath(info.getPath());
                            }
                        }
                    }
                }
                Message msg = mHandler.obtainMessage();
                if (msg == null)
                    msg = new Message();
                msg.what = 0;
                // The caller's list is changed in place and sent back as the result.
                msg.obj = list;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取目录下已缓存的视频列表
     */
    public void getVideoCacheList(final String folderId){

        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Reads only rows with state 1 that belong to the given folder.
                List<VideoCacheInfo> list = sqlVideoCacheInfo.find("dirId=? and state=1",new String[]{folderId});
                for(int i=0;i<list.size();i++){
                    VideoCacheInfo item = list.get(i);
                    try {
                        // Rows whose file is missing are deleted from the database and removed
                        // from the list, with i-- so the shifted next element is not skipped. Rows
                        // that remain get their size refreshed and narrowed to int.
                        if(FileHelper.fileIsExists(item.getPath())) {
                            long length = FileHelper.getFileSize(new File(item.getPath()));
                            item.setSize((int)length);
                        }else {
                            sqlDelVideoCache(item.getId());
                            list.remove(i);
                            i--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message msg = mHandler.obtainMessage();
                if (msg == null)
                    msg = new Message();
                msg.what = 3;
                msg.obj = list;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取视频下载任务列表
     */
    public void getVideoDownloadTask(){
        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Reads rows with state 0 from every directory, with no further filter, and posts
                // them under code 4.
                List<VideoCacheInfo> list = sqlVideoCacheInfo.find("state=0",new String[]{});
                Message msg = mHandler.obtainMessage();
                if (msg == null)
                    msg = new Message();
                msg.what = 4;
                msg.obj = list;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            }
        });
    }

    //sql操作（添加）
    public VideoCacheInfo sqlAddVideoCache(VideoCacheInfo info){
        // Returns null without inserting when a row with the same file id already exists;
        // otherwise returns whatever add returns.
        List<VideoCacheInfo> videoCacheInfos = sqlVideoCacheInfo.find("fileId=?",new String[]{info.getFileId()});           //查询是否已有数据
        if(videoCacheInfos == null ||videoCacheInfos.size() == 0){
            return sqlVideoCacheInfo.add(info);
        }else {
            return null;
        }
    }

    //sql更新
    public void sqlUpdateVideoCache(VideoCacheInfo info){
        sqlVideoCacheInfo.updata(info);
    }
    //sql删除
    public void sqlDelVideoCache(int id){
        // Deletes by row id on the calling thread, including when called from the loaders' worker
        // threads.
        sqlVideoCacheInfo.delete(id);
    }

    //删除目录
    public void delDir(final List<VideoCacheInfo> listDirIds,final boolean isReturn){

        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                for(int i=0;i<listDirIds.size();i++) {
                    // Each entry's folder is videoPath plus type and directory id, with a
                    // separator appended when missing.
                    String path = videoPath+listDirIds.get(i).getType()+"/"+listDirIds.get(i).getDirId();
                    if (!path.endsWith(File.separator)) {
                        path = path + File.separator;
                    }
                    File file = new File(path);

                    // Only existing directories are processed. Inside them, only regular files are
                    // deleted; names ending in ".temp" are kept and subdirectories are not
                    // touched.
                    if (file.exists() && file.isDirectory()) {
                        File[] files = file.listFiles();
                        for (int j = 0; j < files.length; j++) {
                            if (files[j].isFile()) {
                                if (!files[j].getName().endsWith(".temp"))
                                    files[j].delete();
                            }
                        }
                        // The database delete runs only when the folder existed, and is keyed by
                        // the entry's directory id.
                        sqlVideoCacheInfo.delete(listDirIds.get(i).getDirId());
                    }
                }
                // With isReturn false, nothing is posted; getVideoCacheGroup relies on this so its
                // cleanup does not trigger a deletion callback.
                if(isReturn) {
                    Message msg = mHandler.obtainMessage();
                    if (msg == null)
                        msg = new Message();
                    msg.what = 2;
                    if (mHandler != null)
                        mHandler.sendMessage(msg);
                }
            }
        });
    }

    //删除缓存文件
    public void delFile(final List<VideoCacheInfo> listDirIds){

        Utils.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Deletes each entry's file and removes its row by id. Code 2 is posted once after
                // the loop, even for an empty list.
                for (int i=0;i<listDirIds.size();i++){
                    VideoCacheInfo item = listDirIds.get(i);
                    FileHelper.deleteFile(item.getPath());
                    sqlVideoCacheInfo.delete(item.getId());
                }
                Message msg = mHandler.obtainMessage();
                if (msg == null)
                    msg = new Message();
                msg.what = 2;
                if (mHandler != null)
                    mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Returns null when the presenter was built without a directory item.
     */
    public String getDirPath() {
        return dirPath;
    }
}
