/* Stand-in for the chat SDK's UI settings (not served here): what the stand-in's views render with. */
package io.getstream.chat.android.ui;

import android.content.Context;
import android.widget.TextView;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.common.helper.DateFormatter;

public final class ChatUI {
    public static Context appContext;

    private static DateFormatter dateFormatter;
    private static MessageTextTransformer messageTextTransformer = (textView, message) -> textView.setText(message.getText());

    private ChatUI() {
    }

    /** Puts a message's text, rendered, into a TextView. */
    public interface MessageTextTransformer {
        void transformAndApply(TextView textView, Message message);
    }

    public static DateFormatter getDateFormatter() {
        return dateFormatter;
    }

    public static void setDateFormatter(DateFormatter formatter) {
        dateFormatter = formatter;
    }

    public static MessageTextTransformer getMessageTextTransformer() {
        return messageTextTransformer;
    }

    public static void setMessageTextTransformer(MessageTextTransformer transformer) {
        messageTextTransformer = transformer;
    }
}
