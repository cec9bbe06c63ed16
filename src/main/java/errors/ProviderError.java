/*
 * A checked exception, so methods that throw it must declare it.
 */
package errors;

public class ProviderError extends Exception {
    public ProviderError(String message) {
        super(message);
    }
}
