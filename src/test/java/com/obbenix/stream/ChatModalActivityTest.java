/*
 * Tests ChatModalActivity as presentChat opens it: switching between its loading, content and
 * error groups, listing the connected user's messaging channels, formatting dates in the chosen
 * language, searching messages, and surviving rotation until the up arrow closes it. Each test
 * resets static state and starts a fresh host; users are connected through host.connect, and
 * channels are made directly with the ChatClient. open only starts the screen, while openList also
 * calls the static initializeChannelList and runs the looper so the list loads. Static calls such
 * as setLoading and showError act on the open screen from outside and need the looper run before
 * the result shows.
 */
package com.obbenix.stream;

import static com.obbenix.stream.CapacitorHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.icu.text.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.ui.ChatUI;
import io.getstream.chat.android.ui.common.helper.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** The chat list screen, opened as presentChat opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatModalActivityTest {
    private CapacitorHost host;
    private ChatClient client;

    @Before
    public void startHost() throws ReflectiveOperationException {
        CapacitorHost.resetStaticState();
        host = CapacitorHost.start();
        // Used to create channels and messages directly, outside the screens.
        client = ChatClient.instance();
    }

    /**
     * startNext checks that the started intent names ChatModalActivity before building it.
     */
    private ActivityController<ChatModalActivity> open() {
        ChatModalActivity.presentChat(host.activity, true);
        return host.startNext(ChatModalActivity.class);
    }

    private ChatModalActivity openList() {
        ChatModalActivity screen = open().get();
        ChatModalActivity.initializeChannelList();
        host.runMainLooper();
        return screen;
    }

    /**
     * Exactly one group must be VISIBLE and the other two GONE; INVISIBLE would fail.
     */
    private static void assertShows(ChatModalActivity screen, int group) {
        for (int id : new int[] {R.id.loadingGroup, R.id.contentGroup, R.id.errorGroup}) {
            assertEquals(id == group ? View.VISIBLE : View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    private static String errorText(ChatModalActivity screen) {
        return ((TextView) screen.findViewById(R.id.errorText)).getText().toString();
    }

    @Test
    public void statesSwitchBetweenLoadingErrorAndContent() {
        ChatModalActivity screen = open().get();
        assertShows(screen, R.id.loadingGroup);
        // With no user connected, ending the loading state shows the error group with "User not
        // authenticated".
        ChatModalActivity.setLoading(false);
        host.runMainLooper();
        assertShows(screen, R.id.errorGroup);
        assertEquals("User not authenticated", errorText(screen));
        host.connect("u1", "Ann");
        ChatModalActivity.showError("Network down");
        host.runMainLooper();
        assertShows(screen, R.id.errorGroup);
        assertEquals("Network down", errorText(screen));
        screen.findViewById(R.id.errorRetryButton).performClick();
        // Checked without running the looper, so the retry click must switch to loading at once.
        assertShows(screen, R.id.loadingGroup);
        ChatModalActivity.setLoading(false);
        host.runMainLooper();
        // With a user now connected, the same setLoading(false) shows the content group.
        assertShows(screen, R.id.contentGroup);
    }

    @Test
    public void listsTheUsersMessagingChannelsNewestFirstAndOpensTheTappedOne() throws InterruptedException {
        ChatModalActivity unauthenticated = openList();
        assertShows(unauthenticated, R.id.errorGroup);
        assertEquals("User not authenticated", errorText(unauthenticated));

        // Bob's channel is created while only Bob is connected, then he disconnects, so the list
        // must not show it to Ann.
        host.connect("u2", "Bob");
        host.await(client.channel("messaging", "private").watch());
        MindlyStreamChatManager.getInstance().disconnect();
        host.runMainLooper();
        host.connect("u1", "Ann");
        // team:standup is Ann's but not of type messaging, so it must be left out.
        host.await(client.channel("team", "standup").watch());
        host.await(client.channel("messaging", "general").watch());
        // Keeps random's creation later than general's, so newest-first order is decided.
        Thread.sleep(5);
        host.await(client.channel("messaging", "random").watch());

        ChatModalActivity screen = openList();
        assertShows(screen, R.id.contentGroup);
        ViewGroup list = screen.findViewById(R.id.channelListView);
        // Two rows are left out of the five watches: random and general; standup is excluded by
        // type and private by user.
        assertEquals(2, list.getChildCount());
        // Each row starts with the channel's name followed by a newline.
        assertTrue(rows(list).get(0).startsWith("random\n"));
        assertTrue(rows(list).get(1).startsWith("general\n"));
        list.getChildAt(1).performClick();
        // Tapping the second row, general, starts a screen whose "key:cid" extra is the full cid.
        assertEquals("messaging:general", shadowOf(screen).getNextStartedActivity().getStringExtra("key:cid"));
    }

    @Test
    public void datesFollowTheChosenLanguage() {
        host.connect("u1", "Ann");
        // Set before the list opens, so its date formatter is built for French.
        MindlyStreamChatManager.getInstance().setAppLanguage(host.activity, "fr");
        openList();
        DateFormatter formatter = ChatUI.getDateFormatter();
        Date now = new Date();
        // Today gives a short French time, yesterday the word "Yesterday", three days ago the
        // capitalized weekday, ten days ago a short French date, and null an empty string.
        assertEquals(DateFormat.getTimeInstance(DateFormat.SHORT, Locale.FRENCH).format(now), formatter.formatDate(now));
        assertEquals("Yesterday", formatter.formatDate(daysAgo(1)));
        String weekday = new SimpleDateFormat("EEEE", Locale.FRENCH).format(daysAgo(3));
        // Ensures the French weekday starts lower case, so the next check really tests
        // capitalization.
        assertTrue(Character.isLowerCase(weekday.charAt(0)));
        assertEquals(Character.toUpperCase(weekday.charAt(0)) + weekday.substring(1), formatter.formatDate(daysAgo(3)));
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRENCH).format(daysAgo(10)), formatter.formatDate(daysAgo(10)));
        assertEquals("", formatter.formatDate(null));
    }

    /**
     * Adding a negative DAY_OF_YEAR also crosses month and year ends, and keeps the current time
     * of day.
     */
    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    @Test
    public void searchShowsMatchingMessagesInPlaceOfTheList() {
        host.connect("u1", "Ann");
        host.await(client.channel("messaging", "general").watch());
        client.sendMessage("messaging:general", "Hello world", null, null);
        client.sendMessage("messaging:general", "Bye", null, null);
        ChatModalActivity screen = openList();
        View channels = screen.findViewById(R.id.channelListView);
        ViewGroup results = screen.findViewById(R.id.searchResultListView);
        // The search field is the action view of the toolbar menu's first item.
        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().getItem(0).getActionView();

        // Results appear without submitting; "HELLO" matches "Hello world" regardless of case,
        // while "Bye" does not match.
        search.setQuery("HELLO", false);
        host.runMainLooper();
        assertEquals(View.GONE, channels.getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        // A result row reads as the cid, " - ", then the sender's name and the text.
        assertEquals(Collections.singletonList("messaging:general - Ann: Hello world"), rows(results));
        results.getChildAt(0).performClick();
        host.runMainLooper();
        assertEquals("messaging:general", shadowOf(screen).getNextStartedActivity().getStringExtra("key:cid"));

        // Clearing the query hides the results and brings the channel list back.
        search.setQuery("", false);
        host.runMainLooper();
        assertEquals(View.VISIBLE, channels.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void aRotatedListStaysConnectedUntilTheUpArrowClosesIt() throws InterruptedException {
        host.connect("u1", "Ann");
        ActivityController<ChatModalActivity> controller = open();
        ChatModalActivity.initializeChannelList();
        // The screen is recreated before the posted work of initializeChannelList runs, so the new
        // instance must still reach the content group.
        controller.recreate();
        host.runMainLooper();
        assertShows(controller.get(), R.id.contentGroup);
        assertTrue(MindlyStreamChatManager.getInstance().isInitialized());
        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
        // showError is called off the main thread after the up arrow has finished the screen;
        // after destroy and a looper run the manager must be uninitialized.
        Thread late = new Thread(() -> ChatModalActivity.showError("Late"));
        late.start();
        late.join();
        controller.destroy();
        host.runMainLooper();
        assertFalse(MindlyStreamChatManager.getInstance().isInitialized());
    }
}
