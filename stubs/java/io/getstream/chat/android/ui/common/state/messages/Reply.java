/* Stand-in for the chat SDK (not served here): the composer's Reply action. */
package io.getstream.chat.android.ui.common.state.messages;

import io.getstream.chat.android.models.Message;

public final class Reply extends MessageAction {
    public Reply(Message message) {
        super(message);
    }
}
