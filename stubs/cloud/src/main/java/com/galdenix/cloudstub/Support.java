/*
 * Stand-in for the cloud server: support uploads (a database sent with a support code) and the
 * digital-goods (PPOB) bill inquiry and payment, from and into the data folder.
 */
package com.galdenix.cloudstub;

import com.galdenix.cloudstub.CloudStub.Rep;
import com.galdenix.cloudstub.CloudStub.Req;
import com.galdenix.cloudstub.CloudStub.Store;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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

    /**
     * Looks the customer up in ppob/customers.json by its customer or meter number; the inquiry (cust_id1 the meter
     * number, where the customer has one, cust_id2 the customer number) is kept under its ref2.
     */
    static Rep inquiry(Req r) throws Exception {
        Routes.session(r);
        String no = r.s("cust_no");
        JSONObject c = customer(no);
        if (c == null) {
            return Rep.no(5001, "Nomor pelanggan " + no + " tidak ditemukan");
        }
        String ref = "INQ" + CloudStub.stamp().replaceAll("\\D", "");
        JSONObject inq = new JSONObject().put("ref2", ref).put("cust_id1", c.optString("meter_no", c.optString("cust_no")))
                .put("cust_id2", c.optString("cust_no"))
                .put("cust_name", c.optString("cust_name")).put("item_code", r.s("item_code"))
                .put("nominal", r.s("nominal")).put("tarif", c.optString("tarif")).put("daya", c.optString("daya"));
        JSONObject all = Store.obj("ppob/inquiries.json");
        Store.save("ppob/inquiries.json", all.put(ref, inq.put("at", now())));
        return Rep.ok(inq);
    }

    /** The customer of ppob/customers.json with this customer or meter number, or null. */
    static JSONObject customer(String no) throws Exception {
        for (Object o : Store.arr("ppob/customers.json")) {
            JSONObject c = (JSONObject) o;
            if (c.optString("cust_no").equals(no) || c.optString("meter_no").equals(no)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Pays for a listed customer number (refused otherwise), with the nominal and tariff of its last unpaid inquiry
     * where there is one (bills, electricity): the dg_sale columns (those it has no value for left out) of a payment reply, the serial number (the
     * electricity token: 20 digits) and references derived from the sale's trxno and the number. kWh, amount and PPJ
     * come in hundredths, as the electricity slip reads them; kWh is the nominal over the customer's rate (Rp/kWh).
     */
    static Rep pay(Req r) throws Exception {
        Routes.session(r);
        String code = r.s("custcode");
        JSONObject cust = customer(code);
        if (cust == null) {
            return Rep.no(5001, "Nomor pelanggan " + code + " tidak ditemukan");
        }
        JSONObject all = Store.obj("ppob/inquiries.json");
        JSONObject inq = new JSONObject();
        for (String k : all.keySet()) {
            JSONObject i = all.getJSONObject(k);
            if (i.optString("cust_id2").equals(cust.optString("cust_no")) && !i.optBoolean("paid") && i.optString("at").compareTo(inq.optString("at")) >= 0) {
                inq = i;
            }
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((r.s("trxno") + "|" + code).getBytes(StandardCharsets.UTF_8));
        String digits = new BigInteger(1, hash).toString();
        BigDecimal nominal = new BigDecimal(inq.optString("nominal").isEmpty() ? "0" : inq.optString("nominal"));
        BigDecimal rate = new BigDecimal(cust.optString("rate", "0"));
        BigDecimal kwh = rate.signum() == 0 ? BigDecimal.ZERO : nominal.divide(rate, 2, RoundingMode.DOWN);
        inq.put("paid", true).put("trxno", r.s("trxno")).put("token", digits.substring(0, 20)).put("paid_at", now());
        Store.save("ppob/inquiries.json", all);
        return Rep.ok(new JSONObject().put("dg_cust_name", cust.optString("cust_name")).put("dg_cust_code1", cust.optString("meter_no", cust.optString("cust_no")))
                .put("dg_cust_code2", cust.optString("cust_no")).put("nometer", cust.opt("meter_no"))
                .put("dg_ref1", digits.substring(20, 32)).put("dg_ref2", inq.opt("ref2"))
                .put("noref2", String.format("%064X", new BigInteger(1, hash)).substring(0, 32))
                .put("dg_serial_number", digits.substring(0, 20)).put("dgtarif", cust.opt("tarif"))
                .put("dgdaya", cust.opt("daya")).put("dgjmlkwh", kwh.movePointRight(2)).put("dgamount", nominal.movePointRight(2))
                .put("dgppj", 0).put("dg_status", "SUCCESS").put("updated_at", now()));
    }
}
