/*
 * Mutable JsonEncoder settings: per-class encoders, a fallback for unmatched classes, and whether
 * null map entries are dropped.
 */
package json;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class EncoderConfig {
    public Map<Class, Function> objectEncoders = new HashMap<>();
    public Map<Class, Function> valueEncoders = new HashMap<>();
    public Function fallbackEncoder;
    public boolean ignoreNullValues;
}
