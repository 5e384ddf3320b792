/*
 * A constraint that filters the documents of a query: a field filter or a composite of filters.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces;

public interface QueryFilterConstraint {
    String getType();
}
