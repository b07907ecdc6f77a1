package com.galdenix.beepos.presenter.registration;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.beepos.registration.ProductDraft;
import com.galdenix.beepos.registration.ProductUnit;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.view.registration.ProductUploadView;
import com.galdenix.cloud.syncengine.client.api.RegistrationConstants;
import com.galdenix.cloud.syncengine.client.api.iface.ItemCreateService;
import com.galdenix.cloud.syncengine.client.api.iface.MasterService;
import com.galdenix.cloud.syncengine.client.model.registration.ItemCreatePost;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Layer: presenter. Mengirim produk dari {@link RegistrationDraft} ke server
 * (POST item/create per produk) di thread latar agar UI tidak beku, dan melapor
 * tiap produk (terkirim/gagal) lewat {@link ProductUploadView}.
 *
 * Produk yang terkirim dibuang dari draf; produk yang gagal tetap di draf
 * beserta pesan kegagalannya. Bila koneksi putus, sisa produk tidak dikirim.
 * Bila balasan hilang setelah permintaan terkirim, produk ditandai "mungkin
 * tersimpan"; produk berkode otomatis yang akhirnya terkirim dicatat sebagai
 * kemungkinan duplikat.
 */
public class ProductUploadPresenter implements ResourceGetter, RegistrationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProductUploadPresenter.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    private final ProductUploadView view;

    /** Batas keluhan server per produk; di bawah batas ini kegagalan dianggap masih bisa dicoba ulang. */
    private static final int SERVER_ERROR_LIMIT = 2;

    /** Diisi selama satu putaran unggah bila koneksi putus atau sesi berakhir. */
    private boolean connectionLost;

    /**@see #serverError(ProductDraft, String)*/
    private boolean serverUnavailable;

    /** Mencegah dua putaran unggah berjalan bersamaan (klik-ganda tombol Kirim). */
    private final AtomicBoolean running = new AtomicBoolean();

    public ProductUploadPresenter(ProductUploadView view) {
        this.view = view;
    }

    /**
     * Mulai mengirim semua produk di draf secara berurutan di thread latar.
     * Produk yang sudah terkirim dibuang dari draf; pengiriman berhenti bila
     * koneksi putus. Hasilnya dilaporkan lewat {@link ProductUploadView}.
     */
    public void start() {
        // compareAndSet flips running only when no round is active, so a double click starts just
        // one worker. running is cleared again only by finish() or fail().
        if (!running.compareAndSet(false, true)) {
            LOGGER.warn("Unggah produk masih berjalan, permintaan unggah kedua diabaikan");
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    upload();
                } catch (RuntimeException ex) {
                    LOGGER.error("Unggah produk berhenti tak terduga", ex);
                    List<ProductDraft> left = RegistrationDraft.getInstance().getProducts();
                    fail(left.size(),
                            left.isEmpty() ? null : left.get(0).getName(),
                            ex.getMessage() == null ? ex.toString() : ex.getMessage(),
                            false);
                }
            }
        }, "registration-product-upload");
        // A daemon thread, so a round still in progress does not keep the JVM alive when the
        // application exits.
        worker.setDaemon(true);
        worker.start();
    }

    private void upload() {
        // The flags are reset at the start of every round because the same presenter can run
        // several rounds.
        connectionLost = false;
        serverUnavailable = false;
        List<ProductDraft> products = RegistrationDraft.getInstance().getProducts();
        int total = products.size();
        // An empty draft finishes at once, without creating any service.
        if (total == 0) {
            finish();
            return;
        }
        ItemCreateService service = RegistrationApi.provisioning(ItemCreateService.class);
        ItemMaster master = new ItemMaster(RegistrationApi.provisioning(MasterService.class));

        int done = 0;
        int error = 0;
        String failedName = null;
        String reason = null;
        /*
        Produk yang gagal tetap di draf dengan pesan kegagalannya, agar layar
        hasil bisa menampilkan sebabnya per produk.
         */
        int i = 0;
        // The size is read again on each pass because sent products are removed. Removing at i
        // shifts the next product into i, so i advances only on failure. With [A, B, C] and B
        // failing: A is removed, B fails at 0, then C is taken at 1.
        while (i < products.size()) {
            ProductDraft product = products.get(i);
            String failure = send(service, product, master);
            if (failure == null) {
                done++;
                log(String.format(getResourcesUI("log.ok"), product.getName()));
                products.remove(i);
                RegistrationDraft.getInstance().addUploaded();
                //kode otomatis yang mungkin sudah tersimpan sebelumnya = kemungkinan duplikat
                if (product.isMaybeSaved() && isAutoCode(product))
                    RegistrationDraft.getInstance().addPossibleDuplicate(product.getName());
            } else {
                error++;
                product.setUploadError(failure);
                failedName = product.getName();
                reason = failure;
                log(String.format(getResourcesUI("log.failed"), product.getName(), failure));
                i++;
            }
            // Progress counts both outcomes. With 5 products, 2 sent and 1 failed, it shows 3 of
            // 5.
            progress(done + error, total);
            //koneksi putus / server tidak terjangkau: sisa produk tidak dikirim.
            if (connectionLost)
                break;
        }

        // keepWaiting is true only when the round kept its connection and serverError() never
        // raised serverUnavailable.
        if (!products.isEmpty()) {
            fail(products.size(), failedName, reason, !connectionLost && !serverUnavailable);
        } else {
            finish();
        }
    }

    /**
     * Kirim satu produk. Mengembalikan null bila sukses, atau pesan gagal
     * (tampil di log) bila gagal. Gagal karena koneksi juga mengaktifkan
     * {@link #connectionLost}; keluhan server di bawah {@link #SERVER_ERROR_LIMIT}
     * mengaktifkan {@link #serverUnavailable}.
     */
    private String send(ItemCreateService service, ProductDraft product, ItemMaster master) {
        boolean requested = false;
        try {
            ItemCreatePost post = toPost(product, master);
            // This is set only after toPost(). An IOException from master lookups while the body
            // is built is therefore never taken as a lost reply and never marks the product
            // maybe-saved.
            requested = true;
            Response<ResponseBody> res = service.create(
                    RegistrationSession.getInstance().getBearer(), post).execute();
            // Only one retry follows a successful token refresh. A second 401 raises
            // connectionLost, which ends the round.
            if (res.code() == 401 && RegistrationTokenRefresh.attempt()) {
                res = service.create(RegistrationSession.getInstance().getBearer(), post).execute();
            }
            /*
            2xx pakai body sukses; 4xx MASIH membawa body JSON di errorBody()
            — justru di situlah keluhan server berisi alasan penolakan.
             */
            ResponseBody body = (res.isSuccessful()) ? res.body() : res.errorBody();
            if (res.code() == 401) {
                connectionLost = true;
                return getResourcesUI("msg.ex.session");
            }
            // A missing body counts as a server complaint, not as a connection loss.
            if (body == null) {
                return serverError(product, getResourcesUI("msg.ex.noresponse"));
            }
            //jadikan string untuk persiapan apabila balasan server bukan JSON.
            String payload = body.string();
            JSONObject json;
            try {
                json = new JSONObject(payload);
            } catch (JSONException ex) {
                LOGGER.warn("Balasan item/create bukan JSON untuk produk " + product.getName()
                        + " (HTTP " + res.code() + "): "
                        + (payload.length() > 500 ? payload.substring(0, 500) + "..." : payload));
                return serverError(product, String.format(getResourcesUI("msg.ex.server"),
                        res.code()));
            }
            // For a 5xx the server's "message" is used when present; otherwise the generic text
            // carries the HTTP code.
            if (res.code() >= 500) {
                return serverError(product, json.isNull("message")
                        ? String.format(getResourcesUI("msg.ex.server"), res.code())
                        : reasonOf(json));
            }
            // Success needs "status" to be true in the JSON. A missing or non-boolean status
            // counts as failure for any 2xx or 4xx.
            if (json.optBoolean("status", false)) {
                return null;
            }
            // A product marked maybe-saved by an earlier lost reply gets the msg.ex.maybesaved
            // text ahead of the server's reason.
            return product.isMaybeSaved()
                    ? getResourcesUI("msg.ex.maybesaved") + " " + reasonOf(json)
                    : reasonOf(json);
        } catch (IOException ex) {
            //Server tidak terjangkau, penyebabnya koneksi.
            LOGGER.warn("Server tidak terjangkau saat mengunggah produk " + product.getName(), ex);
            // Only a read timeout after the request went out marks the product. The flag stays on
            // the product, and a later successful send then records it as a possible duplicate
            // when its code is automatic.
            if (requested && isResponseLost(ex)) {
                product.setMaybeSaved(true);
            }
            // Every IOException ends the round, whatever its cause.
            connectionLost = true;
            return friendlyMessageOf(ex);
        } catch (RuntimeException ex) {
            // A RuntimeException counts as a server complaint, and the round goes on with the next
            // product.
            LOGGER.warn("Gagal mengunggah produk " + product.getName(), ex);
            return serverError(product, ex.getMessage() == null
                    ? ex.toString() : ex.getMessage());
        }
    }

    /** Ambil alasan dari struktur "message" balasan server. */
    private String reasonOf(JSONObject json) {
        // The whole JSON text is used when "message" is missing or null, or when it holds no text.
        if (json.isNull("message")) {
            return json.toString();
        }
        StringBuilder text = new StringBuilder();
        collectText(json.opt("message"), text);
        return text.length() == 0 ? json.toString() : text.toString();
    }

    /** Kumpulkan semua nilai teks dari objek/daftar "message" (bertingkat). */
    private void collectText(Object value, StringBuilder text) {
        // Example: {"message":{"name":["taken"," "],"code":"too long"}} gives "taken; too long",
        // in keySet order. Blank strings and JSON null are skipped.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Object key : object.keySet()) {
                collectText(object.opt(String.valueOf(key)), text);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                collectText(array.opt(i), text);
            }
        } else if (value != null && value != JSONObject.NULL) {
            String part = String.valueOf(value).trim();
            if (!part.isEmpty()) {
                text.append(text.length() == 0 ? "" : "; ").append(part);
            }
        }
    }

    /** Simpulkan permintaan sudah terkirim sebelum jawaban hilang (timeout baca, bukan timeout sambung). */
    private boolean isResponseLost(IOException ex) {
        // A connect timeout's message contains "connect", meaning the request was never sent. Any
        // other SocketTimeoutException counts as a lost reply, including one without a message.
        // Other IOExceptions never do.
        if (!(ex instanceof SocketTimeoutException)) {
            return false;
        }
        String message = ex.getMessage();
        return message == null || !message.toLowerCase().contains("connect");
    }

    /** Produk tanpa kode (atau "AUTO") diberi nomor otomatis oleh server. */
    private boolean isAutoCode(ProductDraft product) {
        // This matches the "AUTO" that toPost() sends for a blank code, ignoring case and
        // surrounding spaces.
        return isBlank(product.getCode()) || "AUTO".equalsIgnoreCase(product.getCode().trim());
    }

    /** Catat keluhan server untuk produk (lihat {@link #SERVER_ERROR_LIMIT}) dan kembalikan pesannya. */
    private String serverError(ProductDraft product, String reason) {
        // serverUnavailable is raised only while the count returned by addServerError() is below
        // SERVER_ERROR_LIMIT (2). Once the count reaches the limit, this product's failures stop
        // raising it.
        if (product.addServerError() < SERVER_ERROR_LIMIT) {
            serverUnavailable = true;
        }
        return reason;
    }

    /** Pesan koneksi yang ramah pengguna, mengikuti konverter/exception-handler bawaan proyek. */
    private String friendlyMessageOf(IOException ex) {
        Exception converted = BeeposExceptionHandler.getException(
                ex, ConnectionExceptionMessageConverter.class, ProductUploadPresenter.class);
        String text = (converted == null) ? null : converted.getMessage();
        // If the converter gives no exception or only a blank message, the raw message is used, or
        // toString() when there is none.
        if (text != null && !text.trim().isEmpty()) {
            return text;
        }
        return (ex.getMessage() == null) ? ex.toString() : ex.getMessage();
    }

    /** Susun body POST item/create untuk satu produk. */
    private ItemCreatePost toPost(ProductDraft product, ItemMaster master) throws IOException {
        ItemCreatePost post = new ItemCreatePost();

        //satuan beli & jual & stok mengikuti nama satuan pertama
        List<ProductUnit> units = product.getFilledUnits();
        // With no filled units, all three unit fields and unitDesc get "".
        String mainUnit = units.isEmpty() ? "" : units.get(0).getName();
        post.setPurcUnit(mainUnit);
        post.setSaleUnit(mainUnit);
        post.setStockUnit(mainUnit);

        ItemCreatePost.Item item = post.getItem();
        // A blank code is sent as "AUTO".
        item.setCode(isBlank(product.getCode()) ? "AUTO" : product.getCode());
        item.setName(product.getName());
        item.setItemTypeCode(product.getTypeCode());
        item.setItemGroupId(product.getCategoryId());
        item.setBrandId(product.getBrandId());
        item.setUnitDesc(mainUnit);
        item.setUsePid(product.isUsePid());
        applyAccounts(item, master.accountsFor(product.getTypeCode()));
        // Only type "GOOD" is stocked and purchasable; every other type gets false for both.
        boolean goods = "GOOD".equals(product.getTypeCode());
        item.setStock(goods);
        item.setPurchasable(goods);

        applyTax(post, master);

        //satu daftar harga: mata uang 1, tingkat harga dari master
        ItemCreatePost.Price price = new ItemCreatePost.Price();
        price.setCurrencyId(1);
        price.setPriceLevelId(master.getPriceLevelId());

        // sn is 1-based and shared by the unit, its barcode and its price slot. The second unit
        // gets unit sn 2, barcode sn 2 and price2.
        for (int i = 0; i < units.size(); i++) {
            ProductUnit u = units.get(i);
            int sn = i + 1;
            post.getUnitList().add(new ItemCreatePost.Unit(sn, u.getName(),
                    u.getConversion() == null ? BigDecimal.ONE : u.getConversion()));
            if (!isBlank(u.getBarcode())) {
                post.getBarcodeList().add(new ItemCreatePost.Barcode(sn, u.getBarcode()));
            }
            // Only the first three units are priced, because setPrice() ignores numbers above 3. A
            // fourth unit still goes into the unit and barcode lists.
            setPrice(price, sn, u.getPrice());
        }
        // Exactly one price entry is added per post, whatever the unit count.
        post.getPriceList().add(price);
        return post;
    }

    /**
     * Pakai kode pajak dari master untuk pajak beli & jual. Tanpa kode pajak
     * daftar pajak dibiarkan kosong.
     */
    private void applyTax(ItemCreatePost post, ItemMaster master) throws IOException {
        String code = master.getTaxCode();
        if (isBlank(code)) {
            return;
        }
        // The same code goes into both lists, each with sn 1.
        post.getPurchaseTaxList().add(new ItemCreatePost.Tax(1, code, "N"));
        post.getSaleTaxList().add(new ItemCreatePost.Tax(1, code, "N"));
    }

    /**
     * Isi 4 field akun item dari master. Tanpa data akun field dibiarkan kosong.
     */
    private void applyAccounts(ItemCreatePost.Item item, ItemMaster.Accounts accounts) {
        // With null accounts, all four account fields stay unset.
        if (accounts == null) {
            return;
        }
        item.setAccCost(accounts.getCost());
        item.setAccInv(accounts.getInventory());
        item.setAccSale(accounts.getSale());
        item.setAccSret(accounts.getSaleReturn());
    }

    private void setPrice(ItemCreatePost.Price price, int number, BigDecimal value) {
        switch (number) {
            case 1: price.setPrice1(value); break;
            case 2: price.setPrice2(value); break;
            case 3: price.setPrice3(value); break;
            default:
        }
    }

    private boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Tambah satu baris ke log progres di layar. */
    private void log(final String line) {
        // This runs on the worker thread, so view calls are posted to the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                view.appendLog(line);
            }
        });
    }

    /** Perbarui batang kemajuan. */
    private void progress(final int done, final int total) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                view.showProgress(done, total);
            }
        });
    }

    /** Beritahu layar bahwa semua produk terkirim. */
    private void finish() {
        // running is cleared before the view is told, so a retry started from the view callback is
        // accepted.
        running.set(false);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                view.onUploadFinished();
            }
        });
    }

    /** Beritahu layar ada produk gagal; sisa draf tersisa untuk dicoba lagi. */
    private void fail(final int remaining, final String failedName, final String reason,
                      final boolean keepWaiting) {
        running.set(false);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                view.onUploadFailed(remaining, failedName, reason, keepWaiting);
            }
        });
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(ProductUploadPresenter.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(ProductUploadPresenter.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(ProductUploadPresenter.class, key);
    }
}
