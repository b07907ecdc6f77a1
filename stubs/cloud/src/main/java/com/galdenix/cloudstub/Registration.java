/*
 * Stand-in for the cloud server: new-account registration (OTP, business and regency lists,
 * sign-up with a new company database, its provisioning status). OTP messages are written to
 * outbox/ in the data folder instead of being sent.
 */
package com.galdenix.cloudstub;

import com.galdenix.cloudstub.CloudStub.Rep;
import com.galdenix.cloudstub.CloudStub.Req;
import com.galdenix.cloudstub.CloudStub.Store;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.galdenix.cloudstub.CloudStub.now;

final class Registration {

    static final long OTP_MS = 5 * 60_000L;

    private Registration() {
    }

    /** A new 4-digit OTP (the client's RegistrationValidator.OTP_LENGTH) for the e-mail, unless an account already uses it; written to outbox/. */
    static Rep sendOtp(Req r) throws Exception {
        String email = r.s("email");
        String phone = r.s("phone");
        if (email == null || phone == null) {
            return Rep.no(400, "Email dan nomor telepon wajib diisi");
        }
        if (Routes.account(email) != null) {
            return Rep.no(1007, "Email " + email + " sudah digunakan");
        }
        JSONObject otps = Store.obj("registration/otp.json");
        JSONObject prev = otps.optJSONObject(email.toLowerCase());
        int sent = prev != null && prev.getLong("at") > System.currentTimeMillis() - 10 * 60_000L ? prev.optInt("sent") : 0;
        if (sent >= 5) {
            return Rep.no(1008, "Nomor " + phone + " terdeteksi spam, coba lagi nanti");
        }
        String otp = String.format("%04d", CloudStub.RND.nextInt(10_000));
        otps.put(email.toLowerCase(), new JSONObject().put("phone", phone).put("otp", otp)
                .put("at", System.currentTimeMillis()).put("sent", sent + 1).put("tries", 0));
        Store.save("registration/otp.json", otps);
        Store.save("outbox/otp-" + CloudStub.stamp() + ".json", new JSONObject().put("to", phone).put("email", email)
                .put("otp", otp).put("text", "Kode OTP pendaftaran Anda: " + otp).put("sent_at", now()));
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "OTP terkirim ke " + phone));
    }

    /** Checks the OTP; the reply's token is the registration session's bearer. */
    static Rep confirmOtp(Req r) throws Exception {
        String email = String.valueOf(r.s("email")).toLowerCase();
        JSONObject otps = Store.obj("registration/otp.json");
        JSONObject o = otps.optJSONObject(email);
        if (o == null || o.getLong("at") < System.currentTimeMillis() - OTP_MS) {
            return Rep.no(1009, "Kode OTP sudah kedaluwarsa, kirim ulang kode");
        }
        if (o.getInt("tries") >= 5) {
            return Rep.no(1008, "Percobaan OTP terdeteksi spam, coba lagi nanti");
        }
        if (!o.getString("otp").equals(r.s("otp")) || !o.getString("phone").equals(r.s("phone"))) {
            o.put("tries", o.getInt("tries") + 1);
            Store.save("registration/otp.json", otps);
            return Rep.no(1010, "Kode OTP salah");
        }
        otps.remove(email);
        Store.save("registration/otp.json", otps);
        JSONObject tokens = Store.obj("tokens.json");
        String token = CloudStub.randomToken();
        tokens.put(token, new JSONObject().put("email", email).put("phone", o.getString("phone")).put("kind", "registration")
                .put("exp", System.currentTimeMillis() + Routes.ACCESS_MS));
        Store.save("tokens.json", tokens);
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "ok").put("token", token));
    }

    /** The registration session of the bearer; HTTP 401 without one. */
    static JSONObject session(Req r) throws Exception {
        JSONObject t = Routes.token(r.bearer(), "registration");
        if (t == null) {
            throw new CloudStub.Unauthorized();
        }
        return t;
    }

    static Rep list(Req r, String file) throws Exception {
        session(r);
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "ok").put("msg", "ok")
                .put("data", Store.arr("registration/" + file)));
    }

    /**
     * Creates the account and its company database: the files of template/master are copied and the
     * company, owner user and branch (name, address and phone) are filled in from the form.
     */
    static Rep signUp(Req r) throws Exception {
        JSONObject s = session(r);
        String email = s.getString("email");
        if (!email.equalsIgnoreCase(r.s("email"))) {
            return Rep.no(1011, "Email tidak sesuai dengan verifikasi OTP");
        }
        if (Routes.account(email) != null) {
            return Rep.no(1007, "Email " + email + " sudah digunakan");
        }
        String company = r.s("company_name", "business_name", "name");
        String password = r.s("password");
        if (company == null || company.isBlank() || password == null || password.length() < 6) {
            return Rep.no(422, "Nama perusahaan dan password (minimal 6 karakter) wajib diisi");
        }
        long id = 1;
        JSONArray acc = Store.arr("accounts.json");
        for (int i = 0; i < acc.length(); i++) {
            JSONArray dbs = acc.getJSONObject(i).optJSONArray("databases");
            for (int j = 0; dbs != null && j < dbs.length(); j++) {
                id = Math.max(id, dbs.getJSONObject(j).getLong("id") + 1);
            }
        }
        String dbname = (company.toLowerCase().replaceAll("[^a-z0-9]+", "_") + "_" + id).replaceAll("^_+", "");
        JSONObject db = new JSONObject().put("id", id).put("name", company).put("cmpname", company).put("dbname", dbname)
                .put("dbhost", "127.0.0.1").put("jasperhost", "127.0.0.1").put("serial_number", String.format("STUB-%04d", id))
                .put("status", "active").put("plan_trial", true)
                .put("plan_expired", CloudStub.ts(System.currentTimeMillis() + 14L * 24 * 3600_000L));
        Routes.saveAccount(new JSONObject().put("email", email).put("password", password).put("name", r.s("name"))
                .put("phone", r.s("phone")).put("address", r.s("address")).put("regency_code", r.s("regency_code"))
                .put("business_id", r.s("business_id")).put("business_name", r.s("business_name"))
                .put("created_at", now()).put("databases", new JSONArray().put(db)));
        provision(dbname, company, r, email);
        return Rep.ok(new JSONObject(db.toString()).put("trial", true));
    }

    static void provision(String dbname, String company, Req r, String email) throws Exception {
        Path tpl = CloudStub.dir.resolve("template/master");
        String ts = now();
        if (Files.isDirectory(tpl)) {
            try (Stream<Path> files = Files.list(tpl)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    JSONArray rows = new JSONArray(Files.readString(f));
                    for (int i = 0; i < rows.length(); i++) {
                        rows.getJSONObject(i).put("updated_at", ts);
                    }
                    Store.save(Store.master(dbname, f.getFileName().toString().replace(".json", "")), rows);
                }
            }
        }
        Store.save(Store.master(dbname, "CMP"), new JSONArray().put(new JSONObject().put("id", 1).put("crc_id", 1)
                .put("name", company).put("address", r.s("address")).put("regency_code", r.s("regency_code"))
                .put("phone", r.s("phone")).put("ownername", r.s("name")).put("costtype", "AVG").put("updated_at", ts)));
        Store.save(Store.master(dbname, "USR"), new JSONArray().put(new JSONObject().put("id", 1).put("login", email)
                .put("name", r.s("name")).put("active", true).put("ispos", true).put("grp_id", 1)
                .put("created_at", ts).put("updated_at", ts)));
        JSONArray branch = Store.arr(Store.master(dbname, "BRANCH"));
        for (int i = 0; i < branch.length(); i++) {
            branch.getJSONObject(i).put("cmpname", company).put("address", r.s("address")).put("regency_code", r.s("regency_code"))
                    .put("phone", r.s("phone"));
        }
        Store.save(Store.master(dbname, "BRANCH"), branch);
    }

    /** True once the account's company database exists (it is made at sign-up). */
    static Rep statusDb(Req r) throws Exception {
        session(r);
        JSONObject a = Routes.signedIn(r.s("username", "email"), r.s("password"));
        if (a == null) {
            return Rep.no(1002, "Email atau Password di database anda salah");
        }
        if (Routes.database(a, r.s("dbname")) == null || !Files.isDirectory(CloudStub.dir.resolve("db/" + Store.safe(r.s("dbname"))))) {
            return Rep.no(1003, "Database sedang disiapkan");
        }
        return Rep.json(200, new JSONObject().put("status", true).put("code", 200).put("message", "success"));
    }
}
