/*
 * A "where" filter: the field at fieldPath compared with value by the operator opStr.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints;

import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryFilterConstraint;

public class QueryFieldFilterConstraint implements QueryFilterConstraint {

    private final String fieldPath;

    private final String opStr;

    /**
     * From the helper this is whatever JSON held under value: a string, number, boolean,
     * JSONObject, JSONArray or JSONObject.NULL.
     */
    private final Object value;

    public QueryFieldFilterConstraint(String fieldPath, String opStr, Object value) {
        this.fieldPath = fieldPath;
        this.opStr = opStr;
        this.value = value;
    }

    @Override
    public String getType() {
        // Fixed to "where", the type the helper tests for when it picks this class over a nested
        // composite.
        return "where";
    }

    public String getFieldPath() {
        return fieldPath;
    }

    public String getOpStr() {
        return opStr;
    }

    public Object getValue() {
        return value;
    }
}
