/* Stand-in for the chat SDK (not served here): the plain column of text rows its lists show. */
package io.getstream.chat.android.ui.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public abstract class RowListView<T> extends LinearLayout {
    protected RowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** One row per item, in order, replacing the rows shown before. */
    protected void showRows(List<T> items) {
        removeAllViews();
        for (T item : items) {
            TextView row = new TextView(getContext());
            bindRow(row, item);
            addView(row);
        }
    }

    protected abstract void bindRow(TextView row, T item);
}
