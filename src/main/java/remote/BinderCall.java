/*
 * Takes an untyped client and task; the caller decides their types.
 */
package remote;

public interface BinderCall {
    void accept(Object client, Object task);
}
