/* Stand-in for the chat SDK (not served here): whether a message list shows a thread. */
package io.getstream.chat.android.ui.common.state.messages;

import io.getstream.chat.android.models.Message;

public abstract class MessageMode {
    private MessageMode() {
    }

    public static final class Normal extends MessageMode {
        public static final Normal INSTANCE = new Normal();

        private Normal() {
        }
    }

    public static final class MessageThread extends MessageMode {
        private final Message parentMessage;

        public MessageThread(Message parentMessage) {
            this.parentMessage = parentMessage;
        }

        public Message getParentMessage() {
            return parentMessage;
        }
    }
}
