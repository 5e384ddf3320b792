package com.obbenix.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;

import io.getstream.chat.android.client.call.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Capacitor's Android runtime hosting the plugin as an app does (the plugin named in the assets'
 * capacitor.plugins.json, its apiKey in capacitor.config.json), and a web page's side of it: calls
 * go in through Capacitor's message handler, replies and events come back as the scripts that
 * Capacitor evaluates in the page.
 */
public final class CapacitorHost {
    public final BridgeActivity activity;
    private final WebView webView;
    private final MessageHandler messageHandler;
    private final List<JSONObject> received = new ArrayList<>();
    private String lastScript;
    private int callbackId;

    private CapacitorHost(BridgeActivity activity) {
        this.activity = activity;
        webView = activity.getBridge().getWebView();
        messageHandler = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
    }

    public static CapacitorHost start() {
        return start(BridgeActivity.class);
    }

    /** Starts the host the way a device would: with a WebView installed. */
    public static CapacitorHost start(Class<? extends BridgeActivity> hostClass) {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        webViewPackage.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        return new CapacitorHost(Robolectric.buildActivity(hostClass).setup().get());
    }

    /** A JWT whose payload names the user, as the web app's server would issue it. */
    public static String token(String userId) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(("{\"user_id\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8)) + ".c2lnbmF0dXJl";
    }

    /** Calls a plugin method as a page does and gives Capacitor's reply. */
    public JSONObject call(String method, JSObject options) {
        String id = send(method, options.toString());
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject message : runMainLooper()) {
                if (id.equals(message.optString("callbackId"))) {
                    return message;
                }
            }
            sleep();
        }
        throw new AssertionError("No reply to " + method);
    }

    /** Registers a listener for the plugin's event; returns its callback id, which the events carry. */
    public String addListener(String eventName) {
        // Capacitor runs the plugin's methods in order on one thread, so the listener is in place
        // before any later call runs.
        return send("addListener", new JSObject().put("eventName", eventName).toString());
    }

    private String send(String method, String options) {
        String id = String.valueOf(++callbackId);
        messageHandler.postMessage("{\"type\":\"message\",\"callbackId\":\"" + id + "\",\"pluginId\":\"MindlyStreamChatCapacitor\","
                + "\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        return id;
    }

    /** How many events carrying this listener's callback id reached the page. */
    public long events(String listenerId) {
        return runMainLooper().stream().filter(message -> listenerId.equals(message.optString("callbackId"))).count();
    }

    /** Runs the main looper's due tasks one by one, keeping what each one sent to the page. */
    public List<JSONObject> runMainLooper() {
        while (!shadowMainLooper().isIdle()) {
            shadowMainLooper().runOneTask();
            String script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && script != lastScript && script.startsWith("window.Capacitor.fromNative(")) {
                lastScript = script;
                try {
                    received.add(new JSONObject(script.substring(28, script.length() - 1)));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return received;
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public <T extends Activity> ActivityController<T> startNext(Class<T> activityClass) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(activityClass, intent).setup();
        runMainLooper();
        return started;
    }

    /** Connects a user through the manager, with a token that names them. */
    public void connect(String userId, String name) {
        MindlyStreamChatManager.getInstance().connectUserIfNeeded(user(userId, name, "en"), token(userId), success -> { });
        runMainLooper();
    }

    /**
     * Lets a connect that waits for a disconnect run its retry a second later, on the thread where
     * it waits (the main one, or the plugin's), and finish.
     */
    public void passConnectRetry() {
        runMainLooper();
        shadowMainLooper().idleFor(Duration.ofSeconds(1));
        long end = System.currentTimeMillis() + 10_000;
        while (!MindlyStreamChatManager.getInstance().isInitialized() && System.currentTimeMillis() < end) {
            runMainLooper();
            sleep();
        }
    }

    /** Runs a chat request to its result. */
    public <T> T await(Call<T> call) {
        List<Call.Result<T>> results = new ArrayList<>();
        call.enqueue(results::add);
        runMainLooper();
        return results.get(0).getOrNull();
    }

    /** The texts of a list view's rows. */
    public static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /** Forgets the plugin's static state, which outlives a test in Robolectric's sandbox. */
    public static void resetStaticState() throws ReflectiveOperationException {
        setStatic(MindlyStreamChatManager.class, "instance", null);
        setStatic(MindlyStreamChatManager.class, "clientInitialized", false);
        setStatic(MindlyStreamChatManager.class, "userConnected", false);
        for (Class<?> screen : new Class<?>[] {ChatModalActivity.class, ChannelActivity.class}) {
            setStatic(screen, "activeInstance", null);
            setStatic(screen, "isLoadingState", true);
            setStatic(screen, "errorMessage", null);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static JSObject user(String id, String name, String language) {
        JSObject user = new JSObject();
        user.put("id", id);
        user.put("name", name);
        user.put("language", language);
        return user;
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
