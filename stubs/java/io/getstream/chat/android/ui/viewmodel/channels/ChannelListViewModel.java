/*
 * Stand-in for the chat SDK (not served here): the channels that match a filter, in sort order,
 * queried again on every change in ChatClient's store.
 */
package io.getstream.chat.android.ui.viewmodel.channels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.FilterObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelListViewModel extends ViewModel {
    /** Newest activity first. */
    public static final Comparator<Channel> DEFAULT_SORT = Comparator.comparing(Channel::getUpdatedAt).reversed();

    private final ChatClient client = ChatClient.instance();
    private final MutableLiveData<State> state = new MutableLiveData<>(new State(true, Collections.emptyList()));
    private final Runnable listener;

    ChannelListViewModel(FilterObject filter, Comparator<Channel> sort) {
        // Each store change re-runs the whole query and replaces the list in one step, with no
        // paging; the SDK's view model loads channels a page at a time and fetches further pages
        // on request.
        listener = () -> client.queryChannels(filter, sort).enqueue(result ->
                state.setValue(new State(false, result.isSuccess() ? result.getOrNull() : Collections.emptyList())));
        client.addListener(listener);
        listener.run();
    }

    public LiveData<State> getState() {
        return state;
    }

    @Override
    protected void onCleared() {
        client.removeListener(listener);
    }

    public static final class State {
        private final boolean loading;
        private final List<Channel> channels;

        State(boolean loading, List<Channel> channels) {
            this.loading = loading;
            this.channels = channels;
        }

        public boolean isLoading() {
            return loading;
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }
}
