/*
 * Exposes the underlying OptionSet through getDelegate.
 */
package impl;

public interface OptionSetHolder {
    OptionSet getDelegate();
}
