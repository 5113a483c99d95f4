package com.nortavik;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * Stands in for the phone's SMS service, which Robolectric's SmsManager lacks for divideMessage:
 * splits the text into 160-character parts (153 when it needs several); sends are recorded by
 * ShadowSmsManager.
 */
@Implements(SmsManager.class)
public class SmsTestSmsManager extends ShadowSmsManager {
    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        ArrayList<String> parts = new ArrayList<>();
        int size = text.length() <= 160 ? 160 : 153;
        for (int i = 0; i < text.length(); i += size) parts.add(text.substring(i, Math.min(text.length(), i + size)));
        return parts;
    }
}
