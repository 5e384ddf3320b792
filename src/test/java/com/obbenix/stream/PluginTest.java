/*
 * Calls the plugin's methods by name through CapacitorHost and checks the JSON replies, which
 * carry success and, on failure, error.message. A present call checks its options, sends a
 * requestToken event and opens a screen that shows its loading view. provideToken then connects
 * the user or reports an error on that open screen. A fresh host and manager are made before each
 * test, and the stub ChatClient keeps channels in memory, so the tests can seed them directly.
 */
package com.obbenix.stream;

import static com.obbenix.stream.CapacitorHost.rows;
import static com.obbenix.stream.CapacitorHost.token;
import static com.obbenix.stream.CapacitorHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getcapacitor.JSObject;

import io.getstream.chat.android.client.ChatClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plugin's calls as a web page makes them, through Capacitor's runtime. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Both fields are set again before each test.
     */
    private CapacitorHost host;
    private MindlyStreamChatManager manager;

    @Before
    public void startHost() throws ReflectiveOperationException {
        CapacitorHost.resetStaticState();
        host = CapacitorHost.start();
        manager = MindlyStreamChatManager.getInstance();
    }

    /**
     * Builds the options that presentChat and presentChannel both need; callers add channelId
     * where it is required.
     */
    private static JSObject present(JSObject userInfo) {
        return new JSObject().put("apiKey", "key").put("userInfo", userInfo);
    }

    /**
     * Answers a pending token request with a single field, either "token" or "error".
     */
    private JSONObject provide(String field, String value) {
        return host.call("provideToken", new JSObject().put(field, value));
    }

    @Test
    public void loadBuildsTheClientFromTheConfigApiKey() throws Exception {
        // The plugin's load built the client from the config's apiKey, so the manager holds the
        // stub's last built instance.
        assertEquals(ChatClient.instance(), manager.getChatClient());
    }

    @Test
    public void presentChatRequestsATokenThenListsTheUsersChannels() throws Exception {
        // Seeds two channels: "private", created by u2 alone, and "general", created by u1. The
        // manager is then disconnected, so presentChat must ask for a token again.
        ChatClient client = ChatClient.instance();
        host.await(client.connectUser(new io.getstream.chat.android.models.User.Builder().withId("u2").build(), token("u2")));
        host.await(client.channel("messaging", "private").watch());
        host.connect("u1", "Ann");
        host.await(client.channel("messaging", "general").watch());
        manager.disconnect();
        host.runMainLooper();
        // Returns an id that events uses to count how many requestToken events this listener got.
        String listener = host.addListener("requestToken");

        assertTrue(host.call("presentChat", present(user("u1", "Ann", "en"))).getBoolean("success"));
        assertEquals(1, host.events(listener));
        ChatModalActivity screen = host.startNext(ChatModalActivity.class).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingGroup).getVisibility());

        assertTrue(provide("token", token("u1")).getBoolean("success"));
        assertTrue(manager.isInitialized());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.contentGroup).getVisibility());
        // Only "general" lists u1 as a member, so it is the only row, and each row begins with the
        // channel name and a newline.
        assertEquals(1, rows(screen.findViewById(R.id.channelListView)).size());
        assertTrue(rows(screen.findViewById(R.id.channelListView)).get(0).startsWith("general\n"));
    }

    @Test
    public void presentChannelConnectsFirstUnlessItsUserIsConnected() throws Exception {
        String listener = host.addListener("requestToken");
        // A null third user field passes here, although presentChat rejects it in
        // incompleteCallsAreRejected.
        JSObject options = present(user("u1", "Ann", null)).put("channelId", "general");
        assertTrue(host.call("presentChannel", options).getBoolean("success"));
        assertEquals(1, host.events(listener));
        ChannelActivity screen = host.startNext(ChannelActivity.class).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingIndicator).getVisibility());
        provide("token", token("u1"));
        assertEquals("general", header(screen));

        // put changes options in place and returns them. u1 is still connected, so no new token is
        // requested and the count stays at 1.
        assertTrue(host.call("presentChannel", options.put("channelId", "random")).getBoolean("success"));
        assertEquals(1, host.events(listener));
        assertEquals("random", header(host.startNext(ChannelActivity.class).get()));

        // A different user needs a new token, which takes the count to 2.
        host.call("presentChannel", present(user("u2", "Bob", null)).put("channelId", "bobs"));
        assertEquals(2, host.events(listener));
        screen = host.startNext(ChannelActivity.class).get();
        provide("token", token("u2"));
        // The plugin's thread connects Bob a second after Ann's disconnect has finished.
        host.passConnectRetry();
        assertEquals("bobs", header(screen));
        assertEquals("u2", manager.getCurrentUser().getId());
    }

    private String header(ChannelActivity screen) {
        // Runs the main looper first so that pending chat results have reached the screen.
        host.runMainLooper();
        ViewGroup header = screen.findViewById(R.id.messageListHeaderView);
        // Takes the header's child at index 1 as its title text.
        return ((TextView) header.getChildAt(1)).getText().toString();
    }

    @Test
    public void provideTokenReportsErrorsOnTheOpenScreen() throws Exception {
        host.call("presentChat", present(user("u1", "Ann", "en")));
        ChatModalActivity screen = host.startNext(ChatModalActivity.class).get();
        TextView error = screen.findViewById(R.id.errorText);

        // An "error" field is shown on the screen that is open, with the text unchanged.
        provide("error", "Session expired");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorGroup).getVisibility());
        assertEquals("Session expired", error.getText().toString());

        host.call("presentChat", present(user("u1", "Ann", "en")));
        // The token names u2 while the user is u1, so the stub client refuses it and the screen
        // shows a generic message.
        provide("token", token("u2"));
        assertEquals("Connection failed", error.getText().toString());
        assertFalse(manager.isInitialized());

        // The later valid token still gets a success reply, but without a new present call it
        // connects no one.
        assertTrue(provide("token", token("u1")).getBoolean("success"));
        assertFalse(manager.isInitialized());
    }

    @Test
    public void logoutDisconnectsTheUser() throws Exception {
        host.connect("u1", "Ann");
        assertTrue(manager.isInitialized());
        assertTrue(host.call("logoutChatUser", new JSObject()).getBoolean("success"));
        // The disconnect finishes on the main looper, so it has to run before the check.
        host.runMainLooper();
        assertFalse(manager.isInitialized());
    }

    @Test
    public void incompleteCallsAreRejected() throws Exception {
        // No userInfo at all, then an empty channelId: both count as missing parameters.
        assertEquals("Required parameters not provided", rejection("presentChat", new JSObject().put("apiKey", "key")));
        assertEquals("Required parameters not provided", rejection("presentChannel", present(user("u1", "Ann", "en")).put("channelId", "")));
        // A null language for presentChat and a null id for presentChannel are both reported as
        // incomplete user info.
        assertEquals("User info is incomplete", rejection("presentChat", present(user("u1", "Ann", null))));
        assertEquals("User info is incomplete", rejection("presentChannel", present(user(null, "Ann", "en")).put("channelId", "general")));
    }

    /**
     * Asserts that the call failed and returns its error message.
     */
    private String rejection(String method, JSObject options) throws Exception {
        JSONObject reply = host.call(method, options);
        assertFalse(reply.getBoolean("success"));
        return reply.getJSONObject("error").getString("message");
    }
}
