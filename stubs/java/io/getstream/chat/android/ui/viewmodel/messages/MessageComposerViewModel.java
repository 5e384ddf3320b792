/*
 * Stand-in for the chat SDK (not served here): sends the composer's text to the channel, or to the
 * open thread; after Edit it replaces the edited message's text, after Reply the new message quotes
 * the original. Empty text is not sent.
 */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.common.state.messages.Edit;
import io.getstream.chat.android.ui.common.state.messages.MessageAction;
import io.getstream.chat.android.ui.common.state.messages.MessageMode;

public class MessageComposerViewModel extends ViewModel {
    private final ChatClient client = ChatClient.instance();
    private final String cid;
    private final MutableLiveData<String> input = new MutableLiveData<>("");
    private final MutableLiveData<String> modeText = new MutableLiveData<>("");
    private Message edited;
    private Message quoted;
    private Message threadParent;

    MessageComposerViewModel(String cid) {
        this.cid = cid;
    }

    /** The text to put into the composer's field. */
    public LiveData<String> getInput() {
        return input;
    }

    public LiveData<String> getModeText() {
        return modeText;
    }

    public void performMessageAction(MessageAction action) {
        boolean edit = action instanceof Edit;
        edited = edit ? action.getMessage() : null;
        quoted = edit ? null : action.getMessage();
        if (edit) {
            input.setValue(edited.getText());
        }
        showMode();
    }

    public void setMessageMode(MessageMode mode) {
        threadParent = mode instanceof MessageMode.MessageThread ? ((MessageMode.MessageThread) mode).getParentMessage() : null;
        showMode();
    }

    public void leaveThread() {
        setMessageMode(MessageMode.Normal.INSTANCE);
    }

    public void sendMessage(String text) {
        if (text.trim().isEmpty()) {
            return;
        }
        if (edited != null) {
            client.updateMessageText(edited, text);
        } else {
            client.sendMessage(cid, text, quoted, threadParent == null ? null : threadParent.getId());
        }
        edited = null;
        quoted = null;
        input.setValue("");
        showMode();
    }

    private void showMode() {
        modeText.setValue(edited != null ? "Edit message"
                : quoted != null ? "Reply to " + quoted.getUser().getName() + ": " + quoted.getText()
                : threadParent != null ? "Thread reply" : "");
    }
}
