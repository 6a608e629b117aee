/*
 * Boots the plug-in inside Robolectric as a uni-app host would, then replays scripted JS calls
 * against it and prints what comes back. It reads the android block of package.json's
 * _dp_nativeplugin section and copies any declared parameter that is also set as a system property
 * into the app's meta-data. It then runs the hook class and builds a page, a WXSDKInstance and one
 * target per listed plugin. Each line of the calls file is dispatched by call(), and settle()
 * drives the main looper after every step until output stops. print() stamps lastOutput on every
 * line, and settle() reads that stamp to decide when answers have dried up.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;

import cn.dradalor.uniplugin.super_ezviz.PluginHost;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The example host: does what a uni-app host does with the plug-in, then runs the JS calls of a
 * file (-Dcalls=..., default example/calls.txt), one a line: target, method, JSON array of the
 * arguments that are not callbacks; like the host's bridge, a callback answers once unless kept alive.
 * -Dsuper_jj_home_app_id_android=... sets the hook's parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Values whose class lives in an android package are written as their toString text, so
     * payloads holding framework objects print as text instead of being serialized as beans; null
     * and other values pass through unchanged.
     */
    private static final ValueFilter ANDROID_AS_TEXT = (owner, name, value) ->
            value != null && value.getClass().getName().startsWith("android.") ? value.toString() : value;
    /**
     * Time in System.nanoTime units of the last printed line. settle() resets it when it starts
     * and stops once it is 0.8 s old. It is atomic because print is reached from event and
     * callback listeners while settle reads it.
     */
    private final AtomicLong lastOutput = new AtomicLong();

    /**
     * Every output goes through here so that printing also counts as activity for settle().
     */
    private void print(String line) {
        System.out.println(line);
        lastOutput.set(System.nanoTime());
    }

    @Test
    public void run() throws Exception {
        // Only the android part is used: its parameters, hooksClass and plugins. A missing file or
        // section fails the run before anything starts.
        JSONObject android = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), "UTF-8"))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android");
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();

        // Edits the package record Robolectric keeps, so the meta-data written here is what the
        // hook sees when it reads application meta-data.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        // The test app may have no meta-data; a fresh Bundle avoids a null dereference on
        // putString.
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        // A key is copied only when it is declared as a parameter and a system property of the
        // same name exists. For example, -Dsuper_jj_home_app_id_android=app-42 stores app-42 under
        // that key, while an unset key stays absent.
        for (String key : android.getJSONObject("parameters").keySet()) {
            if (System.getProperty(key) != null) {
                info.applicationInfo.metaData.putString(key, System.getProperty(key));
            }
        }
        // The hook runs before any page exists, as at app start. Its public static APP_ID field is
        // then read reflectively to show what the meta-data produced.
        Class<?> hooks = Class.forName(android.getString("hooksClass"));
        ((UniAppHookProxy) hooks.getDeclaredConstructor().newInstance()).onCreate(app);
        print("hook onCreate: APP_ID=" + hooks.getField("APP_ID").get(null));

        // setup() takes the activity through create, start and resume, so components get a live
        // window to attach to.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants every permission the manifest requests, so the plug-in's permission checks pass
        // instead of opening requests.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        WXSDKInstance instance = new WXSDKInstance(page);
        // Global events are printed, which also keeps settle() waiting while they arrive.
        instance.addGlobalEventListener((event, params) -> print("  event " + event + " " + JSON.toJSONString(params, ANDROID_AS_TEXT)));

        // Maps each plugin name from package.json to its object; the first word of each calls line
        // is looked up here.
        Map<String, Object> targets = new HashMap<>();
        for (Object o : android.getJSONArray("plugins")) {
            JSONObject plugin = (JSONObject) o;
            Class<?> type = Class.forName(plugin.getString("class"));
            // Module entries get a no-argument instance wired to the WXSDKInstance through its
            // field; every other type is built as a component.
            if ("module".equals(plugin.getString("type"))) {
                UniModule module = (UniModule) type.getDeclaredConstructor().newInstance();
                module.mUniSDKInstance = instance;
                targets.put(plugin.getString("name"), module);
            } else {
                // Components take the instance with a null parent and null data. Their host view
                // becomes the page's content, and a later component replaces an earlier one there.
                UniComponent<?> component = (UniComponent<?>) type.getConstructor(io.dcloud.feature.uniapp.UniSDKInstance.class,
                        AbsVContainer.class, AbsComponentData.class).newInstance(instance, null, null);
                page.setContentView(component.getHostView());
                targets.put(plugin.getString("name"), component);
            }
        }
        // Lets anything posted during construction run before the first call.
        settle();

        List<String> calls = Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")));
        for (String line : calls) {
            // The # check runs on the untrimmed line, so a # after leading spaces is not a
            // comment.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Splits into at most three fields so the JSON arguments may contain spaces. For
            // example, 'view createPlayer ["E1", 1, "X"]' gives the target view, the method
            // createPlayer and the array text. A one-word line or an unknown target throws, and
            // the exception is printed as an error.
            String[] parts = line.trim().split("\\s+", 3);
            print("> " + line.trim());
            try {
                call(targets.get(parts[0]), parts[1], parts.length > 2 ? JSON.parseArray(parts[2]) : new JSONArray());
            } catch (InvocationTargetException e) {
                print("  error: " + e.getCause());
            } catch (Exception e) {
                print("  error: " + e);
            }
            // Settling after each call lets asynchronous answers print under the call that caused
            // them.
            settle();
        }
        instance.destroy();
    }

    /** Calls the @UniJSMethod of that name (else the public method, as the kit's tasks call it). */
    private void call(Object target, String name, JSONArray args) throws Exception {
        // The first public method with the name is taken unless a later one carries @UniJSMethod,
        // which then wins. Among several annotated overloads, the last one in getMethods order
        // wins, and that order is unspecified.
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && (method == null || m.isAnnotationPresent(UniJSMethod.class))) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(name);
        }
        Type[] types = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        // Each UniJSCallback parameter gets a fresh printing callback and consumes no JSON
        // element. Every other parameter takes the next array element, cast by fastjson to its
        // generic type, or null once the array runs out. For example, (String, String,
        // UniJSCallback) with ["a"] gets "a", null and a callback.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == UniJSCallback.class) {
                values[i] = PluginHost.callback(data -> print("  callback " + JSON.toJSONString(data, ANDROID_AS_TEXT)));
            } else {
                values[i] = TypeUtils.cast(next < args.size() ? args.get(next++) : null, types[i], ParserConfig.getGlobalInstance());
            }
        }
        method.invoke(target, values);
    }

    /** Runs the main looper, its clock following the real one, until no answer has come for 0.8 s (10 s at most). */
    private void settle() {
        // Settling lasts at least 0.8 s, because lastOutput is reset to now and only output during
        // the loop extends it. The 10 s cap ends the loop even if output keeps coming.
        long start = System.nanoTime();
        lastOutput.set(start);
        while (System.nanoTime() - lastOutput.get() < 800_000_000L && System.nanoTime() - start < 10_000_000_000L) {
            // Advances the looper clock by 50 ms, then sleeps 50 ms of real time, so delayed
            // messages and work on other threads progress at about the same pace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends settling at once.
                return;
            }
        }
    }
}
