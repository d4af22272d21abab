package com.zalrotro.korea.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over a key made from a phrase. The output is Base64 without line breaks, so it can stand
 * inside a JSON string; decrypt(encrypt(x)) gives x back for the same phrase.
 */
public class AesCipher {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * The 32-byte SHA-256 of the phrase is split in two: bytes 0–15 become the AES-128 key and
     * bytes 16–31 the IV. The same phrase therefore always yields the same key and IV.
     */
    public AesCipher(String keyPhrase) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyPhrase.getBytes("UTF-8"));
        key = new SecretKeySpec(digest, 0, 16, "AES");
        iv = new IvParameterSpec(digest, 16, 16);
    }

    public String encrypt(String plain) throws Exception {
        // A new Cipher for each call, so one AesCipher can be shared between threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public String decrypt(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        // Throws if the text is not valid Base64 or does not decrypt to correctly padded blocks.
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.NO_WRAP)), "UTF-8");
    }
}
