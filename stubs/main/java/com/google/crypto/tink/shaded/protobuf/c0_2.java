// Stand-in for the crypto library's engine source: makes a crypto engine for an algorithm name and provider.
package com.google.crypto.tink.shaded.protobuf;

import java.security.Provider;

public interface c0_2 {
    Object createCryptoInstance(String name, Provider provider);
}
