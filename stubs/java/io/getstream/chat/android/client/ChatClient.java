/*
 * Stand-in for the chat SDK's client and its hosted service (neither is served here). One store in
 * the app's memory holds the channels and their messages; no server, no network. A user connects
 * with a token that names them: a JWT whose payload's user_id is the user's id. Views and view
 * models register a listener and hear of every change at once.
 */
package io.getstream.chat.android.client;

import android.content.Context;
import android.util.Base64;

import io.getstream.chat.android.client.call.Call;
import io.getstream.chat.android.client.call.Call.Result;
import io.getstream.chat.android.client.logger.ChatLogLevel;
import io.getstream.chat.android.client.plugin.factory.PluginFactory;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class ChatClient {
    private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static ChatClient instance;

    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();
    private User user;

    private ChatClient() {
    }

    /** The client that Builder.build made last. */
    public static ChatClient instance() {
        if (instance == null) {
            throw new IllegalStateException("ChatClient.Builder.build() has not been called");
        }
        return instance;
    }

    public User getCurrentUser() {
        return user;
    }

    public Call<User> connectUser(User user, String token) {
        return new Call<>(() -> {
            if (!user.getId().equals(userIdOf(token))) {
                return Result.failure("The token does not name user " + user.getId());
            }
            this.user = user;
            changed();
            return Result.success(user);
        });
    }

    /** The payload's user_id of a JWT (three dot-separated base64url parts), else null. */
    private static String userIdOf(String token) {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            for (String part : parts) {
                Base64.decode(part, BASE64URL);
            }
            String payload = new String(Base64.decode(parts[1], BASE64URL), StandardCharsets.UTF_8);
            return new JSONObject(payload).optString("user_id", null);
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    public Call<Boolean> disconnect(boolean flushPersistence) {
        return new Call<>(() -> {
            user = null;
            changed();
            return Result.success(true);
        });
    }

    public ChannelClient channel(String channelType, String channelId) {
        return new ChannelClient(this, channelType, channelId);
    }

    public ChannelClient channel(String cid) {
        String[] typeAndId = cid.split(":", 2);
        return channel(typeAndId[0], typeAndId.length > 1 ? typeAndId[1] : "");
    }

    /** Gives the channel, created for the connected user, who becomes its creator and member, when new. */
    Result<Channel> watch(String type, String id) {
        if (user == null) {
            return Result.failure("No user is connected");
        }
        Channel channel = channels.get(type + ":" + id);
        if (channel == null) {
            channel = new Channel(type, id, user);
            channels.put(channel.getCid(), channel);
            changed();
        }
        return Result.success(channel);
    }

    public Channel getChannel(String cid) {
        return channels.get(cid);
    }

    public Call<List<Channel>> queryChannels(FilterObject filter, Comparator<Channel> sort) {
        return new Call<>(() -> user == null
                ? Result.failure("No user is connected")
                : Result.success(channels.values().stream().filter(filter::matches).sorted(sort).collect(Collectors.toList())));
    }

    /** Messages whose text holds the query, ignoring case, in the user's channels; newest first. */
    public Call<List<Message>> searchMessages(String query) {
        return new Call<>(() -> {
            if (user == null) {
                return Result.failure("No user is connected");
            }
            List<Message> found = new ArrayList<>();
            String needle = query.toLowerCase(Locale.ROOT);
            for (Channel channel : channels.values()) {
                if (!needle.isEmpty() && channel.getMembers().stream().anyMatch(member -> member.getId().equals(user.getId()))) {
                    channel.getMessages().stream().filter(message -> message.getText().toLowerCase(Locale.ROOT).contains(needle)).forEach(found::add);
                }
            }
            found.sort(Comparator.comparing(Message::getCreatedAt).reversed());
            return Result.success(found);
        });
    }

    /** Adds a message by the connected user; replyTo and parentId may be null. */
    public Message sendMessage(String cid, String text, Message replyTo, String parentId) {
        Channel channel = channels.get(cid);
        Message message = new Message(UUID.randomUUID().toString(), cid, text, user, replyTo, parentId);
        channel.getMessages().add(message);
        channel.setUpdatedAt(message.getCreatedAt());
        changed();
        return message;
    }

    public void updateMessageText(Message message, String text) {
        message.setText(text);
        changed();
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void changed() {
        new ArrayList<>(listeners).forEach(Runnable::run);
    }

    public static final class Builder {
        public Builder(String apiKey, Context context) {
        }

        public Builder withPlugins(PluginFactory... plugins) {
            return this;
        }

        public Builder logLevel(ChatLogLevel level) {
            return this;
        }

        public ChatClient build() {
            instance = new ChatClient();
            return instance;
        }
    }
}
