/*
 * Plays a web page's part against the plugin in its host, Capacitor's Android runtime (here under
 * Robolectric): it presents a channel, then the chat list, answers each requestToken with a token
 * that names the user, and prints Capacitor's replies and what the screens show. Run by the README's
 * start command; -Dchat.user, -Dchat.name and -Dchat.channel choose the user and the channel.
 */
package com.obbenix.stream.example;

import com.getcapacitor.JSObject;
import com.obbenix.stream.CapacitorHost;
import com.obbenix.stream.ChannelActivity;
import com.obbenix.stream.ChatModalActivity;
import com.obbenix.stream.R;

import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageExample {
    private CapacitorHost host;
    private String listener;
    private long tokensGiven;

    @Test
    public void run() {
        String userId = System.getProperty("chat.user", "u1");
        JSObject userInfo = CapacitorHost.user(userId, System.getProperty("chat.name", "Ann"), "en");
        JSObject options = new JSObject().put("apiKey", "key").put("userInfo", userInfo);
        host = CapacitorHost.start();
        listener = host.addListener("requestToken");

        call("presentChannel", options.put("channelId", System.getProperty("chat.channel", "general")));
        ChannelActivity channel = host.startNext(ChannelActivity.class).get();
        answerTokenRequests(userId);
        MessageListHeaderView header = channel.findViewById(R.id.messageListHeaderView);
        System.out.println("Channel screen header: " + header.titleView.getText());

        call("presentChat", options);
        ChatModalActivity chat = host.startNext(ChatModalActivity.class).get();
        answerTokenRequests(userId);
        System.out.println("Chat list: " + CapacitorHost.rows(chat.findViewById(R.id.channelListView)));
    }

    private void call(String method, JSObject options) {
        System.out.println(method + " -> " + host.call(method, options));
    }

    private void answerTokenRequests(String userId) {
        while (host.events(listener) > tokensGiven) {
            tokensGiven++;
            System.out.println("requestToken -> provideToken -> "
                    + host.call("provideToken", new JSObject().put("token", CapacitorHost.token(userId))));
        }
        host.runMainLooper();
    }
}
