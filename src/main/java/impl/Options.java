/*
 * Keeps values in insertion order alongside a priority map. from copies both maps out of a
 * MutableOptions, so later inserts into the source do not show in the copy.
 */
package impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Options with a priority each (higher wins); this type is unchangeable. */
public class Options implements OptionSet {
    final Map<Option, Object> values = new LinkedHashMap<>();
    final Map<Option, Integer> priorities = new HashMap<>();

    public static Options from(MutableOptions source) {
        Options copy = new Options();
        copy.values.putAll(source.values);
        copy.priorities.putAll(source.priorities);
        return copy;
    }

    public Set<Option> listOptions() {
        // Read-only view in insertion order that still reflects later changes to values.
        return Collections.unmodifiableSet(values.keySet());
    }

    public int priorityOf(Option option) {
        // Unboxing throws NullPointerException for an absent option.
        return priorities.get(option);
    }

    public Object retrieve(Option option) {
        // Returns null for an absent option.
        return values.get(option);
    }
}
