/*
 * Stand-in for the platform's java.security provider named "Crypto" (Android 4.2 to 6), which the
 * JVM lacks. Its SecureRandom SHA1PRNG hands on to the JDK's own SHA1PRNG, which gives a
 * seed-determined stream when setSeed comes before first use, as AesCrypto relies on. It belongs
 * to the platform: whoever runs the library installs it with Security.addProvider.
 */
package crypto;

import java.security.Provider;

public class CryptoProvider extends Provider {
	public CryptoProvider() {
		super("Crypto", "1.0", "Stand-in for the platform's Crypto provider (SHA1PRNG)");
		put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
	}
}
