/*
 * A constraint that orders, limits or bounds a query's documents rather than filtering them.
 */
package io.sysatix.capacitorjs.plugins.firebase.firestore.interfaces;

public interface QueryNonFilterConstraint {
    String getType();
}
