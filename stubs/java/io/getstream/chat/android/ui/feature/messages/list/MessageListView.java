/*
 * Stand-in for the chat SDK (not served here): a row per message, "author: text" rendered by the
 * installed text transformer under the quoted message's text. A long press offers Edit, Reply and
 * Thread reply.
 */
package io.getstream.chat.android.ui.feature.messages.list;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.ChatUI;
import io.getstream.chat.android.ui.feature.RowListView;

import java.util.List;

public class MessageListView extends RowListView<Message> {
    public interface MessageEditHandler {
        void onMessageEdit(Message message);
    }

    public interface MessageReplyHandler {
        void onMessageReply(String cid, Message message);
    }

    public interface ThreadStartHandler {
        void onStartThread(Message message);
    }

    private MessageEditHandler editHandler;
    private MessageReplyHandler replyHandler;
    private ThreadStartHandler threadStartHandler;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessageEditHandler(MessageEditHandler handler) {
        editHandler = handler;
    }

    public void setMessageReplyHandler(MessageReplyHandler handler) {
        replyHandler = handler;
    }

    public void setThreadStartHandler(ThreadStartHandler handler) {
        threadStartHandler = handler;
    }

    public void setMessages(List<Message> messages) {
        showRows(messages);
    }

    @Override
    protected void bindRow(TextView row, Message message) {
        ChatUI.getMessageTextTransformer().transformAndApply(row, message);
        String quote = message.getReplyTo() == null ? "" : "> " + message.getReplyTo().getText() + "\n";
        row.setText(TextUtils.concat(quote, message.getUser().getName(), ": ", row.getText()));
        row.setOnLongClickListener(view -> {
            showActions(message);
            return true;
        });
    }

    private void showActions(Message message) {
        // Long press opens a plain AlertDialog list of three actions in this stub; the SDK instead
        // shows its own message options overlay with reactions and further actions.
        new AlertDialog.Builder(getContext())
                .setItems(new CharSequence[] {"Edit", "Reply", "Thread reply"}, (dialog, which) -> {
                    if (which == 0) {
                        editHandler.onMessageEdit(message);
                    } else if (which == 1) {
                        replyHandler.onMessageReply(message.getCid(), message);
                    } else {
                        threadStartHandler.onStartThread(message);
                    }
                })
                .show();
    }
}
