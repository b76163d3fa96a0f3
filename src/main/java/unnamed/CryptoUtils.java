/*
 * Decrypts a whole file in memory and writes the plain text to a second file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts an archive that came with a secret (AES/CBC/PKCS5Padding, the secret's bytes as key). */
public final class CryptoUtils {
    public static void decryptFile(String key, File in, File out, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the UTF-8 bytes of the secret. It must come to 16, 24 or 32 bytes, or init
        // throws InvalidKeyException. The IV must be 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        byte[] data;
        try (FileInputStream input = new FileInputStream(in)) {
            // The whole input is held in memory. doFinal throws on a wrong key or bad padding
            // before anything is written.
            data = cipher.doFinal(ProcessingHelper.readAllBytes(input));
        }
        // The output file is only created after decryption succeeds, so a failed run never leaves
        // a partial file.
        try (FileOutputStream output = new FileOutputStream(out)) {
            output.write(data);
        }
    }
}
