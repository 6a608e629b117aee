/*
 * Tests the module's SDK calls through PluginHost: initialising with full options, with values
 * containing stop characters, with a refused token, offline and with null options, plus the token
 * check, de-initialisation and the storage permission request. Answers are JSONObjects with
 * success, code and msg keys. saved() reads the SDK_INIT_PARAMS text the module keeps in the ez_sp
 * preferences, in SdkInitParams.toString's format.
 */
package cn.dradalor.uniplugin.super_ezviz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class SuperModuleEzvizTest extends PluginHost {
    /**
     * Returns null when nothing was saved, which the failure test relies on.
     */
    private String saved() {
        return app.getSharedPreferences("ez_sp", Context.MODE_PRIVATE).getString("SDK_INIT_PARAMS", null);
    }

    @Test
    public void initialiseAcceptsTheTokenAndSavesTheParamsWithoutIt() {
        JSONObject options = new JSONObject();
        options.put("appKey", "test-app-key");
        options.put("accessToken", TOKEN);
        options.put("openApiServer", "https://api.test");
        options.put("openAuthApiServer", "https://auth.test");

        JSONObject res = (JSONObject) answer(cb -> module.initUniOpenSDK(options, cb));

        assertEquals(true, res.get("success"));
        assertEquals(200, res.get("code"));
        // usingGlobalSDK must stay false, matching the only ServerAreasEnum entry, even though
        // custom servers were given.
        assertFalse(EzvizAPI.getInstance().isUsingGlobalSDK());
        assertTrue(EZOpenSDK.getInstance().isLogin());
        assertTrue(ShadowLog.getLogsForTag("EZOpenSDK").stream().anyMatch(l -> l.msg.equals("servers https://api.test https://auth.test")));
        assertTrue(saved().contains("appKey='test-app-key'"));
        // The saved text must contain the app key but never the token.
        assertFalse(saved().contains(TOKEN));
    }

    @Test
    public void eachValueIsCutAtItsFirstStopCharacter() {
        JSONObject options = new JSONObject();
        options.put("appKey", "key\nrest");
        options.put("accessToken", TOKEN + "\u00A0rest");
        options.put("openApiServer", "https://api.test\0rest");
        options.put("openAuthApiServer", "\nrest");

        JSONObject res = (JSONObject) answer(cb -> module.initUniOpenSDK(options, cb));

        assertEquals(200, res.get("code"));
        assertTrue(saved(), saved().contains("appKey='key', accessToken='null', openApiServer='https://api.test', openAuthApiServer=''"));
    }

    @Test
    public void refusedTokenAndBadNetworkAnswer500WithTheirMessages() {
        // System.out is captured because the module prints its failure messages there; the finally
        // restores it even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            JSONObject refused = init("at.unknown");
            // A missing account file is how this test produces the bad-network case; PluginHost
            // clears the property afterwards.
            System.setProperty("ezviz.account", "no-such-account.json");
            JSONObject offline = (JSONObject) answer(cb -> module.onCheckTokenIsValid(new JSONObject(), cb));

            for (JSONObject res : new JSONObject[]{refused, offline}) {
                assertEquals(false, res.get("success"));
                assertEquals(500, res.get("code"));
                assertEquals("Token 失效", res.get("msg"));
            }
            // A failed initialisation must persist nothing.
            assertNull(saved());
        } finally {
            System.setOut(out);
        }
        // The refused token prints the localised login-expired text followed by the SDK message on
        // the next line.
        assertTrue(printed.toString().contains(app.getString(R.string.login_expire) + "\naccessToken is invalid or expired"));
        assertTrue(printed.toString().contains(app.getString(R.string.tip_of_bad_net)));
    }

    @Test
    public void badOptionsAnswerWithTheError() {
        // Null options must still answer through the callback, with 500 and an err entry, instead
        // of throwing.
        JSONObject res = (JSONObject) answer(cb -> module.initUniOpenSDK(null, cb));

        assertEquals(500, res.get("code"));
        assertTrue(res.containsKey("err"));
    }

    @Test
    public void checkTokenAnswersWithoutInitialising() {
        init(TOKEN);
        EZOpenSDK sdk = EZOpenSDK.getInstance();
        JSONObject other = new JSONObject();
        other.put("accessToken", "at.unknown");

        JSONObject res = (JSONObject) answer(cb -> module.onCheckTokenIsValid(other, cb));

        assertEquals(200, res.get("code"));
        // Checking another token must not replace the SDK singleton that init created.
        assertEquals(sdk, EZOpenSDK.getInstance());
    }

    @Test
    public void deInitialiseLogsOutAndCanBeCalledTwice() {
        init(TOKEN);

        // A second de-initialisation after logout must not throw, and a null callback is accepted.
        module.deInitUniOpenSDK(new JSONObject(), null);
        module.deInitUniOpenSDK(new JSONObject(), null);

        assertFalse(EZOpenSDK.getInstance().isLogin());
    }

    @Test
    public void storagePermissionIsAskedForOnlyWhenMissing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.checkAndRequestPermission();
        // With the permission already granted, no request reaches the page.
        assertNull(shadowOf(page).getLastRequestedPermission());

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.checkAndRequestPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }
}
