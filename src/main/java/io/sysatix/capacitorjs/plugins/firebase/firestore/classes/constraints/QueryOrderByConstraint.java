/*
 * Orders a query by the field at fieldPath, in the direction directionStr ("asc" or "desc").
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints;

import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryNonFilterConstraint;

public class QueryOrderByConstraint implements QueryNonFilterConstraint {

    private final String fieldPath;

    private final String directionStr;

    public QueryOrderByConstraint(String fieldPath, String directionStr) {
        this.fieldPath = fieldPath;
        this.directionStr = directionStr;
    }

    @Override
    public String getType() {
        return "orderBy";
    }

    public String getFieldPath() {
        return fieldPath;
    }

    public String getDirectionStr() {
        return directionStr;
    }
}
