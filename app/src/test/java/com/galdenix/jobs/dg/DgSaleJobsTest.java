package com.galdenix.jobs.dg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.galdenix.beepos.bl.Brand;
import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.util.DigitalGoodsConstants;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.view.dialog.DlgDGUploadProgress;
import com.galdenix.beepos.view.dialog.DlgDigitalGoods;
import com.galdenix.beepos.view.dialog.DlgPOSPaymentMulti;
import com.galdenix.beepos.view.dialog.DlgViewInqTagihan;
import com.galdenix.beepos.view.impl.FrmMainMenu;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.jobs.SwingProbe;
import com.galdenix.jobs.sale2.Sale2Db;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * An electricity token sold from the sale screen (on sale2's database with an open shift): F9 opens the digital
 * goods, the customer is inquired at the cloud stand-in and the token goes on the sale with the customer number; the
 * cash sale's save uploads it (DlgDGUploadProgress), so dg_sale holds the row with the token the stand-in's pay gave.
 */
@Timeout(120)
class DgSaleJobsTest implements DigitalGoodsConstants {

    @AfterAll
    static void tearDown() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
        Sale2Db.drop();
    }

    @Test
    void electricityTokenSoldFromTheSaleScreenIsUploaded() throws Exception {
        Sale2Db.open();
        Sale2Db.exec("INSERT INTO itemgrp1 (id, code, name, active) VALUES (11, 'DG', 'Digital Good', true)");
        Sale2Db.exec("INSERT INTO brand (id, code, name, active) VALUES (12, 'PLN', 'PLN', true)");
        Sale2Db.exec("INSERT INTO item (id, code, name1, brand_id, itemgrp1_id, itemtype_code, issale, isstock, active, saleunit, "
                + "stockunit, usepid) VALUES (111, 'PLN20', 'PLN20', 12, 11, 'SERVICE', true, false, true, 111, 111, false)");
        Sale2Db.exec("INSERT INTO itempos (item_id, ispos) VALUES (111, true)");
        Sale2Db.exec("INSERT INTO unit (id, item_id, idx, unit, conv) VALUES (111, 111, 1, 'PCS', 1)");
        Sale2Db.exec("INSERT INTO price (item_id, pricelvl_id, crc_id, price1) VALUES (111, 1, 1, 22500)");
        Sale2Db.exec("INSERT INTO dg_item (id, dg_code, item_id, dg_value, dg_type) VALUES (111, 'PLN20', 111, 20000, 'PLNPRA')");
        PnlPOSStandard pos = SwingProbe.onEdt(() -> {
            ItemList.getInstance().Load();
            Brand.getInstance().Load();
            ItGrp.getInstance().Load();
            DgItem.getInstance().Load();
            ScreenManager.setParent(new JFrame());
            FrmMainMenu.getInstance().openPOS("CASH");
            return FrmMainMenu.getInstance().getPnlPos();
        });
        SwingUtilities.invokeLater(() -> SwingProbe.key(SwingUtilities.getWindowAncestor(pos), KeyEvent.VK_F9));
        DlgDigitalGoods dlg = DgEnv.await(() -> SwingProbe.showing(DlgDigitalGoods.class));
        SwingUtilities.invokeLater(() -> {
            SwingProbe.<AbstractButton>field(dlg, "btnListrik").doClick();
            SwingProbe.<JTextComponent>field(pnlListrik, "txtIDPel").setText("5123-4567-8901");
            SwingProbe.find(pnlListrik, BPosToggleBtn.class).doClick();
            SwingProbe.<AbstractButton>field(pnlListrik, "btnSave").doClick();
        });
        DlgViewInqTagihan bill = DgEnv.await(() -> SwingProbe.showing(DlgViewInqTagihan.class));
        SwingProbe.edt(() -> SwingProbe.<AbstractButton>field(bill, "btnConfirm").doClick());
        DgEnv.await(() -> dlg.isShowing() ? null : true);
        Thread watcher = SwingProbe.watch(new ArrayList<>(), d -> "", DgSaleJobsTest::answer);
        try {
            SwingProbe.edt(pos::actF12);
            assertNotNull(Sale2Db.await("SELECT dg_serial_number FROM dg_sale WHERE dg_cust_code1 = '512345678901' AND dg_status = 'SUCCESS'"));
            assertEquals(111L, Sale2Db.value("SELECT dg_item_id FROM dg_sale d JOIN saled s ON s.sale_id = d.sale_id AND s.dno = d.saled_no"));
        } finally {
            watcher.interrupt();
        }
    }

    /** Cash for the sale, no receipt, the change closed; the upload is left to run. */
    private static void answer(Dialog d) {
        if (d instanceof DlgDGUploadProgress || !d.isShowing()) {
            return;
        }
        if (d instanceof DlgPOSPaymentMulti) {
            SwingProbe.<JTextComponent>field(d, "txtPayment").setText("25000");
            SwingProbe.key(d, KeyEvent.VK_F9);
            SwingProbe.key(d, KeyEvent.VK_F12);
        } else if (d.isShowing()) {
            d.dispose();
        }
    }
}
