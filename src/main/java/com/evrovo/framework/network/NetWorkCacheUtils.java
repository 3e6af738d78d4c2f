/*
 * Keeps the expiry records for cached HTTP responses and the disk cache that holds their bodies,
 * as one shared instance. Records live in the SQL table behind SQLDataCacheInfo and are mirrored
 * in cacheInfoMap, keyed by DiskUtils.hashKeyForDisk of the request URL; the map is loaded on
 * first lookup and dropped again by delAllCacheDate. addCacheDate writes an expiry of now plus a
 * number of seconds, and the request interceptor compares that expiry with the clock before
 * serving the body from getCacheResponseValue. The URL lists that decide what may be cached come
 * from HttpConfig unless set first through the setters.
 */
package com.evrovo.framework.network;

import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.database.SQLDataCacheInfo;
import com.evrovo.framework.database.bean.DataCacheInfo;
import com.evrovo.framework.diskcache.DiskLruCacheHelper;
import com.evrovo.framework.diskcache.DiskUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWorkCacheUtils {



    /**
     * Created on first use by getDiskLruCacheHelper and replaced whenever it is found closed.
     */
    private DiskLruCacheHelper diskLruCacheHelper = null;
    private SQLDataCacheInfo sqlDataCacheInfo = new SQLDataCacheInfo();

    /**
     * volatile so that the double-checked locking in getInstance lets other threads see a fully
     * constructed instance.
     */
    static volatile NetWorkCacheUtils mInstance;

    /**
     * Each entry pairs a URL fragment with a cache time in seconds, which addCacheDate reads when
     * no time is passed in.
     */
    private List<CacheConfigItem> cacheList;
    private List<String> noCacheList;
    /**
     * Null until the first load, and null again after delAllCacheDate, so the next
     * findCacheDateInfo reloads it from the table.
     */
    private Map<String,DataCacheInfo> cacheInfoMap;

    /**
     * 单例
     * @return
     */
    public static NetWorkCacheUtils getInstance(){
        // The unlocked check skips synchronizing once the instance exists; the second check inside
        // the lock stops two racing threads from each building one.
        if (mInstance == null) {
            synchronized(NetWorkCacheUtils.class){
                if (mInstance == null) {
                    mInstance = new NetWorkCacheUtils();
                }
            }
        }
        return mInstance;
    }


    private NetWorkCacheUtils(){

    }

    /**
     * 返回不需要缓存的集合
     * @return
     */
    public List<String> getNoCacheList() {
        // Refills from HttpConfig whenever the list is null or empty, so an empty list passed to
        // setNoCacheList is replaced on the next read.
        if(noCacheList==null||noCacheList.isEmpty()){
            noCacheList = HttpConfig.getNoCacheList();
        }
        return noCacheList;
    }

    /**
     * 返回可以进行缓存的集合
     * @return
     */
    public List<CacheConfigItem> getCacheList() {
        if(cacheList==null||cacheList.isEmpty()){
            cacheList = HttpConfig.getCacheList();
        }
        return cacheList;
    }


    /////////////////////////////////////以下是缓存处理////////////////////////////////////////////////

    /**
     * 获取缓存文件的实例
     * @return
     */
    public DiskLruCacheHelper getDiskLruCacheHelper(){
        // Construction failures are only printed and leave the field null, so callers get null and
        // must test for it.
        if(diskLruCacheHelper==null){
            try {
                diskLruCacheHelper = new DiskLruCacheHelper(BaseApp.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(diskLruCacheHelper==null){
            return null;
        }
        if(diskLruCacheHelper.isClosed()){//如果缓存文件关闭了，就重新创建一个实例
            try {
                diskLruCacheHelper = new DiskLruCacheHelper(BaseApp.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return diskLruCacheHelper;
    }


    /**
     * 从数据库把缓存的集合读取出来
     * @return
     */
    public void getCacheDateList(){
        // An empty selection with no arguments reads every row.
        List<DataCacheInfo> objs = sqlDataCacheInfo.find("",new String[]{});//读取所有的缓存数据
        // The whole map is replaced; if two rows share a key, the later row wins.
        cacheInfoMap = new HashMap<>(objs.size());
        for(int i = 0;i<objs.size();i++){
            cacheInfoMap.put(objs.get(i).getKey(),objs.get(i));//以缓存对象的key作为Map的key
        }
    }

    /**
     * 根据Key获取缓存日期信息
     * @Param key 获取缓存日期的Key
     * @return
     */
    public DataCacheInfo findCacheDateInfo(String key){
        if(cacheInfoMap==null){//如果还没有加载出来，就把数据从数据库中读取出来
            getCacheDateList();
        }
        if(cacheInfoMap!=null&&cacheInfoMap.containsKey(key))
            return cacheInfoMap.get(key);//如果Map中有这个对象，就直接返回
        else
            return null;
    }

    /**
     * 删除缓存的对象
     * @param url
     */
    public void delCacheDate(String url){
        // Before the map is loaded nothing is removed, from the map or from the table.
        if(cacheInfoMap==null) return;
        // Matching keys are gathered first and removed in a second loop, because removing from the
        // map while iterating its keySet would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        for(String key:cacheInfoMap.keySet()){//遍历缓存的集合
            if(TextUtils.isEmpty(cacheInfoMap.get(key).getUrl())){
                continue;
            }
            // A substring match: passing "/user" removes every record whose URL contains it, such
            // as both ".../user/info" and ".../user/list".
            if(cacheInfoMap.get(key).getUrl().contains(url)){//如果对象中有所要删除的URL地址就把对象加入到集合中
                keys.add(key);
            }
        }
        for(int i = 0;i<keys.size();i++){//遍历要删除的对象合集
            String delKey = keys.get(i);
            DataCacheInfo cacheInfo = cacheInfoMap.get(delKey);//获取到对象
            // The table row is deleted by its id; only the map and the table are changed here.
            int pk = cacheInfoMap.get(delKey).getId();
            cacheInfoMap.remove(delKey);
            if(sqlDataCacheInfo!=null){//更新数据库
                sqlDataCacheInfo.delete(pk);
            }
            LogUtils.e("清除缓存：" + url);
        }
    }

    public void delAllCacheDate(){

        try {
            // Steps run in order disk, map, table; an exception in one skips the rest.
            if(getDiskLruCacheHelper()!=null){
                getDiskLruCacheHelper().delete();
            }
            if(cacheInfoMap!=null){
                cacheInfoMap.clear();
                cacheInfoMap = null;
            }
            if(sqlDataCacheInfo!=null){
                sqlDataCacheInfo.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 更新数据，没有缓存对新增，有缓存的就会更新日期
     * @Param url 请求的地址
     * @Param caTime 缓存时间（秒），为空时从缓存配置中查找
     */
    public void addCacheDate(String url,String caTime){
        // Any exception here, such as caTime not being a number, is swallowed and nothing is
        // recorded.
        try {
            // The same hashed key the request interceptor uses to find the expiry.
            String key = DiskUtils.hashKeyForDisk(url);
            DataCacheInfo cacheInfo = findCacheDateInfo(key);//从缓存中读取对象
            Calendar calendar = Calendar.getInstance();
            int cacheTime = 0;
            // With no caTime, the last cacheList entry whose URL the request contains decides the
            // time; with no match it stays 0 and the expiry is now. With caTime "300" the expiry
            // is now plus 300 seconds.
            if(TextUtils.isEmpty(caTime)){
                for(int i = 0;i<cacheList.size();i++){
                    if(url.contains(cacheList.get(i).getUrl())){
                        cacheTime = cacheList.get(i).getCacheTime();
                    }
                }
            }else {
                cacheTime = Integer.parseInt(caTime);      //需要添加缓存的情况

            }
            calendar.add(Calendar.SECOND,cacheTime);
            // An id of -1 counts as not yet stored, so a new row is added.
            if(cacheInfo == null || cacheInfo.getId() == -1){//如果对象不在本地，就新建加入缓存
                DataCacheInfo temp = new DataCacheInfo();
                temp.setKey(key);
                temp.setUrl(url);
                temp.setDate(Utils.dateToString(calendar.getTime()));
                DataCacheInfo result = sqlDataCacheInfo.add(temp);
                cacheInfoMap.put(result.getKey(),result);
            }else {//如果对象在本地，就更新日期
                Calendar nowCalendar = Calendar.getInstance();
                Calendar cacheCalendar = Calendar.getInstance();
                cacheCalendar.setTime(Utils.stringToDate(cacheInfo.getDate()));//获取本地缓存的时间，如果现在时间已超过缓存时间就更新缓存日期
                // An existing record is rewritten only once it has expired, so repeated calls
                // within the window do not push the expiry forward.
                if(nowCalendar.getTimeInMillis()>cacheCalendar.getTimeInMillis()){
                    cacheInfo.setDate(Utils.dateToString(calendar.getTime()));
                    cacheInfo.setUrl(url);
                    sqlDataCacheInfo.updata(cacheInfo);
                    cacheInfoMap.put(cacheInfo.getKey(),cacheInfo);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 获取缓存数据
     * @Param key 获取缓存数据的Key
     * @return
     */
    public String getCacheResponseValue(String key){
        try {
            // Null when the disk cache cannot be opened or the key is empty; any read exception
            // also ends in null.
            if(getDiskLruCacheHelper()==null||TextUtils.isEmpty(key)){
                return null;
            }
            return getDiskLruCacheHelper().getAsString(key);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 设置缓存的集合
     * @param cacheList
     */
    public void setCacheList(List<CacheConfigItem> cacheList) {
        this.cacheList = cacheList;
    }

    /**
     * 设置不缓存的url集合
     * @param noCacheList
     */
    public void setNoCacheList(List<String> noCacheList) {
        this.noCacheList = noCacheList;
    }
}
