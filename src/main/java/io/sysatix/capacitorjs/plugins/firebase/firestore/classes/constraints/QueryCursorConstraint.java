/*
 * Bounds a query at the document at reference: from it ("startAt"), from just after it
 * ("startAfter"), up to it ("endAt") or up to just before it ("endBefore").
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints;

import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryNonFilterConstraint;

public class QueryCursorConstraint implements QueryNonFilterConstraint {

    private final String type;

    private final String reference;

    public QueryCursorConstraint(String type, String reference) {
        this.type = type;
        this.reference = reference;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getReference() {
        return reference;
    }
}
