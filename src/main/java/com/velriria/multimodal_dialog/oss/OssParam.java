/*
 * Mutable holder for one image upload. A caller fills the STS credential fields, the bucket and
 * the object key, then either the byte data or a file path, and the uploader reads them back
 * through the getters. Nothing is checked or defaulted here, so each getter returns null until its
 * setter has run.
 */
package com.velriria.multimodal_dialog.oss;

/**
 * 上传图片到 OSS 的参数：STS 临时凭证、bucket、对象名、数据（字节或文件路径）和预签名链接有效期（秒）。
 */
public class OssParam {
    private String endpoint;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String buckName;
    private String objectKey;
    /**
     * Either this or filePath carries the content; the class itself does not enforce which one is
     * set, or that only one is.
     */
    private byte[] data;
    private String filePath;
    /**
     * Boxed Long, so an unset lifetime stays null rather than becoming zero.
     */
    private Long expiration;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getBuckName() {
        return buckName;
    }

    public void setBuckName(String buckName) {
        this.buckName = buckName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * Returns the stored array itself, not a copy, so later changes made through either reference
     * show in both.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getExpiration() {
        return expiration;
    }

    public void setExpiration(Long expiration) {
        this.expiration = expiration;
    }
}
