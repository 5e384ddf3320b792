/* Stand-in for the chat SDK (not served here): what ChatClient.Builder.withPlugins takes. */
package io.getstream.chat.android.client.plugin.factory;

public interface PluginFactory {
}
