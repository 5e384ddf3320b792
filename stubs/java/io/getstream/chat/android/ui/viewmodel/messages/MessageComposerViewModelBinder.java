/* Stand-in for the chat SDK (not served here): MessageComposerViewModelBinding in builder form. */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;

public final class MessageComposerViewModelBinder {
    private final MessageComposerViewModel viewModel;

    private MessageComposerViewModelBinder(MessageComposerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static MessageComposerViewModelBinder with(MessageComposerViewModel viewModel) {
        return new MessageComposerViewModelBinder(viewModel);
    }

    public void bind(MessageComposerView view, LifecycleOwner owner) {
        MessageComposerViewModelBinding.bind(viewModel, view, owner);
    }
}
