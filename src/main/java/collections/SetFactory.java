/*
 * Builds a HashSet from the array, so duplicates collapse and order is lost.
 */
package collections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SetFactory {
    public static Set<Integer> of(Integer[] values) {
        return new HashSet<>(Arrays.asList(values));
    }
}
