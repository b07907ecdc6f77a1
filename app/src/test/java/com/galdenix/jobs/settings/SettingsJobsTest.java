/*
 * Tests that drive settings-related screens, or the classes those screens call, and then check
 * what was stored: ConfMgr values, HardwareProperties, bee.properties, database rows read through
 * SettingsEnv.col, files under CloudStand.data and the dialog texts collected in
 * SettingsEnv.messages. Swing work runs on the event thread through invokeAndWait, invokeLater or
 * SwingProbe.edt and onEdt. Work the screens finish later is waited for with SettingsEnv.await,
 * whose lambda returns null until the awaited state exists and the value to hand back once it
 * does. All tests share the one installation set up before them. Tests that change cloud data,
 * files or the password put them back in finally blocks.
 */
package com.galdenix.jobs.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.PrcList;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.config.PoleDisplayUtil;
import com.galdenix.beepos.util.CustomerChangeDisplayPolicy;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.JCboMode;
import com.galdenix.beepos.view.component.JCboPrinter;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.dialog.DlgBatchList;
import com.galdenix.beepos.view.dialog.DlgDGUploadProgress;
import com.galdenix.beepos.view.dialog.DlgEksportDesainNota;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.dialog.DlgSendDB;
import com.galdenix.beepos.view.dialog.DlgSendEmail;
import com.galdenix.beepos.view.dualdisplay.FrmCustomerDisplay;
import com.galdenix.beepos.view.dualdisplay.PnlCustomerDisplay;
import com.galdenix.beepos.view.impl.PnlChangePassword;
import com.galdenix.beepos.view.impl.PnlSettingNew;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.beepos.view.listener.POSTotalEvent;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.customerdisplay.api.property.HardwareProperties;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.security.Hash;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.shift.FilePrinter;
import com.galdenix.jobs.updater.CloudStand;
import com.borland.dx.dataset.DataSet;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Settings, digital goods, sync list and master-data sync, customer and pole display, and the
 * error report by e-mail, each from the screen or the class the screen calls, on the installation
 * SettingsEnv prepares behind the licence gate.
 */
@Timeout(90)
class SettingsJobsTest {

    /**
     * Runs once for the whole class, so every test starts from the same prepared installation and
     * the changes earlier tests made to it.
     */
    @BeforeAll
    static void setUp() throws Exception {
        SettingsEnv.init();
    }

    /**
     * Runs once after the last test; individual tests do no teardown of their own beyond what
     * their finally blocks restore.
     */
    @AfterAll
    static void tearDown() {
        SettingsEnv.close();
    }

    /** Settings: local tab (paper width, pole display welcome line) and sync tab (mode, schedule) are stored. */
    @Test
    void settingsLocalSaveStoresPaperAndPoleDisplay() throws Exception {
        JFrame f = new JFrame();
        // Both saves run in one event-thread task, so the local-tab save finishes before the sync
        // controls are touched.
        SwingUtilities.invokeAndWait(() -> {
            PnlSettingNew pnl = new PnlSettingNew();
            pnl.setJFrame(f);
            f.add(pnl);
            // The controls are changed only after display has filled the screen, so the values set
            // here are the ones the save buttons read.
            pnl.display();
            SwingProbe.<javax.swing.JComboBox<?>>field(pnl, "cboPaperWidth").setSelectedItem("76");
            SwingProbe.<javax.swing.text.JTextComponent>field(pnl, "txtWelcomeLine1").setText("Halo Pembeli");
            SwingProbe.<javax.swing.AbstractButton>field(pnl, "btnSaveLokSet").doClick();
            // The label's name, not its text, is set to ON. Together with mode down and time 15,
            // this is what the sync save is expected to write as sync.mode=down and
            // update.time=15.
            SwingProbe.<JLabel>field(pnl, "bPosLblAutoSync").setName("ON");
            SwingProbe.<JCboMode>field(pnl, "syncMode").setKeyValue("down");
            SwingProbe.<JCboTime>field(pnl, "timeDownload").setKeyValue("15");
            SwingProbe.<javax.swing.AbstractButton>field(pnl, "btnSaveSync").doClick();
        });
        // The assertions below read the stored config, the hardware properties and bee.properties
        // in SettingsEnv.dir, not the screen, so the frame can go first.
        SwingUtilities.invokeAndWait(f::dispose);
        assertEquals("76", ConfMgr.getConfig().getValByTag("PAPER_WIDTH_RPT"));
        assertEquals("Halo Pembeli", HardwareProperties.getProperty("welcome.line1"));
        String props = Files.readString(SettingsEnv.dir.resolve("bee.properties"));
        assertTrue(props.contains("sync.mode=down") && props.contains("update.time=15"), props);
    }

    /** Database profile: the default profile is written to Local.xml under the given folder. */
    @Test
    void defaultDatabaseProfileIsWrittenToLocalXml() throws Exception {
        Path folder = Files.createTempDirectory("jsettings-db");
        // The folder is passed with a trailing separator, and Local.xml is expected directly
        // inside it.
        SettingChecker checker = new SettingChecker(folder + File.separator);
        checker.createDefaultDBConfig("Toko", "1", "toko_contoh", "localhost", "bee", "bee");
        // Checked before the file is read, so a failed write shows here rather than as an
        // exception from readString.
        assertTrue(checker.isSuccess());
        String xml = Files.readString(folder.resolve("Local.xml"));
        assertTrue(xml.contains("<db>toko_contoh</db>") && xml.contains("<host>localhost</host>"), xml);
    }

    /** Settings, Kata Sandi: the cloud takes the new password, the till stores its hash, and the owner logs in with it. */
    @Test
    void changePasswordStoresHashForLogin() throws Exception {
        JFrame f = new JFrame();
        // The password panel is a shared instance; its fields are filled after the settings
        // screen's display, which the test relies on to have set the panel up.
        PnlChangePassword pnl = PnlChangePassword.getInstance();
        try {
            SwingUtilities.invokeAndWait(() -> {
                PnlSettingNew set = new PnlSettingNew();
                set.setJFrame(f);
                f.add(set);
                set.display();
                SwingProbe.<JTextComponent>field(pnl, "txtPasswordOld").setText("contoh123");
                SwingProbe.<JTextComponent>field(pnl, "txtPasswordNew").setText("Rahasia12");
                SwingProbe.<JTextComponent>field(pnl, "txtPasswordNew2").setText("Rahasia12");
                SwingProbe.<AbstractButton>field(pnl, "btnSaveLokSet").doClick();
            });
            // The save completes later, so the test polls isSaved before reading the usr table.
            SettingsEnv.await(() -> pnl.isSaved() ? true : null);
            // The expected value is the MD5 hash of a fixed string that contains the new password;
            // exactly one row for the login must hold it.
            assertEquals(List.of(Hash.getMD5_Hash("owner@tokoRahasia12contoh.test")),
                    SettingsEnv.col("SELECT passwd FROM usr WHERE login=?", SettingsEnv.EMAIL));
            // The current session is destroyed first, so the login below is checked against the
            // stored hash; user id 1 shows it succeeded.
            BAuthMgr.getDefault().destroy();
            BAuthMgr.getDefault().login(SettingsEnv.EMAIL, "Rahasia12".toCharArray());
            assertEquals(1L, BAuthMgr.getDefault().getUserID());
        } finally {
            SwingUtilities.invokeAndWait(f::dispose);
            // Runs even when an assertion fails and sets the cloud password back to contoh123, so
            // later logins with the old password still work.
            ApiProvider.getInstance().postJson("usr/changepass", new JSONObject().put("old_password", "Rahasia12")
                    .put("new_password", "contoh123").put("confirm_password", "contoh123"));
        }
    }

    /** Receipt designs: the open list and the export list show the stored designs. */
    @Test
    void receiptDesignListsShowStoredDesigns() throws Exception {
        // The design row is inserted before either dialog opens, so both lists can load it.
        SettingsEnv.sql("INSERT INTO rpt (rptid, rptdesc, paperwidth) VALUES (?, ?, 48)", "NOTA_JS", "Nota uji");
        // invokeLater keeps the test thread free while the dialog is shown; await then returns its
        // table once it is showing.
        SwingUtilities.invokeLater(() -> DlgRptDsg.getInstance().setVisible(true));
        BPosTbl open = SettingsEnv.await(() -> DlgRptDsg.getInstance().isShowing()
                ? SwingProbe.find(DlgRptDsg.getInstance(), BPosTbl.class) : null);
        // The table is read on the event thread through onEdt.
        assertTrue(SwingProbe.onEdt(() -> contains(open, "NOTA_JS")));
        SwingUtilities.invokeAndWait(() -> DlgRptDsg.getInstance().dispose());
        SwingUtilities.invokeLater(() -> DlgEksportDesainNota.getInstance().setVisible(true));
        BPosTbl export = SettingsEnv.await(() -> DlgEksportDesainNota.getInstance().isShowing()
                ? SwingProbe.find(DlgEksportDesainNota.getInstance(), BPosTbl.class) : null);
        assertTrue(SwingProbe.onEdt(() -> contains(export, "NOTA_JS")));
        SwingUtilities.invokeAndWait(() -> DlgEksportDesainNota.getInstance().dispose());
    }

    /** Digital goods: a bill inquiry at the stand-in, then the payment stores the token in dg_sale. */
    @Test
    void digitalGoodsInquiryThenPaymentStoresToken() throws Exception {
        // The inquiry is made directly through DataUtil, and the customer name is taken from the
        // data object of the JSON answer.
        assertEquals("DEWI LESTARI", DataUtil.inqTagihan("PLN20", "512345678901", "20000")
                .getJSONObject("data").getString("cust_name"));
        // processDG is called with the same trxno and customer code as this row, with qty 1.
        SettingsEnv.sql("INSERT INTO dg_sale (id, trxno, dg_cust_code1, qty) VALUES (?, ?, ?, 1)", 901L, "JS-DG1", "512345678901");
        SwingUtilities.invokeLater(() -> DlgDGUploadProgress.getInstance().processDG("JS-DG1", "512345678901"));
        // An empty result maps to null, so polling goes on until the serial number column has a
        // value.
        Object token = SettingsEnv.await(() -> {
            List<Object> t = SettingsEnv.col("SELECT dg_serial_number FROM dg_sale WHERE trxno=?", "JS-DG1");
            return t.isEmpty() ? null : t.get(0);
        });
        // The stored token must be exactly twenty digits.
        assertTrue(token.toString().matches("\\d{20}"), token.toString());
        assertEquals(List.of("DEWI LESTARI"), SettingsEnv.col("SELECT dg_cust_name FROM dg_sale WHERE trxno=?", "JS-DG1"));
    }

    /** Sync list, F5: the pending sale goes into a batch (spCreate_Batch), is uploaded and marked SYNCED. */
    @Test
    void syncListUploadsPendingSaleInABatch() throws Exception {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // A non-draft, non-void sale with id 9001 and trxno JS-9001 and current timestamps; the
        // batch and upload checks below look it up by these values.
        SettingsEnv.sql("INSERT INTO sale (id, trxno, trxdate, branch_id, isdraft, isvoid, total, created_at, updated_at) "
                + "VALUES (?, ?, ?, 1, false, false, ?, ?, ?)", 9001L, "JS-9001", now, new BigDecimal("15000"), now, now);
        SwingUtilities.invokeLater(() -> DlgBatchList.getInstance().setVisible(true));
        SettingsEnv.await(() -> DlgBatchList.getInstance().isShowing() ? true : null);
        // F5 is triggered through the root pane's action map with a null event, as a key press
        // would reach it.
        SwingUtilities.invokeLater(() -> DlgBatchList.getInstance().getRootPane().getActionMap().get("F5").actionPerformed(null));
        // Waits for a batch in SYNCED state that holds a SALE line referring to sale 9001.
        SettingsEnv.await(() -> SettingsEnv.col("SELECT b.sync_status FROM batch b JOIN batch_line l ON l.batch_id=b.id "
                + "WHERE l.reftype='SALE' AND l.refid=? AND b.sync_status='SYNCED'", 9001L).isEmpty() ? null : true);
        SettingsEnv.await(() -> SettingsEnv.messages.stream().anyMatch(m -> m.contains("Sukses sinkronisasi")) ? true : null);
        SwingUtilities.invokeAndWait(() -> DlgBatchList.getInstance().dispose());
        // Any file under the uploads tree that contains the trxno counts as the upload of this
        // sale.
        try (Stream<Path> up = Files.walk(CloudStand.data.resolve("db/toko_contoh/uploads"))) {
            assertTrue(up.anyMatch(p -> p.toFile().isFile() && SettingsEnv.read(p).contains("JS-9001")));
        }
    }

    /**
     * Master data: a changed cloud item and price come down and are sold at once (the lists the sale screen reads
     * are loaded again), and members (with their type) reach the member list.
     */
    @Test
    void masterDataSyncBringsChangedItemsAndMembers() throws Exception {
        // updated_at is set one minute after now, so the changed rows are newer than those already
        // stored.
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 60_000));
        Path items = CloudStand.data.resolve("db/toko_contoh/master/ITEM.json");
        Path prices = CloudStand.data.resolve("db/toko_contoh/master/PRICE.json");
        // The original JSON of both files is kept so the finally block can write it back.
        String[] before = {Files.readString(items), Files.readString(prices)};
        JSONArray rows = new JSONArray(before[0]);
        rows.getJSONObject(0).put("name1", "Air Mineral 1500 ml").put("updated_at", at);
        Files.writeString(items, rows.toString());
        rows = new JSONArray(before[1]);
        rows.getJSONObject(0).put("price1", 6000).put("updated_at", at);
        Files.writeString(prices, rows.toString());
        // These reads come before the download, so the matching reads afterwards show the lists
        // were loaded again rather than filled for the first time.
        ItemList.getInstance().getItemName(1L);
        PrcList.getInstance().getPrice_Level(1L, 1L, 1L, 1L, BigDecimal.ONE, "PRICE");
        try {
            // The files are restored in finally, so a failing download still leaves the original
            // rows.
            SettingsEnv.download("SYNCPAKETITEM");
        } finally {
            // the stand-in's rows as other classes of this JVM expect them
            Files.writeString(items, before[0]);
            Files.writeString(prices, before[1]);
        }
        assertEquals(List.of("Air Mineral 1500 ml"), SettingsEnv.col("SELECT name1 FROM item WHERE id=1"));
        assertEquals("Air Mineral 1500 ml", ItemList.getInstance().getItemName(1L));
        // compareTo ignores scale, so 6000 and 6000.00 compare equal.
        assertEquals(0, new BigDecimal("6000").compareTo(
                PrcList.getInstance().getPrice_Level(1L, 1L, 1L, 1L, BigDecimal.ONE, "PRICE").getListPrice()));
        BPList.getInstance().Load();
        // Two or more rows are expected in the member list after it is loaded.
        assertTrue(BPList.getInstance().getDataSet().getRowCount() >= 2);
    }

    /** Pole display: the welcome lines at start, the sale total and the change reach the device's record. */
    @Test
    void poleDisplayShowsWelcomeTotalAndChange() throws Exception {
        // The device's record is the file named by the customerdisplay.out system property.
        Path out = Path.of(System.getProperty("customerdisplay.out"));
        // The property is cleared straight after the call, so the welcome line applies only to
        // this start message.
        System.setProperty("welcome.line1", "Selamat Datang");
        PoleDisplayUtil.showWelcomeMessage();
        System.clearProperty("welcome.line1");
        // Subscribing before publishing lets both events reach the display.
        PoleDisplayUtil.subscribe();
        EventBus.publish(new POSTotalEvent(new BigDecimal("15000"), "Rp", POSTotalEvent.MODE.TOTAL));
        EventBus.publish(new POSChangeEvent(this, new BigDecimal("5000"), true));
        // Expected texts are built with UHelp.formatCurrency, so they follow its number format
        // instead of a fixed literal.
        String total = "[TOTAL] [Rp " + UHelp.formatCurrency(new BigDecimal("15000")) + "]";
        String change = "[KEMBALI] [" + UHelp.formatCurrency(new BigDecimal("5000")) + "]";
        // Polls for the change line, which is published last; the welcome and total lines are then
        // checked in the same text.
        String log = SettingsEnv.await(() -> {
            String s = Files.exists(out) ? Files.readString(out) : "";
            return s.contains(change) ? s : null;
        });
        assertTrue(log.contains("[Selamat Datang]") && log.contains(total), log);
    }

    /** Customer display: the sale total on the second screen, then the change popup after payment. */
    @Test
    void customerDisplayShowsTotalAndChange() throws Exception {
        SaleTrans trans = new SaleTrans();
        trans.New();
        // A fresh transaction whose only set value is a total of 15000, which the second screen
        // should show.
        trans.getDataSetMaster().setBigDecimal("total", new BigDecimal("15000"));
        FrmCustomerDisplay[] frm = new FrmCustomerDisplay[1];
        SwingUtilities.invokeAndWait(() -> {
            frm[0] = new FrmCustomerDisplay(trans);
            frm[0].setSize(900, 500);
            frm[0].setVisible(true);
        });
        PnlCustomerDisplay pnl = SwingProbe.find(frm[0], PnlCustomerDisplay.class);
        String total = "Rp " + UHelp.formatCurrency(new BigDecimal("15000"));
        // Polls the total label until it reads "Rp " plus the formatted 15000.
        SettingsEnv.await(() -> SwingProbe.<JLabel>field(pnl, "lblTotal").getText().equals(total) ? true : null);
        // The call passes 20000 paid, 15000 total and 5000 change for a cash payment.
        SwingUtilities.invokeAndWait(() -> pnl.displayPaymentAmountSummary(new BigDecimal("20000"), new BigDecimal("15000"),
                new BigDecimal("5000"), CustomerChangeDisplayPolicy.Kind.CASH, false, null));
        // The change value is read from the panel's change dialog on the event thread.
        String change = SwingProbe.onEdt(() -> SwingProbe.<JLabel>field(SwingProbe.field(pnl, "dlgChange"), "valKembali").getText());
        SwingUtilities.invokeAndWait(() -> frm[0].dispose());
        assertEquals(UHelp.formatCurrency(new BigDecimal("5000")), change);
    }

    /** Error dialog, "send e-mail": the report reaches the stand-in's mail; the same error is not sent twice. */
    @Test
    void errorReportIsMailedOnce() throws Exception {
        Exception ex = new IllegalStateException("Koneksi printer putus");
        Path mail = CloudStand.data.resolve("mail");
        // Counts the .json files in the mail folder, or gives 0 while the folder does not exist
        // yet.
        Callable<Long> sent = () -> Files.isDirectory(mail) ? Files.list(mail).filter(p -> p.toString().endsWith(".json")).count() : 0L;
        // Sends the same error twice. Round 1 waits for one mail file and a sendemaild row, so
        // round 2 starts only after the first report is recorded.
        for (int round = 1; round <= 2; round++) {
            SwingUtilities.invokeLater(() -> new DlgSendEmail(ex, "Koneksi printer putus", "Gagal cetak", null));
            DlgSendEmail dlg = SettingsEnv.await(() -> SwingProbe.showing(DlgSendEmail.class));
            SwingUtilities.invokeAndWait(() -> {
                SwingProbe.<javax.swing.text.JTextComponent>field(dlg, "txtName").setText("Budi");
                SwingProbe.<javax.swing.text.JTextComponent>field(dlg, "txtPhone").setText("0812-3456");
                SwingProbe.<javax.swing.text.JTextComponent>field(dlg, "txtKeluhan").setText("Nota tidak tercetak");
                SwingProbe.<javax.swing.JCheckBox>field(dlg, "chkTerms").setSelected(true);
                SwingProbe.<javax.swing.AbstractButton>field(dlg, "btnSend").doClick();
            });
            if (round == 1) {
                SettingsEnv.await(() -> sent.call() == 1 && !SettingsEnv.col("SELECT msg FROM sendemaild").isEmpty() ? true : null);
            }
        }
        // Once no DlgSendEmail is showing, the count must still be 1, showing the second send did
        // not produce a mail.
        SettingsEnv.await(() -> SwingProbe.showing(DlgSendEmail.class) == null ? true : null);
        assertEquals(1L, sent.call());
        try (Stream<Path> files = Files.list(mail)) {
            String body = SettingsEnv.read(files.filter(p -> p.toString().endsWith(".json")).findFirst().orElseThrow());
            assertTrue(body.contains("Nota tidak tercetak") && body.contains("Koneksi printer putus"), body);
        }
        assertTrue(SettingsEnv.messages.stream().anyMatch(m -> m.contains("Email Terkirim")), SettingsEnv.messages.toString());
    }

    /** Local settings: the printer list shows the installed printers; TEST PRINT prints the test design once on the one chosen. */
    @Test
    void testPrintOnChosenPrinter() throws Exception {
        FilePrinter.install();
        // The document count before the click is the index where this test's printout will be.
        int printed = FilePrinter.INSTANCE.docs.size();
        PnlSettingNew pnl = settingScreen();
        SwingProbe.edt(() -> {
            JCboPrinter printers = SwingProbe.field(pnl, "jCboPrinter1");
            DataSet list = printers.getListDataSet();
            boolean listed = false;
            for (int r = 0; r < list.getRowCount(); r++) {
                list.goToRow(r);
                // The installed printer must appear by its printdesc in the printer list.
                listed |= FilePrinter.NAME.equals(list.getString("printdesc"));
            }
            assertTrue(listed, "printer not listed");
            printers.setKeyValue(FilePrinter.NAME);
            // Clicking btnLepas1 with this printer chosen should store PRINTER and print the test
            // design.
            SwingProbe.<AbstractButton>field(pnl, "btnLepas1").doClick();
            SwingUtilities.getWindowAncestor(pnl).dispose();
        });
        assertEquals(FilePrinter.NAME, ConfMgr.getConfig().getValByTag("PRINTER"));
        String doc = FilePrinter.INSTANCE.docs.get(printed);
        assertTrue(doc.contains("*** TES PRINT ***") && doc.contains("Toko Contoh"), doc);
        // Equal first and last index means the shop name appears once, so the design printed a
        // single time.
        assertEquals(doc.indexOf("Toko Contoh"), doc.lastIndexOf("Toko Contoh"), doc);
    }

    /** Licence tab, KIRIM DATABASE: with a support code, the zipped database dump reaches the stand-in's support uploads. */
    @Test
    void databaseSentToSupport() throws Exception {
        PnlSettingNew pnl = settingScreen();
        // invokeLater lets the click open DlgSendDB without holding the test thread, and await
        // picks the dialog up.
        SwingUtilities.invokeLater(() -> SwingProbe.<AbstractButton>field(pnl, "btnSendDB").doClick());
        DlgSendDB dlg = SettingsEnv.await(() -> SwingProbe.showing(DlgSendDB.class));
        SwingUtilities.invokeLater(() -> {
            SwingProbe.<JTextComponent>field(dlg, "txtCode").setText("SUP-7Q4K2");
            SwingProbe.<JTextComponent>field(dlg, "txtNote").setText("Nota tidak tercetak");
            SwingProbe.<AbstractButton>field(dlg, "btnSend").doClick();
        });
        SettingsEnv.await(() -> SettingsEnv.messages.stream().anyMatch(m -> m.contains("Sukses upload")) ? true : null);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pnl).dispose());
        try (Stream<Path> files = Files.list(CloudStand.data.resolve("support/uploads"))) {
            Path zip = files.filter(p -> p.toString().endsWith(".zip")).findFirst().orElseThrow();
            try (ZipFile z = new ZipFile(zip.toFile())) {
                // The zip must hold an entry named after SettingsEnv.dbName with the .bee suffix.
                assertTrue(z.stream().anyMatch(e -> e.getName().equals(SettingsEnv.dbName + ".bee")), zip.toString());
            }
        }
        // After the upload, the support code is recorded in codes.json as used.
        assertTrue(SettingsEnv.read(CloudStand.data.resolve("support/codes.json")).contains("\"used\": true"));
    }

    /** Licence tab, KELUAR AKUN: the stand-in refuses to release the licence, and the screen shows its answer. */
    @Test
    void accountLogoutShowsRefusal() throws Exception {
        PnlSettingNew pnl = settingScreen();
        // confirm is set before the click and cleared in finally, so only this test's confirmation
        // uses it.
        SettingsEnv.confirm = "Logout Akun";
        try {
            SwingUtilities.invokeLater(() -> SwingProbe.<AbstractButton>field(pnl, "btnReset").doClick());
            SettingsEnv.await(() -> SettingsEnv.messages.stream().anyMatch(m -> m.contains("Credential tidak ditemukan")) ? true : null);
        } finally {
            SettingsEnv.confirm = null;
            SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pnl).dispose());
        }
        // The credsinfo serial is unchanged, since the release was refused.
        assertEquals(List.of("STUB-0001"), SettingsEnv.col("SELECT serial_number FROM credsinfo"));
    }

    /** A new installation (no logo setting stored): opening the settings stores the default, receipts with the logo. */
    @Test
    void newInstallationPrintsTheLogo() throws Exception {
        PnlSettingNew pnl = settingScreen();
        // Only opening and closing the screen happens here; the checks below read the logo setting
        // it stored.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pnl).dispose());
        assertEquals("TRUE", ConfMgr.getConfig().getValByTag("AUTO_PRINT_LOGO"));
        // The POS_58mm design must have printlogo true.
        assertEquals(List.of(true), SettingsEnv.col("SELECT printlogo FROM rpt WHERE rptid = 'POS_58mm'"));
    }

    /** The settings screen in a frame, filled as the main menu's SETTING shows it. */
    private static PnlSettingNew settingScreen() throws Exception {
        // The frame is created on the event thread and left open; each caller disposes it through
        // getWindowAncestor.
        return SwingProbe.onEdt(() -> {
            JFrame f = new JFrame();
            PnlSettingNew pnl = new PnlSettingNew();
            pnl.setJFrame(f);
            f.add(pnl);
            pnl.display();
            return pnl;
        });
    }

    /**
     * Compares each cell's String.valueOf form, so a null cell matches only "null"; returns at the
     * first match and returns false for an empty table.
     */
    private static boolean contains(BPosTbl tbl, String value) {
        for (int r = 0; r < tbl.getRowCount(); r++) {
            for (int c = 0; c < tbl.getColumnCount(); c++) {
                if (value.equals(String.valueOf(tbl.getValueAt(r, c)))) {
                    return true;
                }
            }
        }
        return false;
    }
}
