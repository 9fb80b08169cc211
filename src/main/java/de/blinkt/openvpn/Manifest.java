/*
 * Holds a permission name string under Manifest.permission for code that refers to it.
 */
package de.blinkt.openvpn;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "akgvpn1.akgpr.com.permission.C2D_MESSAGE";
    }
}
