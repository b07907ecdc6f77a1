/*
 * Keeps the registration wizard's entries in one lazily created, process-wide instance, so each
 * step reads and writes the same fields. Only getInstance, reset, addUploaded and
 * addPossibleDuplicate are synchronized; plain getters and setters are not, and getProducts and
 * getPossibleDuplicates hand out the live lists, so callers change the shared state directly. Call
 * reset before a new session, since nothing else clears it.
 */
package com.galdenix.beepos.registration;

import java.util.ArrayList;
import java.util.List;

/**
 * Isian wizard pendaftaran yang dibawa antar langkah (akun, usaha, produk), lewat singleton.
 * {@link #reset()} mengosongkan semuanya untuk sesi berikutnya.
 */
public class RegistrationDraft {

    /**
     * Created on the first getInstance call and never replaced; reset clears its contents instead.
     */
    private static RegistrationDraft singleton;

    /**
     * Synchronized on the class, so two threads calling at once still get a single instance.
     */
    public static synchronized RegistrationDraft getInstance() {
        if (singleton == null) {
            singleton = new RegistrationDraft();
        }
        return singleton;
    }

    private String name;
    private String phone;
    private String email;
    private String password;
    private boolean termsAccepted;
    private String pin;
    private String companyName;
    private String businessId;
    private String businessName;
    private String regencyCode;
    private String regencyName;
    private String address;
    /* Produk yang belum terkirim; yang berhasil dikirim dikeluarkan dan dihitung. */
    private final List<ProductDraft> products = new ArrayList<>();
    /**
     * Counts products sent successfully; raised by one on each addUploaded call and set back to
     * zero only by reset.
     */
    private int uploadedCount;
    /* Nama produk yang mungkin tersimpan dua kali di server. */
    private final List<String> possibleDuplicates = new ArrayList<>();

    /**
     * Synchronized on the instance, a different lock from getInstance; it nulls every text field,
     * clears termsAccepted, both lists and the upload count, while the lists stay the same
     * objects.
     */
    public synchronized void reset() {
        name = phone = email = password = pin = null;
        companyName = businessId = businessName = regencyCode = regencyName = address = null;
        termsAccepted = false;
        products.clear();
        uploadedCount = 0;
        possibleDuplicates.clear();
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public void setTermsAccepted(boolean termsAccepted) { this.termsAccepted = termsAccepted; }

    public void setPin(String pin) { this.pin = pin; }

    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }

    public String getBusinessName() { return businessName; }
    public void setBusinessName(String businessName) { this.businessName = businessName; }

    public String getRegencyCode() { return regencyCode; }
    public void setRegencyCode(String regencyCode) { this.regencyCode = regencyCode; }

    public String getRegencyName() { return regencyName; }
    public void setRegencyName(String regencyName) { this.regencyName = regencyName; }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }

    /**
     * Returns the live list, not a copy, so adding or removing changes the draft itself.
     */
    public List<ProductDraft> getProducts() { return products; }

    public int getUploadedCount() { return uploadedCount; }

    public synchronized void addUploaded() { uploadedCount++; }

    public List<String> getPossibleDuplicates() { return possibleDuplicates; }

    public synchronized void addPossibleDuplicate(String productName) { possibleDuplicates.add(productName); }
}
