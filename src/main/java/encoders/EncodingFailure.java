/*
 * JsonEncoder throws this with the unencodable value's class name as message.
 */
package encoders;

import java.io.IOException;

/** No encoder takes a value. */
public final class EncodingFailure extends IOException {
    public EncodingFailure(String message) {
        super(message);
    }
}
