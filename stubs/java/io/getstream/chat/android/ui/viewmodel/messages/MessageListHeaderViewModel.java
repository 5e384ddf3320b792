/* Stand-in for the chat SDK (not served here): the channel and the open thread a header shows. */
package io.getstream.chat.android.ui.viewmodel.messages;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

public class MessageListHeaderViewModel extends ViewModel {
    private final ChatClient client = ChatClient.instance();
    private final MutableLiveData<Channel> channel = new MutableLiveData<>();
    private final MutableLiveData<Message> activeThread = new MutableLiveData<>();
    private final Runnable listener;

    MessageListHeaderViewModel(String cid) {
        listener = () -> channel.setValue(client.getChannel(cid));
        client.addListener(listener);
        listener.run();
    }

    public LiveData<Channel> getChannel() {
        return channel;
    }

    public LiveData<Message> getActiveThread() {
        return activeThread;
    }

    public void setActiveThread(Message message) {
        activeThread.setValue(message);
    }

    public void resetThread() {
        activeThread.setValue(null);
    }

    @Override
    protected void onCleared() {
        client.removeListener(listener);
    }
}
