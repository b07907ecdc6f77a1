/*
 * Looks up master data needed when posting items and caches it per instance: accounts per item
 * type in a map, plus the VAT tax code and the retail price level, which are loaded together on
 * first use. Every request goes through bodyOf, which reads the bearer from the registration
 * session at call time and retries once after a token refresh on 401. It turns 401, 5xx or
 * non-JSON replies into IOException. Replies with status false are logged and yield null, so
 * callers must accept null for any account, tax code or price level.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.cloud.syncengine.client.api.iface.MasterService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Master-data kecil untuk posting item: akun per tipe item (diambil sekali
 * per tipe), kode pajak PPN, dan level harga eceran.
 */
final class ItemMaster {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemMaster.class);

    static final String TAX_CALC_METHOD = "N";

    // Label level harga eceran di master/pricelvl-cmb.
    private static final String PRICE_LEVEL_RETAIL = "Retail";

    private final MasterService service;

    /**
     * Holds one result per item type, including null when the server rejected the request or sent
     * no data. A key is added only after the fetch returns, so a thrown IOException leaves the
     * type uncached and a later call asks again.
     */
    private final Map<String, Accounts> accountsByType = new HashMap<>();

    /**
     * Set only at the end of loadPresets, so if either request throws, both lists are fetched
     * again on the next getter call.
     */
    private boolean presetsLoaded;
    private String taxCode;
    private Long priceLevelId;

    ItemMaster(MasterService service) {
        this.service = service;
    }

    /**
     * Akun dari {@code master/getaccbyitemtype} untuk tipe item ini; hasilnya
     * (termasuk null) disimpan supaya tiap tipe hanya diminta sekali.
     */
    Accounts accountsFor(String itemTypeName) throws IOException {
        // Uses containsKey rather than a null check on get, so a cached null is returned without a
        // new request.
        if (accountsByType.containsKey(itemTypeName)) {
            return accountsByType.get(itemTypeName);
        }
        Accounts fetched = fetchAccounts(itemTypeName);
        accountsByType.put(itemTypeName, fetched);
        return fetched;
    }

    /** Kode pajak PPN; null kalau daftar pajaknya kosong atau tak terbaca. */
    String getTaxCode() throws IOException {
        loadPresets();
        return taxCode;
    }

    /** Level harga eceran; null kalau daftarnya kosong atau nilainya 0. */
    Long getPriceLevelId() throws IOException {
        loadPresets();
        return priceLevelId;
    }

    private Accounts fetchAccounts(String itemTypeName) throws IOException {
        JSONObject value = objectFrom(
                () -> service.accountsByItemType(bearerNow(), itemTypeName),
                "master/getaccbyitemtype " + itemTypeName);
        // Null when bodyOf returned null or the reply has no object under data; accountsFor caches
        // that null as well.
        if (value == null) {
            return null;
        }
        // Each account is read from its own nested option object; a missing object or a value of 0
        // becomes null through valueOf.
        Accounts accounts = new Accounts();
        accounts.cost = valueOf(value.optJSONObject("acccost"));
        accounts.inventory = valueOf(value.optJSONObject("accinv"));
        accounts.sale = valueOf(value.optJSONObject("accsale"));
        accounts.saleReturn = valueOf(value.optJSONObject("accsret"));
        return accounts;
    }

    private void loadPresets() throws IOException {
        if (presetsLoaded) {
            return;
        }
        JSONArray taxes = arrayFrom(() -> service.taxes(bearerNow()), "master/tax-cmb");
        // PPN dicari berdasarkan nilainya, bukan posisi barisnya.
        JSONObject tax = pick(taxes, "PPN");
        if (tax != null) {
            // The null default keeps taxCode null when the chosen option has no value field.
            taxCode = tax.optString("value", null);
        } else {
            // Reached only when the list is null or empty; a non-empty list without PPN falls back
            // to its first row inside pick.
            LOGGER.warn("Tidak ada pajak dari master/tax-cmb, produk dikirim tanpa pajak");
        }
        JSONArray levels = arrayFrom(() -> service.priceLevels(bearerNow()),
                "master/pricelvl-cmb");
        JSONObject retail = pickByLabel(levels, PRICE_LEVEL_RETAIL);
        if (retail != null) {
            long id = retail.optLong("value", 0);
            // For example, a value of 3 gives 3L, while a missing or zero value leaves
            // priceLevelId null; an empty or absent list also leaves it null.
            priceLevelId = id == 0 ? null : Long.valueOf(id);
        }
        presetsLoaded = true;
    }

    /** Opsi pilihan berdasarkan nilainya. */
    private JSONObject pick(JSONArray options, String value) {
        if (options == null || options.length() == 0) {
            return null;
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            // Matching ignores case, so an option whose value is "ppn" also matches; the first
            // match in list order wins.
            if (option != null && value.equalsIgnoreCase(option.optString("value"))) {
                return option;
            }
        }
        return fallback(options, "pajak", value);
    }

    /** Opsi pilihan berdasarkan labelnya. */
    private JSONObject pickByLabel(JSONArray options, String label) {
        if (options == null || options.length() == 0) {
            return null;
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option != null && label.equalsIgnoreCase(option.optString("label"))) {
                return option;
            }
        }
        return fallback(options, "level harga", label);
    }

    /**
     * Bila yang diminta tidak ada, baris pertama dipakai — dengan peringatan
     * di log supaya pergantian ini terlihat.
     */
    private JSONObject fallback(JSONArray options, String what, String wanted) {
        // Only called with a non-empty array; if row 0 is not a JSON object, first is null and the
        // caller treats it as not found.
        JSONObject first = options.optJSONObject(0);
        LOGGER.warn("Daftar " + what + " tidak memuat '" + wanted + "', memakai baris pertama: " + first);
        return first;
    }

    private JSONObject objectFrom(Supplier<Call<ResponseBody>> fetch, String what) throws IOException {
        JSONObject body = bodyOf(fetch, what);
        // optJSONObject gives null when data is missing or is not an object, which callers handle
        // the same as a rejection.
        return body == null ? null : body.optJSONObject("data");
    }

    private JSONArray arrayFrom(Supplier<Call<ResponseBody>> fetch, String what) throws IOException {
        JSONObject body = bodyOf(fetch, what);
        return body == null ? null : body.optJSONArray("data");
    }

    private String bearerNow() {
        return RegistrationSession.getInstance().getBearer();
    }

    /**
     * Satu panggilan master-data: 401 dicoba ulang sekali lewat
     * {@link RegistrationTokenRefresh}, 401 yang tersisa atau 5xx dilempar
     * sebagai {@link IOException}, dan balasan {@code status:false} dicatat
     * lalu dibalas null.
     */
    private JSONObject bodyOf(Supplier<Call<ResponseBody>> fetch, String what) throws IOException {
        // The supplier builds a fresh Call each time, because a Retrofit Call executes only once.
        // It also reads the bearer again, so the retry after a refresh sends the updated token.
        Response<ResponseBody> response = fetch.get().execute();
        if (response.code() == 401 && RegistrationTokenRefresh.attempt()) {
            response = fetch.get().execute();
        }
        // A 401 gets here when the refresh failed or the retried request was still unauthorised.
        if (response.code() == 401 || response.code() >= 500) {
            throw new IOException(what + " tidak bisa dijawab server (HTTP " + response.code() + ")");
        }
        // Other 4xx replies still parse their error body, so a rejection carrying status false is
        // logged and returns null rather than throwing.
        ResponseBody raw = response.isSuccessful() ? response.body() : response.errorBody();
        if (raw == null) {
            return null;
        }
        JSONObject body;
        try {
            body = new JSONObject(raw.string());
        } catch (JSONException ex) {
            throw new IOException(what + " menjawab dengan isi yang bukan JSON", ex);
        }
        // A missing status field counts as false.
        if (!body.optBoolean("status", false)) {
            LOGGER.warn(what + " menolak: " + body);
            return null;
        }
        return body;
    }

    private Long valueOf(JSONObject account) {
        if (account == null) {
            return null;
        }
        // For example, {"value":12} gives 12L, while a missing value reads as 0 and becomes null.
        long id = account.optLong("value", 0);
        return id == 0 ? null : Long.valueOf(id);
    }

    static final class Accounts {

        private Long cost;
        private Long inventory;
        private Long sale;
        private Long saleReturn;

        Long getCost() {
            return cost;
        }

        Long getInventory() {
            return inventory;
        }

        Long getSale() {
            return sale;
        }

        Long getSaleReturn() {
            return saleReturn;
        }
    }
}
