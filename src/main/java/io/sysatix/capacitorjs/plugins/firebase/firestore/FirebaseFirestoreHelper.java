/*
 * Converts the query constraints that JavaScript sends as JSON into typed constraints. A composite
 * filter {type: "and"|"or", queryConstraints} holds field filters {type: "where", fieldPath, opStr,
 * value} or further composites; the other constraints are orderBy {fieldPath, directionStr}, limit
 * and limitToLast {limit}, startAt and startAfter, endAt and endBefore {reference}. Null gives null;
 * an unknown type or a missing field throws JSONException.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore;

import androidx.annotation.Nullable;

import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryCompositeFilterConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryCursorConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryFieldFilterConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryLimitConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryOrderByConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryFilterConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryNonFilterConstraint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static conversions and no state; every call builds new constraint objects from the
 * JSON it is given.
 */
public class FirebaseFirestoreHelper {

    /**
     * Builds the tree depth first: an item whose type is "where" becomes a field filter, and any
     * other item goes back into this method, so a nested "and" or "or" becomes a nested composite
     * and any other type throws from that nested call. For example {type: "or", queryConstraints:
     * [{type: "where", fieldPath: "age", opStr: ">", value: 18}, {type: "and", queryConstraints:
     * []}]} gives an "or" holding one field filter and one empty "and".
     */
    @Nullable
    public static QueryCompositeFilterConstraint createQueryCompositeFilterConstraintFromJSObject(
        @Nullable JSONObject compositeFilter
    ) throws JSONException {
        // Only a top-level caller can pass null here, since nested items come from getJSONObject,
        // which throws rather than return null.
        if (compositeFilter == null) {
            return null;
        }
        String type = getString(compositeFilter, "type");
        // The type is checked before queryConstraints is read, so {type: "not"} fails on its type
        // even with no array.
        if (!type.equals("and") && !type.equals("or")) {
            throw new JSONException("Unknown composite filter type: " + type);
        }
        // An empty array is accepted and gives a composite with no constraints.
        JSONArray items = compositeFilter.getJSONArray("queryConstraints");
        QueryFilterConstraint[] constraints = new QueryFilterConstraint[items.length()];
        for (int i = 0; i < constraints.length; i++) {
            JSONObject item = items.getJSONObject(i);
            // An explicit JSON null as value reaches the filter as JSONObject.NULL, while a
            // missing value key throws.
            constraints[i] = getString(item, "type").equals("where")
                ? new QueryFieldFilterConstraint(getString(item, "fieldPath"), getString(item, "opStr"), item.get("value"))
                : createQueryCompositeFilterConstraintFromJSObject(item);
        }
        return new QueryCompositeFilterConstraint(type, constraints);
    }

    @Nullable
    public static QueryNonFilterConstraint[] createQueryNonFilterConstraintArrayFromJSArray(
        @Nullable JSONArray queryConstraints
    ) throws JSONException {
        if (queryConstraints == null) {
            return null;
        }
        // One constraint per item at the same index; an empty array gives an empty array, not
        // null.
        QueryNonFilterConstraint[] constraints = new QueryNonFilterConstraint[queryConstraints.length()];
        for (int i = 0; i < constraints.length; i++) {
            JSONObject item = queryConstraints.getJSONObject(i);
            String type = getString(item, "type");
            switch (type) {
                case "orderBy":
                    constraints[i] = new QueryOrderByConstraint(getString(item, "fieldPath"), getString(item, "directionStr"));
                    break;
                case "limit":
                case "limitToLast":
                    constraints[i] = new QueryLimitConstraint(type, item.getInt("limit"));
                    break;
                case "startAt":
                case "startAfter":
                case "endAt":
                case "endBefore":
                    constraints[i] = new QueryCursorConstraint(type, getString(item, "reference"));
                    break;
                default:
                    // One unknown item aborts the whole call, so no partly filled array is
                    // returned.
                    throw new JSONException("Unknown query constraint type: " + type);
            }
        }
        return constraints;
    }

    // JSObject's own getString gives null for a missing key; JSONObject.get throws instead.
    private static String getString(JSONObject object, String key) throws JSONException {
        // Any value is turned into text: {fieldPath: 3} gives "3", and a JSON null gives "null"
        // instead of throwing.
        return object.get(key).toString();
    }
}
