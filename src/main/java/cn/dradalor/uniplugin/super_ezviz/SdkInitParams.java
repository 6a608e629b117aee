/*
 * Holds the values that start the SDK: the SDK-variant flag, the app key, the access token and the
 * two server addresses. createBy fills only the area-dependent fields from a ServerAreasEnum and
 * leaves appKey and accessToken null for the caller to set.
 */
package cn.dradalor.uniplugin.super_ezviz;

/**
 * SDK 初始化参数
 */
public class SdkInitParams {
    public boolean usingGlobalSDK;
    public String appKey;
    public String accessToken;
    public String openApiServer;
    public String openAuthApiServer;

    /// 取服务器区域的默认值
    public static SdkInitParams createBy(ServerAreasEnum area) {
        SdkInitParams params = new SdkInitParams();
        params.usingGlobalSDK = area.usingGlobalSDK;
        params.openApiServer = area.openApiServer;
        params.openAuthApiServer = area.openAuthApiServer;
        return params;
    }

    @Override
    public String toString() {
        return "SdkInitParams{usingGlobalSDK=" + usingGlobalSDK
                + ", appKey='" + appKey + '\''
                + ", accessToken='" + accessToken + '\''
                + ", openApiServer='" + openApiServer + '\''
                + ", openAuthApiServer='" + openAuthApiServer + "'}";
    }
}
