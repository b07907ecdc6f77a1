package com.galdenix.beepos.registration.simulation;

/**
 * Detektor mode simulasi alur registrasi.
 *
 * <p>Aktif bila system property {@code registration.simulate} bernilai
 * {@code true} (mis. {@code -Dregistration.simulate=true}); dibaca via
 * {@link Boolean#getBoolean}. Respons untuk mode ini disediakan oleh
 * {@link SimulationInterceptor}.
 */
public final class RegistrationSimulation {

    public static final String KEY = "registration.simulate";

    private RegistrationSimulation() {
    }

    /**
     * Reads the JVM system property on every call, so setting it at runtime takes effect on the
     * next check.
     */
    public static boolean isEnabled() {
        return Boolean.getBoolean(KEY);
    }
}
