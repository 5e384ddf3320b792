/* Stand-in for the chat SDK (not served here): shows a ChannelListViewModel's channels in the list. */
package io.getstream.chat.android.ui.viewmodel.channels;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.channels.list.ChannelListView;

public final class ChannelListViewModelBinding {
    private ChannelListViewModelBinding() {
    }

    public static void bind(ChannelListViewModel viewModel, ChannelListView view, LifecycleOwner owner) {
        viewModel.getState().observe(owner, state -> view.setChannels(state.getChannels()));
    }
}
