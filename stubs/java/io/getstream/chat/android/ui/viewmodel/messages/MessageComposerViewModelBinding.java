/* Stand-in for the chat SDK (not served here): joins a composer view to its view model. */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;

public final class MessageComposerViewModelBinding {
    private MessageComposerViewModelBinding() {
    }

    public static void bind(MessageComposerViewModel viewModel, MessageComposerView view, LifecycleOwner owner) {
        viewModel.getInput().observe(owner, view.inputField::setText);
        viewModel.getModeText().observe(owner, view.modeView::setText);
        view.setSendListener(viewModel::sendMessage);
    }
}
