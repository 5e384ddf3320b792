/*
 * Tests ChannelActivity opened two ways: regular, through newIntent with a watched channel, and
 * modal, through presentChannel with a type and id, which waits for onUserConnected before
 * loading. Each test starts from reset static state and a fresh host with u1 "Ann" connected and
 * messaging:general holding one message, "Hello". The helpers drive the screen's own views, typing
 * into the composer or long-pressing a row and picking a dialog item. After each action the main
 * looper is run, so work the screen posts is done before anything is asserted.
 */
package com.obbenix.stream;

import static com.obbenix.stream.CapacitorHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;
import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The channel screen, opened as the chat list (newIntent) or presentChannel opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    /**
     * Positions of the items in the dialog a long press opens; they depend on the order the screen
     * lists them in.
     */
    private static final int EDIT = 0;
    private static final int REPLY = 1;
    private static final int THREAD_REPLY = 2;

    private CapacitorHost host;
    private Channel channel;

    @Before
    public void connectWithOneMessage() throws ReflectiveOperationException {
        // Runs before start, so a connected user or active screen from an earlier test cannot leak
        // into this one.
        CapacitorHost.resetStaticState();
        host = CapacitorHost.start();
        host.connect("u1", "Ann");
        // await runs the watch to its result; the returned Channel is what newIntent needs.
        channel = host.await(ChatClient.instance().channel("messaging", "general").watch());
        ChatClient.instance().sendMessage(channel.getCid(), "Hello", null, null);
    }

    /**
     * startNext checks that the intent the host activity started names ChannelActivity, then
     * builds it from that intent.
     */
    private ChannelActivity openRegular() {
        host.activity.startActivity(ChannelActivity.newIntent(host.activity, channel));
        return host.startNext(ChannelActivity.class).get();
    }

    /**
     * Returns the controller rather than the activity, so tests can recreate or destroy it; a null
     * channelId reaches the missing-information error.
     */
    private ActivityController<ChannelActivity> openModal(String channelId) {
        ChannelActivity.presentChannel(host.activity, "messaging", channelId);
        return host.startNext(ChannelActivity.class);
    }

    private static String header(ChannelActivity screen) {
        return ((MessageListHeaderView) screen.findViewById(R.id.messageListHeaderView)).titleView.getText().toString();
    }

    private static List<String> messages(ChannelActivity screen) {
        return rows(screen.findViewById(R.id.messageListView));
    }

    private void send(ChannelActivity screen, String text) {
        MessageComposerView composer = screen.findViewById(R.id.messageComposerView);
        composer.inputField.setText(text);
        composer.sendButton.performClick();
        host.runMainLooper();
    }

    /**
     * row counts the list's child views from the top; the action is picked from the most recent
     * alert dialog.
     */
    private void longPress(ChannelActivity screen, int row, int action) {
        ((ViewGroup) screen.findViewById(R.id.messageListView)).getChildAt(row).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        host.runMainLooper();
    }

    @Test
    public void regularModeShowsTheChannelAndSendsMessages() {
        ChannelActivity screen = openRegular();
        assertEquals("general", header(screen));
        assertEquals(Collections.singletonList("Ann: Hello"), messages(screen));
        send(screen, "How are you?");
        assertEquals(Arrays.asList("Ann: Hello", "Ann: How are you?"), messages(screen));

        // An intent with no channel extras makes setup throw IllegalStateException.
        Intent withoutCid = new Intent(host.activity, ChannelActivity.class);
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(ChannelActivity.class, withoutCid).setup());
    }

    @Test
    public void modalModeLoadsOnceTheUserIsConnected() {
        ChannelActivity screen = openModal("general").get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingIndicator).getVisibility());
        // showError is static and reaches the open screen through posted work, which is why the
        // looper runs before the checks.
        ChannelActivity.showError("Try again later");
        host.runMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorContainer).getVisibility());
        assertEquals("Try again later", ((TextView) screen.findViewById(R.id.errorText)).getText().toString());

        ActivityController<ChannelActivity> loaded = openModal("general");
        ChannelActivity.onUserConnected();
        host.runMainLooper();
        // Once connected, the loading indicator is removed from the layout, not just hidden, so
        // the lookup gives null.
        assertNull(loaded.get().findViewById(R.id.loadingIndicator));
        assertEquals("general", header(loaded.get()));
        assertEquals(Collections.singletonList("Ann: Hello"), messages(loaded.get()));
        // Recreating the activity must bring back the same single message.
        loaded.recreate();
        host.runMainLooper();
        assertEquals(Collections.singletonList("Ann: Hello"), messages(loaded.get()));

        screen = openModal(null).get();
        assertEquals("Missing channel information", ((TextView) screen.findViewById(R.id.errorText)).getText().toString());
    }

    @Test
    public void messageActionsEditReplyAndThread() {
        ChannelActivity screen = openRegular();
        longPress(screen, 0, EDIT);
        MessageComposerView composer = screen.findViewById(R.id.messageComposerView);
        assertEquals("Hello", composer.inputField.getText().toString());
        // Sending while editing replaces the message in place, so the list still has one row.
        send(screen, "Hello, world");
        assertEquals(Collections.singletonList("Ann: Hello, world"), messages(screen));

        longPress(screen, 0, REPLY);
        send(screen, "Replying");
        // A reply adds a new row whose first line quotes the original with "> ".
        List<String> channelMessages = Arrays.asList("Ann: Hello, world", "> Hello, world\nAnn: Replying");
        assertEquals(channelMessages, messages(screen));

        longPress(screen, 0, THREAD_REPLY);
        // In a thread the header gains a second line and the list shows the parent followed by its
        // replies.
        assertEquals("general\nThread: Hello, world", header(screen));
        assertEquals(Collections.singletonList("Ann: Hello, world"), messages(screen));
        send(screen, "In the thread");
        assertEquals(Arrays.asList("Ann: Hello, world", "Ann: In the thread"), messages(screen));

        ((MessageListHeaderView) screen.findViewById(R.id.messageListHeaderView)).backButton.performClick();
        assertEquals("general", header(screen));
        assertEquals(channelMessages, messages(screen));
        // The header's back button leaves the thread and restores the channel's list without
        // finishing the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backAndHomeFinishTheScreen() throws InterruptedException {
        ChannelActivity screen = openRegular();
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
        screen = openRegular();
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());

        ActivityController<ChannelActivity> modal = openModal("general");
        // onUserConnected is called off the main thread and joined before destroy, so what it
        // posts is still queued when the screen goes; running the looper afterwards must leave the
        // manager uninitialized.
        Thread late = new Thread(ChannelActivity::onUserConnected);
        late.start();
        late.join();
        modal.destroy();
        host.runMainLooper();
        assertFalse(MindlyStreamChatManager.getInstance().isInitialized());
    }
}
