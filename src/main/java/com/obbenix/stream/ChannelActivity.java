/*
 * Shows one Stream chat channel (header, message list and composer) bound to Stream's view models,
 * in one of two modes chosen by an intent extra. Regular mode is started through newIntent,
 * carries a full channel cid and binds its views at once. Modal mode is started through
 * presentChannel and carries type and id separately. It shows a loading indicator until
 * onUserConnected clears a static loading flag, then watches the channel and inflates the chat
 * layout into its root container. Static fields for the loading flag, error text and active
 * instance connect the static entry points to the modal instance on screen, and destroying a modal
 * instance also disconnects the chat client.
 */
package com.obbenix.stream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.obbenix.stream.databinding.ActivityChannelBinding;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.common.state.messages.Edit;
import io.getstream.chat.android.ui.common.state.messages.MessageMode;
import io.getstream.chat.android.ui.common.state.messages.Reply;
import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;
import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;
import io.getstream.chat.android.ui.viewmodel.messages.MessageComposerViewModel;
import io.getstream.chat.android.ui.viewmodel.messages.MessageComposerViewModelBinder;
import io.getstream.chat.android.ui.viewmodel.messages.MessageComposerViewModelBinding;
import io.getstream.chat.android.ui.viewmodel.messages.MessageListHeaderViewModel;
import io.getstream.chat.android.ui.viewmodel.messages.MessageListHeaderViewModelBinding;
import io.getstream.chat.android.ui.viewmodel.messages.MessageListViewModel;
import io.getstream.chat.android.ui.viewmodel.messages.MessageListViewModelBinding;
import io.getstream.chat.android.ui.viewmodel.messages.MessageListViewModelFactory;

import java.util.Set;

/**
 * A single activity class serves both modes, so most setup methods branch on isModal to find views
 * either through the view binding or by id inside the modal root container.
 */
public class ChannelActivity extends AppCompatActivity {

  private static final String CHANNEL_ID_KEY = "channelId";
  private static final String CHANNEL_TYPE_KEY = "channelType";
  private static final String IS_MODAL_KEY = "isModal";
    /**
     * The extra that regular mode requires; onCreate throws if it is absent.
     */
    private static final String CID_KEY = "key:cid";
    /**
     * This is read from the intent in onCreate before any setup method runs, because every later
     * branch depends on it.
     */
    private boolean isModal = false;
    private static final String TAG = "StreamChat_Channel";

    // Static instance of the current active ChannelActivity
    private static ChannelActivity activeInstance = null;

    // UI Components for modal presentation
    private FrameLayout rootContainer;
    /**
     * These modal-only views stay null in regular mode, so only modal code paths may touch them.
     */
    private ProgressBar loadingIndicator;
    private View errorContainer;
    private TextView errorText;

  /**
   * Builds a regular-mode intent from the channel's cid, so the activity can bind the view models
   * without fetching the channel itself first.
   */
  public static Intent newIntent(Context context, Channel channel) {
    Intent intent = new Intent(context, ChannelActivity.class);
    intent.putExtra(CID_KEY, channel.getCid());
    intent.putExtra(IS_MODAL_KEY, false);
    return intent;
  }

    /**
     * The loading flag and error are reset before the launch, so a new presentation never shows an
     * error left over from an earlier one. The activity then waits for onUserConnected unless that
     * call arrives before onCreate runs.
     */
    public static void presentChannel(Activity currentActivity, String channelType, String channelId) {
        Log.d(TAG, "\ud83d\ude80 Presenting channel: " + channelType + ":" + channelId);

        // Set loading state initially
        isLoadingState = true;
      // Both values are static and shared by every instance, so this reset also affects any modal
      // instance that is already on screen.
      errorMessage = null;

        // Create an intent to start this activity in modal mode
      Intent intent = new Intent(currentActivity, ChannelActivity.class);
      intent.putExtra(CHANNEL_TYPE_KEY, channelType);
      intent.putExtra(CHANNEL_ID_KEY, channelId);
      intent.putExtra(IS_MODAL_KEY, true);

        currentActivity.startActivity(intent);
    }
    
    // Static fields for initial loading state
    private static boolean isLoadingState = true;
    private static String errorMessage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      // Set the theme before calling super.onCreate()
      setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
      // setTheme is called before super.onCreate because the theme must be in place before the
      // window and its decor are created.
      super.onCreate(savedInstanceState);
      MindlyStreamChatManager.setLocaleForActivity(this);

      isModal = getIntent().getBooleanExtra(IS_MODAL_KEY, false);

      // In modal mode the activity publishes itself as activeInstance before any view work, so
      // static calls that arrive later can reach it.
      if (isModal) {
        // Set the modal layout
        setContentView(R.layout.activity_channel_modal);
        
        // Store reference to self for static methods
        activeInstance = this;
        
        // Initialize UI components
        rootContainer = findViewById(R.id.rootContainer);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        errorContainer = findViewById(R.id.errorContainer);
        errorText = findViewById(R.id.errorText);
        
        // Check if we're still in loading state or if there's an error
        updateUIBasedOnLoadingState();
        
        // Get channel info
        String channelId = getIntent().getStringExtra(CHANNEL_ID_KEY);
        String channelType = getIntent().getStringExtra(CHANNEL_TYPE_KEY);
        
        // A missing extra ends setup early through the static showError, which stores the text and
        // refreshes this instance because it is already the active one.
        if (channelId == null || channelType == null) {
          Log.e(TAG, "\u274c Missing channel ID or type");
          showError("Missing channel information");
          return;
        }
        
        // If not in loading state and no error, continue with channel fetch
        if (!isLoadingState && errorMessage == null) {
          fetchAndShowChannel(channelType, channelId);
        }
      } else {
        // Regular mode - set up the original layout
        binding = ActivityChannelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        if (getSupportActionBar() != null) {
          getSupportActionBar().hide();
        }
        
        String cid = getIntent().getStringExtra(CID_KEY);
        // Regular mode cannot fall back to a fetch, so a missing cid fails fast.
        if (cid == null) {
          throw new IllegalStateException("Specifying a channel id is required when starting ChannelActivity");
        }
        
        setupChannel(cid);
      }
    }
    
    /**
     * An error always takes precedence over the loading flag. Both non-error branches show the
     * indicator, because the channel content has not been inflated yet in either case.
     */
    private void updateUIBasedOnLoadingState() {
      Log.d(TAG, "\ud83d\udd04 Updating UI based on loading state: " + isLoadingState);
      
      // Check for error message first since it takes precedence
      if (errorMessage != null) {
        Log.d(TAG, "\u26a0\ufe0f Showing error message: " + errorMessage);
        loadingIndicator.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
      } else if (isLoadingState) {
        Log.d(TAG, "\u23f3 Showing loading state");
        loadingIndicator.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
      } else {
        // Still loading for the channel specifics, show loading but don't change state
        loadingIndicator.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
      }
    }
    
    /**
     * The watch request runs asynchronously. Both outcomes are posted with runOnUiThread so that
     * view changes happen on the UI thread, whatever thread the callback arrives on.
     */
    private void fetchAndShowChannel(String channelType, String channelId) {
      Log.d(TAG, "\ud83d\udd04 Fetching channel: " + channelType + ":" + channelId);
      
      MindlyStreamChatManager chatManager = MindlyStreamChatManager.getInstance();

      chatManager.getChatClient()
        .channel(channelType, channelId)
        .watch()
        .enqueue(result -> {
            // A success that carries a null channel is treated as a failure. When the result has
            // no error object, the message falls back to unknown error.
            if (result.isSuccess() && result.getOrNull() != null) {
              Channel channel = result.getOrNull();
              Log.d(TAG, "\u2705 Channel fetch successful");
              runOnUiThread(() -> setupModalChannelContent(channel));
            } else {
              Log.e(TAG, "\u274c Failed to fetch channel: " + (result.errorOrNull() != null ? result.errorOrNull().getMessage() : "unknown error"));
              runOnUiThread(() -> showError("Failed to load channel: " + (result.errorOrNull() != null ? result.errorOrNull().getMessage() : "unknown error")));
            }
        });
    }

    /**
     * The channel layout is inflated unattached and then replaces everything in the root
     * container, including the loading and error views.
     */
    private void setupModalChannelContent(Channel channel) {
      Log.d(TAG, "\ud83d\udd04 Setting up modal channel content for: " + channel.getId());

      loadingIndicator.setVisibility(View.GONE);

      View channelLayout = LayoutInflater.from(this)
        .inflate(R.layout.activity_channel, rootContainer, false);

      rootContainer.removeAllViews();
      // It must be attached before setupChannel runs, because setupChannel finds the header, list
      // and composer with findViewById, which searches only the activity's attached view
      // hierarchy.
      rootContainer.addView(channelLayout);

      // Setup channel with the CID
      setupChannel(channel.getCid());
    }

  private ActivityChannelBinding binding;
  private ViewModelProvider vmProvider;
  private MessageListHeaderViewModel messageListHeaderViewModel;
  private MessageListViewModel messageListViewModel;
  private MessageComposerViewModel messageComposerViewModel;

  /**
   * All three view models come from one provider built with a factory keyed by this cid, so they
   * share the same channel. They must be assigned before the handler, thread and back setup that
   * follows, since those methods use them.
   */
  private void setupChannel(String cid) {
    // Holds message list and actions
      MessageListViewModelFactory factory = new MessageListViewModelFactory.Builder(this)
        .cid(cid)
        .build();

      vmProvider = new ViewModelProvider(this, factory);
      messageListHeaderViewModel = vmProvider.get(MessageListHeaderViewModel.class);
      messageListViewModel = vmProvider.get(MessageListViewModel.class);
      messageComposerViewModel = vmProvider.get(MessageComposerViewModel.class);

      // Modal views are looked up by id inside the inflated layout, while regular mode uses the
      // generated binding. Both branches connect the same three view models.
      if (isModal) {
        // Modal mode binds the views inflated into the root container
        MessageListHeaderView modalHeader = findViewById(R.id.messageListHeaderView);

        MessageListViewModelBinding.bind(messageListViewModel, findViewById(R.id.messageListView), this);
        MessageListHeaderViewModelBinding.bind(messageListHeaderViewModel, modalHeader, this);

        MessageComposerView modalMessageComposerView = findViewById(R.id.messageComposerView);
        MessageComposerViewModelBinder.with(messageComposerViewModel)
          .bind(modalMessageComposerView, this);
      } else {
        // Binds header view to ViewModel
        MessageListHeaderViewModelBinding.bind(messageListHeaderViewModel, binding.messageListHeaderView, this);

        //Binds message list to ViewModel
        MessageListViewModelBinding.bind(messageListViewModel, binding.messageListView, this);

        //Binds message composer to ViewModel
        MessageComposerViewModelBinding.bind(messageComposerViewModel, binding.messageComposerView, this);
      }
    
    // Additional setup for message handling (edits, replies, threads)
    setupMessageHandlers();

    // Start thread handling
    setupThreadHandling();
    
    // Set up back button handling
    setupBackHandling();

    logChannelInfo();
  }

  /**
   * Edits and replies are routed to the composer view model. Starting a thread is sent to the list
   * view model as an event, and setupThreadHandling then propagates the change.
   */
  private void setupMessageHandlers() {
    if (isModal) {
      io.getstream.chat.android.ui.feature.messages.list.MessageListView messageListView =
        findViewById(R.id.messageListView);

      messageListView.setMessageEditHandler(message -> messageComposerViewModel.performMessageAction(new Edit(message)));
      messageListView.setMessageReplyHandler((cid, message) -> messageComposerViewModel.performMessageAction(new Reply(message)));

      messageListView.setThreadStartHandler((message) ->
        messageListViewModel.onEvent(new MessageListViewModel.Event.ThreadModeEntered(message))
      );
    } else {
      binding.messageListView.setMessageEditHandler(message -> messageComposerViewModel.performMessageAction(new Edit(message)));
      binding.messageListView.setMessageReplyHandler((cid, message) -> messageComposerViewModel.performMessageAction(new Reply(message)));

      binding.messageListView.setThreadStartHandler((message) ->
        messageListViewModel.onEvent(new MessageListViewModel.Event.ThreadModeEntered(message))
      );
    }
  }

  /**
   * The list view model's mode is the single source of truth. Entering a thread points the header
   * and composer at the parent message, and returning to normal mode resets both. Any other mode
   * is ignored.
   */
  private void setupThreadHandling() {
    messageListViewModel.getMode().observe(this, mode -> {
      if (mode instanceof MessageMode.MessageThread) {
        Message parentMessage = ((MessageMode.MessageThread) mode).getParentMessage();
        messageListHeaderViewModel.setActiveThread(parentMessage);
        messageComposerViewModel.setMessageMode(new MessageMode.MessageThread(parentMessage));
      } else if (mode instanceof MessageMode.Normal) {
        messageListHeaderViewModel.resetThread();
        messageComposerViewModel.leaveThread();
      }
    });
  }

  /**
   * The header back button and the system back press both send the same BackButtonPressed event.
   * The activity never finishes directly on back; it finishes only when the list state becomes
   * NavigateUp.
   */
  private void setupBackHandling() {
    MessageListHeaderView.OnClickListener headerClickListener = () ->
      messageListViewModel.onEvent(MessageListViewModel.Event.BackButtonPressed.INSTANCE);

    if (isModal) {
      MessageListHeaderView modalHeader = findViewById(R.id.messageListHeaderView);
      modalHeader.setBackButtonClickListener(headerClickListener);
    } else {
      binding.messageListHeaderView.setBackButtonClickListener(headerClickListener);
    }

    // The callback is registered as enabled and tied to this activity's lifecycle, so it takes
    // over the default back behavior for as long as the activity lives.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        headerClickListener.onClick();
      }
    });

    messageListViewModel.getState().observe(this, state -> {
      if (state instanceof MessageListViewModel.State.NavigateUp) {
        finish();
      }
    });
  }

  /**
   * This reads the channel value that is current at setup time. If the value is still null,
   * nothing is logged and nothing is retried.
   */
  private void logChannelInfo() {
    Channel channel = messageListViewModel.getChannel().getValue();
    if (channel != null) {
      Set<String> capabilities = channel.getOwnCapabilities();
      Log.d(TAG, "Channel Debug Info:");
      Log.d(TAG, "Channel ID: " + channel.getCid());
      Log.d(TAG, "Channel Type: " + channel.getType());
      Log.d(TAG, "Channel Name: " + channel.getName());
      Log.d(TAG, "Member Count: " + channel.getMemberCount());
      Log.d(TAG, "All Capabilities: " + capabilities.toString());
      // This checks the raw capability string in the set that getOwnCapabilities returns.
      Log.d(TAG, "Can Send Message: " + capabilities.contains("send-message"));
      Log.d(TAG, "Channel Config: " + channel.getConfig());
      Log.d(TAG, "Channel Extradata: " + channel.getExtraData());
      Log.d(TAG, "Channel Members: " + channel.getMembers());
      Log.d(TAG, "Channel Created By: " + channel.getCreatedBy());
      Log.d(TAG, "Channel Created At: " + channel.getCreatedAt());
      Log.d(TAG, "Channel Updated At: " + channel.getUpdatedAt());
      Log.d(TAG, "Channel Frozen: " + channel.getFrozen());
      Log.d(TAG, "Channel Hidden: " + channel.getHidden());
      // The line labelled as muted actually prints the channel config's mute-enabled setting, not
      // the channel's own mute state.
      Log.d(TAG, "Channel Muted: " + channel.getConfig().getMuteEnabled());
    }
  }

  // Called when the user connection completes
  public static void onUserConnected() {
    Log.d(TAG, "\ud83d\udd04 User connected, updating loading state");
    // The flag is cleared even when no modal instance exists, so a modal onCreate that runs later
    // will fetch the channel itself.
    isLoadingState = false;
    
    // Update the active modal instance directly from the static state
    if (activeInstance != null) {
      // The intent extras are read again from the active instance, because this static method has
      // no channel of its own. The UI is refreshed before the fetch so the loading view is current
      // while the request runs.
      activeInstance.runOnUiThread(() -> {
        if (activeInstance == null) {
          return;
        }
        String channelId = activeInstance.getIntent().getStringExtra(CHANNEL_ID_KEY);
        String channelType = activeInstance.getIntent().getStringExtra(CHANNEL_TYPE_KEY);
        
        activeInstance.updateUIBasedOnLoadingState();
        
        if (channelId != null && channelType != null) {
          activeInstance.fetchAndShowChannel(channelType, channelId);
        }
      });
    }
  }
  
  // Stores the error and shows it on the active modal instance
  public static void showError(String error) {
    Log.e(TAG, "\u274c Setting error message: " + error);
    // The text is stored statically, so a modal instance created afterwards also shows it in
    // onCreate through updateUIBasedOnLoadingState.
    errorMessage = error;
    
    if (activeInstance != null) {
      activeInstance.runOnUiThread(() -> {
        if (activeInstance != null) {
          activeInstance.updateUIBasedOnLoadingState();
        }
      });
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home item finishes the activity here; any other item is passed to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onDestroy() {
    // Clean up and make sure static references are cleared
    if (isModal) {
      Log.d(TAG, "\ud83d\udcab ChatActivity (modal mode) being destroyed");
      
      // Clear active instance if this is it
      if (activeInstance == this) {
        Log.d(TAG, "\ud83d\uddd1\ufe0f Clearing active instance reference");
        activeInstance = null;
      }
      
      // Disconnect the chat client when the activity is destroyed, not recreated
      try {
        Log.d(TAG, "\ud83d\udd04 Checking if chat client needs disconnection");
        MindlyStreamChatManager manager = MindlyStreamChatManager.getInstance();
        if (manager.isInitialized() && !isChangingConfigurations()) {
          Log.d(TAG, "\ud83d\udd04 Disconnecting chat client during activity destruction");
          manager.disconnect();
        } else {
          Log.d(TAG, "\u2139\ufe0f Chat client not initialized, no need to disconnect");
        }
      } catch (Exception e) {
        Log.e(TAG, "\u274c Error during chat disconnection in onDestroy", e);
      }
    }
    super.onDestroy();
  }
}
