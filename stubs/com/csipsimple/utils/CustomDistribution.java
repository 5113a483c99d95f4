/*
 * Stand-in for the SIP stack's build flavour switches (CSipSimple's CustomDistribution), which is
 * another program and not part of this build.
 */
package com.csipsimple.utils;

public final class CustomDistribution {
    private CustomDistribution() {
    }

    /**
     * This build has no first-run settings screen of its own: the app sets the SIP account up.
     */
    public static boolean showFirstSettingScreen() {
        return false;
    }
}
