/*
 * Base class for plug-in tests. Before each test it runs the hook on the Robolectric application
 * and builds an activity as the page, plus a WXSDKInstance whose global events land in the events
 * queue. It also creates the module and an EzOpenSDKView shown as page content. answer() turns a
 * callback-style call into a return value by handing it a one-shot callback that feeds a queue,
 * and next() polls that queue while idling the main looper. After each test the view is released,
 * the instance destroyed and the ezviz.account property cleared.
 */
package cn.dradalor.uniplugin.super_ezviz;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.nornefen.view.EzOpenSDKView;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Joins the plug-in as the host does: the hook, a page, the module and the component. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginHost {
    /**
     * Fixture values for subclasses: TOKEN is the token init() usually receives, and SERIAL and
     * CODE are the device serial and verify code used to create players.
     */
    protected static final String TOKEN = "at.example-account-token";
    protected static final String SERIAL = "E00000001";
    protected static final String CODE = "ABCDEF";

    protected Application app;
    protected Activity page;
    protected WXSDKInstance instance;
    /**
     * Holds every global event payload in arrival order. event() takes them one at a time, so a
     * test expecting no event can check isEmpty().
     */
    protected final BlockingQueue<Map<String, Object>> events = new LinkedBlockingQueue<>();
    protected SuperModuleEzviz module;
    protected EzOpenSDKView view;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        new SuperModuleEzvizProxy().onCreate(app);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
        instance.addGlobalEventListener((name, params) -> events.add(params));
        module = new SuperModuleEzviz();
        module.mUniSDKInstance = instance;
        view = new EzOpenSDKView(instance, null, null);
        page.setContentView(view.getHostView());
        // Runs whatever construction posted to the main looper before the test starts.
        idle();
    }

    @After
    public void stopHost() {
        view.release(null);
        instance.destroy();
        // Tests may set ezviz.account; clearing it stops the value leaking into the next test.
        System.clearProperty("ezviz.account");
    }

    /**
     * Runs only messages already due on the main looper; the clock is not advanced.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next thing that the call hands its callback, waiting for other threads. */
    protected static Object answer(Consumer<UniJSCallback> call) {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        call.accept(callback(answers::add));
        return next(answers);
    }

    /** A callback as the host's bridge holds it: invoke answers once, invokeAndKeepAlive keeps it for more. */
    public static UniJSCallback callback(Consumer<Object> answer) {
        return new UniJSCallback() {
            // Once invoke() has run, later calls of either method are ignored. Both methods are
            // synchronized, so a call from another thread sees done.
            private boolean done;

            @Override
            public synchronized void invoke(Object data) {
                // Delivers first and then closes, so the final answer itself still gets through.
                invokeAndKeepAlive(data);
                done = true;
            }

            @Override
            public synchronized void invokeAndKeepAlive(Object data) {
                if (!done) {
                    answer.accept(data);
                }
            }
        };
    }

    protected static <T> T next(BlockingQueue<T> queue) {
        try {
            // Tries up to 100 rounds of idling the looper and waiting 50 ms, about 5 s in all,
            // then fails with an AssertionError. Idling each round lets answers posted to the main
            // thread arrive.
            for (int i = 0; i < 100; i++) {
                idle();
                T item = queue.poll(50, TimeUnit.MILLISECONDS);
                if (item != null) {
                    return item;
                }
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no answer");
    }

    protected JSONObject init(String token) {
        JSONObject options = new JSONObject();
        options.put("appKey", "test-app-key");
        options.put("accessToken", token);
        // Initialises with a fixed app key and the given token and returns the module's answer.
        return (JSONObject) answer(cb -> module.initUniOpenSDK(options, cb));
    }

    /** The next global event's payload under its one key. */
    protected Object event(String name) {
        // Fails unless the next payload has the name as a key; a null value counts as missing.
        Map<String, Object> event = next(events);
        assertNotNull("event " + name + " in " + event, event.get(name));
        return event.get(name);
    }

    protected static String lastPlayerLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EZPlayer");
        // Returns the message of the newest EZPlayer log entry, and throws if there is none.
        return logs.get(logs.size() - 1).msg;
    }
}
