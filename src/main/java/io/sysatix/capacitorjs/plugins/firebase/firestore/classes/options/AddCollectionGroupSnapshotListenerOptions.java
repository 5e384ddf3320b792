/*
 * Holds the options for a collection group snapshot listener: the reference and callback ID are
 * stored as passed, while the JSON composite filter and constraint array are converted once, in
 * the constructor, into typed Firestore query constraints through FirebaseFirestoreHelper. A
 * JSONException from either conversion propagates, so no instance is built from malformed
 * constraint data. The getters return the stored values, including the constraint array itself.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.classes.options;

import androidx.annotation.Nullable;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import io.sysatix.capacitorjs.plugins.firebase.firestore.FirebaseFirestoreHelper;
import io.sysatix.capacitorjs.plugins.firebase.firestore.classes.constraints.QueryCompositeFilterConstraint;
import io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces.QueryNonFilterConstraint;

import org.json.JSONException;

public class AddCollectionGroupSnapshotListenerOptions {

    private String reference;

    @Nullable
    private QueryCompositeFilterConstraint compositeFilter;

    @Nullable
    private QueryNonFilterConstraint[] queryConstraints;

    private String callbackId;

    public AddCollectionGroupSnapshotListenerOptions(
        String reference,
        @Nullable JSObject compositeFilterObject,
        @Nullable JSArray queryConstraintsArray,
        String callbackId
    ) throws JSONException {
        this.reference = reference;
        // Both inputs may be null; the fields are marked nullable, so users of the getters must
        // handle null.
        this.compositeFilter = FirebaseFirestoreHelper.createQueryCompositeFilterConstraintFromJSObject(compositeFilterObject);
        this.queryConstraints = FirebaseFirestoreHelper.createQueryNonFilterConstraintArrayFromJSArray(queryConstraintsArray);
        this.callbackId = callbackId;
    }

    public String getReference() {
        return reference;
    }

    @Nullable
    public QueryCompositeFilterConstraint getCompositeFilter() {
        return compositeFilter;
    }

    @Nullable
    public QueryNonFilterConstraint[] getQueryConstraints() {
        return queryConstraints;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
