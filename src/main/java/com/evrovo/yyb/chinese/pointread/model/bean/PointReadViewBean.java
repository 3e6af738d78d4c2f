/*
 * Bundles point-read results for handing to a view. It holds a success flag plus slots for full
 * content, points, added points, extra info, catalog list, text details, recited paragraphs,
 * preview response, text list, string results, word list, review info and recite info. Every
 * setter returns this, so a caller can fill several slots in one chained expression. No setter
 * validates or copies its argument, unset slots stay null and the flag stays false, and nothing
 * here ties which slots are filled to the flag's value.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.bean.ListreciteuserBean;

import java.util.List;

public class PointReadViewBean {
    /**
     * Defaults to false; it is read by isSuccess() and written by setSuccess(), not by a
     * setIsSuccess().
     */
    private boolean isSuccess;
    private PointReadFullContentInfo mFullContentInfo;
    private PointReadPointsInfo mPointsInfo;
    private PointReadAddPointsInfo mAddPointsInfo;
    private PointReadExtraInfo mExtraInfo;
    /**
     * Stored as the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<PointReadCatalogInfo> mCatalogInfoList;
    private PointReadTextDetailsInfo mTextDetailsInfo;
    private List<ListreciteuserBean> mRecitedParagraphsInfoList;
    private PointReadPreviewResp mPreviewResp;
    private List<PointReadTextInfo> mTextInfoList;
    private List<String> mResultList;
    private List<ChineseWordBean> mWordInfoList;
    private PointReadReviewInfo mReviewInfo;

    private PointReadReciteInfo mReciteInfo;

    public PointReadFullContentInfo getFullContentInfo() {
        return mFullContentInfo;
    }

    /**
     * Returning this allows chaining, e.g. new
     * PointReadViewBean().setSuccess(true).setTextInfoList(list) sets two slots and yields the
     * same bean.
     */
    public PointReadViewBean setFullContentInfo(PointReadFullContentInfo fullContentInfo) {
        mFullContentInfo = fullContentInfo;
        return this;
    }

    public PointReadPointsInfo getPointsInfo() {
        return mPointsInfo;
    }

    public PointReadViewBean setPointsInfo(PointReadPointsInfo pointsInfo) {
        mPointsInfo = pointsInfo;
        return this;
    }

    public PointReadAddPointsInfo getAddPointsInfo() {
        return mAddPointsInfo;
    }

    public PointReadViewBean setAddPointsInfo(PointReadAddPointsInfo addPointsInfo) {
        mAddPointsInfo = addPointsInfo;
        return this;
    }

    public PointReadExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    public PointReadViewBean setExtraInfo(PointReadExtraInfo extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public List<PointReadCatalogInfo> getCatalogInfoList() {
        return mCatalogInfoList;
    }

    public PointReadViewBean setCatalogInfoList(List<PointReadCatalogInfo> catalogInfoList) {
        mCatalogInfoList = catalogInfoList;
        return this;
    }

    public PointReadTextDetailsInfo getTextDetailsInfo() {
        return mTextDetailsInfo;
    }

    public PointReadViewBean setTextDetailsInfo(PointReadTextDetailsInfo textDetailsInfo) {
        mTextDetailsInfo = textDetailsInfo;
        return this;
    }

    public List<ListreciteuserBean> getRecitedParagraphsInfoList() {
        return mRecitedParagraphsInfoList;
    }

    public PointReadViewBean setRecitedParagraphsInfoList(List<ListreciteuserBean> recitedParagraphsInfoList) {
        mRecitedParagraphsInfoList = recitedParagraphsInfoList;
        return this;
    }

    public PointReadPreviewResp getPreviewResp() {
        return mPreviewResp;
    }

    public PointReadViewBean setPreviewResp(PointReadPreviewResp previewResp) {
        mPreviewResp = previewResp;
        return this;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Chainable like the other setters.
     */
    public PointReadViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public List<PointReadTextInfo> getTextInfoList() {
        return mTextInfoList;
    }

    /**
     * Keeps the given reference rather than a copy.
     */
    public PointReadViewBean setTextInfoList(List<PointReadTextInfo> textInfoList) {
        mTextInfoList = textInfoList;
        return this;
    }

    public List<String> getResultList() {
        return mResultList;
    }

    public PointReadViewBean setResultList(List<String> resultList) {
        mResultList = resultList;
        return this;
    }

    public List<ChineseWordBean> getWordInfoList() {
        return mWordInfoList;
    }

    public PointReadViewBean setWordInfoList(List<ChineseWordBean> wordInfoList) {
        mWordInfoList = wordInfoList;
        return this;
    }

    public PointReadReviewInfo getReviewInfo() {
        return mReviewInfo;
    }

    public PointReadViewBean setReviewInfo(PointReadReviewInfo reviewInfo) {
        mReviewInfo = reviewInfo;
        return this;
    }

    public PointReadReciteInfo getReciteInfo() {
        return mReciteInfo;
    }

    public PointReadViewBean setReciteInfo(PointReadReciteInfo reciteInfo) {
        mReciteInfo = reciteInfo;
        return this;
    }


}
