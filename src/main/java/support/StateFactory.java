/*
 * Has a single method, so a lambda can supply the starting MutableOptions.
 */
package support;

import impl.MutableOptions;

public interface StateFactory {
    MutableOptions createInitialState();
}
