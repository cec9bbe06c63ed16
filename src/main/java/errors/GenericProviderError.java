/*
 * A ProviderError subtype that adds nothing beyond its message.
 */
package errors;

public final class GenericProviderError extends ProviderError {
    public GenericProviderError(String message) {
        super(message);
    }
}
