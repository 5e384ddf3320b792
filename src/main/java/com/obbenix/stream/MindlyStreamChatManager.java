/*
 * Holds the single Stream ChatClient, the connected user and the UI language code for the plugin
 * and its activities. initializeClient must run first to build the client with offline and state
 * plugins. connectUserIfNeeded then connects a user with a token supplied from JavaScript and
 * reports the outcome through ConnectionListener, and disconnect reverses it. The initialized and
 * connected flags are static and are read by isInitialized, getChatClient and getCurrentUser; the
 * latter two throw until initialization has succeeded. The language code lives in memory, is
 * persisted to SharedPreferences by setAppLanguage and is applied to activity resources by
 * setLocaleForActivity.
 */
package com.obbenix.stream;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.getcapacitor.JSObject;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.client.logger.ChatLogLevel;
import io.getstream.chat.android.models.User;
import io.getstream.chat.android.offline.plugin.factory.StreamOfflinePluginFactory;
import io.getstream.chat.android.state.plugin.config.StatePluginConfig;
import io.getstream.chat.android.state.plugin.factory.StreamStatePluginFactory;

import java.util.Date;
import java.util.UUID;

public class MindlyStreamChatManager {
    private static final String TAG = "StreamChat_Plugin";
    /**
     * Created lazily on the first getInstance call and kept afterwards, so every caller shares one
     * client and one connection state.
     */
    private static MindlyStreamChatManager instance;

    private ChatClient chatClient;
    private User currentUser;

    /**
     * Static and shared by every caller. clientInitialized becomes true only after build()
     * succeeds; userConnected changes only in the connect and disconnect result callbacks, or
     * becomes false when an exception is thrown.
     */
    private static boolean clientInitialized = false;
    private static boolean userConnected = false;
    private boolean userDisconnecting = false;

    /**
     * Default language until setAppLanguage or getCurrentLanguageCode(Context) replaces it.
     */
    private String currentLanguageCode = "uk";

    /**
     * Implemented by the plugin and driven by provideToken, which runs exactly one of these
     * methods per reply that carries a token or an error.
     */
    public interface TokenCallback {
        void onTokenReceived(String token);
        void onTokenError(String errorMessage);
    }

    /**
     * success is false for a rejected connectUser result and for an exception while building the
     * user or starting the request.
     */
    public interface ConnectionListener {
        void onConnectionComplete(boolean success);
    }

    private MindlyStreamChatManager() {
        Log.d(TAG, "🏗️ Creating new StreamChatManager instance");
    }

    public static MindlyStreamChatManager getInstance() {
        if (instance == null) {
            Log.d(TAG, "📦 Creating new StreamChatManager singleton instance");
            instance = new MindlyStreamChatManager();
        }
        return instance;
    }

    public void initializeClient(Context context, String apiKey) {
        Log.d(TAG, "🚀 Starting preemptive initialization...");
        
        // Check if already initialized
        if (clientInitialized) {
            Log.d(TAG, "✅ Client already initialized, skipping");
            return;
        }

        try {
            Log.d(TAG, "🔧 Setting up chat client...");
            StreamOfflinePluginFactory streamOfflinePluginFactory = new StreamOfflinePluginFactory(context);
            StreamStatePluginFactory statePluginFactory = new StreamStatePluginFactory(new StatePluginConfig(true, true), context);
            chatClient = new ChatClient.Builder(apiKey, context)
                    .withPlugins(streamOfflinePluginFactory, statePluginFactory)
                    .logLevel(ChatLogLevel.ALL)
                    .build();

            clientInitialized = true;
            Log.d(TAG, "✅ Preemptive client initialization completed");
        } catch (Exception e) {
            // The flag stays false on failure, so a later call retries the whole setup instead of
            // skipping it.
            Log.e(TAG, "❌ Exception during preemptive initialization", e);
            clientInitialized = false;
        }
    }

    /**
     * Connect user with provided token from JS
     */
    public void connectUserIfNeeded(JSObject userObject, String token, ConnectionListener listener) {
        // A request for a different id than the connected user's first disconnects that user, and
        // then waits below until the disconnect has finished.
        String id = userObject.getString("id");
        if (userConnected && !userDisconnecting && !id.equals(currentUser.getId())) {
            disconnect();
        }
        
        // Enhanced connection check with detailed logging
        if (userConnected && !userDisconnecting) {
            Log.d(TAG, "⚠️ CONNECTION CHECK: User " + id + " already connected, skipping connection");
            listener.onConnectionComplete(true);
            return;
        }
        
        // Check for disconnecting state
        if (userDisconnecting) {
            Log.w(TAG, "⏳ CONNECTION CHECK: User " + id + " is currently disconnecting, delaying connection");
            // Add a short delay and retry
            new Handler().postDelayed(() -> {
                Log.d(TAG, "🔄 CONNECTION CHECK: Retrying connection after disconnect");
                connectUserIfNeeded(userObject, token, listener);
            }, 1000);
            return;
        }

        String name = userObject.getString("name");
        String imageUrl = userObject.getString("imageURL");
        String languageCode = userObject.getString("language");

        Log.d(TAG, "🔄 CONNECTION CHECK: Attempting to connect user " + id);
        
        // Generate a unique identifier for this connection attempt
        String connectionAttemptId = UUID.randomUUID().toString().substring(0, 8);
        Log.d(TAG, "📝 CONNECTION CHECK [" + connectionAttemptId + "]: Starting connection attempt for " + id);

        // If initializeClient never succeeded, chatClient is null; the resulting exception lands
        // in the catch below and reports false.
        try {
            Log.d(TAG, "👤 Creating user object...");
            currentUser = new User.Builder()
                    .withId(id)
                    .withName(name)
                    .withImage(imageUrl)
                    .withRole("user")
                    .withLanguage(languageCode)
                    .build();

            Log.d(TAG, "🔄 Connecting user...");
            // enqueue runs the request asynchronously, so this method returns before the outcome
            // is known; the flag and listener are updated only when the result arrives.
            chatClient.connectUser(currentUser, token).enqueue(result -> {
                if (result.isSuccess()) {
                    Log.d(TAG, "✅ CONNECTION CHECK [" + connectionAttemptId + "]: User " + id + " connected successfully");
                    userConnected = true;
                    Log.d(TAG, "📊 CONNECTION STATS: User " + id + " connected at " + new Date().toString());
                    listener.onConnectionComplete(true);
                } else {
                    Log.e(TAG, "❌ CONNECTION CHECK [" + connectionAttemptId + "]: Failed to connect user " + id + ": " + result.errorOrNull().getMessage());
                    userConnected = false;
                    listener.onConnectionComplete(false);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "❌ Exception during user connection", e);
            userConnected = false;
            listener.onConnectionComplete(false);
        }
    }

    public void disconnect() {
        try {
            // No request is made when chatClient is missing or userConnected is false. The flag is
            // cleared only on a successful result, so after a failed disconnect the manager still
            // reports connected. userDisconnecting holds back connects until the result arrives.
            if (chatClient != null && userConnected) {
                Log.d(TAG, "🔄 DISCONNECT CHECK: Disconnecting user " + (currentUser != null ? currentUser.getId() : "unknown"));
                userDisconnecting = true;
                chatClient.disconnect(false).enqueue(result -> {
                    userDisconnecting = false;
                    if (result.isSuccess()) {
                        Log.d(TAG, "✅ DISCONNECT CHECK: User disconnected successfully");
                        userConnected = false;
                        
                        Log.d(TAG, "📊 CONNECTION STATS: User " + (currentUser != null ? currentUser.getId() : "unknown") + 
                              " disconnected at " + new Date().toString());
                    } else {
                        Log.e(TAG, "❌ DISCONNECT CHECK: Failed to disconnect user: " + 
                              (result.errorOrNull() != null ? result.errorOrNull().getMessage() : "Unknown error"));
                    }
                });
            } else {
                Log.d(TAG, "⚠️ DISCONNECT CHECK: No active connection to disconnect");
            }
        } catch (Exception e) {
            userDisconnecting = false;
            Log.e(TAG, "❌ DISCONNECT CHECK: Exception during disconnection", e);
        }
    }

    /**
     * Throws IllegalStateException until initializeClient has succeeded; unlike isInitialized, it
     * does not require a connected user.
     */
    public ChatClient getChatClient() {
        Log.d(TAG, "Getting chat client. initialized=" + clientInitialized + ", connected=" + userConnected);
        if (!clientInitialized) {
            Log.e(TAG, "❌ Attempting to get client before initialization");
            throw new IllegalStateException("StreamChatManager must be initialized before using");
        }
        return chatClient;
    }

    /**
     * May return null after initialization if no connection attempt has built currentUser yet;
     * currentUser is set even when the later connect fails.
     */
    public User getCurrentUser() {
        Log.d(TAG, "Getting current user. initialized=" + clientInitialized + ", connected=" + userConnected);
        if (!clientInitialized) {
            Log.e(TAG, "❌ Attempting to get user before initialization");
            throw new IllegalStateException("StreamChatManager must be initialized before using");
        }
        return currentUser;
    }

    /**
     * Despite the name, this needs both a built client and a connected user who is not being
     * disconnected; the plugin uses it to decide whether a token round trip is needed.
     */
    public boolean isInitialized() {
        Log.d(TAG, "Checking initialization status: " + clientInitialized + ", connected: " + userConnected);
        return clientInitialized && userConnected && !userDisconnecting;
    }

    // Method to get current language code
    public String getCurrentLanguageCode() {
        // Returns only the in-memory value, without reading preferences.
        return currentLanguageCode;
    }

    // Method to set app language
    public void setAppLanguage(Context context, String languageCode) {
        Log.d(TAG, "🌐 Setting app language to: " + languageCode);

        // Null or empty codes are ignored, keeping the previous language.
        if (languageCode != null && !languageCode.isEmpty()) {
            currentLanguageCode = languageCode;

            // Save to preferences for persistence
            try {
                SharedPreferences prefs = context.getSharedPreferences("stream_chat_prefs", Context.MODE_PRIVATE);
                // apply() persists asynchronously, and the in-memory value is already updated
                // above, so this call's language holds even if persisting fails.
                prefs.edit().putString("language_code", languageCode).apply();
                Log.d(TAG, "✅ Language code saved to preferences: " + languageCode);
            } catch (Exception e) {
                Log.e(TAG, "❌ Failed to save language code to preferences", e);
            }
        }
    }

    // Method to get current language code with context
    public String getCurrentLanguageCode(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("stream_chat_prefs", Context.MODE_PRIVATE);
            String savedLanguage = prefs.getString("language_code", null);

            // A saved code overrides the in-memory one; with nothing saved, the current or default
            // value is returned unchanged.
            if (savedLanguage != null && !savedLanguage.isEmpty()) {
                currentLanguageCode = savedLanguage;
                Log.d(TAG, "🔍 Retrieved language code from preferences: " + savedLanguage);
            }
        } catch (Exception e) {
            Log.e(TAG, "❌ Failed to get language code from preferences", e);
        }
        return currentLanguageCode;
    }

    // Utility method to set locale for any activity
    public static void setLocaleForActivity(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "❌ Cannot set locale for null activity");
            return;
        }

        MindlyStreamChatManager manager = getInstance();
        // Uses the in-memory code, so preferences take effect only after setAppLanguage or
        // getCurrentLanguageCode(Context) has run in this process.
        String languageCode = manager.getCurrentLanguageCode();

        Log.d(TAG, "🌐 Setting locale for activity to: " + languageCode);
        try {
            Context wrappedContext = LocaleContextWrapper.wrap(activity, languageCode);
            // updateConfiguration copies the wrapped locale configuration into the activity's own
            // resources, so strings the activity loads afterwards use that language.
            Resources wrappedResources = wrappedContext.getResources();

            // Apply this configuration to the activity's resources
            activity.getResources().updateConfiguration(wrappedResources.getConfiguration(), wrappedResources.getDisplayMetrics());
            Log.d(TAG, "✅ Locale set for activity: " + activity.getClass().getSimpleName());
        } catch (Exception e) {
            Log.e(TAG, "❌ Failed to set locale for activity", e);
        }
    }
}
