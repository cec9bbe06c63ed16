/*
 * Declares no fields or methods, so instances carry no state.
 */
package support;

public final class ContextHolder {
}
