package com.fennotro;

/**
 * Secrets shared with the server: the AES key (16, 24 or 32 characters) and the salt of the
 * request hash.
 */
public final class AppConstants {
    public static String encryptionKey = "k7Qm2Vx9Lp4Tz8Rb3Nc6Wf1Hd5Gs0JaY";
    public static String passwordSalt = "e3Yt8uKq1Zm6";
}
