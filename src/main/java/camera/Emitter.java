/*
 * A marker interface; it declares no methods to implement.
 */
package camera;

public interface Emitter {
}
