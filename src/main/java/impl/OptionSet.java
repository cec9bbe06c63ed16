/*
 * Lists options, gives each one's priority and retrieves its value.
 */
package impl;

import java.util.Set;

public interface OptionSet {
    Set<Option> listOptions();

    int priorityOf(Option option);

    Object retrieve(Option option);
}
