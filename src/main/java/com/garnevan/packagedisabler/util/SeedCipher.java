/*
 * Turns a seed string into an AES key and decrypts Base64 text with it in CBC mode, returning the
 * plaintext as UTF-8. The key and IV are fixed at construction, and decrypt reinitialises the one
 * shared Cipher before each use.
 */
package com.garnevan.packagedisabler.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption with a key derived from a seed string via SHA-256.
 */
public class SeedCipher {
    protected static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    private final Cipher cipher;
    private final SecretKeySpec key;
    private AlgorithmParameterSpec iv;

    public SeedCipher(String seed) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        // SHA-256 yields exactly 32 bytes, so the whole digest becomes a 256-bit AES key.
        final byte[] keyBytes = new byte[32];
        final MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(seed.getBytes("UTF-8"));
        System.arraycopy(md.digest(), 0, keyBytes, 0, keyBytes.length);
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        key = new SecretKeySpec(keyBytes, "AES");

        // The IV is built once here and reused by every decrypt call.
        iv = createIv();

    }

    private AlgorithmParameterSpec createIv() {
        final byte[] ivBytes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 3, 4, 5, 6, 7, 8, 9, 10};
        return new IvParameterSpec(ivBytes);
    }

    public String decrypt(String ciphertext) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Reinitialising on every call restarts the CBC chain, so each input decrypts on its own.
        // Because the Cipher object is shared, calls must not overlap across threads.
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] encrypted = Base64.decode(ciphertext, 0);
        // A wrong seed or damaged input usually fails here with BadPaddingException, which is
        // passed on to the caller.
        byte[] cryptText = cipher.doFinal(encrypted);

        return new String(cryptText, "UTF-8");
    }

}
