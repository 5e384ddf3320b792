/* Stand-in for the chat SDK (not served here): makes the three view models of one channel's screen. */
package io.getstream.chat.android.ui.viewmodel.messages;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class MessageListViewModelFactory implements ViewModelProvider.Factory {
    private final String cid;

    private MessageListViewModelFactory(String cid) {
        this.cid = cid;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass == MessageListViewModel.class) {
            return (T) new MessageListViewModel(cid);
        } else if (modelClass == MessageListHeaderViewModel.class) {
            return (T) new MessageListHeaderViewModel(cid);
        } else if (modelClass == MessageComposerViewModel.class) {
            return (T) new MessageComposerViewModel(cid);
        }
        throw new IllegalArgumentException("Not a view model of a channel: " + modelClass);
    }

    public static final class Builder {
        private String cid;

        /**
         * The context is ignored here; the SDK's builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * Builds without a cid; the SDK's builder throws instead.
         */
        public MessageListViewModelFactory build() {
            return new MessageListViewModelFactory(cid);
        }
    }
}
