/* Stand-in for the chat SDK (not served here): a row per found message, "channel - author: text". */
package io.getstream.chat.android.ui.feature.search.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.ui.feature.RowListView;

import java.util.List;

public class SearchResultListView extends RowListView<Message> {
    public interface SearchResultSelectedListener {
        void onSearchResultSelected(Message message);
    }

    private SearchResultSelectedListener selectedListener;

    public SearchResultListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchResultSelectedListener(SearchResultSelectedListener listener) {
        selectedListener = listener;
    }

    public void setResults(List<Message> messages) {
        showRows(messages);
    }

    @Override
    protected void bindRow(TextView row, Message message) {
        row.setText(message.getCid() + " - " + message.getUser().getName() + ": " + message.getText());
        row.setOnClickListener(view -> selectedListener.onSearchResultSelected(message));
    }
}
