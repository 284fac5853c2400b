/*
 * Its hash output is what the off-line log-in compares against a stored user's password.
 */
package cz.mideza.timekeeper.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    /**
     * One-way SHA-256 hash of the text as lower-case hex.
     */
    public static String getHash(String text) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // %02x pads to two digits and prints the signed byte as unsigned, so 10 gives 0a and
            // -1 gives ff; 32 bytes give 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
