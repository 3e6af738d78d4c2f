// Stands in for the Qiniu IM SDK (floo/BMX, im.floo.floolib.BMXSDKConfig): client settings.
package im.floo.floolib;

public class BMXSDKConfig {
    private final BMXClientType clientType;
    private final String clientVersion;
    private final String dataDir;
    private final String cacheDir;
    private final String sdkVersion;
    private boolean consoleOutput;
    private BMXLogLevel logLevel = BMXLogLevel.Error;
    private String appID;
    private BMXPushEnvironmentType environmentType = BMXPushEnvironmentType.Production;

    public BMXSDKConfig(BMXClientType clientType, String clientVersion, String dataDir, String cacheDir, String sdkVersion) {
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        this.dataDir = dataDir;
        this.cacheDir = cacheDir;
        this.sdkVersion = sdkVersion;
    }

    public void setConsoleOutput(boolean consoleOutput) {
        this.consoleOutput = consoleOutput;
    }

    public void setLogLevel(BMXLogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setEnvironmentType(BMXPushEnvironmentType environmentType) {
        this.environmentType = environmentType;
    }
}
