/*
 * Declares, without implementing, the configuration values the app reads from its environment: an
 * environment type, app and brand names, decryption and signing keys, third-party app ids, and
 * many server, storage and service addresses. Most members are parameterless String getters.
 * getAppMenuId and getAdPositionId take a key, resetDomain returns nothing, and getSysSet with
 * setSysSet form the one read-write property. Callers depend only on this interface, so any
 * implementation can stand behind them.
 */
package com.evrovo.framework.bean;

public interface BaseConstants {

    /**
     * 环境类型
     */
    String getEnvType();

    String getAppName();

    /**
     * Maps a caller-supplied menu id to a string. What a null or unknown id yields is left
     * entirely to the implementation.
     */
    String getAppMenuId(String menuId);

    String getAppBrandName();


    /**
     * 利用AES算法进行解密
     */
    String getAesDecodeKey();

    String getAesIvParameter();

    /**
     * 签名的key
     */
    String getSignKey();

    /**
     * 腾讯QQ登录的AppId
     */
    String getQQAppId();

    /**
     * 微信OPEN平台的AppId和AppSecret
     */
    String getWeixinAppId();

    String getWeixinAppSecret();

    String getWeiboAppId();

    /**
     * 分享QQ朋友的默认地址
     */
    String getQQShareImageUrl();

    /**
     * 获取服务器配置信息
     */
    SysSetItem getSysSet();

    /**
     * Pairs with getSysSet as the only read-write property here. Every other member either returns
     * a value or, like resetDomain, returns nothing.
     */
    void setSysSet(SysSetItem sysSetItem);

    String getDdAppi();

    String getServiceResUrl();

    String getServiceResBookUrl();

    /**
     * 获取教材网盘地址
     */
    String getServiceResJJBookUrl();

    /**
     * 获取OSS服务器地址
     */
    String getOssAddress();

    /**
     * 获取OSS服务器地址
     */
    String getRealOssAddress();

    /**
     * 获取OSS服务器EndPoint
     */
    String getOssEndPoint();

    /**
     * 获取测试域名
     */
    String getOssTestAddress();

    /**
     * 获取对象存储上传地址
     */
    String getOssUploadAddress();

    /**
     * 获取腾讯云COS服务器地址
     */
    String getCosAddress();

    String getRSAPublicKey();

    /**
     * 获取教材网盘地址
     */
    String getOssBookUrl();

    String getOssJJBookUrl();

    String getServiceHttpsAddress();

    String getServiceAuthAddress();

    String getIflytekAppid();

    String getServiceAddress();

    String getServiceUrl();

    String getAddress();

    //服务器地址
    String getdefaultmokuaiHost();

    String getPort();

    String newHost();//服务器地址

    String getReferer();

    void resetDomain();

    String configHost();

    String getBuglyAppId();

    String getExpandUrl();

    String hostGet();

    String hostPost();

    String webHost();//前端web服务器地址

    String domainHost();//域名

    String logHost();

    /**
     * 资产服务器
     */
    String getAssetServiceAddress();

    /**
     * 支付服务器地址
     */
    String payHost();

    /**
     * 查词的翻译服务地址与词典服务地址
     */
    String translateHost();

    String dictHost();

    /**
     * AI口语老师的令牌服务、对话(LLM)服务与语音(WebSocket)服务地址
     */
    String aiHost();

    String llmHost();

    String ivsHost();

    /**
     * 配置支持的第三方品牌
     */
    String getAssociatedAppName();

    String getAbbreviation();

    /**
     * Like getAppMenuId, turns an id into a string, with no rule here for null or unknown ids.
     */
    String getAdPositionId(String id);
}
