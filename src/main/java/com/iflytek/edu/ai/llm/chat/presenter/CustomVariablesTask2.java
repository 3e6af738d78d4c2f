/*
 * Fills default appId, traceId and authorization entries into an EDULLMRequest's custom-variable
 * map. The constructor captures the request and its client data. tryCore, which overrides the
 * EDUAITryMethod hook, reads the app id and access token from EDUAITokenManager's init config and
 * the trace id from the client data.
 */
package com.iflytek.edu.ai.llm.chat.presenter;

import android.util.ArrayMap;

import com.iflytek.edu.ai.base.token.EDUAIGlobalConfig;
import com.iflytek.edu.ai.base.token.EDUAITokenManager;
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils;
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMRequest;
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMStartClientDataBean;

public final class CustomVariablesTask2 extends EDUAIBaseUtils.Companion.EDUAITryMethod {

    public final EDULLMRequest request;

    public final EDULLMStartClientDataBean clientData;

    public CustomVariablesTask2(EDULLMRequest request, EDULLMStartClientDataBean clientData) {
        super();
        this.request = request;
        this.clientData = clientData;
    }

    /**
     * Values the caller already put in the map win: each key is added only when it is absent and
     * its source value is non-null, so with no init config neither appId nor authorization is set.
     * A request with no map gets a new one, and the map is always written back via
     * setCustomVariables.
     */
    @Override
    public void tryCore() {
        ArrayMap<String, Object> requestCustomVariables = request.getCustomVariables();
        String appId;
        String authorization;
        if (requestCustomVariables == null) {
            requestCustomVariables = new ArrayMap<>();
        }
        EDUAITokenManager tokenManager = EDUAITokenManager.INSTANCE;
        EDUAIGlobalConfig initConfig = tokenManager.getInitConfig();
        if (initConfig != null) {
            appId = initConfig.getAppId();
        } else {
            appId = null;
        }
        if (!requestCustomVariables.containsKey("appId") && appId != null) {
            requestCustomVariables.put("appId", appId);
        }
        String traceId = clientData.getTraceId();
        if (!requestCustomVariables.containsKey("traceId") && traceId != null) {
            requestCustomVariables.put("traceId", traceId);
        }

        EDUAITokenManager tokenManager2 = EDUAITokenManager.INSTANCE;
        EDUAIGlobalConfig initConfig2 = tokenManager2.getInitConfig();
        if (initConfig2 != null) {
            authorization = initConfig2.getAccessToken();
        } else {
            authorization = null;
        }
        if (!requestCustomVariables.containsKey("authorization") && authorization != null) {
            requestCustomVariables.put("authorization", authorization);
        }
        request.setCustomVariables(requestCustomVariables);
    }
}
