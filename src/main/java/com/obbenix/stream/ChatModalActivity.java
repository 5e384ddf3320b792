/*
 * Shows the signed-in user's chat channel list full screen, in the language chosen by
 * MindlyStreamChatManager. Callers open it with presentChat and then drive it through the static
 * setLoading, showError and initializeChannelList methods, which reach the on-screen instance
 * through activeInstance. The static isLoadingState and errorMessage flags outlive any instance,
 * so onCreate and the retry button replay them through updateUIBasedOnLoadingState, which picks
 * the loading, content or error view group. The channel list, date formatter and item clicks are
 * only wired once loading ends, and tapping a channel opens ChannelActivity.
 */
package com.obbenix.stream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.icu.text.DateFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;

import com.obbenix.stream.databinding.ActivityChatModalBinding;

import io.getstream.chat.android.markdown.MarkdownTextTransformer;
import io.getstream.chat.android.models.FilterObject;
import io.getstream.chat.android.models.Filters;
import io.getstream.chat.android.models.User;
import io.getstream.chat.android.ui.ChatUI;
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListViewModel;
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListViewModelBinding;
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListViewModelFactory;
import io.getstream.chat.android.ui.viewmodel.search.SearchViewModel;
import io.getstream.chat.android.ui.viewmodel.search.SearchViewModelBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class ChatModalActivity extends AppCompatActivity {
    private static final String TAG = "StreamChat_Plugin";
    private ActivityChatModalBinding binding;
    /**
     * Static so presentChat can set it before the activity exists and onCreate can read it; true
     * keeps the loading group visible and the channel list unbuilt.
     */
    private static boolean isLoadingState = true;
    /**
     * When non-null the error group takes priority over any loading state; showError sets it, and
     * presentChat and the retry button clear it.
     */
    private static String errorMessage = null;

    // Add reference to self to allow static methods to work
    private static ChatModalActivity activeInstance = null;

    /**
     * Wraps the base context before super receives it, so every resource this activity loads,
     * including the chat SDK's own strings, resolves in the manager's current language rather than
     * the device language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d(TAG, "\ud83d\udd04 ChatModalActivity attachBaseContext called");
        String languageCode = MindlyStreamChatManager.getInstance().getCurrentLanguageCode(newBase);
        Log.d(TAG, "\ud83c\udf10 Using language code in ChatModalActivity: " + languageCode);

        // Apply the locale to the base context
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, languageCode));
        Log.d(TAG, "\u2705 ChatModalActivity context attached with locale: " + languageCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "\ud83d\ude80 LIFECYCLE CHECK: ChatModalActivity onCreate started");
        super.onCreate(savedInstanceState);

        // Apply language settings
        MindlyStreamChatManager.setLocaleForActivity(this);

        Log.d(TAG, "\ud83d\udd04 Initializing view binding");
        binding = ActivityChatModalBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        Log.d(TAG, "\ud83d\udd04 Setting up toolbar");
        setSupportActionBar(binding.toolbar);
        // The up arrow set here raises android.R.id.home, which onOptionsItemSelected turns into
        // finish().
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The title reuses the chat SDK's connected channel-list header string, resolved through
        // the localized context attached above.
        getSupportActionBar().setTitle(getString(io.getstream.chat.android.ui.R.string.stream_ui_channel_list_header_connected));

        // Store reference to active instance
        Log.d(TAG, "\ud83d\udcdd Storing active instance reference");
        // Set before the first UI update, so static calls that arrive afterwards reach this
        // instance; onDestroy clears it again.
        activeInstance = this;

        // Set up basic UI with loading state
        Log.d(TAG, "\ud83d\udd04 Setting up initial UI state, loading: " + isLoadingState);
        // Replays the static flags: after presentChat(activity, false) the list is built right
        // away, after presentChat(activity, true) the loading group stays until setLoading(false)
        // or initializeChannelList runs.
        updateUIBasedOnLoadingState();
        setupSearch();

        Log.d(TAG, "\u2705 ChatModalActivity onCreate completed");
    }

    /**
     * Works in order: first the locale-aware date formatter and markdown transformer, which are
     * global ChatUI settings the list uses when it renders, then the user check, then the view
     * model and its binding. A missing user or any exception ends in the error group instead of a
     * crash.
     */
    private void setupChannelList() {
        try {
            Log.d(TAG, "\ud83d\udd04 Setting up channel list");

            // Get current language code
            String langCode = MindlyStreamChatManager.getInstance().getCurrentLanguageCode(this);
            Log.d(TAG, "\ud83c\udf10 Using language code for channel list: " + langCode);

            // Set locale for ChatUI components
            Locale currentLocale = new Locale(langCode);
            updateChatUIForLocale(currentLocale);

            // Apply markdown text transformer with language context
            ChatUI.setMessageTextTransformer(new MarkdownTextTransformer(
                    LocaleContextWrapper.wrap(getApplicationContext(), langCode)));

            // Checked after the global formatters are installed, so with no user they stay set
            // while the error group is shown.
            User currentUser = MindlyStreamChatManager.getInstance().getCurrentUser();
            if (currentUser == null) {
                Log.e(TAG, "\u274c Current user is null");
                displayError("User not authenticated");
                return;
            }

            // Matches only channels of type "messaging" whose members include the current user's
            // id; for user id "u1", a channel with members "u1" and "u2" matches.
            FilterObject filter = Filters.and(
                    Filters.eq("type", "messaging"),
                    Filters.in("members", Collections.singletonList(currentUser.getId()))
            );

            ViewModelProvider.Factory factory = new ChannelListViewModelFactory.Builder()
                    .filter(filter)
                    .sort(ChannelListViewModel.DEFAULT_SORT)
                    .build();

            // ViewModelProvider keeps one ChannelListViewModel per activity store, so a later call
            // of this method gets the first instance back and the new factory is not used.
            ChannelListViewModel listViewModel = new ViewModelProvider(this, factory)
                    .get(ChannelListViewModel.class);

            // Passing this activity as lifecycle owner ties the list's updates to this activity's
            // lifecycle.
            ChannelListViewModelBinding.bind(listViewModel, binding.channelListView, this);

            // Handle channel item click
            binding.channelListView.setChannelItemClickListener(channel -> {
                // Opens ChannelActivity for the tapped channel on top of this screen.
                Intent intent = ChannelActivity.newIntent(this, channel);
                startActivity(intent);
            });

            // Monitor loading state
            final boolean[] hasInitialized = {false};
            // The one-element array lets the lambda change a captured local; it makes the first
            // state with isLoading false switch from loading to content once, and later refreshes
            // leave visibility alone.
            listViewModel.getState().observe(this, state -> {
                if (!hasInitialized[0] && !state.isLoading()) {
                    Log.d(TAG, "\u2705 Channel list loaded with " +
                            (state.getChannels() != null ? state.getChannels().size() : 0) + " channels");
                    binding.loadingGroup.setVisibility(View.GONE);
                    binding.contentGroup.setVisibility(View.VISIBLE);
                    hasInitialized[0] = true;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "\u274c Failed to set up channel list", e);
            displayError("Failed to load channels: " + e.getMessage());
        }
    }

    // Helper method to update ChatUI UI components with new locale
    private void updateChatUIForLocale(Locale locale) {
        // Installs a global ChatUI date formatter bound to the given locale; a failure is only
        // logged, leaving whichever formatter was set before.
        try {
            Log.d(TAG, "\ud83d\udd04 Updating ChatUI for locale: " + locale.getLanguage());

            // Set the date formatter with locale-specific formatting
            ChatUI.setDateFormatter(new io.getstream.chat.android.ui.common.helper.DateFormatter() {
                // Short date and time styles give locale-dependent output, such as the order of
                // day and month or a 12- versus 24-hour clock.
                private final DateFormat dateFormat =
                        DateFormat.getDateInstance(DateFormat.SHORT, locale);
                private final DateFormat timeFormat =
                        DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                // These calendars are fields reused and reset on every formatDate call rather than
                // allocated per call; they use the default time zone.
                private final Calendar todayCal = Calendar.getInstance();
                private final Calendar dateCal = Calendar.getInstance();
                private final Calendar yesterdayCal = Calendar.getInstance();

                // Pre-fetch all needed localized resources directly from the wrapped context
                private final Resources localizedResources = LocaleContextWrapper.wrap(
                        getApplicationContext(),
                        locale.getLanguage()
                ).getResources();

                // Chooses by whole-day distance between midnights: today gives the time, yesterday
                // the SDK's localized word for it, two to six days back the weekday name, anything
                // older a short date. Null gives an empty string.
                @Override
                public String formatDate(Date date) {
                    if (date == null) {
                        return "";
                    }

                    // Set up calendar objects for comparison
                    todayCal.setTime(new Date());
                    // Truncating both sides to midnight compares calendar days, so 23:50 yesterday
                    // and 00:10 today count as one day apart rather than twenty minutes.
                    resetToMidnight(todayCal);

                    yesterdayCal.setTime(todayCal.getTime());
                    // Stepping back by DAY_OF_YEAR lets Calendar roll the year, so on the first
                    // day of a year "yesterday" falls in the previous year and the YEAR comparison
                    // below still matches.
                    yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);

                    dateCal.setTime(date);
                    resetToMidnight(dateCal);

                    // If the date is today, show time
                    if (dateCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                            dateCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                        return formatTime(date);
                    }

                    // If the date is yesterday, show "Yesterday" with localization
                    if (dateCal.get(Calendar.YEAR) == yesterdayCal.get(Calendar.YEAR) &&
                            dateCal.get(Calendar.DAY_OF_YEAR) == yesterdayCal.get(Calendar.DAY_OF_YEAR)) {
                        return localizedResources.getString(io.getstream.chat.android.ui.R.string.stream_ui_yesterday);
                    }

                    // If the date is within this week, show day name
                    long daysDifference = Math.round((todayCal.getTimeInMillis() - dateCal.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
                    // Both calendars sit at midnight, so dividing by 86,400,000 ms and rounding
                    // counts whole days, also across a daylight saving change: a message from
                    // three days ago gives 3 and shows its weekday, one from seven days ago gives
                    // 7 and falls through to the short date.
                    if (daysDifference < 7) {
                        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", locale);
                        String dayName = dayFormat.format(date);
                        // Upper-cases only the first letter, using the locale's rules, because
                        // some languages give weekday names in lowercase, e.g. "lundi" becomes
                        // "Lundi".
                        return dayName.substring(0, 1).toUpperCase(locale) + dayName.substring(1);
                    }

                    // Otherwise show date with appropriate format
                    return dateFormat.format(date);
                }

                @Override
                public String formatTime(Date date) {
                    if (date == null) {
                        return "";
                    }
                    return timeFormat.format(date);
                }

                @Override
                public String formatRelativeTime(Date date) {
                    if (date == null) {
                        return "";
                    }
                    return dateFormat.format(date);
                }

                // Clears only the time-of-day fields, in the calendar's time zone; year and day of
                // year stay.
                private void resetToMidnight(Calendar calendar) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                }
            });

            Log.d(TAG, "\u2705 ChatUI localization updated for: " + locale.getLanguage());
        } catch (Exception e) {
            Log.e(TAG, "\u274c Error updating ChatUI localization", e);
        }
    }

    /**
     * Wires message search: a non-empty query swaps the channel list for search results, and
     * picking a result first watches that channel so ChannelActivity is opened with the channel
     * the watch call returns. Failures are only logged.
     */
    private void setupSearch() {
        Log.d(TAG, "\ud83d\udd04 Initializing search functionality");
        try {
            SearchViewModel searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
            SearchViewModelBinding.bind(searchViewModel, binding.searchResultListView, this);

            binding.searchResultListView.setSearchResultSelectedListener(message -> {
                if (message.getCid() != null) {
                    Log.d(TAG, "\ud83d\udc46 Search result selected, watching channel: " + message.getCid());
                    // watch() runs asynchronously; the callback opens ChannelActivity only when
                    // the result succeeded and carries a channel, otherwise it logs the error
                    // message or "unknown error".
                    MindlyStreamChatManager.getInstance().getChatClient().channel(message.getCid()).watch()
                            .enqueue(channelResult -> {
                                if (channelResult.isSuccess() && channelResult.getOrNull() != null) {
                                    Log.d(TAG, "\u2705 Channel watch successful");
                                    Intent channelIntent = ChannelActivity.newIntent(this, channelResult.getOrNull());
                                    startActivity(channelIntent);
                                } else {
                                    Log.e(TAG, "\u274c Failed to watch channel: " +
                                            (channelResult.errorOrNull() != null ?
                                                    channelResult.errorOrNull().getMessage() : "unknown error"));
                                }
                            });
                } else {
                    Log.w(TAG, "\u26a0\ufe0f Selected message has no channel ID");
                }
            });

            Log.d(TAG, "\ud83d\udd04 Setting up search state observer");
            searchViewModel.getState().observe(this, state -> {
                // A null or empty query counts as no search, so clearing the field brings the
                // channel list back.
                boolean isSearchActive = state.getQuery() != null && !state.getQuery().isEmpty();
                Log.d(TAG, "\ud83d\udc41\ufe0f Updating view visibility based on search state: " +
                        (isSearchActive ? "showing search results" : "showing channel list"));
                binding.channelListView.setVisibility(isSearchActive ? View.GONE : View.VISIBLE);
                binding.searchResultListView.setVisibility(isSearchActive ? View.VISIBLE : View.GONE);
            });

            Log.d(TAG, "\u2705 Search setup completed");
        } catch (Exception e) {
            Log.e(TAG, "\u274c Failed to set up search functionality", e);
        }
    }

    /**
     * The single entry point for the three UI states, checked in priority order: a pending
     * errorMessage, then loading, then content. The content branch runs setupChannelList each time
     * it is reached, so every call made while loading is false runs the list setup again.
     */
    private void updateUIBasedOnLoadingState() {
        Log.d(TAG, "\ud83d\udd04 Updating UI based on loading state: " + isLoadingState);

        // Show error if present, regardless of loading state
        if (errorMessage != null) {
            Log.d(TAG, "\u26a0\ufe0f Showing error message: " + errorMessage);
            displayError(errorMessage);
            return;
        }

        // Handle loading state
        if (isLoadingState) {
            Log.d(TAG, "\u23f3 Showing loading state");
            binding.loadingGroup.setVisibility(View.VISIBLE);
            binding.contentGroup.setVisibility(View.GONE);
            binding.errorGroup.setVisibility(View.GONE);
        } else {
            // Not loading anymore, show the content
            Log.d(TAG, "\ud83c\udf89 Showing chat content");
            try {
                binding.loadingGroup.setVisibility(View.GONE);
                binding.contentGroup.setVisibility(View.VISIBLE);
                binding.errorGroup.setVisibility(View.GONE);

                // Initialize UI components; an error it shows stays over the content
                Log.d(TAG, "\ud83d\udd04 Initializing chat UI components");
                setupChannelList();
            } catch (Exception e) {
                Log.e(TAG, "\u274c Failed to initialize channel list", e);
                displayError("Failed to load channels: " + e.getMessage());
            }
        }
    }

    /**
     * Shows only the error group with the message. The retry listener sets the static flags to
     * loading with no error, so the screen returns to the loading group and waits for the next
     * setLoading(false) or initializeChannelList call.
     */
    private void displayError(String message) {
        Log.e(TAG, "\u274c Displaying error: " + message);
        binding.loadingGroup.setVisibility(View.GONE);
        binding.contentGroup.setVisibility(View.GONE);
        binding.errorGroup.setVisibility(View.VISIBLE);
        binding.errorText.setText(message);

        binding.errorRetryButton.setOnClickListener(v -> {
            Log.d(TAG, "\ud83d\udc46 Retry button clicked");
            errorMessage = null;
            isLoadingState = true;
            updateUIBasedOnLoadingState();
        });
    }

    // Static method to allow external code to trigger UI initialization
    public static void initializeChannelList() {
        // Ends the loading state, so an instance recreated later builds the list again; does
        // nothing else when no instance is on screen, otherwise runs setupChannelList directly on
        // the caller's thread.
        isLoadingState = false;
        if (activeInstance != null) {
            Log.d(TAG, "\ud83d\udd04 Static initialization called, calling instance setupChannelList");
            activeInstance.setupChannelList();
        }
    }

    // The toolbar's one action: a search field whose text is the search query.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        menu.add(android.R.string.search_go).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        SearchViewModel searchViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchViewModel.setQuery(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "\ud83d\udc46 Options item selected: " + item.getItemId());
        // The toolbar up arrow closes the modal; every other item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "\ud83d\udd04 Back button pressed, finishing activity");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the static flags before starting the activity so the new instance's onCreate picks them
     * up; clearing errorMessage drops any error left from an earlier session.
     */
    public static void presentChat(Activity activity, Boolean isLoading) {
        Log.d(TAG, "\ud83d\ude80 Presenting chat modal, loading: " + isLoading);
        isLoadingState = isLoading;
        errorMessage = null;
        Intent intent = new Intent(activity, ChatModalActivity.class);
        activity.startActivity(intent);
        Log.d(TAG, "\u2705 Chat modal presentation initiated");
    }

    /**
     * The flag is stored even with no instance, so a later onCreate still sees it; with an
     * instance, the refresh is posted to its UI thread, so it may be called from background
     * threads.
     */
    public static void setLoading(boolean loading) {
        Log.d(TAG, "\ud83d\udd04 Setting loading state: " + loading);
        isLoadingState = loading;
        if (activeInstance != null) {
            Log.d(TAG, "\ud83d\udd04 Active instance found, updating UI");
            activeInstance.runOnUiThread(() -> {
                if (activeInstance != null) {
                    activeInstance.updateUIBasedOnLoadingState();
                }
            });
        } else {
            Log.w(TAG, "\u26a0\ufe0f No active instance to update loading state");
        }
    }

    /**
     * errorMessage stays set after this call, so an instance created later opens straight on the
     * error group until presentChat or the retry button clears it.
     */
    public static void showError(String message) {
        Log.e(TAG, "\u274c Setting error message: " + message);
        errorMessage = message;
        if (activeInstance != null) {
            Log.d(TAG, "\ud83d\udd04 Active instance found, displaying error");
            activeInstance.runOnUiThread(() -> {
                if (activeInstance != null) {
                    activeInstance.displayError(message);
                }
            });
        } else {
            Log.w(TAG, "\u26a0\ufe0f No active instance to display error");
        }
    }

    /**
     * Clears activeInstance only if it still points here, so destroying an older instance leaves a
     * newer one reachable. It then disconnects the chat client whenever the manager reports it
     * initialized, unless a configuration change recreates the screen; exceptions there are only
     * logged, so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "\ud83d\udcab ChatModalActivity being destroyed");

        // Clear active instance reference
        if (activeInstance == this) {
            Log.d(TAG, "\ud83d\uddd1\ufe0f Clearing active instance reference");
            activeInstance = null;
        }

        // Disconnect the chat client if it is still initialized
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

        Log.d(TAG, "\ud83d\udd04 Calling super.onDestroy()");
        super.onDestroy();
        Log.d(TAG, "\ud83d\udc4b ChatModalActivity destroyed completely");
    }
}
