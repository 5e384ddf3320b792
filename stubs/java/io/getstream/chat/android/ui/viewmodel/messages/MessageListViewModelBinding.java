/* Stand-in for the chat SDK (not served here): shows a MessageListViewModel's messages in the list. */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.messages.list.MessageListView;

public final class MessageListViewModelBinding {
    private MessageListViewModelBinding() {
    }

    public static void bind(MessageListViewModel viewModel, MessageListView view, LifecycleOwner owner) {
        viewModel.getState().observe(owner, state -> {
            if (state instanceof MessageListViewModel.State.Result) {
                view.setMessages(((MessageListViewModel.State.Result) state).getMessages());
            }
        });
    }
}
