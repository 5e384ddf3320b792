/*
 * Stand-in for the chat SDK (not served here): a channel "type:id" with its members and messages,
 * kept in ChatClient's in-memory store.
 */
package io.getstream.chat.android.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Channel {
    private final String type;
    private final String id;
    private final User createdBy;
    private final Date createdAt = new Date();
    private Date updatedAt = createdAt;
    private final List<User> members = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> ownCapabilities = new HashSet<>();
    private final Config config = new Config();

    public Channel(String type, String id, User createdBy) {
        this.type = type;
        this.id = id;
        this.createdBy = createdBy;
        members.add(createdBy);
        ownCapabilities.add("send-message");
    }

    public String getCid() {
        return type + ":" + id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /** A new channel has no name of its own, so it is known by its id. */
    public String getName() {
        return id;
    }

    public List<User> getMembers() {
        return members;
    }

    public int getMemberCount() {
        return members.size();
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Set<String> getOwnCapabilities() {
        return ownCapabilities;
    }

    public Config getConfig() {
        return config;
    }

    public Map<String, Object> getExtraData() {
        return Collections.emptyMap();
    }

    public User getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /** The time of the newest message, or of the creation. */
    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean getFrozen() {
        return false;
    }

    public Boolean getHidden() {
        return false;
    }

    public static final class Config {
        public boolean getMuteEnabled() {
            return true;
        }

        @Override
        public String toString() {
            return "Config(muteEnabled=true)";
        }
    }
}
