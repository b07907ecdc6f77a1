package com.galdenix.beepos.util;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.dialog.DlgWarningDateSystem;

import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class NTPDateChecker {
    public static Date getNTPDate() {
        // Array of NTP servers to check sequentially
        String[] ntpServers = {"time.google.com", "pool.ntp.org", "time.windows.com"};

        // Servers are tried in order and the first answer wins. Any exception moves on to the next
        // server, and null means all failed.
        for (String server : ntpServers) {
            try {
                NTPUDPClient client = new NTPUDPClient();
                // The limit is 3000 ms per server, so the worst case is about 9 s plus DNS lookups
                // before falling back.
                client.setDefaultTimeout(3000); // Timeout 3 detik

                // Ambil host address dari server NTP
                InetAddress inetAddress = InetAddress.getByName(server);

                TimeInfo timeInfo = client.getTime(inetAddress);
                // The returned Date uses the server's transmit timestamp, not the computed offset,
                // so network delay is not corrected.
                timeInfo.computeDetails();

                // Mengembalikan waktu NTP yang berhasil diambil
                return new Date(timeInfo.getMessage().getTransmitTimeStamp().getTime());
            } catch (Exception e) {
                // Jika gagal, lanjutkan ke server berikutnya
            }
        }

        // Gagal untuk mendapatkan waktu dari semua NTP server
        return null;
    }

    public static void checkDateNTP(){
        try {
            DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
            // Get local time
            Date localDateTime = new Date();
            SystemProperties beeprops = SystemProperties.getDefault();
            // Get NTP time
            Date ntpDate = getNTPDate();
            boolean warningShown = false;
            if (ntpDate != null) {

                // The value is saved as epoch milliseconds. The offline branch below reads it back
                // with Long.parseLong.
                beeprops.putSystemProperty("serverdate.last", String.valueOf(ntpDate.getTime()));
                beeprops.persistProperties();
                // Formatting and re-parsing cuts both times to midnight in the default time zone,
                // so only calendar dates are compared. For example, local 23:59 and NTP 00:01 the
                // next day count as a mismatch.
                Date ntpOnlyDate = FORMATTER.parse(FORMATTER.format(ntpDate));
                Date localOnlyDate = FORMATTER.parse(FORMATTER.format(localDateTime));
                // Compare local and NTP dates
                if (!warningShown && localOnlyDate.compareTo(ntpOnlyDate) != 0) {
                    DlgWarningDateSystem dlg = new DlgWarningDateSystem(false);
                    dlg.isConfirmation();
                    return;
                }

            } else {
                String lastNtpString = beeprops.getSystemProperty("serverdate.last");
                // Pastikan tanggal terakhir dari SystemProperties tidak kosong atau null
                if (lastNtpString != null && !lastNtpString.isEmpty()) {
                    // Convert the string (long) to a Date object
                    long lastNtpMillis = Long.parseLong(lastNtpString);
                    Date lastNtpDate = new Date(lastNtpMillis);

                    // Hitung selisih waktu antara tanggal system lokal dan tanggal terakhir dari SystemProperties
                    long diffDays = (lastNtpDate.getTime() - localDateTime.getTime()) / (1000 * 60 * 60 * 24);

                    // Jika tanggal sistem lebih dari 30 hari sebelum atau setelah tanggal terakhir, tampilkan peringatan
                    if (diffDays > 30 || diffDays < -30) {
                        DlgWarningDateSystem dlg = new DlgWarningDateSystem(true);
                        dlg.isConfirmation();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a non-numeric stored value, only prints a stack trace and
            // shows no dialog.
            e.printStackTrace();
        }
    }
}
