/*
 * Checks how AddCollectionGroupSnapshotListenerOptions turns JSON into typed query constraints. A
 * nested filter becomes composite and field constraints, at any depth. The constraint array
 * becomes orderBy, limit and cursor objects, chosen by each entry's "type". When both inputs are
 * null, both results are null. An unknown type, or a where entry that lacks its fields, makes the
 * constructor throw JSONException.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryCompositeFilterConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryCursorConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryFieldFilterConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryLimitConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryOrderByConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryNonFilterConstraint;

import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;

public class AddCollectionGroupSnapshotListenerOptionsTest {

    @Test
    public void convertsTheFilterAndTheConstraints() throws JSONException {
        JSObject filter = new JSObject("{\"type\":\"and\",\"queryConstraints\":["
                + "{\"type\":\"where\",\"fieldPath\":\"city\",\"opStr\":\"==\",\"value\":\"Kyiv\"},"
                + "{\"type\":\"or\",\"queryConstraints\":[{\"type\":\"where\",\"fieldPath\":\"age\",\"opStr\":\">\",\"value\":30}]}]}");
        JSArray constraints = new JSArray("[{\"type\":\"orderBy\",\"fieldPath\":\"age\",\"directionStr\":\"desc\"},"
                + "{\"type\":\"limitToLast\",\"limit\":5},{\"type\":\"startAfter\",\"reference\":\"users/u1\"}]");
        AddCollectionGroupSnapshotListenerOptions options = new AddCollectionGroupSnapshotListenerOptions("users", filter, constraints, "7");

        QueryCompositeFilterConstraint and = options.getCompositeFilter();
        assertEquals("and", and.getType());
        // Constraints keep their JSON order, so index 0 is the where entry and index 1 is the
        // nested or.
        QueryFieldFilterConstraint city = (QueryFieldFilterConstraint) and.getQueryConstraints()[0];
        assertEquals(Arrays.asList("city", "==", "Kyiv"), Arrays.asList(city.getFieldPath(), city.getOpStr(), city.getValue()));
        QueryCompositeFilterConstraint or = (QueryCompositeFilterConstraint) and.getQueryConstraints()[1];
        assertEquals("or", or.getType());
        // assertEquals boxes 30 as an Integer, so this holds only if the JSON number stays an
        // Integer rather than a Long or Double.
        assertEquals(30, ((QueryFieldFilterConstraint) or.getQueryConstraints()[0]).getValue());

        QueryNonFilterConstraint[] typed = options.getQueryConstraints();
        assertEquals("desc", ((QueryOrderByConstraint) typed[0]).getDirectionStr());
        // "limitToLast" becomes a QueryLimitConstraint whose type string stays "limitToLast".
        assertEquals(Arrays.asList("limitToLast", 5), Arrays.asList(typed[1].getType(), ((QueryLimitConstraint) typed[1]).getLimit()));
        // "startAfter" becomes a cursor constraint holding the document path as given.
        assertEquals(Arrays.asList("startAfter", "users/u1"), Arrays.asList(typed[2].getType(), ((QueryCursorConstraint) typed[2]).getReference()));

        AddCollectionGroupSnapshotListenerOptions none = new AddCollectionGroupSnapshotListenerOptions("users", null, null, "8");
        assertNull(none.getCompositeFilter());
        assertNull(none.getQueryConstraints());
    }

    @Test
    public void malformedDataThrows() {
        // "offset" is not one of the types the conversion accepts.
        assertThrows(JSONException.class, () -> new AddCollectionGroupSnapshotListenerOptions(
                "users", null, new JSArray("[{\"type\":\"offset\",\"limit\":5}]"), "7"));
        // A where entry with only fieldPath, lacking opStr and value, fails.
        assertThrows(JSONException.class, () -> new AddCollectionGroupSnapshotListenerOptions(
                "users", new JSObject("{\"type\":\"and\",\"queryConstraints\":[{\"type\":\"where\",\"fieldPath\":\"city\"}]}"), null, "7"));
    }
}
