/* Stand-in for the chat SDK (not served here): the composer's mode, a text field and a send button. */
package io.getstream.chat.android.ui.feature.messages.composer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageComposerView extends LinearLayout {
    public interface SendListener {
        void onSend(String text);
    }

    public final TextView modeView;
    public final EditText inputField;
    public final Button sendButton;

    public MessageComposerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        modeView = new TextView(context);
        addView(modeView);
        inputField = new EditText(context);
        addView(inputField);
        sendButton = new Button(context);
        sendButton.setText("Send");
        addView(sendButton);
    }

    public void setSendListener(SendListener listener) {
        sendButton.setOnClickListener(view -> listener.onSend(inputField.getText().toString()));
    }
}
