/* Stand-in for the chat SDK (not served here): a message search query and what it found. */
package io.getstream.chat.android.ui.viewmodel.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Message;

import java.util.Collections;
import java.util.List;

public class SearchViewModel extends ViewModel {
    private final MutableLiveData<State> state = new MutableLiveData<>(new State(null, Collections.emptyList()));

    public LiveData<State> getState() {
        return state;
    }

    public void setQuery(String query) {
        ChatClient.instance().searchMessages(query).enqueue(result ->
                state.setValue(new State(query, result.isSuccess() ? result.getOrNull() : Collections.emptyList())));
    }

    /**
     * This stub's State holds only the query and its results, unlike the SDK's search state, which
     * also tracks loading and whether more results can be loaded.
     */
    public static final class State {
        private final String query;
        private final List<Message> results;

        State(String query, List<Message> results) {
            this.query = query;
            this.results = results;
        }

        public String getQuery() {
            return query;
        }

        public List<Message> getResults() {
            return results;
        }
    }
}
