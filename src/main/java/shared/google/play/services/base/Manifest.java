/*
 * Exposes one permission name as a compile-time string constant inside nested classes.
 */
package shared.google.play.services.base;

public final class Manifest {
    public static final class permission {
        public final static java.lang.String C2D_MESSAGE = "com.solrevo.bass_instruments.permission.C2D_MESSAGE";
    }
}
