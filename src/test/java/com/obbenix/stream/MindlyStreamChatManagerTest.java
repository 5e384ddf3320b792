/*
 * Tests the MindlyStreamChatManager singleton under Robolectric, inside a Capacitor bridge
 * activity that CapacitorHost starts. Chat calls finish only when the test runs the main looper,
 * or calls passConnectRetry when a connect has to wait. The tests cover three things: that no
 * client is built without an apiKey, that a connect succeeds only for a token naming the user, and
 * that the chosen language is stored and used by both chat screens.
 */
package com.obbenix.stream;

import static com.obbenix.stream.CapacitorHost.token;
import static com.obbenix.stream.CapacitorHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.CapConfig;

import io.getstream.chat.android.client.ChatClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MindlyStreamChatManagerTest {

    @Before
    public void reset() throws ReflectiveOperationException {
        // Runs before each test, so the singleton state left by one test does not carry into the
        // next.
        CapacitorHost.resetStaticState();
    }

    /** An app whose capacitor.config.json gives the plugin no apiKey. */
    public static class HostWithoutApiKey extends BridgeActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Assigned before super.onCreate, which builds the bridge from this config, so the
            // plugin loads with no apiKey.
            config = new CapConfig.Builder(this).create();
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void withoutAnApiKeyNoClientIsBuilt() {
        CapacitorHost.start(HostWithoutApiKey.class);
        MindlyStreamChatManager manager = MindlyStreamChatManager.getInstance();
        // With no client built, both getters throw IllegalStateException instead of returning
        // null.
        assertThrows(IllegalStateException.class, manager::getChatClient);
        assertThrows(IllegalStateException.class, manager::getCurrentUser);
    }

    @Test
    public void onlyATokenNamingTheUserConnects() {
        CapacitorHost host = CapacitorHost.start();
        MindlyStreamChatManager manager = MindlyStreamChatManager.getInstance();
        List<Boolean> outcomes = new ArrayList<>();
        // "not-a-jwt" has no three dot-separated parts, and token("u2") names u2, not u1, so the
        // stub client fails both and each adds false.
        manager.connectUserIfNeeded(user("u1", "Ann", "en"), "not-a-jwt", outcomes::add);
        manager.connectUserIfNeeded(user("u1", "Ann", "en"), token("u2"), outcomes::add);
        // The stub's calls post their results to the main looper, so no outcome arrives until it
        // runs.
        host.runMainLooper();
        manager.connectUserIfNeeded(user("u1", "Ann", "en"), token("u1"), outcomes::add);
        host.runMainLooper();
        // While connected, another attempt reports success at once, whatever its token.
        manager.connectUserIfNeeded(user("u1", "Ann", "en"), "not-a-jwt", outcomes::add);
        assertEquals(Arrays.asList(false, false, true, true), outcomes);
        assertEquals("u1", manager.getCurrentUser().getId());

        // A connect waits for a disconnect under way, and a connect for another user makes one.
        manager.disconnect();
        manager.connectUserIfNeeded(user("u1", "Ann", "en"), token("u1"), outcomes::add);
        // The connect is held back while the disconnect is still running, so the manager stays
        // uninitialized until the retry passes.
        assertFalse(manager.isInitialized());
        host.passConnectRetry();
        assertTrue(manager.isInitialized());
        // u1 is still connected here, so switching to u2 means a disconnect first and then a
        // second retry before Bob is the client's user.
        manager.connectUserIfNeeded(user("u2", "Bob", "en"), token("u2"), outcomes::add);
        host.passConnectRetry();
        assertEquals("u2", ChatClient.instance().getCurrentUser().getId());
        assertEquals(Arrays.asList(false, false, true, true, true, true), outcomes);
    }

    @Test
    public void theLanguageIsKeptAndBothScreensUseIt() throws ReflectiveOperationException {
        CapacitorHost host = CapacitorHost.start();
        MindlyStreamChatManager manager = MindlyStreamChatManager.getInstance();
        // "uk" is the code before any call sets one.
        assertEquals("uk", manager.getCurrentLanguageCode());
        manager.setAppLanguage(host.activity, "fr");
        // Empty and null codes are ignored, so "fr" stays.
        manager.setAppLanguage(host.activity, "");
        manager.setAppLanguage(host.activity, null);
        assertEquals("fr", manager.getCurrentLanguageCode());
        assertEquals("fr", host.activity.getSharedPreferences("stream_chat_prefs", Context.MODE_PRIVATE).getString("language_code", null));

        CapacitorHost.resetStaticState();
        // After the reset, "fr" must come back through the Context overload, which can read the
        // stored preference checked above.
        assertEquals("fr", MindlyStreamChatManager.getInstance().getCurrentLanguageCode(host.activity));
        ChatModalActivity.presentChat(host.activity, true);
        assertEquals("fr", language(host.startNext(ChatModalActivity.class).get()));
        ChannelActivity.presentChannel(host.activity, "messaging", "general");
        assertEquals("fr", language(host.startNext(ChannelActivity.class).get()));
    }

    /**
     * Reads the first locale of the screen's own configuration, which shows whether the screen was
     * given the chosen language.
     */
    private static String language(Activity screen) {
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
