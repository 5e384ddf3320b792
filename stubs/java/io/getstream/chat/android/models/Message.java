/*
 * Stand-in for the chat SDK (not served here): a message in a channel, with the message it quotes
 * (replyTo) and the thread it belongs to (parentId).
 */
package io.getstream.chat.android.models;

import java.util.Date;

public final class Message {
    private final String id;
    private final String cid;
    private String text;
    private final User user;
    private final Date createdAt = new Date();
    private final Message replyTo;
    private final String parentId;

    public Message(String id, String cid, String text, User user, Message replyTo, String parentId) {
        this.id = id;
        this.cid = cid;
        this.text = text;
        this.user = user;
        this.replyTo = replyTo;
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Message getReplyTo() {
        return replyTo;
    }

    public String getParentId() {
        return parentId;
    }
}
