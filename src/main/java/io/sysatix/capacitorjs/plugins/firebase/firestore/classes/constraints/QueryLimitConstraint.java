/*
 * Keeps the first ("limit") or the last ("limitToLast") documents of a query, at most limit of them.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints;

import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryNonFilterConstraint;

public class QueryLimitConstraint implements QueryNonFilterConstraint {

    private final String type;

    private final int limit;

    public QueryLimitConstraint(String type, int limit) {
        this.type = type;
        this.limit = limit;
    }

    @Override
    public String getType() {
        return type;
    }

    public int getLimit() {
        return limit;
    }
}
