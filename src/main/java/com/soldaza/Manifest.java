/*
 * Holds one string constant naming Android's network permission group.
 */
package com.soldaza;

public final class Manifest {
    public static final class permission_group {
        public static final String NETWORK="android.permission-group.NETWORK";
    };
}
