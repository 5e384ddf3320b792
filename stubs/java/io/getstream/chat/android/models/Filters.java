/*
 * Stand-in for the chat SDK (not served here): builds the conditions of channel queries over the
 * fields type, id, cid and members (matched by user id).
 */
package io.getstream.chat.android.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Filters {
    private Filters() {
    }

    public static FilterObject and(FilterObject... filters) {
        return channel -> Arrays.stream(filters).allMatch(filter -> filter.matches(channel));
    }

    public static FilterObject eq(String field, Object value) {
        return channel -> valuesOf(channel, field).contains(value);
    }

    public static FilterObject in(String field, List<?> values) {
        return channel -> !Collections.disjoint(valuesOf(channel, field), values);
    }

    private static List<Object> valuesOf(Channel channel, String field) {
        List<Object> values = new ArrayList<>();
        switch (field) {
            case "type":
                values.add(channel.getType());
                break;
            case "id":
                values.add(channel.getId());
                break;
            case "cid":
                values.add(channel.getCid());
                break;
            case "members":
                channel.getMembers().forEach(member -> values.add(member.getId()));
                break;
            // Any other field gives no values, so no channel matches it here; the SDK instead
            // sends filters to its server, which knows more fields.
            default:
                break;
        }
        return values;
    }
}
