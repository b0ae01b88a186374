// Part of the sign-in stand-in (see FirebaseAuth): the custom token the REST server replacement hands out
// (getFirebaseToken) and FirebaseAuth.signInWithCustomToken accepts. Form: "<uid>.<hmac>", hmac being the
// lowercase hex HMAC-SHA256 of the uid under the SHA-256 of the setting ikara.signature.key (system
// property, default "ikara-local-signature-key"), the key setting the request signature uses too.
package com.google.firebase.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CustomToken {
    public static final String KEY_PROPERTY = "ikara.signature.key";
    public static final String DEFAULT_KEY = "ikara-local-signature-key";

    private CustomToken() {
    }

    /** The token for uid, as the REST server replacement issues it. */
    public static String issue(String uid) {
        return uid + "." + hmac(uid);
    }

    /** The uid the token was issued for, or null when the token was not issued with this key. */
    public static String verify(String token) {
        if (token == null) return null;
        int dot = token.lastIndexOf('.');
        if (dot <= 0) return null;
        String uid = token.substring(0, dot);
        byte[] expected = hmac(uid).getBytes(StandardCharsets.UTF_8);
        byte[] given = token.substring(dot + 1).getBytes(StandardCharsets.UTF_8);
        return MessageDigest.isEqual(expected, given) ? uid : null;
    }

    static byte[] key() {
        try {
            return MessageDigest.getInstance("SHA-256").digest(
                    System.getProperty(KEY_PROPERTY, DEFAULT_KEY).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hmac(String uid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(uid.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
