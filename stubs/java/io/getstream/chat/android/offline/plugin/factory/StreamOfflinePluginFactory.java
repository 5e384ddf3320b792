/* Stand-in for the chat SDK (not served here): offline plugin; the stand-in caches nothing on disk. */
package io.getstream.chat.android.offline.plugin.factory;

import android.content.Context;

import io.getstream.chat.android.client.plugin.factory.PluginFactory;

public class StreamOfflinePluginFactory implements PluginFactory {
    public StreamOfflinePluginFactory(Context context) {
    }
}
