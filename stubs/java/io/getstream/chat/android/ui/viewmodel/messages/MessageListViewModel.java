/*
 * Stand-in for the chat SDK (not served here): the messages of one channel, or of one thread in it,
 * kept current from ChatClient's store. Back leaves a thread, else asks to navigate up.
 */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.common.state.messages.MessageMode;

import java.util.ArrayList;
import java.util.List;

public class MessageListViewModel extends ViewModel {
    private final ChatClient client = ChatClient.instance();
    private final String cid;
    private final MutableLiveData<Channel> channel = new MutableLiveData<>();
    private final MutableLiveData<MessageMode> mode = new MutableLiveData<>(MessageMode.Normal.INSTANCE);
    private final MutableLiveData<State> state = new MutableLiveData<>();
    private final Runnable listener = this::refresh;

    MessageListViewModel(String cid) {
        this.cid = cid;
        client.addListener(listener);
        refresh();
    }

    public LiveData<Channel> getChannel() {
        return channel;
    }

    public LiveData<MessageMode> getMode() {
        return mode;
    }

    public LiveData<State> getState() {
        return state;
    }

    public void onEvent(Event event) {
        if (event instanceof Event.ThreadModeEntered) {
            mode.setValue(new MessageMode.MessageThread(((Event.ThreadModeEntered) event).parentMessage));
            refresh();
        } else if (mode.getValue() instanceof MessageMode.MessageThread) {
            mode.setValue(MessageMode.Normal.INSTANCE);
            refresh();
        } else {
            state.setValue(State.NavigateUp.INSTANCE);
        }
    }

    private void refresh() {
        Channel current = client.getChannel(cid);
        channel.setValue(current);
        if (current == null || state.getValue() instanceof State.NavigateUp) {
            return;
        }
        Message parent = mode.getValue() instanceof MessageMode.MessageThread
                ? ((MessageMode.MessageThread) mode.getValue()).getParentMessage() : null;
        List<Message> shown = new ArrayList<>();
        // Thread replies are taken here from the channel's messages already in the store by
        // matching parent id; the SDK fetches a thread's replies with a separate request.
        for (Message message : current.getMessages()) {
            if (parent == null ? message.getParentId() == null : message == parent || parent.getId().equals(message.getParentId())) {
                shown.add(message);
            }
        }
        state.setValue(new State.Result(shown));
    }

    @Override
    protected void onCleared() {
        client.removeListener(listener);
    }

    public abstract static class Event {
        private Event() {
        }

        public static final class ThreadModeEntered extends Event {
            private final Message parentMessage;

            public ThreadModeEntered(Message parentMessage) {
                this.parentMessage = parentMessage;
            }
        }

        public static final class BackButtonPressed extends Event {
            public static final BackButtonPressed INSTANCE = new BackButtonPressed();

            private BackButtonPressed() {
            }
        }
    }

    public abstract static class State {
        private State() {
        }

        public static final class Result extends State {
            private final List<Message> messages;

            Result(List<Message> messages) {
                this.messages = messages;
            }

            public List<Message> getMessages() {
                return messages;
            }
        }

        public static final class NavigateUp extends State {
            public static final NavigateUp INSTANCE = new NavigateUp();

            private NavigateUp() {
            }
        }
    }
}
