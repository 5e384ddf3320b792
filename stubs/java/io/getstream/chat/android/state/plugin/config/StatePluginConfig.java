/* Stand-in for the chat SDK (not served here): state plugin settings, unused by the stand-in. */
package io.getstream.chat.android.state.plugin.config;

public class StatePluginConfig {
    public StatePluginConfig(boolean backgroundSyncEnabled, boolean userPresence) {
    }
}
