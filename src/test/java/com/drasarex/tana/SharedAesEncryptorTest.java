/*
 * Encrypts request fields with AesEncryptor and turns them into hex with its bytesToHex. It then
 * decrypts them the way the server does, with its own copy of the key and IV. Any change to the
 * key, IV, mode or padding on the app side therefore shows up here. A second test checks the hex
 * formatting of single bytes.
 */
package com.drasarex.tana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The request fields: hex of AES/CBC with the fixed key and IV, zero-padded, as the server
 * decrypts them.
 */
public class SharedAesEncryptorTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    // the server's side: same key and IV, then the zero padding cut off
    private static String serverDecrypt(String hex) throws Exception {
        // Two hex digits per byte, so the hex string's length is taken to be even.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        // NoPadding is used because the encryptor pads with zero bytes itself; those trailing
        // zeros are trimmed after decryption.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("tanaF13ldKey2016".getBytes(UTF8), "AES"),
                new IvParameterSpec("tanaF13ldIv20160".getBytes(UTF8)));
        byte[] plain = cipher.doFinal(data);
        int end = plain.length;
        // The trim stops at 0, so a block made only of zero bytes decrypts to an empty string.
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return new String(plain, 0, end, UTF8);
    }

    @Test
    public void fieldsRoundTripThroughTheServersKeyAndIv() throws Exception {
        AesEncryptor encryptor = new AesEncryptor();
        // one block, an exact block (no extra padding block), several blocks with multibyte text
        for (String value : new String[] {"alice", "0123456789abcdef", "Zoë Wanjiru, 0712 345 678 – Nairobi"}) {
            String hex = AesEncryptor.bytesToHex(encryptor.encrypt(value));
            // Only whole groups of 32 lowercase hex digits may appear, because every ciphertext is
            // a multiple of 16 bytes.
            assertTrue(hex.matches("([0-9a-f]{32})+"));
            assertEquals(value, serverDecrypt(hex));
        }
        // A 16-byte value fills one block exactly, so the zero padding adds no extra block: 32 hex
        // digits.
        assertEquals(32, AesEncryptor.bytesToHex(encryptor.encrypt("0123456789abcdef")).length());
    }

    @Test
    public void hexKeepsLeadingZerosAndHighBytes() {
        // Each byte gives two digits, so 0x00 and 0x0f keep their leading zero and negative bytes
        // such as 0x80 print unsigned.
        assertEquals("000fabff80", AesEncryptor.bytesToHex(new byte[] {0x00, 0x0f, (byte) 0xab, (byte) 0xff, (byte) 0x80}));
    }
}
