/*
 * Lists server areas, each carrying the SDK-variant flag and the two server addresses that
 * SdkInitParams.createBy copies; the only area uses the domestic SDK.
 */
package cn.dradalor.uniplugin.super_ezviz;

/**
 * 服务器区域及其默认配置
 */
public enum ServerAreasEnum {
    /// 中国大陆，使用国内版 SDK
    ASIA_CHINA(false, "https://open.ys7.com", "https://openauth.ys7.com");

    public final boolean usingGlobalSDK;
    public final String openApiServer;
    public final String openAuthApiServer;

    ServerAreasEnum(boolean usingGlobalSDK, String openApiServer, String openAuthApiServer) {
        this.usingGlobalSDK = usingGlobalSDK;
        this.openApiServer = openApiServer;
        this.openAuthApiServer = openAuthApiServer;
    }
}
