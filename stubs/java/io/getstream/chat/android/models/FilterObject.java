/* Stand-in for the chat SDK (not served here): a channel query's condition, built by Filters. */
package io.getstream.chat.android.models;

public interface FilterObject {
    boolean matches(Channel channel);
}
