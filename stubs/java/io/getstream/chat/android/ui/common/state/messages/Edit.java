/* Stand-in for the chat SDK (not served here): the composer's Edit action. */
package io.getstream.chat.android.ui.common.state.messages;

import io.getstream.chat.android.models.Message;

public final class Edit extends MessageAction {
    public Edit(Message message) {
        super(message);
    }
}
