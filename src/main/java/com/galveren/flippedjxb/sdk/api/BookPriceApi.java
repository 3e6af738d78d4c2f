/*
 * Answers each price request right away by calling onFailure on the caller's own thread; onSuccess
 * is never called.
 */
package com.galveren.flippedjxb.sdk.api;

import com.iss.access.exception.HttpException;
import com.iss.access.http.callback.RequestCallBack;

/**
 * 书本价格接口。SDK 的支付服务不在本项目里：请求总是失败（不卖、不算已付）。
 */
public class BookPriceApi {

    public static void getBookPrice(String bookID, RequestCallBack<String> callBack) {
        callBack.onFailure(new HttpException("pay service unavailable"), "暂不支持购买");
    }
}
