/* Stand-in for the chat SDK (not served here): shows the header view model's channel and thread. */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;

public final class MessageListHeaderViewModelBinding {
    private MessageListHeaderViewModelBinding() {
    }

    public static void bind(MessageListHeaderViewModel viewModel, MessageListHeaderView view, LifecycleOwner owner) {
        Observer<Object> show = changed -> view.show(viewModel.getChannel().getValue(), viewModel.getActiveThread().getValue());
        viewModel.getChannel().observe(owner, show);
        viewModel.getActiveThread().observe(owner, show);
    }
}
