/*
 * Turns a shared secret into the current TOTP code with the googleauth GoogleAuthenticator. Once,
 * at class initialization, it also resolves the name of a SecureRandom provider, which callers set
 * as the library's RNG provider property before building an instance.
 */
package unnamed;

import com.warrenstrange.googleauth.GoogleAuthenticator;

import java.security.SecureRandom;

/** The one-time password (TOTP) sent to the backend, made from info.xml's otpkey. */
public final class OtpGenerator {
    /** The platform's provider of SHA1PRNG, which GoogleAuthenticator's random numbers need. */
    public static final String RNG_PROVIDER = rngProvider();
    public final GoogleAuthenticator authenticator = new GoogleAuthenticator();

    private static String rngProvider() {
        try {
            return SecureRandom.getInstance("SHA1PRNG").getProvider().getName();
        } catch (Exception e) {
            // Reached when SHA1PRNG is unavailable; the default SecureRandom's provider name is
            // used instead.
            return new SecureRandom().getProvider().getName();
        }
    }

    public final int generate(String secret) {
        return this.authenticator.getTotpPassword(secret);
    }
}
