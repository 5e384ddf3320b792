/* Stand-in for the chat SDK's markdown module (not served here): renders through Markwon. */
package io.getstream.chat.android.markdown;

import android.content.Context;
import android.widget.TextView;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.ChatUI;
import io.noties.markwon.Markwon;

public class MarkdownTextTransformer implements ChatUI.MessageTextTransformer {
    private final Markwon markwon;

    public MarkdownTextTransformer(Context context) {
        markwon = Markwon.create(context);
    }

    @Override
    public void transformAndApply(TextView textView, Message message) {
        markwon.setMarkdown(textView, message.getText());
    }
}
