/*
 * Stand-in for the chat SDK (not served here): a row per channel with its name, last message and
 * the date of its last activity from the installed DateFormatter.
 */
package io.getstream.chat.android.ui.feature.channels.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.ChatUI;

import java.util.List;

public class ChannelListView extends LinearLayout {
    public interface ChannelClickListener {
        void onClick(Channel channel);
    }

    private ChannelClickListener clickListener;

    public ChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setChannelItemClickListener(ChannelClickListener listener) {
        clickListener = listener;
    }

    public void setChannels(List<Channel> channels) {
        removeAllViews();
        for (Channel channel : channels) {
            List<Message> messages = channel.getMessages();
            String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText();
            TextView row = new TextView(getContext());
            row.setText(channel.getName() + "\n" + last + "\n" + ChatUI.getDateFormatter().formatDate(channel.getUpdatedAt()));
            row.setOnClickListener(view -> clickListener.onClick(channel));
            addView(row);
        }
    }
}
