/* Stand-in for the chat SDK (not served here): a back button and the channel's name or thread. */
package io.getstream.chat.android.ui.feature.messages.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

public class MessageListHeaderView extends LinearLayout {
    public interface OnClickListener {
        void onClick();
    }

    public final Button backButton;
    public final TextView titleView;

    public MessageListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new Button(context);
        backButton.setText("Back");
        addView(backButton);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setBackButtonClickListener(OnClickListener listener) {
        backButton.setOnClickListener(view -> listener.onClick());
    }

    /** The channel's name, and below it the thread's first message while a thread is open. */
    public void show(Channel channel, Message thread) {
        String name = channel == null ? "" : channel.getName();
        titleView.setText(thread == null ? name : name + "\nThread: " + thread.getText());
    }
}
