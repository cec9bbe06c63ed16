/*
 * Maps a name to an object through one method.
 */
package naming;

public interface NameLookup {
    Object lookup(String name);
}
