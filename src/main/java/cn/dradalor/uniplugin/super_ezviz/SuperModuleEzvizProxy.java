/*
 * Hooks the uni-app application lifecycle for the plugin. onCreate keeps the Application in a
 * static field and reads an app id from the manifest meta-data. The static getters let other
 * classes reach that Application and the shared EZOpenSDK singleton without holding a context of
 * their own.
 */
package cn.dradalor.uniplugin.super_ezviz;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.videogo.openapi.EZOpenSDK;

import io.dcloud.feature.uniapp.UniAppHookProxy;

import java.util.List;

public class SuperModuleEzvizProxy implements UniAppHookProxy {
    private static final String TAG = "SuperModuleJJHomeIot";

    // 从 meta-data 读取的 app id
    public static String APP_ID;

    // 内部保存的 Application 实例
    public static Application instance;

    /**
     * SdkInitTool and SuperModuleEzviz both get the SDK through this method, so they share one
     * instance.
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public void onSubProcessCreate(Application application) {
        Log.d(TAG, "onSubProcessCreate: ");
    }

    // 在 application 启动时调用
    @Override
    public void onCreate(Application application) {
        Log.d(TAG, "onCreate: ");
        // getInstance and getContext return this field, so both return null until onCreate has
        // run.
        instance = application;

        // 获取 appid
        APP_ID = getMetaDataValue(application, "super_jj_home_app_id_android");
    }

    /**
     * Returns true only when a running process has this pid and a name equal to the package name,
     * which is the app's main process. It returns false if the ActivityManager is unavailable.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String packageName = context.getPackageName();
            int myPid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    // 获取元数据
    public static String getMetaDataValue(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        Object rst = null;

        try {
            // 获取应用 Application 信息，并传递 GET_META_DATA 标记以便获取附加数据
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                // 提取 <meta-data> 标签数据
                rst = applicationInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing key, missing meta-data or caught exception all give "". Values that are not
        // strings are converted with toString, so an integer meta-data value 123 gives "123".
        if (rst == null) {
            rst = "";
        }

        return rst.toString();
    }
}
