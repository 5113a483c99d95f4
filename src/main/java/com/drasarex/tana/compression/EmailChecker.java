package com.drasarex.tana.compression;

import java.util.regex.Pattern;

/**
 * Tells an email address apart from the other address kinds (phone numbers, "name@taname" chat
 * ids): a local part, "@", and a domain with at least one dot.
 */
public class EmailChecker {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    public boolean isEmail(String address) {
        return address != null && EMAIL.matcher(address).matches();
    }
}
