/*
 * Holds permission name strings as constants, so code can refer to a permission through a field
 * rather than retyping its name; nothing here has behaviour.
 */
package com.drasarex.tana;

public final class Manifest {
    public static final class permission {
        public static final String AUTHENTICATION_SERVICE="com.drasarex.tana.aggregator.service.AUTHENTICATION_SERVICE";
        public static final String Aggregator_SERVICE="com.drasarex.tana.aggregator.service.Aggregator_SERVICE";
        public static final String AvatarProvider="com.drasarex.project.beem.providers.AvatarProvider";
        /**
         * Only the two SIP entries use the platform's android.permission namespace; the rest sit
         * under the app's own package names.
         */
        public static final String CONFIGURE_SIP="android.permission.CONFIGURE_SIP";
        public static final String DELETE_MESSAGES="com.drasarex.fsck.k9.permission.DELETE_MESSAGES";
        public static final String READ_ATTACHMENT="com.drasarex.fsck.k9.permission.READ_ATTACHMENT";
        public static final String READ_MESSAGES="com.drasarex.fsck.k9.permission.READ_MESSAGES";
        public static final String REMOTE_CONTROL="com.drasarex.fsck.k9.permission.REMOTE_CONTROL";
        public static final String USE_SIP="android.permission.USE_SIP";
    }
}
