/*
 * Holds a permission name string as a constant for the rest of the app.
 */
package com.solnonix.textchecker;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.languagetoolswv28.languagetoolswvoice28.permission.C2D_MESSAGE";
    }
}
