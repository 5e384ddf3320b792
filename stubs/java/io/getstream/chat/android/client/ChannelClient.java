/* Stand-in for the chat SDK (not served here): requests about one channel. */
package io.getstream.chat.android.client;

import io.getstream.chat.android.client.call.Call;
import io.getstream.chat.android.models.Channel;

public final class ChannelClient {
    private final ChatClient client;
    private final String type;
    private final String id;

    ChannelClient(ChatClient client, String type, String id) {
        this.client = client;
        this.type = type;
        this.id = id;
    }

    /** Needs a connected user; a new channel is created for them. */
    public Call<Channel> watch() {
        return new Call<>(() -> client.watch(type, id));
    }
}
