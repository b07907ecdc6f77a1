package com.galdenix.beepos.registration;

/**
 * Konteks satu sesi pendaftaran, dibagi antar langkah wizard lewat singleton.
 * <p>
 * {@link #reset()} dipakai untuk mencegah kebocoran state antar sesi.
 */
public class RegistrationSession {

    private static RegistrationSession singleton;

    /* Batas umur token sejak disematkan (55 menit) sebelum dianggap basi. */
    private static final long TOKEN_FRESH_MILLIS = 3300000L;

    /**
     * Lazy creation inside a synchronized method, so concurrent first calls still share one
     * instance. reset() clears the fields but keeps this same object.
     */
    public static synchronized RegistrationSession getInstance() {
        if (singleton == null) {
            singleton = new RegistrationSession();
        }
        return singleton;
    }

    /* Token sesi yang dipakai sebagai bearer untuk panggilan berikutnya. */
    private String token;

    /* Waktu token disematkan: dipakai memeriksa kesegarannya (lihat isTokenFresh). */
    private long tokenIssuedAt;

    /* Pasangan nomor dan email yang OTP-nya sudah lolos. Lihat isVerifiedFor(). */
    private String verifiedPhone;
    private String verifiedEmail;

    private String refreshToken;

    /* Identitas dan host database milik akun yang didaftarkan. */
    private Long dbId;
    private String dbName;
    private String dbHost;
    private String jasperHost;

    private String serialNumber;

    private RegistrationSession() {
    }

    /** Hapus semua state sesi ini supaya pendaftaran berikutnya tidak meninggalkan
     * sisa sesi sebelumnya. */
    public void reset() {
        // Setting tokenIssuedAt to 0 also makes the age huge, so isTokenFresh stays false even if
        // a token is set without going through setToken.
        token = null;
        tokenIssuedAt = 0L;
        verifiedPhone = null;
        verifiedEmail = null;
        refreshToken = null;
        dbId = null;
        dbName = null;
        dbHost = null;
        jasperHost = null;
        serialNumber = null;
    }

    /** Header authorization siap pakai untuk panggilan yang butuh token sesi. */
    public String getBearer() {
        // Returns "" instead of null when there is no token. An empty token still yields "Bearer "
        // with nothing after it.
        return token == null ? "" : "Bearer " + token;
    }

    public boolean hasToken() {
        return token != null && !token.isEmpty();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;

        // Catat waktu saat token disematkan: patokan isTokenFresh().
        this.tokenIssuedAt = System.currentTimeMillis();
    }

    /** Tandai bahwa OTP untuk pasangan ini sudah lolos validasi — buka "pintu"
     * {@link #isVerifiedFor} untuk pasangan yang sama. */
    public void markVerified(String phone, String email) {
        this.verifiedPhone = phone;
        this.verifiedEmail = email;
    }

    /** Token ada dan umurnya sejak disematkan ({@link #tokenIssuedAt}) belum
     * melewati {@link #TOKEN_FRESH_MILLIS}. */
    public boolean isTokenFresh() {
        // The comparison is strict: at exactly 3,300,000 ms (55 minutes) the token is already
        // stale. If the system clock jumps backwards, the age goes negative and the token counts
        // as fresh.
        return hasToken() &&
                (System.currentTimeMillis() - tokenIssuedAt) < TOKEN_FRESH_MILLIS;
    }

    /**
     * True HANYA jika OTP untuk pasangan PERSIS itu sudah lolos
     * ({@link #markVerified}) DAN tokennya belum basi.
     */
    public boolean isVerifiedFor(String phone, String email) {
        return isTokenFresh()
                && phone != null && phone.equals(verifiedPhone)
                && email != null && email.equals(verifiedEmail);
    }

    /**
     * Alasan token belum bisa dipakai untuk pasangan ini, atau null kalau sudah
     * bisa (artinya {@link #isVerifiedFor} juga true).
     * <p>
     * Dicek berurutan: belum pernah lolos OTP → token kosong → token basi →
     * nomor berbeda → email berbeda.
     */
    public String unverifiedReason(String phone, String email) {
        // This is checked first so a session that never passed OTP reports that, not "token
        // empty". Null is returned under exactly the conditions where isVerifiedFor is true.
        if (verifiedPhone == null) {
            return "belum pernah lolos OTP di sesi ini";
        }
        if (!hasToken()) {
            return "token confirmotp kosong";
        }
        if (!isTokenFresh()) {
            return "verifikasi lewat 55 menit";
        }
        if (!(phone != null && phone.equals(verifiedPhone))) {
            return "nomor berubah dari " + verifiedPhone;
        }
        if (!(email != null && email.equals(verifiedEmail))) {
            return "email berubah dari " + verifiedEmail;
        }
        return null;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getDbHost() {
        return dbHost;
    }

    public void setDbHost(String dbHost) {
        this.dbHost = dbHost;
    }

    public String getJasperHost() {
        return jasperHost;
    }

    public void setJasperHost(String jasperHost) {
        this.jasperHost = jasperHost;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
