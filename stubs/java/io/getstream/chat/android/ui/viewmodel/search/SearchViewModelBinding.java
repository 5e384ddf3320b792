/* Stand-in for the chat SDK (not served here): shows a SearchViewModel's results in the list. */
package io.getstream.chat.android.ui.viewmodel.search;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.search.list.SearchResultListView;

public final class SearchViewModelBinding {
    private SearchViewModelBinding() {
    }

    public static void bind(SearchViewModel viewModel, SearchResultListView view, LifecycleOwner owner) {
        viewModel.getState().observe(owner, state -> view.setResults(state.getResults()));
    }
}
