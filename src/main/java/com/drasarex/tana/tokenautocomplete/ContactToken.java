/*
 * Holds one recipient as a value whose four fields are fixed by the constructor. Only the name and
 * number can be read back, and getAddress returns the same string as getNumber.
 */
package com.drasarex.tana.tokenautocomplete;

import java.io.Serializable;

/**
 * One recipient token of a ContactsCompletionView: the display name, the number (the address
 * that is sent to), and, for device contacts, the contact row id and lookup key (null for typed
 * or picked addresses). Serializable so the view keeps its tokens across state saves.
 */
public class ContactToken implements Serializable {

    private String name;
    private String number;
    /**
     * id and lookupKey have no getter here; they are kept in the object and go through
     * serialization with it.
     */
    private String id;
    private String lookupKey;

    public ContactToken(String name, String number, String id, String lookupKey) {
        this.name = name;
        this.number = number;
        this.id = id;
        this.lookupKey = lookupKey;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    // the address the token stands for is its number
    public String getAddress() {
        return number;
    }
}
