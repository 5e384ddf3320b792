/* Stand-in for the chat SDK (not served here): makes a ChannelListViewModel for a query. */
package io.getstream.chat.android.ui.viewmodel.channels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.FilterObject;

import java.util.Comparator;

public final class ChannelListViewModelFactory implements ViewModelProvider.Factory {
    private final FilterObject filter;
    private final Comparator<Channel> sort;

    private ChannelListViewModelFactory(FilterObject filter, Comparator<Channel> sort) {
        this.filter = filter;
        this.sort = sort;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ChannelListViewModel(filter, sort);
    }

    public static final class Builder {
        private FilterObject filter;
        private Comparator<Channel> sort = ChannelListViewModel.DEFAULT_SORT;

        public Builder filter(FilterObject filter) {
            this.filter = filter;
            return this;
        }

        public Builder sort(Comparator<Channel> sort) {
            this.sort = sort;
            return this;
        }

        public ViewModelProvider.Factory build() {
            return new ChannelListViewModelFactory(filter, sort);
        }
    }
}
