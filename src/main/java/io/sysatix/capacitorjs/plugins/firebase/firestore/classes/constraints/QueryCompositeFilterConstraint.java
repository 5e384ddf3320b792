/*
 * An "and" or "or" of filter constraints, which may themselves be composites.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints;

import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryFilterConstraint;

public class QueryCompositeFilterConstraint implements QueryFilterConstraint {

    /**
     * Holds "and" or "or" when built by the helper, which checks it; the constructor itself
     * accepts any string.
     */
    private final String type;

    private final QueryFilterConstraint[] queryConstraints;

    public QueryCompositeFilterConstraint(String type, QueryFilterConstraint[] queryConstraints) {
        this.type = type;
        this.queryConstraints = queryConstraints;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Returns the array given to the constructor, not a copy, so writes into it change this
     * constraint.
     */
    public QueryFilterConstraint[] getQueryConstraints() {
        return queryConstraints;
    }
}
