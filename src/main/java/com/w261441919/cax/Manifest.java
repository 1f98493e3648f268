/*
 * Holds the INTERACT_ACROSS_USERS_FULL permission name as a string constant.
 */
package com.w261441919.cax;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
