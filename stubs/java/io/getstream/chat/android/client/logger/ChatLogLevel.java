/* Stand-in for the chat SDK (not served here): the client's log level; the stand-in logs nothing. */
package io.getstream.chat.android.client.logger;

public enum ChatLogLevel {
    ALL
}
