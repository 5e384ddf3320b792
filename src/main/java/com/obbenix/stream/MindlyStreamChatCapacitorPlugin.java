/*
 * Bridges JavaScript calls to native Stream Chat screens. load builds the shared chat client from
 * the plugin config. presentChat and presentChannel validate the caller's user info, apply its
 * language, open the native activity and then ask JavaScript for a token by emitting a
 * requestToken event. The token comes back through a separate provideToken call, which hands it to
 * the TokenCallback stored by the last present call; that callback connects the user through the
 * singleton manager and then tells the activity to load content or show an error. A present call
 * must come before provideToken, and only one token request can be pending at a time because the
 * field holds a single callback.
 */
package com.obbenix.stream;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import io.getstream.chat.android.ui.ChatUI;

/**
 * Registered under this name for JavaScript, with no Android permissions requested.
 */
@CapacitorPlugin(
        name = "MindlyStreamChatCapacitor",
        permissions = {}
)
public class MindlyStreamChatCapacitorPlugin extends Plugin {
    private static final String TAG = "StreamChat_Plugin";
    // Cached in load; it is the same singleton the manager's static helpers use, so the connection
    // state it reports is shared by all activities.
    private MindlyStreamChatManager streamChatManager;
    // Pending token handler shared between a present call and the later provideToken call. Each
    // present call that requests a token replaces it, and provideToken clears it after one use, so
    // a second reply without a new request is ignored.
    private MindlyStreamChatManager.TokenCallback tokenCallback = null;

    @Override
    public void load() {
        Log.d(TAG, "🚀 Plugin loading...");

        // Set the default theme mode to light mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Get the Stream Chat Manager singleton
        streamChatManager = MindlyStreamChatManager.getInstance();

        // Get Stream API key from configuration
        String streamApiKey = getConfig().getString("apiKey");
        // Without an apiKey in the plugin config no client is built here, so isInitialized stays
        // false and getChatClient throws.
        if (streamApiKey != null) {
            Log.d(TAG, "🔄 Starting preemptive initialization of Stream Chat");
            // initializeClient returns at once when a client already exists, so reloading the
            // plugin does not build a second one.
            MindlyStreamChatManager.getInstance().initializeClient(getContext(), streamApiKey);
        }

        Log.d(TAG, "✅ Plugin loaded successfully");
    }

    @PluginMethod
    public void logoutChatUser(PluginCall call) {
        streamChatManager.disconnect();
        call.resolve();
    }

    /**
     * Open a specific channel directly
     */
    @PluginMethod
    public void presentChannel(final PluginCall call) {
        Log.d(TAG, "🔄 Open specific channel method called");

        // apiKey is only checked for presence; the client itself is built from the config key in
        // load, not from this value.
        String apiKey = call.getString("apiKey");
        JSObject userObject = call.getObject("userInfo");
        String channelId = call.getString("channelId");
        // channelType defaults to messaging when omitted, while channelId must be present and
        // non-empty.
        String channelType = call.getString("channelType", "messaging");

        // For token API, we don't need userToken since we'll request it via callback
        if (apiKey == null || userObject == null || channelId == null || channelId.isEmpty()) {
            Log.e(TAG, "❌ Required parameters missing");
            call.reject("Required parameters not provided");
            return;
        }

        String userId = userObject.getString("id");
        String userName = userObject.getString("name");
        String languageCode = userObject.getString("language");

        // Language is optional here, unlike presentChat, which rejects a missing language.
        if (userId == null || userName == null) {
            Log.e(TAG, "❌ Incomplete user information");
            call.reject("User info is incomplete");
            return;
        }

        // Set language code from JS if provided
        if (languageCode != null && !languageCode.isEmpty()) {
            Log.d(TAG, "🌐 Setting language from user info: " + languageCode);
            streamChatManager.setAppLanguage(getContext(), languageCode);
            // Both the manager's stored code and the ChatUI context are updated, so Stream UI
            // strings and activities using setLocaleForActivity get the same language.
            ChatUI.appContext = LocaleContextWrapper.wrap(getContext().getApplicationContext(), languageCode);
        }

        // This try only covers posting the runnable; exceptions thrown inside it later on the UI
        // thread are not caught here and do not reject the call.
        try {
            Log.d(TAG, "🔄 Opening channel: " + channelType + ":" + channelId);

            // Present a specific channel
            getActivity().runOnUiThread(() -> {
                // Launch the channel activity with the specific channel info
                ChannelActivity.presentChannel(getActivity(), channelType, channelId);

                // Check if already connected, otherwise connect
                if (streamChatManager.isInitialized() && userId.equals(streamChatManager.getCurrentUser().getId())) {
                    // isInitialized is true only when the client exists and a user is already
                    // connected; when that user is the caller's, the channel can load without a
                    // token round trip.
                    Log.d(TAG, "✅ Already connected, proceeding to load channel");
                    ChannelActivity.onUserConnected();
                } else {
                    // The activity is already showing and waits; the callback below finishes the
                    // flow once JavaScript answers requestToken through provideToken.
                    Log.d(TAG, "🔄 Not connected, need to connect user first");
                    
                    // Set up token callback
                    tokenCallback = new MindlyStreamChatManager.TokenCallback() {
                        @Override
                        public void onTokenReceived(String token) {
                            Log.d(TAG, "🔑 Token received for channel");
                            
                            // Connect user with token
                            streamChatManager.connectUserIfNeeded(userObject, token, new MindlyStreamChatManager.ConnectionListener() {
                                @Override
                                public void onConnectionComplete(boolean success) {
                                    // The thread this listener runs on is not fixed by this code,
                                    // so each activity update is posted with runOnUiThread.
                                    if (success) {
                                        Log.d(TAG, "✅ User connected, proceeding to load channel");
                                        getActivity().runOnUiThread(() -> {
                                            ChannelActivity.onUserConnected();
                                        });
                                    } else {
                                        Log.e(TAG, "❌ Connection failed");
                                        getActivity().runOnUiThread(() -> {
                                            ChannelActivity.showError("Failed to connect to chat");
                                        });
                                    }
                                }
                            });
                        }
                        
                        @Override
                        public void onTokenError(String error) {
                            Log.e(TAG, "❌ Token error: " + error);
                            getActivity().runOnUiThread(() -> {
                                ChannelActivity.showError("Authentication error: " + error);
                            });
                        }
                    };
                    
                    // Request token from JS
                    Log.d(TAG, "🔄 Requesting token from JS");
                    // JavaScript is expected to reply by calling provideToken with either a token
                    // or an error.
                    notifyListeners("requestToken", new JSObject());
                }
                // Resolves as soon as the screen is launched and the token is requested, before
                // any connection result; later failures reach the user only through
                // ChannelActivity.showError.
                call.resolve();
            });
        } catch (Exception e) {
            Log.e(TAG, "❌ Failed to open channel", e);
            call.reject("Failed to open channel: " + e.getMessage());
        }
    }

    @PluginMethod
    public void presentChat(final PluginCall call) {
        Log.d(TAG, "🔄 Present chat method called");

        String apiKey = call.getString("apiKey");
        JSObject userObject = call.getObject("userInfo");

        // For token API, we don't need userToken since we'll request it via callback
        if (apiKey == null || userObject == null) {
            Log.e(TAG, "❌ Required parameters missing");
            call.reject("Required parameters not provided");
            return;
        }

        String userId = userObject.getString("id");
        String userName = userObject.getString("name");
        String languageCode = userObject.getString("language");

        // Here language is required, so a missing id, name or language rejects the call before any
        // screen opens.
        if (userId == null || userName == null || languageCode == null) {
            Log.e(TAG, "❌ Incomplete user information");
            call.reject("User info is incomplete");
            return;
        }

        // Set language code from JS if provided
        if (languageCode != null && !languageCode.isEmpty()) {
            Log.d(TAG, "🌐 Setting language from user info: " + languageCode);
            streamChatManager.setAppLanguage(getContext(), languageCode);

            // Update ChatUI context
            ChatUI.appContext = LocaleContextWrapper.wrap(getContext().getApplicationContext(), languageCode);
        }

        try {
            Log.d(TAG, "🔄 Opening ChatModalActivity with loading state");

            getActivity().runOnUiThread(() -> {
                // Unlike presentChannel, this always requests a token, even when a user is already
                // connected; for that same user connectUserIfNeeded then reports success
                // immediately and the channel list loads.
                try {
                    // Launch the chat modal
                    ChatModalActivity.presentChat(getActivity(), true);
                    Log.d(TAG, "✅ Chat presented successfully with loading state");

                    // Set up token callback
                    tokenCallback = new MindlyStreamChatManager.TokenCallback() {
                        @Override
                        public void onTokenReceived(String token) {
                            Log.d(TAG, "🔑 Token received");
                            
                            // Connect user with token
                            streamChatManager.connectUserIfNeeded(userObject, token, new MindlyStreamChatManager.ConnectionListener() {
                                @Override
                                public void onConnectionComplete(boolean success) {
                                    if (success) {
                                        Log.d(TAG, "✅ User connected, initializing channel list");
                                        getActivity().runOnUiThread(() -> {
                                            ChatModalActivity.initializeChannelList();
                                        });
                                    } else {
                                        Log.e(TAG, "❌ Connection failed, showing error");
                                        getActivity().runOnUiThread(() -> {
                                            ChatModalActivity.showError("Connection failed");
                                        });
                                    }
                                }
                            });
                        }
                        
                        @Override
                        public void onTokenError(String error) {
                            Log.e(TAG, "❌ Token error: " + error);
                            getActivity().runOnUiThread(() -> {
                                ChatModalActivity.showError(error);
                            });
                        }
                    };
                    
                    // Request token from JS
                    Log.d(TAG, "🔄 Requesting token from JS");
                    notifyListeners("requestToken", new JSObject());

                    call.resolve();
                } catch (Exception e) {
                    // This inner catch rejects the call for failures on the UI thread, which the
                    // outer try never sees.
                    Log.e(TAG, "❌ Failed to present chat", e);
                    call.reject("Failed to present chat: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "❌ Failed to initialize chat client", e);
            call.reject("Failed to setup chat client: " + e.getMessage());
        }
    }
    
    @PluginMethod
    public void provideToken(final PluginCall call) {
        Log.d(TAG, "🎟 Token provided by JS");
        
        // With no pending request, such as a second reply or a reply before any present call, the
        // call still resolves so JavaScript is not left waiting.
        if (tokenCallback == null) {
            Log.e(TAG, "❌ Token callback is not set");
            call.resolve();
            return;
        }
        
        String token = call.getString("token");
        String error = call.getString("error");
        
        // error wins when both fields are given: a reply carrying token "t" and error "e" reaches
        // onTokenError only.
        if (error != null) {
            Log.e(TAG, "❌ Token error received: " + error);
            tokenCallback.onTokenError(error);
        } else if (token != null) {
            Log.d(TAG, "✅ Token successfully provided");
            tokenCallback.onTokenReceived(token);
        } else {
            // With neither field set, no callback method runs, yet the callback is still cleared
            // below, so a later reply for this request is ignored.
            Log.e(TAG, "❌ Neither token nor error was provided");
            // No token or error, do nothing
        }
        
        // Clear the callback
        tokenCallback = null;
        
        call.resolve();
    }
}
