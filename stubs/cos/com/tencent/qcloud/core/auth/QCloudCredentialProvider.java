// Stands in for the Tencent Cloud core (com.tencent.qcloud.core.auth.QCloudCredentialProvider):
// supplies the credentials of a COS service.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
}
