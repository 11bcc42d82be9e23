/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant for code to reference.
 */
package com.brinotra.careers;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.brinotra.careers.permission.C2D_MESSAGE";
    }
}
