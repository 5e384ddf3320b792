/* Stand-in for the chat SDK (not served here): what the composer is asked to do with a message. */
package io.getstream.chat.android.ui.common.state.messages;

import io.getstream.chat.android.models.Message;

public abstract class MessageAction {
    private final Message message;

    MessageAction(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
