/*
 * Sets up the videogo OpenSDK from an init-params object and ends its session. initSdk chooses the
 * global or domestic SDK variant, turns on its log and P2P, and initializes it with the app key.
 * It then applies the token and server URLs to the shared EZOpenSDK instance. deInitSdk logs out
 * only when a session is logged in.
 */
package cn.dradalor.uniplugin.super_ezviz;

import android.app.Application;

import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;

/**
 * 初始化萤石SDK
 */
public class SdkInitTool {

    public static void initSdk(Application app, SdkInitParams sdkInitParams) {
        if (sdkInitParams.usingGlobalSDK){ /// 使用海外版 SDK
            EZGlobalSDK.showSDKLog(true);
            /// 是否支持p2p取流,详见api
            EZGlobalSDK.enableP2P(true);
            EZGlobalSDK.initLib(app, sdkInitParams.appKey);
        } else {   /// 使用国内版 SDK
            EZOpenSDK.showSDKLog(true);
            EZOpenSDK.enableP2P(true);
            EZOpenSDK.initLib(app, sdkInitParams.appKey);
        }
        // The token and server settings go through EZOpenSDK.getInstance() after initLib,
        // whichever variant initLib was called on.
        EZOpenSDK openSDK = SuperModuleEzvizProxy.getOpenSDK();
        if (sdkInitParams.accessToken != null){
            openSDK.setAccessToken(sdkInitParams.accessToken);
        }
        // The two server URLs are applied as a pair, so if either one is null, neither is set.
        if (sdkInitParams.openApiServer != null && sdkInitParams.openAuthApiServer != null){
            openSDK.setServerUrl(sdkInitParams.openApiServer, sdkInitParams.openAuthApiServer);
        }
    }


    public static void deInitSdk(){
        EZOpenSDK openSDK = SuperModuleEzvizProxy.getOpenSDK();
        if (openSDK.isLogin()){
            openSDK.logout();
        }
    }

}
