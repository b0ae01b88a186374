/*
 * Replacement (REST server side): reads back the signed params string that the SDK's
 * zalroria.ikara.nativelib.signature.DigitalSignature / SignatureEncryptor produce, so the
 * replacement REST server (ApiServer) gets the request JSON the caller serialized.
 * The form is the one DigitalSignature writes: Base64 of a fresh 16-byte IV followed by
 * AES/CBC/PKCS5Padding cipher text, under the SHA-256 (256-bit key) of the setting
 * ikara.signature.key (system property; DEFAULT_KEY when unset).
 */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ParamsCipher {
    /** The setting both sides read (a system property); this server side falls back to this machine-local default. */
    public static final String KEY_PROPERTY = "ikara.signature.key";
    public static final String DEFAULT_KEY = "ikara-local-signature-key";

    private ParamsCipher() {
    }

    static byte[] key() throws Exception {
        String setting = System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(setting.getBytes(StandardCharsets.UTF_8));
        return digest;
    }

    /** Base64 of (16-byte IV followed by AES/CBC/PKCS5 ciphertext). */
    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Firebase sign-in token getFirebaseToken hands out, in the form the sign-in stand-in
     * (com.google.firebase.auth.CustomToken) accepts: "<uid>.<lowercase hex HMAC-SHA256 of uid>"
     * under the same key.
     */
    public static String customToken(String uid) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key(), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(uid.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return uid + "." + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not a params string of this form. */
    public static String decrypt(String text) {
        if (text == null) return null;
        try {
            byte[] all = Base64.getMimeDecoder().decode(text.trim());
            if (all.length < 32) return null;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
            return new String(cipher.doFinal(Arrays.copyOfRange(all, 16, all.length)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
