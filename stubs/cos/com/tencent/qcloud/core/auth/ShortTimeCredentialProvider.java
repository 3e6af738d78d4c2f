// Stands in for the Tencent Cloud core (com.tencent.qcloud.core.auth.ShortTimeCredentialProvider):
// a secret id and key whose signatures last the given number of seconds. The local store behind
// CosXmlService checks no signature.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider implements QCloudCredentialProvider {
    private final String secretId;
    private final String secretKey;
    private final long keyDuration;

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.keyDuration = keyDuration;
    }
}
