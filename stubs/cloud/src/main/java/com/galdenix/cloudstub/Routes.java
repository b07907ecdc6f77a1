/*
 * Stand-in for the cloud server: the endpoints it answers. Every reply is computed from the request
 * and the data folder (see CloudStub). The licence endpoints always refuse.
 */
package com.galdenix.cloudstub;

import com.galdenix.cloudstub.CloudStub.Rep;
import com.galdenix.cloudstub.CloudStub.Req;
import com.galdenix.cloudstub.CloudStub.Store;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.galdenix.cloudstub.CloudStub.ROUTES;
import static com.galdenix.cloudstub.CloudStub.now;
import static com.galdenix.cloudstub.CloudStub.parseTs;

final class Routes {

    static final long ACCESS_MS = 12L * 3600_000L;
    static final long REFRESH_MS = 30L * 24 * 3600_000L;
    static final String NO_CREDS = "Credential tidak ditemukan";

    private Routes() {
    }

    static void register() {
        // sign-in
        ROUTES.put("auth/email", Routes::mailValidate);
        ROUTES.put("auth/choosedb/device", Routes::chooseDb);
        ROUTES.put("auth/refresh", Routes::refresh);
        ROUTES.put("apikey/validate", Routes::apiKey);
        // licence: always refused
        ROUTES.put("auth/creds", r -> {
            session(r);
            return Rep.no(10002, "Lisensi tidak ditemukan");
        });
        ROUTES.put("auth/login", r -> Rep.no(1002, NO_CREDS));
        ROUTES.put("auth/login/device", r -> Rep.no(1002, NO_CREDS));
        ROUTES.put("auth/lisensi", r -> Rep.no(1002, NO_CREDS));
        ROUTES.put("detachdevice", r -> Rep.no(1002, NO_CREDS));
        ROUTES.put("lisensi", r -> Rep.json(200, new JSONObject().put("data",
                new JSONObject().put("status", false).put("data", "Lisensi tidak ditemukan untuk device ini"))));
        // company data
        ROUTES.put("branch/usr", Routes::branchUsers);
        ROUTES.put("branch/logo", Routes::logo);
        ROUTES.put("usr/changepass", Routes::changePassword);
        ROUTES.put("master/getaccbyitemtype", Routes::accountsByItemType);
        ROUTES.put("master/tax-cmb", r -> combo(r, "TAX", "code"));
        ROUTES.put("master/pricelvl-cmb", r -> combo(r, "PRICELVL", "id"));
        ROUTES.put("item/create", Routes::itemCreate);
        ROUTES.put("setting/setpin", Routes::setPin);
        ROUTES.put("sync/download/*", Routes::download);
        ROUTES.put("sync/upload/*", Routes::upload);
        ROUTES.put("validate/so", Routes::validateTrx);
        ROUTES.put("validate/sreq", Routes::validateTrx);
        ROUTES.put("validate/sale", Routes::validateTrx);
        ROUTES.put("validate/bp", r -> exists(r, "BP"));
        ROUTES.put("validate/srep", r -> exists(r, "SREP"));
        ROUTES.put("cashier/active", Routes::activeCashier);
        ROUTES.put("support/checkhash", Support::checkHash);
        ROUTES.put("support/uploaddb", Support::uploadDb);
        ROUTES.put("ppob/inquiry", Support::inquiry);
        ROUTES.put("ppob/pay", Support::pay);
        ROUTES.put("mail/send", Routes::mail);
        // registration
        ROUTES.put("prov/sendotp", Registration::sendOtp);
        ROUTES.put("prov/confirmotp", Registration::confirmOtp);
        ROUTES.put("prov/business", r -> Registration.list(r, "business.json"));
        ROUTES.put("prov/regency", r -> Registration.list(r, "regency.json"));
        ROUTES.put("prov/signup", Registration::signUp);
        ROUTES.put("prov/statusdb", Registration::statusDb);
        // payment gateways
        ROUTES.put("payment/midtrans/charge", r -> charge(r, "midtrans"));
        ROUTES.put("payment/gopay/charge", r -> charge(r, "gopay"));
        ROUTES.put("payment/midtrans/status", r -> payStatus(r, null));
        ROUTES.put("payment/gopay/status", r -> payStatus(r, null));
        ROUTES.put("payment/midtrans/cancel", r -> payStatus(r, "cancel"));
        ROUTES.put("payment/gopay/cancel", r -> payStatus(r, "cancel"));
        ROUTES.put("payment/midtrans/refund", r -> payStatus(r, "refund"));
        ROUTES.put("_stub/qr/*", Routes::qr);
        ROUTES.put("_stub/paid", Routes::markPaid);
        // updater
        ROUTES.put("updater/updater/variant/check", Routes::version);
        ROUTES.put("version200728", Routes::version);
        ROUTES.put("updater/files/*", Routes::file);
    }

    // ------------------------------------------------------------------ sign-in

    static JSONObject account(String email) throws Exception {
        JSONArray acc = Store.arr("accounts.json");
        for (int i = 0; i < acc.length(); i++) {
            if (acc.getJSONObject(i).optString("email").equalsIgnoreCase(email)) {
                return acc.getJSONObject(i);
            }
        }
        return null;
    }

    static void saveAccount(JSONObject a) throws Exception {
        JSONArray acc = Store.arr("accounts.json");
        JSONArray out = new JSONArray();
        for (int i = 0; i < acc.length(); i++) {
            if (!acc.getJSONObject(i).optString("email").equalsIgnoreCase(a.getString("email"))) {
                out.put(acc.getJSONObject(i));
            }
        }
        Store.save("accounts.json", out.put(a));
    }

    static JSONObject signedIn(String email, String password) throws Exception {
        JSONObject a = account(email);
        return a != null && password != null && password.equals(a.optString("password")) ? a : null;
    }

    static JSONObject database(JSONObject account, String dbname) {
        JSONArray dbs = account.optJSONArray("databases");
        for (int i = 0; dbs != null && i < dbs.length(); i++) {
            if (dbs.getJSONObject(i).optString("dbname").equals(dbname)) {
                return dbs.getJSONObject(i);
            }
        }
        return null;
    }

    static Rep mailValidate(Req r) throws Exception {
        JSONObject a = signedIn(r.s("username", "email"), r.s("password"));
        if (a == null) {
            return Rep.no(1002, "Email atau password salah");
        }
        JSONArray list = new JSONArray();
        JSONArray db = new JSONArray();
        JSONArray dbs = a.optJSONArray("databases");
        for (int i = 0; dbs != null && i < dbs.length(); i++) {
            JSONObject d = dbs.getJSONObject(i);
            list.put(new JSONObject().put("id", d.getLong("id")).put("name", d.optString("name"))
                    .put("dbname", d.getString("dbname")).put("dbhost", d.optString("dbhost"))
                    .put("jasperhost", d.optString("jasperhost")).put("serial_number", d.optString("serial_number"))
                    .put("status", d.optString("status", "active")));
            db.put(new JSONObject().put("cmpname", d.optString("name")).put("dbname", d.getString("dbname")));
        }
        return Rep.ok(new JSONObject().put("listdb", list).put("db", db));
    }

    static Rep chooseDb(Req r) throws Exception {
        JSONObject a = signedIn(r.s("username", "email"), r.s("password"));
        if (a == null) {
            return Rep.no(1002, "Email atau Password di database anda salah");
        }
        JSONObject d = database(a, r.s("dbname"));
        if (d == null || !"active".equalsIgnoreCase(d.optString("status", "active"))) {
            return Rep.no(1003, "Database yang dipilih tidak ditemukan");
        }
        return Rep.ok(issue(a.getString("email"), d.getString("dbname"))
                .put("plan_expired", d.optString("plan_expired", now()))
                .put("plan_trial", d.optBoolean("plan_trial", true)));
    }

    /** A new access and refresh token for an account and company database, kept in tokens.json (expired ones dropped). */
    static JSONObject issue(String email, String dbname) throws Exception {
        JSONObject tokens = Store.obj("tokens.json");
        long t = System.currentTimeMillis();
        tokens.keySet().removeIf(k -> tokens.getJSONObject(k).getLong("exp") < t);
        String access = CloudStub.randomToken();
        String refresh = CloudStub.randomToken();
        tokens.put(access, new JSONObject().put("email", email).put("dbname", dbname).put("kind", "access").put("exp", t + ACCESS_MS));
        tokens.put(refresh, new JSONObject().put("email", email).put("dbname", dbname).put("kind", "refresh").put("exp", t + REFRESH_MS));
        Store.save("tokens.json", tokens);
        return new JSONObject().put("access_token", access).put("refresh_token", refresh)
                .put("expires_in", ACCESS_MS / 1000);
    }

    /** The live token entry of that kind, or null. */
    static JSONObject token(String token, String kind) throws Exception {
        if (token == null) {
            return null;
        }
        JSONObject t = Store.obj("tokens.json").optJSONObject(token);
        return t != null && kind.equals(t.optString("kind")) && t.getLong("exp") > System.currentTimeMillis() ? t : null;
    }

    /** The session of the bearer access token (or of a "token" parameter); HTTP 401 without one. */
    static JSONObject session(Req r) throws Exception {
        JSONObject t = token(r.bearer(), "access");
        if (t == null) {
            t = token(r.s("token"), "access");
        }
        if (t == null) {
            throw new CloudStub.Unauthorized();
        }
        return t;
    }

    static String db(Req r) throws Exception {
        return session(r).getString("dbname");
    }

    static Rep refresh(Req r) throws Exception {
        String rt = r.s("refresh_token");
        JSONObject t = token(rt, "refresh");
        if (t == null) {
            return Rep.json(401, Rep.fail(401, "Unauthorized"));
        }
        JSONObject tokens = Store.obj("tokens.json");
        tokens.remove(rt);
        Store.save("tokens.json", tokens);
        return Rep.ok(issue(t.getString("email"), t.getString("dbname")));
    }

    /** The form field json holds {"api_key": ...}; the key is valid when it is a live access token. */
    static Rep apiKey(Req r) throws Exception {
        String j = r.s("json");
        String key = j != null && j.trim().startsWith("{") ? new JSONObject(j).optString("api_key", null) : j;
        return Rep.json(200, new JSONObject().put("status", true).put("data", token(key, "access") != null));
    }

    // ------------------------------------------------------------------ company data

    /** Users of the branch given by its code (or id). */
    static Rep branchUsers(Req r) throws Exception {
        String db = db(r);
        JSONArray branches = Store.arr(Store.master(db, "BRANCH"));
        List<JSONObject> b = Store.where(branches, "code", r.s("branch"));
        Object id = b.isEmpty() ? r.s("branch") : b.get(0).get("id");
        return Rep.ok(new JSONArray(Store.where(Store.arr(Store.master(db, "BRANCHUSR")), "branch_id", id)));
    }

    static Rep logo(Req r) throws Exception {
        Path d = CloudStub.dir.resolve("db/" + Store.safe(db(r)) + "/logo");
        Path f = d.resolve(Store.safe(r.s("branch_id")) + ".png");
        if (!Files.exists(f)) {
            f = d.resolve("logo.png");
        }
        if (!Files.exists(f)) {
            return Rep.json(404, Rep.fail(404, "Logo tidak ditemukan"));
        }
        return new Rep(200, "image/png", Files.readAllBytes(f));
    }

    static Rep changePassword(Req r) throws Exception {
        JSONObject a = account(session(r).getString("email"));
        String np = r.s("new_password");
        if (!a.optString("password").equals(r.s("old_password"))) {
            return Rep.no(2001, "Password lama salah");
        }
        if (np == null || np.isEmpty() || !np.equals(r.s("confirm_password"))) {
            return Rep.no(2002, "Konfirmasi password tidak sama");
        }
        saveAccount(a.put("password", np));
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success"));
    }

    /** Accounts of the first item group of that item type. */
    static Rep accountsByItemType(Req r) throws Exception {
        String db = db(r);
        List<JSONObject> grp = Store.where(Store.arr(Store.master(db, "ITEMGRP1")), "itemtype_code", r.s("itemtype"));
        if (grp.isEmpty()) {
            return Rep.no(404, "Akun untuk tipe item " + r.s("itemtype") + " tidak ditemukan");
        }
        JSONArray acc = Store.arr(Store.master(db, "ACC"));
        JSONObject out = new JSONObject();
        for (String k : new String[]{"acccost", "accinv", "accsale", "accsret"}) {
            long id = grp.get(0).optLong(k);
            List<JSONObject> a = Store.where(acc, "id", id);
            out.put(k, new JSONObject().put("value", id).put("label", a.isEmpty() ? "" : a.get(0).optString("name")));
        }
        return Rep.ok(out);
    }

    static Rep combo(Req r, String key, String valueCol) throws Exception {
        JSONArray rows = Store.arr(Store.master(db(r), key));
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            if (o.optBoolean("active", true)) {
                out.put(new JSONObject().put("value", o.get(valueCol)).put("label", o.optString("name")));
            }
        }
        return Rep.ok(out);
    }

    /** Writes the item with its units, barcodes, prices and taxes into the master files. */
    static Rep itemCreate(Req r) throws Exception {
        String db = db(r);
        JSONObject in = r.json == null ? new JSONObject() : r.json;
        JSONObject it = in.optJSONObject("item");
        if (it == null || it.optString("name").isEmpty()) {
            return Rep.json(422, Rep.fail(422, new JSONObject().put("name", new JSONArray().put("Nama item wajib diisi")).toString()));
        }
        String ts = now();
        JSONArray items = Store.arr(Store.master(db, "ITEM"));
        long id = Store.nextId(items, "id");
        String code = it.optString("code", "");
        if (code.isEmpty() || code.equalsIgnoreCase("AUTO")) {
            code = String.format("%06d", id);
        }
        if (!Store.where(items, "code", code).isEmpty()) {
            return Rep.no(1005, "Kode item " + code + " sudah terdaftar");
        }
        JSONArray units = Store.arr(Store.master(db, "ITEMUNIT"));
        JSONArray uin = in.optJSONArray("units");
        long purc = 0, sale = 0, stock = 0;
        Map<Integer, Long> unitOfSn = new HashMap<>();
        for (int i = 0; uin != null && i < uin.length(); i++) {
            JSONObject u = uin.getJSONObject(i);
            long uid = Store.nextId(units, "id");
            units.put(new JSONObject().put("id", uid).put("item_id", id).put("idx", u.optInt("sn", i + 1))
                    .put("unit", u.optString("name")).put("conv", u.optBigDecimal("conversion", BigDecimal.ONE)).put("updated_at", ts));
            unitOfSn.put(u.optInt("sn", i + 1), uid);
            purc = u.optString("name").equals(in.optString("purc_unit")) ? uid : purc == 0 ? uid : purc;
            sale = u.optString("name").equals(in.optString("sale_unit")) ? uid : sale == 0 ? uid : sale;
            stock = u.optString("name").equals(in.optString("stock_unit")) ? uid : stock == 0 ? uid : stock;
        }
        JSONObject row = new JSONObject().put("id", id).put("code", code).put("name1", it.getString("name"))
                .put("itemtype_code", it.optString("itemtype_code", "GOOD")).put("itemgrp1_id", it.opt("itemgrp1_id"))
                .put("brand_id", it.opt("brand_id")).put("unitdesc", it.opt("unitdesc")).put("usepid", it.optBoolean("usepid"))
                .put("acccost", it.opt("acccost")).put("accinv", it.opt("accinv")).put("accsale", it.opt("accsale"))
                .put("accsret", it.opt("accsret")).put("isstock", it.optBoolean("isstock", true))
                .put("ispurc", it.optBoolean("ispurc", true)).put("issale", true).put("active", true)
                .put("purcunit", purc).put("saleunit", sale).put("stockunit", stock).put("version", 1)
                .put("created_at", ts).put("updated_at", ts);
        items.put(row);
        JSONArray barcodes = Store.arr(Store.master(db, "ITEMBARCODE"));
        JSONArray bin = in.optJSONArray("barcodes");
        for (int i = 0; bin != null && i < bin.length(); i++) {
            JSONObject b = bin.getJSONObject(i);
            barcodes.put(new JSONObject().put("id", Store.nextId(barcodes, "id")).put("item_id", id)
                    .put("idx", b.optInt("sn", i + 1)).put("unit", unitOfSn.getOrDefault(b.optInt("sn", i + 1), sale)).put("barcode", b.optString("code")).put("updated_at", ts));
        }
        JSONArray prices = Store.arr(Store.master(db, "PRICE"));
        JSONArray pin = in.optJSONArray("prices");
        for (int i = 0; pin != null && i < pin.length(); i++) {
            JSONObject p = pin.getJSONObject(i);
            prices.put(new JSONObject().put("item_id", id).put("pricelvl_id", p.optLong("pricelvl_id", 1))
                    .put("crc_id", p.optLong("crc_id", 1)).put("price1", p.opt("price1")).put("discexp1", p.optString("discexp1")).put("price2", p.opt("price2"))
                    .put("price3", p.opt("price3")).put("pricedate", ts.substring(0, 10)).put("updated_at", ts));
        }
        for (String[] k : new String[][]{{"sale_taxes", "ITEMSALETAX"}, {"purchase_taxes", "ITEMPURCTAX"}}) {
            JSONArray tin = in.optJSONArray(k[0]);
            JSONArray taxes = Store.arr(Store.master(db, k[1]));
            for (int i = 0; tin != null && i < tin.length(); i++) {
                JSONObject t = tin.getJSONObject(i);
                JSONObject tr = new JSONObject().put("item_id", id).put("idx", t.optInt("sn", i + 1))
                        .put("tax_code", t.optString("tax_code")).put("calcmtd", t.optString("calc_method", "N")).put("updated_at", ts);
                taxes.put(k[1].equals("ITEMSALETAX") ? tr.put("id", Store.nextId(taxes, "id")) : tr);
            }
            Store.save(Store.master(db, k[1]), taxes);
        }
        JSONArray pos = Store.arr(Store.master(db, "ITEMPOS"));
        pos.put(new JSONObject().put("item_id", id).put("ispos", true).put("created_at", ts).put("updated_at", ts));
        Store.save(Store.master(db, "ITEM"), items);
        Store.save(Store.master(db, "ITEMUNIT"), units);
        Store.save(Store.master(db, "ITEMBARCODE"), barcodes);
        Store.save(Store.master(db, "PRICE"), prices);
        Store.save(Store.master(db, "ITEMPOS"), pos);
        return Rep.ok(new JSONObject().put("item", new JSONObject().put("id", id).put("code", code)));
    }

    /** Stores the PIN on the account and on its user row (USR, login = e-mail). */
    static Rep setPin(Req r) throws Exception {
        JSONObject s = session(r);
        String pin = r.s("pin");
        if (pin == null || !pin.matches("\\d{4,6}")) {
            return Rep.no(2003, "PIN harus 4 sampai 6 angka");
        }
        saveAccount(account(s.getString("email")).put("pin", pin));
        String f = Store.master(s.getString("dbname"), "USR");
        JSONArray usr = Store.arr(f);
        for (JSONObject u : Store.where(usr, "login", s.getString("email"))) {
            u.put("pin", pin).put("updated_at", now());
        }
        Store.save(f, usr);
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "ok"));
    }

    // ------------------------------------------------------------------ master download, upload, mail

    /**
     * GET sync/download/KEY: the rows of one sync key changed at or after sync_at (all rows without
     * it). The reply's sync_at is the server time, which the client stores for the next download.
     * Member addresses asked with a member search are those of the members found.
     */
    static Rep download(Req r) throws Exception {
        String db = db(r);
        String key = r.rest.contains("/") ? r.rest.substring(0, r.rest.indexOf('/')).toUpperCase() : r.rest.toUpperCase();
        String at = now();
        List<JSONObject> rows;
        JSONObject q = new JSONObject(r.p.toString());
        if (key.equals("BPADDR") && (q.has("bpcode") || q.has("name") || q.has("phone") || q.has("code"))) {
            Set<String> bp = new HashSet<>();
            select(db, "BP", q).forEach(o -> bp.add(o.optString("id")));
            rows = new ArrayList<>();
            for (JSONObject o : select(db, key, new JSONObject().put("sync_at", q.opt("sync_at")))) {
                if (bp.contains(o.optString("bp_id"))) {
                    rows.add(o);
                }
            }
        } else {
            rows = select(db, key, q);
        }
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success")
                .put("sync_key", key).put("sync_at", at).put("data", new JSONArray(rows)));
    }

    /**
     * Rows of a key filtered by the parameters: sync_at (updated_at at or after it); itemcode,
     * itemname, barcode (the items found); phone (members with that address phone); bpcode (code
     * containing it); any other parameter naming a column: ids, numbers and codes equal to one of the
     * comma-separated values, other text containing the value (any case). A null column matches.
     */
    static List<JSONObject> select(String db, String key, JSONObject q) throws Exception {
        long since = parseTs(q.optString("sync_at", null));
        Set<String> ids = searched(db, key, q);
        String idCol = key.equals("BP") ? "id" : "item_id";
        String bpcode = String.valueOf(q.remove("bpcode")).toLowerCase();
        JSONArray rows = Store.arr(Store.master(db, key));
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.getJSONObject(i);
            boolean keep = (ids == null || ids.contains(o.optString(idCol)))
                    && (bpcode.equals("null") || o.optString("code").toLowerCase().contains(bpcode))
                    && (since == 0 || parseTs(o.optString("updated_at", null)) >= since);
            for (String k : q.keySet()) {
                if (!o.has(k) || o.isNull(k) || k.equals("updated_at")) {
                    continue;
                }
                String want = String.valueOf(q.get(k)).toLowerCase();
                String have = String.valueOf(o.get(k)).toLowerCase();
                if (o.get(k) instanceof Number || k.endsWith("id") || k.equals("code")) {
                    keep &= Arrays.asList(want.split(",")).contains(have);
                } else {
                    keep &= have.contains(want);
                }
            }
            if (keep) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * For STOCK the item ids matching every item search given (itemcode, itemname, barcode: containing;
     * itemgrp1_id, brand_id: equal); for BP the member ids whose address holds the phone; null when
     * no such search is asked.
     */
    static Set<String> searched(String db, String key, JSONObject q) throws Exception {
        String[][] search = key.equals("STOCK") ? new String[][]{{"itemcode", "ITEM", "code", "id"},
            {"itemname", "ITEM", "name1", "id"}, {"barcode", "ITEMBARCODE", "barcode", "item_id"},
            {"itemgrp1_id", "ITEM", "itemgrp1_id", "id"}, {"brand_id", "ITEM", "brand_id", "id"}}
                : key.equals("BP") ? new String[][]{{"phone", "BPADDR", "phone", "bp_id"}} : new String[0][];
        Set<String> ids = null;
        for (String[] f : search) {
            String want = String.valueOf(q.remove(f[0])).toLowerCase();
            if (want.equals("null") || want.isEmpty()) {
                continue;
            }
            Set<String> found = new HashSet<>();
            JSONArray rows = Store.arr(Store.master(db, f[1]));
            for (int i = 0; i < rows.length(); i++) {
                String have = rows.getJSONObject(i).optString(f[2]).toLowerCase();
                if (f[0].endsWith("_id") ? have.equals(want) : have.contains(want)) {
                    found.add(rows.getJSONObject(i).optString(f[3]));
                }
            }
            if (ids != null) {
                found.retainAll(ids);
            }
            ids = found;
        }
        return ids;
    }

    /**
     * Stores the upload as received (uploads/KIND/). A member or salesman is also written into the
     * master rows, unless the server holds its code under another id; a batch's documents are indexed
     * by trxno for the transaction checks, and its sales' lines leave STOCK (stockOut).
     */
    static Rep upload(Req r) throws Exception {
        String db = db(r);
        String kind = Store.safe(r.rest).toUpperCase();
        JSONObject in = r.json == null ? new JSONObject() : r.json;
        if (kind.equals("BP") || kind.equals("SREP")) {
            JSONObject row = in.optJSONObject(kind.toLowerCase());
            String dup = row == null ? null : merge(db, kind, row);
            if (dup != null) {
                String what = kind.equals("BP") ? "Member" : "Salesman";
                return Rep.no(1006, "Indikasi Duplicat " + what + " !\nKode " + what.toLowerCase() + " " + dup
                        + " sudah terdaftar di backoffice.");
            }
            JSONArray addr = in.optJSONArray("bpaddr");
            if (row != null && addr != null) {
                String f = Store.master(db, "BPADDR");
                JSONArray all = Store.arr(f);
                JSONArray keep = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optLong("bp_id") != row.optLong("id")) {
                        keep.put(all.getJSONObject(i));
                    }
                }
                for (int i = 0; i < addr.length(); i++) {
                    keep.put(new JSONObject(addr.getJSONObject(i).toString()).put("updated_at", now()));
                }
                Store.save(f, keep);
            }
        }
        if (kind.equals("POINSTOCK")) {
            points(db, in);
        }
        if (kind.equals("BATCH")) {
            String f = "db/" + Store.safe(db) + "/trx.json";
            JSONObject trx = Store.obj(f);
            JSONArray lines = in.optJSONArray("lines");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONObject doc = l.optJSONObject("doc");
                if (doc != null && doc.has("trxno")) {
                    JSONObject was = trx.optJSONObject(doc.getString("trxno"));
                    boolean out = l.optString("reftype").equals("SALE") && !doc.optBoolean("isvoid");
                    if (out != (was != null && was.optBoolean("stockout"))) {
                        stockOut(db, l.optJSONObject("details"), out);
                    }
                    trx.put(doc.getString("trxno"), new JSONObject().put("reftype", l.optString("reftype")).put("stockout", out)
                            .put("isvoid", l.optBoolean("isvoid")).put("batch_id", l.opt("batch_id")).put("at", now()));
                }
            }
            Store.save(f, trx);
        }
        String base = "db/" + Store.safe(db) + "/uploads/" + kind + "/" + CloudStub.stamp();
        Store.write(base + ".json", (r.json != null ? r.json : r.jsonArray != null ? r.jsonArray : r.p).toString()
                .getBytes(StandardCharsets.UTF_8));
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success")
                .put("data", new JSONObject().put("stored", base + ".json").put("received_at", now())));
    }

    /**
     * A sale's lines (saled: qty × conv) taken off (out) or, once void, put back on the STOCK rows of their item,
     * warehouse and pid, so the till's next stock download (the serial list) sees them.
     */
    static void stockOut(String db, JSONObject details, boolean out) throws Exception {
        String f = Store.master(db, "STOCK");
        JSONArray stock = Store.arr(f);
        JSONArray lines = details == null ? null : details.optJSONArray("saled");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject d = lines.getJSONObject(i);
            BigDecimal q = d.optBigDecimal("qty", BigDecimal.ZERO).multiply(d.optBigDecimal("conv", BigDecimal.ONE));
            for (JSONObject s : Store.where(stock, "item_id", d.opt("item_id"))) {
                if (s.optLong("wh_id") == d.optLong("wh_id") && s.optString("pid", "").equals(d.optString("pid", ""))) {
                    s.put("qty", s.optBigDecimal("qty", BigDecimal.ZERO).add(out ? q.negate() : q)).put("updated_at", now());
                }
            }
        }
        Store.save(f, stock);
    }

    /**
     * Point movements of a member: each new earning point card (positive totalqty, not void) adds a
     * POINSTOCK row; each new redeeming card (negative) takes its points from the member's valid rows,
     * earliest expiry first; each new point stock out takes its qty from the POINSTOCK row it names.
     */
    static void points(String db, JSONObject in) throws Exception {
        String f = Store.master(db, "POINSTOCK");
        JSONArray stock = Store.arr(f);
        String seenFile = "db/" + Store.safe(db) + "/pointsdone.json";
        JSONObject seen = Store.obj(seenFile);
        String ts = now();
        JSONArray cards = in.optJSONArray("pointcard");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i);
            BigDecimal q = c.optBigDecimal("totalqty", BigDecimal.ZERO);
            if (seen.has("card" + c.opt("id")) || c.optBoolean("isvoid") || q.signum() == 0) {
                continue;
            }
            seen.put("card" + c.opt("id"), ts);
            if (q.signum() < 0) {
                List<JSONObject> rows = Store.where(stock, "bp_id", c.opt("bp_id"));
                rows.sort(Comparator.comparing(s -> s.optString("expdate", "~")));
                for (JSONObject s : rows) {
                    String exp = s.optString("expdate");
                    if (q.signum() < 0 && (exp.isEmpty() || exp.substring(0, 10).compareTo(ts.substring(0, 10)) > 0)) {
                        BigDecimal take = q.negate().min(s.optBigDecimal("qtyavail_upload", BigDecimal.ZERO).max(BigDecimal.ZERO));
                        use(s, take, ts);
                        q = q.add(take);
                    }
                }
                continue;
            }
            stock.put(new JSONObject().put("id", Store.nextId(stock, "id")).put("bp_id", c.opt("bp_id"))
                    .put("expdate", c.opt("expdate")).put("qty", 0).put("qtyuse", 0).put("qtyavail", 0).put("qty_upload", q).put("qtyuse_upload", 0).put("qtyavail_upload", q).put("qty_total", q)
                    .put("qtyuse_total", 0).put("qtyavail_total", q).put("active", true).put("created_at", ts).put("updated_at", ts));
        }
        JSONArray outs = in.optJSONArray("pointstockout");
        for (int i = 0; outs != null && i < outs.length(); i++) {
            JSONObject o = outs.getJSONObject(i);
            List<JSONObject> row = Store.where(stock, "id", o.opt("pointstockin_id"));
            if (seen.has("out" + o.opt("id")) || row.isEmpty()) {
                continue;
            }
            seen.put("out" + o.opt("id"), ts);
            use(row.get(0), o.optBigDecimal("qty", BigDecimal.ZERO), ts);
        }
        Store.save(f, stock);
        Store.save(seenFile, seen);
    }

    private static void use(JSONObject s, BigDecimal q, String ts) {
        s.put("qtyuse_upload", s.optBigDecimal("qtyuse_upload", BigDecimal.ZERO).add(q))
                .put("qtyavail_upload", s.optBigDecimal("qtyavail_upload", BigDecimal.ZERO).subtract(q))
                .put("qtyuse_total", s.optBigDecimal("qtyuse_total", BigDecimal.ZERO).add(q))
                .put("qtyavail_total", s.optBigDecimal("qtyavail_total", BigDecimal.ZERO).subtract(q))
                .put("updated_at", ts);
    }

    /** The code when the server holds it under another id (nothing saved), else null after saving the row. */
    static String merge(String db, String key, JSONObject row) throws Exception {
        String f = Store.master(db, key);
        JSONArray rows = Store.arr(f);
        List<JSONObject> same = Store.where(rows, "code", row.optString("code"));
        if (!same.isEmpty() && same.get(0).optLong("id") != row.optLong("id")) {
            return row.optString("code");
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optLong("id") != row.optLong("id")) {
                out.put(rows.getJSONObject(i));
            }
        }
        Store.save(f, out.put(new JSONObject(row.toString()).put("updated_at", now())));
        return null;
    }

    /**
     * Transaction check by trxno: refused when the back office state (trxstatus.json: lunas, void,
     * retur) or an uploaded void says the document is done; otherwise status true.
     */
    static Rep validateTrx(Req r) throws Exception {
        String db = db(r);
        String no = String.valueOf(r.s("trxno"));
        String st = Store.obj("db/" + Store.safe(db) + "/trxstatus.json").optString(no, "");
        JSONObject up = Store.obj("db/" + Store.safe(db) + "/trx.json").optJSONObject(no);
        if (st.isEmpty() && up != null && up.optBoolean("isvoid")) {
            st = "void";
        }
        switch (st) {
            case "lunas":
                return Rep.no(3001, "Transaksi " + no + " sudah dilakukan pelunasan");
            case "void":
                return Rep.no(3002, "Transaksi " + no + " sudah ter-void");
            case "retur":
                return Rep.no(3003, "Transaksi " + no + " sudah dilakukan Retur Penjualan");
            case "":
                return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "Transaksi " + no + " belum diproses"));
            default:
                return Rep.no(3004, "Transaksi " + no + " sedang diproses (" + st + ")");
        }
    }

    /** Whether every given code (comma-separated) exists in the master rows of the key. */
    static Rep exists(Req r, String key) throws Exception {
        JSONArray rows = Store.arr(Store.master(db(r), key));
        boolean all = r.s("code") != null;
        for (String c : String.valueOf(r.s("code")).split(",")) {
            all &= !Store.where(rows, "code", c.trim()).isEmpty();
        }
        return Rep.ok(new JSONObject().put("exists", all));
    }

    /**
     * Takes an active cashier of the company for the device's serial number (cashiers.json); a cashier
     * held by another serial number is refused.
     */
    static Rep activeCashier(Req r) throws Exception {
        String db = db(r);
        String id = String.valueOf(r.s("cashier_id"));
        List<JSONObject> c = Store.where(Store.arr(Store.master(db, "CASHIER")), "id", id);
        if (c.isEmpty() || !c.get(0).optBoolean("active", true)) {
            return Rep.no(1004, "Kasir tidak ditemukan atau tidak aktif");
        }
        String f = "db/" + Store.safe(db) + "/cashiers.json";
        JSONObject held = Store.obj(f);
        String serial = String.valueOf(r.s("serial_number"));
        if (held.has(id) && !held.getString(id).equals(serial)) {
            return Rep.no(1004, "Kasir sudah digunakan. Silakan pilih kasir yang lain");
        }
        Store.save(f, held.put(id, serial));
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success"));
    }

    /** Writes the message (and any attached file) into mail/. */
    static Rep mail(Req r) throws Exception {
        String base = "mail/" + CloudStub.stamp();
        JSONObject m = new JSONObject(r.p.toString()).put("received_at", now());
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            Store.write(base + "-" + Store.safe(f.getKey()), f.getValue());
            m.append("attachments", base + "-" + Store.safe(f.getKey()));
        }
        Store.save(base + ".json", m);
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "Email terkirim"));
    }

    // ------------------------------------------------------------------ payment gateways

    /**
     * A new QR payment, pending until POST /_stub/paid marks it paid; kept in payments.json. An order
     * id still pending or paid can't be charged again.
     */
    static Rep charge(Req r, String gateway) throws Exception {
        session(r);
        JSONObject td = r.json == null ? null : r.json.optJSONObject("transaction_details");
        String order = td != null ? td.optString("order_id") : r.s("order_id", "trxno");
        Object amount = td != null ? td.opt("gross_amount") : r.p.opt("gross_amount");
        if (order == null || order.isEmpty() || amount == null) {
            return Rep.no(400, "order_id dan gross_amount wajib diisi");
        }
        JSONObject pays = Store.obj("payments.json");
        for (String id : pays.keySet()) {
            JSONObject p = pays.getJSONObject(id);
            String st = p.getString("transaction_status");
            boolean live = st.equals("pending") && wib().parse(p.getString("order_expired")).getTime() >= System.currentTimeMillis();
            if (p.optString("order_id").equals(order) && (live || st.equals("settlement") || st.equals("capture"))) {
                return Rep.no(406, "order_id " + order + " sudah dipakai");
            }
        }
        String id = UUID.randomUUID().toString();
        long exp = System.currentTimeMillis() + 15 * 60_000L;
        JSONObject p = new JSONObject().put("transaction_id", id).put("order_id", order).put("gateway", gateway)
                .put("gross_amount", amount).put("transaction_status", "pending").put("created_at", now())
                .put("order_expired", wib().format(new Date(exp))).put("url_qrcode", CloudStub.base() + "_stub/qr/" + id + ".png");
        pays.put(id, p);
        Store.save("payments.json", pays);
        return Rep.ok(p);
    }

    /** Status of a payment (expire once its time has passed); with a target, cancels or refunds it. */
    static Rep payStatus(Req r, String target) throws Exception {
        session(r);
        String id = r.s("transaction_id", "id", "order_id");
        if (id == null && r.rest != null) {
            id = r.rest;
        }
        JSONObject pays = Store.obj("payments.json");
        JSONObject p = pays.optJSONObject(id == null ? "" : id);
        for (String k : pays.keySet()) {
            if (p == null && pays.getJSONObject(k).optString("order_id").equals(id)) {
                p = pays.getJSONObject(k);
            }
        }
        if (p == null) {
            return Rep.no(404, "Transaksi tidak ditemukan");
        }
        String st = p.getString("transaction_status");
        if (st.equals("pending") && wib().parse(p.getString("order_expired")).getTime() < System.currentTimeMillis()) {
            st = "expire";
        }
        if ("cancel".equals(target)) {
            if (!st.equals("pending")) {
                return Rep.no(412, "Transaksi berstatus " + st + ", tidak bisa dibatalkan");
            }
            st = "cancel";
        } else if ("refund".equals(target)) {
            if (!st.equals("settlement") && !st.equals("capture")) {
                return Rep.no(412, "Transaksi berstatus " + st + ", tidak bisa direfund");
            }
            st = "refund";
        }
        p.put("transaction_status", st);
        Store.save("payments.json", pays);
        return Rep.ok(p);
    }

    /** Payment expiries are Jakarta time (WIB), as the POS reads order_expired. */
    static SimpleDateFormat wib() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        return f;
    }

    /** Test hook: marks a payment paid (settlement). Body or query: transaction_id or order_id. */
    static Rep markPaid(Req r) throws Exception {
        JSONObject pays = Store.obj("payments.json");
        String id = r.s("transaction_id", "order_id");
        for (String k : pays.keySet()) {
            JSONObject p = pays.getJSONObject(k);
            if ((k.equals(id) || p.optString("order_id").equals(id)) && p.getString("transaction_status").equals("pending")) {
                p.put("transaction_status", "settlement").put("paid_at", now());
                Store.save("payments.json", pays);
                return Rep.ok(p);
            }
        }
        return Rep.no(404, "Tidak ada transaksi pending " + id);
    }

    static Rep qr(Req r) throws Exception {
        String id = r.rest.replace(".png", "");
        JSONObject p = Store.obj("payments.json").optJSONObject(id);
        if (p == null) {
            return Rep.json(404, Rep.fail(404, "QR tidak ditemukan"));
        }
        // The image encodes this plain text, not a payment code, so unlike a QR issued through the
        // real Midtrans or GoPay gateway it cannot be scanned and paid from a banking or e-wallet
        // app.
        String text = "QRSTUB|" + p.getString("gateway") + "|" + p.getString("order_id") + "|" + p.get("gross_amount") + "|" + id;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300), "PNG", png);
        return new Rep(200, "image/png", png.toByteArray());
    }

    // ------------------------------------------------------------------ updater

    /** updater/version.json {version, file, note, required_version}, with the file under updater/files/. */
    static Rep version(Req r) throws Exception {
        JSONObject v = Store.obj("updater/version.json");
        if (!v.has("version")) {
            return Rep.no(404, "Versi tidak ditemukan");
        }
        String file = v.optString("file");
        String url = CloudStub.base() + "updater/files/" + file;
        String req = v.optString("required_version", "");
        return Rep.ok(new JSONObject().put("version", v.getString("version")).put("url", url)
                .put("note", v.optString("note")).put("req_version", req).put("description", v.optString("note"))
                .put("required_version", req).put("files", new JSONObject().put("link", url).put("name", file)));
    }

    static Rep file(Req r) throws Exception {
        Path f = CloudStub.dir.resolve("updater/files").resolve(Store.safe(r.rest));
        if (!Files.exists(f)) {
            return Rep.json(404, Rep.fail(404, "File tidak ditemukan"));
        }
        return new Rep(200, "application/octet-stream", Files.readAllBytes(f));
    }
}
