/* Stand-in for the chat SDK (not served here): how the channel list writes dates. */
package io.getstream.chat.android.ui.common.helper;

import java.util.Date;

public interface DateFormatter {
    String formatDate(Date date);

    String formatTime(Date date);

    String formatRelativeTime(Date date);
}
