/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant under
 * Manifest.permission.
 */
package co.galrorel.siptv;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "co.galrorel.siptv.permission.C2D_MESSAGE";
    }
}
