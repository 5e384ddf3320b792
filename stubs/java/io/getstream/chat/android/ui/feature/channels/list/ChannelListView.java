/*
 * Stand-in for the chat SDK (not served here): a row per channel with its name, last message and
 * the date of its last activity from the installed DateFormatter.
 */
package io.getstream.chat.android.ui.feature.channels.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.ChatUI;
import io.getstream.chat.android.ui.feature.RowListView;

import java.util.List;

public class ChannelListView extends RowListView<Channel> {
    public interface ChannelClickListener {
        void onClick(Channel channel);
    }

    private ChannelClickListener clickListener;

    public ChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannelItemClickListener(ChannelClickListener listener) {
        clickListener = listener;
    }

    public void setChannels(List<Channel> channels) {
        showRows(channels);
    }

    @Override
    protected void bindRow(TextView row, Channel channel) {
        List<Message> messages = channel.getMessages();
        String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1).getText();
        row.setText(channel.getName() + "\n" + last + "\n" + ChatUI.getDateFormatter().formatDate(channel.getUpdatedAt()));
        row.setOnClickListener(view -> clickListener.onClick(channel));
    }
}
