/*
 * Builds the key and IV specs once per instance and reuses them on every encrypt call, which
 * creates a fresh Cipher each time; bytesToHex is a separate static step that turns the cipher
 * text into lowercase hex.
 */
package com.drasarex.tana;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the fields of the JSON requests sent to the tana servers: AES-128 in CBC mode with the
 * key and IV below, the plain text padded with zero bytes to a whole block (as mcrypt does, so the
 * server can decrypt it with the same key and IV). Callers put bytesToHex(encrypt(value)) into
 * the JSON.
 */
public class AesEncryptor {

    // the one place of the key and IV shared with the server (16 bytes each)
    private static final String SECRET_KEY = "tanaF13ldKey2016";
    private static final String IV = "tanaF13ldIv20160";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final SecretKeySpec keySpec;
    private final IvParameterSpec ivSpec;

    public AesEncryptor() {
        // A 16-byte key is what selects AES-128; the IV must also be 16 bytes, one AES block, or
        // init rejects it.
        keySpec = new SecretKeySpec(SECRET_KEY.getBytes(UTF8), "AES");
        ivSpec = new IvParameterSpec(IV.getBytes(UTF8));
    }

    public byte[] encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(UTF8);
        // Rounds up to a multiple of 16: 5 bytes give 16, 16 give 16, 17 give 32 and empty text
        // gives 0.
        int padded = (plain.length + 15) / 16 * 16;
        // A new array is all zeros, so the bytes after the copied text are the zero padding.
        byte[] block = new byte[padded];
        System.arraycopy(plain, 0, block, 0, plain.length);

        // NoPadding, because the block is already a whole number of blocks; a PKCS padding mode
        // would add another block.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        return cipher.doFinal(block);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // High nibble first. Masking with 0x0f also undoes sign extension, so byte -1 (0xff)
            // gives "ff" and 0x0a gives "0a".
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }
}
