package com.drasarex.tana.tellafriend;

/**
 * Selects the second line of each row: an email for EMAIL and a queried phone number for PHONE.
 */
public enum ContactType {
    PHONE, EMAIL, FACEBOOK
}//end enum
