/*
 * Produces either a timestamp or a JCA engine object from one class, with the fixed kind picking
 * both the clock and the engine type. getInstance looks the named algorithm up in the given
 * provider, or in the installed providers when provider is null, and rethrows any lookup failure
 * without declaring it. asCharSequence is a standalone helper that returns text unchanged and
 * turns anything else into a string.
 */
package app.support;

import android.os.SystemClock;

import com.google.crypto.tink.subtle.EngineWrapper;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Signature;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;

/**
 * kind is fixed at construction and chooses the branch in both now and getInstance.
 */
public final class CryptoSourceFactory implements EngineWrapper<Object> {
    public final int kind;

    public CryptoSourceFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Throws NullPointerException for null; a CharSequence comes back as the same object, any
     * other value as its toString.
     */
    public static final CharSequence asCharSequence(Object value) {
        Objects.requireNonNull(value);
        if (value instanceof CharSequence)
            return (CharSequence) value;
        return value.toString();
    }

    public long now() {
        // Kind 10 reads elapsedRealtime, milliseconds since boot that wall-clock changes do not
        // move; every other kind reads wall-clock milliseconds.
        switch (kind) {
            case 10:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    public Object getInstance(String name, Provider provider) {
        try {
            // Kinds 12 to 17 map to Cipher, KeyAgreement, KeyFactory, KeyPairGenerator, Mac and
            // MessageDigest in that order; any other kind, 10 included, yields a Signature.
            switch (kind) {
                case 13:
                    KeyAgreement agreement = (provider == null) ? KeyAgreement.getInstance(name) : KeyAgreement.getInstance(name, provider);
                    return agreement;
                case 14:
                    KeyFactory keyFactory = (provider == null) ? KeyFactory.getInstance(name) : KeyFactory.getInstance(name, provider);
                    return keyFactory;
                case 15:
                    KeyPairGenerator generator = (provider == null) ? KeyPairGenerator.getInstance(name) : KeyPairGenerator.getInstance(name, provider);
                    return generator;
                case 16:
                    Mac mac = (provider == null) ? Mac.getInstance(name) : Mac.getInstance(name, provider);
                    return mac;
                case 17:
                    MessageDigest digest = (provider == null) ? MessageDigest.getInstance(name) : MessageDigest.getInstance(name, provider);
                    return digest;
                case 12:
                    Cipher cipher = (provider == null) ? Cipher.getInstance(name) : Cipher.getInstance(name, provider);
                    return cipher;
                default:
                    Signature signature = (provider == null) ? Signature.getInstance(name) : Signature.getInstance(name, provider);
                    return signature;
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees the branch end; the caught exception, such
            // as NoSuchAlgorithmException, reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
