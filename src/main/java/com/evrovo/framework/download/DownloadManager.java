/*
 * Wraps the okdownload library to start, pause, restart and clear file downloads, and keeps one
 * shared registry of the tasks it creates. Each start builds a DownloadTask, may tag it with a
 * type and a fallback url, records a DownloadTaskInfo in the running map under the task id, and
 * enqueues it with a caller listener or one of two internal listeners. The internal listeners turn
 * library callbacks into STAUS_ codes and pass them through update to every registered
 * DownloadStatusUpdater. When a task that carries a fallback url fails, it is dropped from the map
 * and its id is parked in the reserve map under its file path. The same file is then downloaded
 * once more from the fallback url.
 */
package com.evrovo.framework.download;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used as a process-wide singleton through getImpl; the static helpers read the same instance
 * through sInstance and return defaults before it exists.
 */
public class DownloadManager {
    /**
     * Keyed by the library task id. An id already present keeps its first DownloadTaskInfo, a
     * snapshot taken when the task was built, so its lengths are not live and the size helpers ask
     * StatusUtil instead.
     */
    private final Map<Integer, DownloadTaskInfo> mRunningTaskMap = new HashMap<>();//运行中的任务
    /**
     * Maps a file path to the id of a task that failed over to its fallback url; update clears the
     * entry on the next status for that path.
     */
    private final HashMap<String,Integer> reserveIdMap=new HashMap<>();

    /**
     * Status listeners notified by update; addUpdater keeps each one at most once.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    private DownloadManager() {
    }

    private static volatile DownloadManager sInstance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to threads that take the unlocked fast path.
     */
    public static DownloadManager getImpl() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    //添加有效的Reserve任务id
    public void addReserveId(String path,Integer id){
        // A later id for the same path does not replace the one already parked.
        if(!reserveIdMap.containsKey(path)){
            reserveIdMap.put(path, id);
        }
    }
    //移除无效的Reserve任务id
    public void removeReserveId(String path){
        reserveIdMap.remove(path);
    }

    //查找获取有效的Reserve任务id
    public static Integer getReserveId(String path){
        // Works without creating the instance; with no instance yet or no entry for the path the
        // result is -1.
        if(sInstance!=null&&sInstance.reserveIdMap!=null&&sInstance.reserveIdMap.containsKey(path)){
            return sInstance.reserveIdMap.get(path);
        }else{
            return -1;
        }
    }
    public static final int KEY_DOWNLOAD_TYPE = 101;

    /**
     * An info that is null, or that holds something other than a DownloadTask, gives -1.
     */
    public static int getDownloadType(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null && downloadTaskInfo.getDownloadTask() instanceof DownloadTask) {
            return getDownloadType((DownloadTask) downloadTaskInfo.getDownloadTask());
        }
        return -1;
    }

    private static int getDownloadType(DownloadTask downloadTask) {
        // startDownload tags only types above zero, so a task started with type 0 or -1, or built
        // by createDownload, reads back as -1 here.
        Object objType = downloadTask != null ? downloadTask.getTag(KEY_DOWNLOAD_TYPE) : null;
        if (objType == null) {
            return -1;
        }
        // The stored tag is turned into its string form and converted back to a number with
        // TextTools.
        return TextTools.toInteger(objType.toString());

    }

    public DownloadTaskInfo getRunningTaskInfo(int id) {
        return mRunningTaskMap != null ? mRunningTaskMap.get(id) : null;
    }

    /**
     * Builds a new map with only the entries whose type equals downloadType; e.g. tasks typed 2, 2
     * and 5 give two entries for type 2, and -1 matches the untagged tasks.
     */
    public Map<Integer, DownloadTaskInfo> getRunningTaskList(int downloadType) {
        Map<Integer, DownloadTaskInfo> result = new HashMap<>();
        for (Integer integer : mRunningTaskMap.keySet()) {
            if (getDownloadType(mRunningTaskMap.get(integer)) == downloadType) {
                result.put(integer, mRunningTaskMap.get(integer));
            }
        }
        return result;
    }

    /**
     * Positions count along the HashMap key iteration order, which is not start order; a position
     * that is negative or at or past the size returns null.
     */
    public DownloadTaskInfo getRunningTaskByPosition(int position) {
        int i = 0;
        DownloadTaskInfo result = null;
        for (Integer integer : mRunningTaskMap.keySet()) {
            if (i == position) {
                result = mRunningTaskMap.get(integer);
                break;
            }
            i++;
        }
        return result;
    }

    public Map<Integer, DownloadTaskInfo> getRunningTaskList() {
        // Returns the live map itself, so a caller that changes it changes the registry.
        return mRunningTaskMap;
    }

    /**
     * Static form of getAllDownloadSize that counts only tasks of one type and returns 0 before
     * the instance exists.
     */
    public static long getAllDownloadSize(int downloadType) {
        if (sInstance != null && sInstance.mRunningTaskMap != null) {
            long result = 0;
            for (Integer integer : sInstance.mRunningTaskMap.keySet()) {
                try {
                    DownloadTaskInfo downloadTaskInfo = sInstance.mRunningTaskMap.get(integer);
                    if(getDownloadType(downloadTaskInfo)==downloadType){
                        // A failing entry, such as a null info or a task of another class, is
                        // swallowed and adds nothing; e.g. totals of 10 MB and 4 MB plus a task
                        // without breakpoint info sum to 14 MB.
                        result += getFileTotalBytes((DownloadTask) downloadTaskInfo.getDownloadTask());
                    }
                } catch (Throwable e) {
                }
            }
            return result;
        }
        return 0;
    }

    /**
     * Sums the expected total length of every registered task, not the bytes received so far,
     * using live info from getFileTotalBytes.
     */
    public long getAllDownloadSize() {
        long result = 0;
        for (Integer integer : mRunningTaskMap.keySet()) {
            try {
                DownloadTaskInfo downloadTaskInfo = mRunningTaskMap.get(integer);
                result += getFileTotalBytes((DownloadTask) downloadTaskInfo.getDownloadTask());
            } catch (Throwable e) {
            }
        }
        return result;
    }

    public void delRunningTaskById(int id) {
        mRunningTaskMap.remove(id);
    }

    /**
     * Pausing is a library cancel, reported by the listener as STAUS_PAUSED; the task stays in the
     * running map and can be restarted with startDownload(DownloadTaskInfo).
     */
    public void pause(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null && downloadTaskInfo.getDownloadTask() instanceof DownloadTask) {
            ((DownloadTask) downloadTaskInfo.getDownloadTask()).cancel();
        }
    }

    public void pauseAll() {
        // Each cancel is wrapped on its own, so one bad entry does not stop the rest from being
        // cancelled.
        for (Integer integer : mRunningTaskMap.keySet()) {
            try {
                ((DownloadTask) mRunningTaskMap.get(integer).getDownloadTask()).cancel();
            } catch (Throwable e) {
            }
        }
    }


    public void pauseAll(int downloadType) {
        for (Integer integer : mRunningTaskMap.keySet()) {
            try {
                DownloadTaskInfo downloadTaskInfo = mRunningTaskMap.get(integer);
                // Entries of other types are left running; untagged tasks count as type -1.
                if(downloadTaskInfo!=null&&getDownloadType(downloadTaskInfo)==downloadType){
                    ((DownloadTask) downloadTaskInfo.getDownloadTask()).cancel();
                }
            } catch (Throwable e) {
            }
        }
    }



    /**
     * No fallback url and the internal speed listener; the varargs array becomes the task's plain
     * tag, which getPostionByTag later reads.
     */
    public int startDownload(String url, String filePath, int downloadType, Object... objects) {
        return startDownload(url, null, filePath, downloadType, null, objects, null);
    }

    public int startDownload(String url, String filePath, DownloadListener downloadListener, Object tag, Map<Integer, Object> tags) {
        // The tag and keyed tags are applied to the task, and the listener receives its
        // callbacks. The type is -1, so no type tag is set.
        return startDownload(url, null, filePath, -1, downloadListener, tag, tags);
    }

    /**
     * As above but with a fallback url, tried once if this download ends in error.
     */
    public int startDownload(String url, String reserveUrl, String filePath, int downloadType, Object... objects) {
        return startDownload(url, reserveUrl, filePath, downloadType, null, objects, null);
    }

    /**
     * Tag key for the fallback url; it is set only when that url is not empty.
     */
    public static final int KEY_DOWNLOAD_RESERVE_URL = 102;

    /**
     * Hands the speed listener to the private builder as a plain DownloadListener; a null listener
     * means the internal mListener4WithSpeed is used.
     */
    public int startDownload(String url, String reserveUrl, String filePath, int downloadType, DownloadListener4WithSpeed mListener4WithSpeed, Object objTag, Map<Integer, Object> tags) {
        return startDownload(url, reserveUrl, filePath, downloadType, (DownloadListener) mListener4WithSpeed, objTag, tags);
    }

    /**
     * Builds and enqueues one task and returns its library id. The path is split into parent
     * folder and file name, the name from the response is ignored, and the task downloads again
     * even when already completed, needs no Wi-Fi and sends callbacks on the UI thread.
     */
    private int startDownload(String url, String reserveUrl, String filePath, int downloadType, DownloadListener mListener4WithSpeed, Object objTag, Map<Integer, Object> tags) {
        File file = new File(filePath);
        String fileName = file.getName();
        LogUtils.d("DownloadManager.startDownload(" + url + ", " + filePath + ", " + downloadType + ")");
        DownloadTask.Builder builder = new DownloadTask.Builder(Common.getOssUrl(url), file.getParentFile())
                .setFilename(fileName)
                .setFilenameFromResponse(false)
                .setMinIntervalMillisCallbackProcess(500)//最小显示间隔500毫秒
                .setPassIfAlreadyCompleted(false)
                .setWifiRequired(false)
                .setAutoCallbackToUIThread(true)
                ;

        // From Android P on, the task uses a single connection instead of several ranged blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setConnectionCount(1);
        }
        // The body is requested with no content encoding and the connection is closed after each
        // request; the Referer comes from the shared base constants.
        builder.addHeader("Accept-Encoding", "identity");
        builder.addHeader("Referer", GloableParams.getBaseConstants().getReferer());
        builder.addHeader("Connection","close");
        DownloadTask downloadTask = builder.build();
        // An empty fallback url leaves the tag unset, so an error on this task goes straight to
        // STAUS_ERROR.
        if (!TextUtils.isEmpty(reserveUrl)) {
            downloadTask.addTag(KEY_DOWNLOAD_RESERVE_URL, reserveUrl);
        }
        if (downloadType > 0) {
            downloadTask.addTag(KEY_DOWNLOAD_TYPE, downloadType);
        }
        // Caller keyed tags are added after the type and fallback tags; the plain tag is stored
        // separately by setTag.
        if (tags != null && tags.size() > 0) {
            for (Integer integer : tags.keySet()) {
                downloadTask.addTag(integer, tags.get(integer));
            }
        }
        downloadTask.setTag(objTag);
        // The id is registered only when absent, so starting the same task again keeps the first
        // info object.
        if (!mRunningTaskMap.containsKey(downloadTask.getId())) {
            mRunningTaskMap.put(downloadTask.getId(), DownloadTaskInfo.toDownloadTaskInfo(downloadTask, null, null));
        }
        // The task is queued even when its id was already registered.
        downloadTask.enqueue(mListener4WithSpeed!=null?mListener4WithSpeed:this.mListener4WithSpeed);
        return downloadTask.getId();
    }

    /**
     * Builds a task without enqueuing it and registers it in the running map; it is started later,
     * for example through startDownload(DownloadTaskInfo). Unlike startDownload it fetches the url
     * as given, sends no Referer, sets no type or fallback tag and reports progress every 30 ms.
     */
    public DownloadTask createDownload(String url, String filePath, Object objTag) {
        File file = new File(filePath);
        String fileName = file.getName();
        LogUtils.d("DownloadManager.createDownload(" + filePath + ", " + fileName + ", " + file.getAbsoluteFile().getPath() + ")");
        DownloadTask.Builder builder = new DownloadTask.Builder(url, file.getParentFile())
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false);
        builder.addHeader("Accept-Encoding", "identity");
        builder.addHeader("Connection","close");
        DownloadTask downloadTask = builder.build();
        downloadTask.setTag(objTag);
        if (!mRunningTaskMap.containsKey(downloadTask.getId())) {
            mRunningTaskMap.put(downloadTask.getId(), DownloadTaskInfo.toDownloadTaskInfo(downloadTask, null, null));
        }
        return downloadTask;
    }

    /**
     * Restarts a task with mDownloadListener3 instead of the speed listener, so its statuses come
     * from that listener's callbacks; anything other than a DownloadTask is ignored.
     */
    public void startDownload(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null && downloadTaskInfo.getDownloadTask() instanceof DownloadTask) {
            ((DownloadTask) downloadTaskInfo.getDownloadTask()).enqueue(mDownloadListener3);
        }
    }

    /**
     * Membership is checked with equals, so an equal updater is not added twice.
     */
    public void addUpdater(DownloadStatusUpdater updater) {
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    /**
     * Returns false when the updater was not registered.
     */
    public boolean removeUpdater(DownloadStatusUpdater updater) {
        return updaterList.remove(updater);
    }


    /**
     * Status codes sent to updaters and returned by getTaskStatus; the listeners send STARTED,
     * CONNECTED, PROGRESS, PAUSED, COMPLETED, ERROR and WARN, and getTaskStatus can also return
     * PENDING and INVALID.
     */
    public static final int STAUS_INVALID = 0;
    public static final int STAUS_PENDING = 1;
    public static final int STAUS_STARTED = 2;
    public static final int STAUS_CONNECTED = 3;
    public static final int STAUS_PROGRESS = 4;
    public static final int STAUS_BLOCK_COMPLETE = 5;
    public static final int STAUS_RETRY = 6;
    public static final int STAUS_PAUSED = 7;
    public static final int STAUS_COMPLETED = 8;
    public static final int STAUS_ERROR = 9;
    public static final int STAUS_WARN = 10;
    private List<Integer> notNeedStartList = new ArrayList<>();//不再需要start的任务列表

    /**
     * Listener used only for tasks restarted through startDownload(DownloadTaskInfo). Each
     * callback maps to one status; unlike the speed listener, an error without a fallback url also
     * removes the task from the running map.
     */
    private DownloadListener3 mDownloadListener3 = new DownloadListener3() {
        @Override
        protected void started(DownloadTask task) {
            LogUtils.d("DownloadManager.started(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ")");
            update(false, task, STAUS_STARTED);
        }

        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            LogUtils.d("DownloadManager.connected(" + (task != null ? task.getId() : "NULL") + ", " + blockCount + ", " + (task != null ? task.getUrl() : "NULL") + ", " + currentOffset + ", " + totalLength + ")");
            update(false, task, STAUS_CONNECTED);
        }

        @Override
        protected void canceled(DownloadTask task) {
            LogUtils.d("DownloadManager.canceled(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ")");
            update(false, task, STAUS_PAUSED);
        }

        @Override
        protected void error(DownloadTask task, Exception e) {
            LogUtils.d("DownloadManager.error(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + (e != null ? e.getMessage() : "NULL") + ")");
            // The fallback url tag decides between one retry from that url and a final error.
            if(task.getTag(KEY_DOWNLOAD_RESERVE_URL)!=null){
                //把报错信息上传友盟
                try {
                    // Reporting is wrapped so that a failure to report still lets the fallback
                    // run.
                    Umeng.getInstance().reportError(BaseApp.getInstance(),"("+task.getUrl()+")下载异常："+ Log.getStackTraceString(e));
                } catch (Exception ex) {
                    LogUtils.e(Log.getStackTraceString(ex));
                }


                String reserveUrl =task.getTag(KEY_DOWNLOAD_RESERVE_URL).toString();
                LogUtils.e( "备用地址下载:" + reserveUrl);
                // The failed task leaves the running map and sends no status, so updaters next see
                // the fallback task's callbacks instead of an error.
                delRunningTaskById(task.getId());
                // The old id is parked under the file path so getReserveId can still return it
                // until the fallback task reports.
                if (!TextUtils.isEmpty(reserveUrl)) {
                    //把任务id放到备选
                    addReserveId(task.getFile().getPath(),task.getId());
                    int downloadType = task.getTag(KEY_DOWNLOAD_TYPE) != null ? (int) task.getTag(KEY_DOWNLOAD_TYPE) : -1;
                    // An array tag is passed on as the varargs array itself and any other tag is
                    // wrapped in a one-element array, so the fallback task's tag is always an
                    // Object[].
                    if(task.getTag() instanceof Object[]){
                        Object objects[] = (Object[]) task.getTag();

                        // This overload sets no fallback url and uses the speed listener, so the
                        // retry happens once; e.g. url A fails, B is fetched into the same file,
                        // and if B fails the speed listener reports STAUS_ERROR.
                        startDownload(reserveUrl, task.getFile().getPath(), downloadType, objects);
                    }else{
                        startDownload(reserveUrl, task.getFile().getPath(), downloadType, task.getTag());
                    }

                } else {
                    update(false, task, STAUS_ERROR);
                }
            }else{
                delRunningTaskById(task.getId());
                update(false, task, STAUS_ERROR);
            }
        }

        @Override
        protected void warn(DownloadTask task) {
            LogUtils.d("DownloadManager.warn(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ")");
            // The task is removed first; a warn for a task that StatusUtil sees as completed sends
            // no status.
            delRunningTaskById(task.getId());
            if (!StatusUtil.isCompleted(task)) {
                update(false, task, STAUS_WARN);
            }
        }

        @Override
        public void retry(DownloadTask task, ResumeFailedCause cause) {
            // Only logged; updaters get no status for a retry.
            LogUtils.d("DownloadManager.retry(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + (cause != null ? cause.name() : "NULL") + ")");
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, long totalLength) {
            LogUtils.d("DownloadManager.progress(" + (task != null ? task.getId() : "NULL") + ", " + currentOffset + ", " + totalLength + ")");
            update(false, task, STAUS_PROGRESS);
        }

        @Override
        protected void completed(DownloadTask task) {
            LogUtils.d("DownloadManager.completed(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ")");
            update(false, task, STAUS_COMPLETED);
        }
    };
    /**
     * Default listener for startDownload. Start, info ready, progress, block end and task end
     * reach the updaters; the connect and block progress callbacks only log.
     */
    private DownloadListener4WithSpeed mListener4WithSpeed = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(DownloadTask task) {
            LogUtils.d("DownloadManager.taskStart(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ")");
            update(false, task, STAUS_STARTED);
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            // The percentage uses float division, so a zero total length logs NaN or Infinity
            // instead of throwing.
            LogUtils.d("DownloadManager.infoReady(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + (((float) info.getTotalOffset() / info.getTotalLength()) * 100) + "%" + ", " + fromBreakpoint + ", " + model + ")");
            update(false, task, STAUS_CONNECTED);
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            LogUtils.d("DownloadManager.connectStart(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + blockIndex + ")");
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            LogUtils.d("DownloadManager.connectEnd(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + blockIndex + ", " + responseCode + ")");
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
            LogUtils.d("DownloadManager.progressBlock(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + blockIndex + ", " + currentBlockOffset + ", " + (blockSpeed != null ? blockSpeed.speed() : "NULL") + ")");
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            // Human-readable current and total size, used only in the log line.
            String progressStatus = Util.humanReadableBytes(currentOffset, true)
                    + "/"
                    + Util.humanReadableBytes(task.getInfo().getTotalLength(), true);
            String speed = taskSpeed.speed();
            LogUtils.d("DownloadManager.progress(" + task.getId() + ", " + task.getUrl() + ", " + currentOffset
                    + ", " + progressStatus + " , " + speed + ", " + ((float) currentOffset / task.getInfo().getTotalLength() * 100) + "%" + ")");
            update(false, task, STAUS_PROGRESS);
        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            LogUtils.d("DownloadManager.blockEnd(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + blockIndex + ", " + info + ", " + (blockSpeed != null ? blockSpeed.speed() : "NULL") + ")");
            // Each finished block is sent as STAUS_COMPLETED with isBlock set, which update routes
            // to blockComplete; the whole task's completion comes later through taskEnd.
            update(true, task, STAUS_COMPLETED);
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
            LogUtils.d("DownloadManager.taskEnd(" + (task != null ? task.getId() : "NULL") + ", " + (task != null ? task.getUrl() : "NULL") + ", " + (cause != null ? cause.name() : "NULL") + ", " + (realCause != null ? realCause.getMessage() : "NULL") + ", " + (taskSpeed != null ? taskSpeed.speed() : "NULL") + ")");
            // Only COMPLETED, ERROR and CANCELED are mapped; any other end cause reaches no
            // updater.
            if (cause == EndCause.COMPLETED) {
                update(false, task, STAUS_COMPLETED);
            } else if (cause == EndCause.ERROR) {
                Object reserveUrl = task.getTag(KEY_DOWNLOAD_RESERVE_URL);
                // A null or empty fallback url means a final error, and on that path the task
                // stays in the running map.
                if (reserveUrl != null && !TextUtils.isEmpty(reserveUrl.toString())) {
                    delRunningTaskById(task.getId());
                    addReserveId(task.getFile().getPath(), task.getId());
                    int downloadType = task.getTag(KEY_DOWNLOAD_TYPE) != null ? (int) task.getTag(KEY_DOWNLOAD_TYPE) : -1;
                    // Same failover as mDownloadListener3.error with the array wrapping done
                    // inline; the retried download runs on this listener, as the overload passes
                    // none.
                    startDownload(reserveUrl.toString(), task.getFile().getPath(), downloadType, task.getTag() instanceof Object[] ? (Object[]) task.getTag() : new Object[]{task.getTag()});
                } else {
                    update(false, task, STAUS_ERROR);
                }
            } else if (cause == EndCause.CANCELED) {
                update(false, task, STAUS_PAUSED);
            }
        }
    };

    /**
     * The shorter overloads fill speed and cause with null; every callback here calls this one.
     */
    private void update(boolean isBlock, DownloadTask task, int status) {
        update(isBlock, task, status, null);
    }

    private void update(boolean isBlock, DownloadTask task, int status, String speed) {
        update(isBlock, task, status, speed, null);
    }

    /**
     * Sends one status to every updater, each with its own fresh DownloadTaskInfo snapshot of the
     * task.
     */
    private void update(boolean isBlock, DownloadTask task, int status, String speed, Throwable throwable) {
        if (notNeedStartList.contains(task.getId())) {
            task.cancel();
            notNeedStartList.remove(task.getId());
        }

        // Any status for a path clears its parked reserve id, so the fallback task's first
        // callback ends the time in which getReserveId returns the old id.
        removeReserveId(task.getFile().getPath());

        // Iterates over a clone so an updater may add or remove updaters inside its callback
        // without breaking the loop.
        for (DownloadStatusUpdater downloadStatusUpdater : (ArrayList<DownloadStatusUpdater>) updaterList.clone()) {
            // Only blockEnd passes isBlock, always together with STAUS_COMPLETED.
            if(isBlock&&status==STAUS_COMPLETED){
                downloadStatusUpdater.blockComplete(DownloadTaskInfo.toDownloadTaskInfo(task, speed, throwable), status);
            }else{
                downloadStatusUpdater.update(DownloadTaskInfo.toDownloadTaskInfo(task, speed, throwable), status);
            }
        }
    }

    /**
     * Returns the plain tag, which for tasks from the varargs starts is an Object[].
     */
    public static Object getTag(DownloadTaskInfo downloadTaskInfo) {
        if (downloadTaskInfo != null && downloadTaskInfo.getDownloadTask() instanceof DownloadTask) {
            return ((DownloadTask) downloadTaskInfo.getDownloadTask()).getTag();
        }
        return null;
    }

    /**
     * Reads the library's current state instead of the last status sent; e.g. RUNNING gives
     * STAUS_PROGRESS, IDLE gives STAUS_PAUSED and UNKNOWN gives STAUS_ERROR.
     */
    public static int getTaskStatus(DownloadTaskInfo downloadTaskInfo) {
        DownloadTask task = downloadTaskInfo != null ? (DownloadTask) downloadTaskInfo.getDownloadTask() : null;
        if (task == null) {
            return STAUS_INVALID;
        }
        StatusUtil.Status status = StatusUtil.getStatus(task);
        if (status == StatusUtil.Status.PENDING) {
            return STAUS_PENDING;
        } else if (status == StatusUtil.Status.RUNNING) {
            return STAUS_PROGRESS;
        } else if (status == StatusUtil.Status.COMPLETED) {
            return STAUS_COMPLETED;
        } else if (status == StatusUtil.Status.IDLE) {
            return STAUS_PAUSED;
        } else if (status == StatusUtil.Status.UNKNOWN) {
            return STAUS_ERROR;
        } else {
            return STAUS_INVALID;
        }
    }

    /**
     * Cancels the task and deletes its file; returns true once the cancel goes through whatever
     * delete returns, and false for a missing task or when cancel or delete throws.
     */
    public static boolean clearTask(DownloadTaskInfo downloadTaskInfo) {
        LogUtils.d("DownloadManager.clearTask(" + (downloadTaskInfo != null ? downloadTaskInfo.getId() : "NULL") + ", " + (downloadTaskInfo != null ? downloadTaskInfo.getUrl() : "NULL") + ", " + (downloadTaskInfo != null ? downloadTaskInfo.getCachePath() : "NULL") + ", " + (downloadTaskInfo != null ? downloadTaskInfo.getDownloadTask() : "NULL") + ")");
        if (downloadTaskInfo != null && downloadTaskInfo.getDownloadTask() instanceof DownloadTask) {
            try {
                ((DownloadTask) downloadTaskInfo.getDownloadTask()).cancel();
                if (!TextUtils.isEmpty(downloadTaskInfo.getCachePath())) {
                    // The file is deleted right away. The task also stays in the running map.
                    new File(downloadTaskInfo.getCachePath()).delete();
                }
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }


    /**
     * Receives every status from update; blockComplete gets only per-block completion from the
     * speed listener, and update gets all the rest.
     */
    public interface DownloadStatusUpdater {
        void update(DownloadTaskInfo downloadTaskInfo, int status);
        void blockComplete(DownloadTaskInfo downloadTaskInfo, int status);
    }

    /**
     * Snapshot of one task taken at construction; only speed, cause and the task object are set
     * afterwards, through chained setters.
     */
    public static class DownloadTaskInfo {
        private int mId;
        private int mDownloadType;
        private String mUrl;
        private String mCachePath;
        private long mCurrentLength;
        private long mTotalLength;
        /**
         * Held as Object; the helpers check for DownloadTask before casting.
         */
        private Object mDownloadTask;

        private String mSpeed;
        private Throwable mRealCause;

        public String getCachePath() {
            return mCachePath;
        }

        public long getCurrentLength() {
            return mCurrentLength;
        }

        public Object getDownloadTask() {
            return mDownloadTask;
        }

        public int getDownloadType() {
            return mDownloadType;
        }

        public int getId() {
            return mId;
        }

        public Throwable getRealCause() {
            return mRealCause;
        }

        public String getSpeed() {
            return mSpeed;
        }

        public long getTotalLength() {
            return mTotalLength;
        }

        public String getUrl() {
            return mUrl;
        }

        /**
         * Speed, cause and task stay null until their setters run.
         */
        public DownloadTaskInfo(int id, int downloadType, String url, String cachePath, long currentLength, long totalLength) {
            this.mId = id;
            this.mDownloadType = downloadType;
            this.mUrl = url;
            this.mCachePath = cachePath;
            this.mCurrentLength = currentLength;
            this.mTotalLength = totalLength;
        }


        public DownloadTaskInfo setSpeed(String speed) {
            mSpeed = speed;
            return this;
        }

        public DownloadTaskInfo setRealCause(Throwable realCause) {
            mRealCause = realCause;
            return this;
        }

        public DownloadTaskInfo setDownloadTask(Object downloadTask) {
            mDownloadTask = downloadTask;
            return this;
        }


        /**
         * Returns null for a null task. Lengths come from the task's breakpoint info and are 0
         * when it has none; e.g. a task halfway through a 2 MB file gives 1 MB current and 2 MB
         * total.
         */
        public static DownloadTaskInfo toDownloadTaskInfo(DownloadTask task, String speed, Throwable throwable) {
            if (task == null) {
                return null;
            }
            BreakpointInfo info = task.getInfo();
            DownloadTaskInfo taskInfo = new DownloadTaskInfo(task.getId()
                    , TextTools.toInteger(TextTools.toString(task.getTag(KEY_DOWNLOAD_TYPE)))
                    , task.getUrl()
                    , task.getFile() != null ? task.getFile().getPath() : null
                    , info != null ? info.getTotalOffset() : 0
                    , info != null ? info.getTotalLength() : 0);
            taskInfo.setSpeed(speed);
            taskInfo.setRealCause(throwable);
            taskInfo.setDownloadTask(task);

            return taskInfo;
        }
    }

    /**
     * Returns 0 when StatusUtil has no info for the task.
     */
    public static long getFileTotalBytes(DownloadTask downloadTask) {
        BreakpointInfo info = StatusUtil.getCurrentInfo(downloadTask);
        return info != null ? info.getTotalLength() : 0;
    }

    //通过Tag中的第一个数字获取位置
    public static int getPostionByTag(DownloadTaskInfo downloadTaskInfo) {
        // Only an Object[] tag whose first element is numeric yields a position; e.g. a tag of
        // {"3", "item"} gives 3, while a string tag or an empty array gives -1.
        int result = -1;
        try {
            Object tag = getTag(downloadTaskInfo);
            if (tag instanceof Object[]) {
                Object[] objects = (Object[]) tag;
                if (objects.length > 0 && Utils.isNumber(objects[0].toString())) {
                    result = Integer.parseInt(objects[0].toString());
                }
            }
        } catch (Exception e) {
            // Any exception, such as one from a null first element, is logged and leaves the
            // result at -1.
            LogUtils.e(Log.getStackTraceString(e));
        }
        return result;
    }
}
