/*
 * Checks the hook's start-up. With super_jj_home_app_id_android in the meta-data, onCreate must
 * keep the application as both getInstance() and getContext() and copy the value into the static
 * APP_ID. Without meta-data, APP_ID must be empty.
 */
package cn.dradalor.uniplugin.super_ezviz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuperModuleEzvizProxyTest {
    @Test
    public void appStartKeepsTheAppAndReadsTheAppId() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A fresh Bundle replaces any existing meta-data, so only this key is present.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("super_jj_home_app_id_android", "app-42");

        new SuperModuleEzvizProxy().onCreate(app);

        assertSame(app, SuperModuleEzvizProxy.getInstance());
        assertSame(app, SuperModuleEzvizProxy.getContext());
        assertEquals("app-42", SuperModuleEzvizProxy.APP_ID);
    }

    @Test
    public void appIdIsEmptyWithoutTheMetaData() {
        // No meta-data is written here, relying on Robolectric giving each test a fresh
        // application whose package record holds none.
        new SuperModuleEzvizProxy().onCreate(RuntimeEnvironment.getApplication());

        assertEquals("", SuperModuleEzvizProxy.APP_ID);
    }
}
