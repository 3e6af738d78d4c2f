/*
 * Turns server JSON into picture-dubbing list items and payment objects, and checks each parsed
 * item against local download state. The constructor loads the download records of group "hb" from
 * DownLoadModel into a cached list and computes the local save paths. pickListItem uses that
 * folder path and the cached records to set each item's saveFilePath and needUpdate, and it
 * deletes records whose folder is gone. addSQLFileInfo and delSQLFileInfo change the database and
 * then reload the cache, so getFileInfoByFileId stays in step.
 */
package com.evrovo.yyb.dubbing.model;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.database.bean.FileUpdateInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.yyb.book.download.model.DownLoadModel;
import com.evrovo.yyb.framework.model.RequestModel;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KanTuPeiYinListModel extends RequestModel {

    /* 下载用数据 */
    private DownLoadModel downLoadModel;
    /**
     * Base folder for downloaded items; an item's folder is this string followed directly by its
     * id, with no separator added here.
     */
    public String saveDownLoadPath = "";
    public String zipPath = "";
    private List<FileUpdateInfo> listFileUpdateInfo = new ArrayList<>();
    /**
     * Key under which every record this class reads, saves or deletes is filed in DownLoadModel.
     */
    private String groupId = "hb";

    public KanTuPeiYinListModel(Context context) {
        downLoadModel = new DownLoadModel(context);
        // Replaces the empty list the field started with. After this, only addSQLFileInfo and
        // delSQLFileInfo refresh the cache.
        listFileUpdateInfo = downLoadModel.getFileUpdateListByGroupId(groupId);
        zipPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, "zip");
        saveDownLoadPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin);
    }

    // 解析listItem数据
    public List<KanTuPeiYinListItem> pickListItem(String response) throws JSONException {
        // A null or empty response yields an empty list, never null. Malformed JSON or a missing
        // required key throws JSONException, and the whole list is lost.
        List<KanTuPeiYinListItem> mList = new ArrayList<KanTuPeiYinListItem>();

        if (!TextUtils.isEmpty(response)) {

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                KanTuPeiYinListItem pbListItem = new KanTuPeiYinListItem();
                // Only dubbingId, isBuy and payMoney are optional, and an absent or null value
                // leaves the item's default. Every other key read below must be present, or the
                // getter throws. The numeric flags count as true only when exactly 1.
                if (!item.isNull("dubbingId")) {
                    pbListItem.setDubbingId(item.getString("dubbingId"));
                }
                pbListItem.setId(item.getString("id"));
                pbListItem.setName(item.getString("name"));
                pbListItem.setUserCount(item.getInt("userCount"));

                pbListItem.setFileId(item.getString("fileId"));
                pbListItem.setUpdateTime(item.getString("updateTime"));
                pbListItem.setShowSysAudio(item.getInt("isShowSysAudio") == 1);
                if (!item.isNull("isBuy")) {
                    pbListItem.setBuy(item.getInt("isBuy") == 1);
                }
                pbListItem.setFree(item.getInt("isFree") == 1);
                if (!item.isNull("payMoney")) {
                    pbListItem.setPayMoney(item.getDouble("payMoney"));
                }
                pbListItem.setFilePath(item.getString("filePath"));
                pbListItem.setCoverImage(item.getString("coverImage"));
                pbListItem.setRemarks(item.getString("remarks"));

                // For id "7", this tests whether saveDownLoadPath + "7" exists; if so it stores
                // saveDownLoadPath + "7/", otherwise the empty string.
                if(FileHelper.fileIsExists(saveDownLoadPath + pbListItem.getId())){
                    pbListItem.setSaveFilePath(saveDownLoadPath + pbListItem.getId() + "/");
                }else{
                    pbListItem.setSaveFilePath("");
                }
                // The download record is looked up by the item's filePath, not by its fileId
                // field.
                if (!TextUtils.isEmpty(pbListItem.getFilePath())) {
                    FileUpdateInfo info = getFileInfoByFileId(pbListItem.getFilePath());
                    // When a record exists but the item has no local folder, the record is deleted
                    // and the cache reloaded, so a later item with the same filePath finds none.
                    if (info != null) {
                        // 如果存在记录
                        if (!TextUtils.isEmpty(pbListItem.getSaveFilePath())) {
                            // 如果存在路径
                            String fileId = info.updateTime;
                            // The record's stored updateTime, held in the local named fileId, is
                            // compared as a string with the server's updateTime. Any difference
                            // flags the item for update, and equal strings leave needUpdate false.
                            String updateTime = pbListItem.getUpdateTime();
                            if (!fileId.equals(updateTime)) {
                                // 如果存在记录但是更新时间不相同，设置状态为待更新
                                pbListItem.setNeedUpdate(true);
                            }
                        } else {
                            // 如果不存在路径
                            delSQLFileInfo(pbListItem.getFilePath());
                        }
                    }
                }
                mList.add(pbListItem);
            }
        }
        return mList;
    }

    // 解析支付数据
    public BookPayItem pickItem(String vip, String response, String commInfo) throws JSONException {
        // Returns null for a null or empty response. Otherwise every key read below is required,
        // and a missing one throws JSONException.
        BookPayItem item = null;
        if (!TextUtils.isEmpty(response)) {
            item = new BookPayItem();

            JSONObject jsonObject = new JSONObject(response);
            item.setId(jsonObject.getString("id"));
            item.setBody(jsonObject.getString("body"));
            item.setCreateDate(jsonObject.getString("createDate"));

            item.setOrderSignInfo(jsonObject.getString("orderSignInfo"));
            item.setOutTradeNo(jsonObject.getString("outTradeNo"));
            item.setPuserId(jsonObject.getString("puserId"));
            item.setSubject(jsonObject.getString("subject"));
            item.setTotalFee(jsonObject.getDouble("totalFee"));
        }
        return item;
    }

    // 解析微信支付数据
    public BookWXPayItem pickWXItem(String response) throws JSONException {
        // Returns null for a null or empty response, and every key read below is required. The
        // JSON key "package" is stored through setmPackage.
        BookWXPayItem item = null;
        if (!TextUtils.isEmpty(response)) {
            item = new BookWXPayItem();

            JSONObject jsonObject = new JSONObject(response);
            item.setId(jsonObject.getString("id"));
            item.setBody(jsonObject.getString("body"));
            item.setCreateDate(jsonObject.getString("createDate"));

            item.setOutTradeNo(jsonObject.getString("outTradeNo"));
            item.setPuserId(jsonObject.getString("puserId"));
            item.setSubject(jsonObject.getString("subject"));
            item.setTotalFee(jsonObject.getDouble("totalFee"));

            item.setAppid(jsonObject.getString("appid"));
            item.setmPackage(jsonObject.getString("package"));
            item.setNoncestr(jsonObject.getString("noncestr"));
            item.setPartnerid(jsonObject.getString("partnerid"));
            item.setSign(jsonObject.getString("sign"));
            item.setPrepayid(jsonObject.getString("prepayid"));
            item.setTimestamp(jsonObject.getString("timestamp"));
        }
        return item;
    }

    /**
     * 返回下载文件对应的下载记录
     *
     * @param fileId
     */
    public FileUpdateInfo getFileInfoByFileId(String fileId) {
        // Scans the cached list, not the database, and returns the first record whose fileId
        // equals the argument. Returns null when the cache is null or empty, or when nothing
        // matches.
        if (listFileUpdateInfo != null &&
                listFileUpdateInfo.size() > 0) {
            for (int i = 0; i < listFileUpdateInfo.size(); i++) {
                if (listFileUpdateInfo.get(i).fileId.equals(fileId)) {
                    return listFileUpdateInfo.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 保存下载记录
     *
     * @param fileId     文件id
     * @param updateTime 更新时间
     */
    public FileUpdateInfo addSQLFileInfo(String fileId, String updateTime) {
        // Saves to the database first, then reloads the whole cache so getFileInfoByFileId sees
        // the new record. Returns the record from saveSQLFileInfo, not the one from the reloaded
        // list.
        FileUpdateInfo info = downLoadModel.saveSQLFileInfo(groupId, fileId, updateTime);
        listFileUpdateInfo = downLoadModel.getFileUpdateListByGroupId(groupId);
        return info;
    }

    /**
     * 删除下载记录
     *
     * @param fileId 文件id
     */
    public void delSQLFileInfo(String fileId) {
        // The lookup uses the cache, so only a loaded record can be deleted. A record whose id is
        // -1 stays in both the database and the cache. After a delete the cache is reloaded.
        FileUpdateInfo info = getFileInfoByFileId(fileId);
        if (info != null) {
            if (info.id != -1) {
                downLoadModel.delSQLFileInfo(groupId, info.id);
                listFileUpdateInfo = downLoadModel.getFileUpdateListByGroupId(groupId);
            }
        }
    }
}
