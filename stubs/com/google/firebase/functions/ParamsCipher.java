// Part of the Cloud Functions replacement: reads back the "parameters" string that DigitalSignature signed
// (AES/CBC/PKCS5Padding, key = SHA-256 of the setting ikara.signature.key, Base64 of IV + cipher text).
// The REST server replacement may use it for its params string too.
package com.google.firebase.functions;

import com.google.firebase.auth.CustomToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ParamsCipher {
    private ParamsCipher() {
    }

    /** The signed text, or null when it was not signed with this key. */
    public static String decrypt(String signed) {
        try {
            byte[] all = Base64.getDecoder().decode(signed);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(System.getProperty(
                    CustomToken.KEY_PROPERTY, CustomToken.DEFAULT_KEY).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
