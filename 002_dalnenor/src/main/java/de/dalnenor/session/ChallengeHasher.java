/*
 * Builds the login response from the username, password and server challenge as a lowercase hex
 * SHA-256 digest.
 */
package de.dalnenor.session;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChallengeHasher {

	public static String computeChallengeHash(String username, String password, String challenge) {
		try {
			// The hashed input is the username, five colons, the challenge, one colon, then the
			// password.
			String base = username+":::::"+challenge+":"+password;

			byte[] data = MessageDigest.getInstance("SHA-256").digest(base.getBytes());
			StringBuilder builder = new StringBuilder();
			for (byte b : data) {
				// Masking maps each byte to 0–255, and a single hex digit gets a leading zero (for
				// example, 10 gives "0a"), so 32 digest bytes always yield 64 characters.
				String hex = Integer.toHexString(0xff & b);
				if (hex.length() == 1) {
					builder.append('0');
				}
				builder.append(hex);
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException("SHA-256 algorithm not found", ex);
		}
	}
}
