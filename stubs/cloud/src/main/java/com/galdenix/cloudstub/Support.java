/*
 * Stand-in for the cloud server: support uploads (a database sent with a support code) and the
 * digital-goods (PPOB) bill inquiry and payment, from and into the data folder.
 */
package com.galdenix.cloudstub;

import com.galdenix.cloudstub.CloudStub.Rep;
import com.galdenix.cloudstub.CloudStub.Req;
import com.galdenix.cloudstub.CloudStub.Store;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.galdenix.cloudstub.CloudStub.now;

final class Support {

    private Support() {
    }

    /** A support code is valid while support/codes.json lists it and it has not been used. */
    static Rep checkHash(Req r) throws Exception {
        Routes.session(r);
        return valid(r.s("hash")) ? Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success"))
                : Rep.no(4001, "Kode unik tidak berlaku!!");
    }

    static boolean valid(String hash) throws Exception {
        JSONArray codes = Store.arr("support/codes.json");
        for (int i = 0; hash != null && i < codes.length(); i++) {
            JSONObject c = codes.getJSONObject(i);
            if (hash.equals(c.optString("code")) && !c.optBoolean("used")) {
                return true;
            }
        }
        return false;
    }

    /** Writes the sent database file and its note into support/uploads/ and marks the code used. */
    static Rep uploadDb(Req r) throws Exception {
        JSONObject s = Routes.session(r);
        String hash = r.s("hash");
        if (!valid(hash)) {
            return Rep.no(4001, "Kode unik tidak berlaku!!");
        }
        String base = "support/uploads/" + CloudStub.stamp();
        JSONObject note = new JSONObject().put("hash", hash).put("problem", r.s("problem")).put("email", s.getString("email"))
                .put("dbname", s.getString("dbname")).put("received_at", now());
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            Store.write(base + "-" + Store.safe(f.getKey()), f.getValue());
            note.append("files", base + "-" + Store.safe(f.getKey()));
        }
        Store.save(base + ".json", note);
        JSONArray codes = Store.arr("support/codes.json");
        for (int i = 0; i < codes.length(); i++) {
            if (hash.equals(codes.getJSONObject(i).optString("code"))) {
                codes.getJSONObject(i).put("used", true);
            }
        }
        Store.save("support/codes.json", codes);
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "Database terkirim ke support"));
    }

    /** Looks the customer number up in ppob/customers.json; the inquiry is kept under its ref2. */
    static Rep inquiry(Req r) throws Exception {
        Routes.session(r);
        String no = r.s("cust_no");
        for (Object o : Store.arr("ppob/customers.json")) {
            JSONObject c = (JSONObject) o;
            if (c.optString("cust_no").equals(no)) {
                String ref = "INQ" + CloudStub.stamp().replaceAll("\\D", "");
                JSONObject inq = new JSONObject().put("ref2", ref).put("cust_id1", no).put("cust_id2", c.optString("meter_no", no))
                        .put("cust_name", c.optString("cust_name")).put("item_code", r.s("item_code"))
                        .put("nominal", r.s("nominal")).put("tarif", c.optString("tarif")).put("daya", c.optString("daya"));
                JSONObject all = Store.obj("ppob/inquiries.json");
                Store.save("ppob/inquiries.json", all.put(ref, inq.put("at", now())));
                return Rep.ok(inq);
            }
        }
        return Rep.no(5001, "Nomor pelanggan " + no + " tidak ditemukan");
    }

    /** Pays the last inquiry of the customer code: a dg_sale row with a generated token. */
    static Rep pay(Req r) throws Exception {
        Routes.session(r);
        String code = r.s("custcode");
        JSONObject all = Store.obj("ppob/inquiries.json");
        JSONObject inq = null;
        for (String k : all.keySet()) {
            JSONObject i = all.getJSONObject(k);
            if (i.optString("cust_id1").equals(code) && !i.optBoolean("paid") && (inq == null || i.getString("at").compareTo(inq.getString("at")) >= 0)) {
                inq = i;
            }
        }
        if (inq == null) {
            return Rep.no(5002, "Tidak ada tagihan untuk pelanggan " + code + ", lakukan cek tagihan dulu");
        }
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            token.append(CloudStub.RND.nextInt(10));
        }
        inq.put("paid", true).put("trxno", r.s("trxno")).put("token", token.toString()).put("paid_at", now());
        Store.save("ppob/inquiries.json", all);
        return Rep.ok(new JSONObject().put("dg_cust_name", inq.optString("cust_name")).put("dg_cust_code1", code)
                .put("dg_cust_code2", inq.optString("cust_id2")).put("dg_ref2", inq.getString("ref2"))
                .put("dg_serial_number", token.toString()).put("dgtarif", inq.optString("tarif"))
                .put("dgdaya", inq.optString("daya")).put("dg_status", "SUCCESS").put("updated_at", now()));
    }
}
