/* Stand-in for the chat SDK (not served here): state plugin; the stand-in's state lives in ChatClient. */
package io.getstream.chat.android.state.plugin.factory;

import android.content.Context;

import io.getstream.chat.android.client.plugin.factory.PluginFactory;
import io.getstream.chat.android.state.plugin.config.StatePluginConfig;

public class StreamStatePluginFactory implements PluginFactory {
    public StreamStatePluginFactory(StatePluginConfig config, Context context) {
    }
}
