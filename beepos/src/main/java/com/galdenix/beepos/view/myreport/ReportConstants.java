/*
 * Supplies fixed strings to the report view: report names and one SQL text listing sync batch
 * activity. The query's second half lists a record again when it has no batch line of its reftype,
 * or when each such batch has a non-READY status and a sync_at before the record's updated_at. For
 * example, a sale updated at 10:05 whose only batch synced at 10:00 reappears with a NULL sid.
 * ORDER BY and LIMIT 50 apply to the whole union, so 'READY' rows sort ahead of statuses that come
 * later alphabetically, newest created_at first. Rows from sale and so keep voided drafts, while
 * cstr, cadj and sreq drop all drafts.
 */
package com.galdenix.beepos.view.myreport;

/**
 * Report names shared across the view, plus the query behind the batch sync list. Fields declared
 * in an interface are implicitly public static final.
 */
public interface ReportConstants {

    /**
     * These are compile-time constants, so classes that read them copy the value in when built.
     * Changing a value means rebuilding those classes as well.
     */
    String AKUNTANSI = "Akuntansi";
    String PAJAK = "Pajak";
    /**
     * "Akun" is the leading part of "Akuntansi", just as "Kas" is of "Kasir", so code that picks a
     * report from these values must compare whole strings. A startsWith or contains check for AKUN
     * would also match AKUNTANSI.
     */
    String AKUN = "Akun";
    /**
     * CRM and CBG hold all-caps values while most others are mixed case, and String.equals is
     * case-sensitive, so a lookup must match the exact case. For example, "Crm" would match none
     * of these constants.
     */
    String CRM = "CRM";
    String KANVAS = "Kanvas";
    String KAS = "Kas";
    String UANGMUKA = "UangMuka";
    String CBG = "CBG";
    /**
     * KASIR ends up matching KAS under a prefix test, so any lookup that walks these values in
     * order and stops at the first startsWith hit would return KAS for "Kasir".
     */
    String KASIR = "Kasir";
    String MASTER = "Master";
    String ITEM = "Item";
    String MITRABISNIS = "MitraBisnis";
    String PEMBELIAN = "Pembelian";
    /**
     * PEMBELIAN_FA's value begins with PEMBELIAN's value, so a prefix test for PEMBELIAN also
     * accepts it. Keep exact comparison when telling the two reports apart.
     */
    String PEMBELIAN_FA = "PembelianHartaTetap";
    String HUTANG = "Hutang";
    /**
     * For these abbreviated fields the value is far longer than the field name. Renaming the field
     * changes no behaviour, but editing the value changes every comparison and every displayed
     * label that uses it. PO, DEO and SO all start with "Order", so a prefix test on that word
     * matches three reports.
     */
    String PO = "OrderPembelian";
    String PRCV = "PenerimaanPembelian";
    String PREQ = "PermintaanPembelian";
    String PRET = "ReturPembelian";
    String PENJUALAN = "Penjualan";
    /**
     * PENJUALAN_FA repeats the prefix pattern of PEMBELIAN_FA: "Penjualan" is the leading part of
     * "PenjualanHartaTetap", so only an exact comparison tells the two apart.
     */
    String PENJUALAN_FA = "PenjualanHartaTetap";
    String BONUS = "Bonus";
    String PRCLIST = "DaftarHarga";
    String FCN = "NotaPotong";
    String DEO = "OrderPengiriman";
    String SO = "OrderPenjualan";
    String PENAGIHAN = "Penagihan";
    /**
     * "Penagihan" does not contain "Tagihan" under a case-sensitive check because of the capital
     * T. A case-insensitive contains test, however, would match both PENAGIHAN and TAGIHAN.
     */
    String TAGIHAN = "Tagihan";
    String DELI = "Pengiriman";
    String PIUTANG = "Piutang";
    String SRET = "ReturPenjualan";
    String PRODUKSI = "Produksi";
    String STOCK = "Stock";
    /**
     * None of these values appears in batchQuery, whose reftype literals such as 'SALE' or 'CSTR'
     * and whose table names are written inline. Changing a report name here leaves the query
     * untouched, and a new reftype needs its own branch in both halves of the query.
     */
    String CONSOUT = "KonsinyasiKeluar";

    /**
     * The rows come in two halves. The first half lists every record already attached to a batch,
     * with one branch per reftype, and shows a NULL batch sync_status as 'READY'. The second half
     * lists records that no batch covers yet; their sid and sync_at are NULL and their status is
     * 'READY'.
     */
    String batchQuery = "SELECT b.sid, s.trxno, s.created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END AS sync_status "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN sale s ON s.id = bl.refid AND (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND bl.reftype='SALE' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN cstr s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='CSTR' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN cadj s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='CADJ' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.starttime AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN posses s ON s.id = bl.refid AND bl.reftype='POSSES' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN so s ON s.id = bl.refid AND (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND bl.reftype='SO' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN rcv s ON s.id = bl.refid AND bl.reftype='RCV' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN sreq s ON s.id = bl.refid AND s.isdraft=FALSE AND bl.reftype='SREQ' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN chgitem s ON s.id = bl.refid AND bl.reftype='CHGITEM' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN pointcard s ON s.id = bl.refid AND bl.reftype='POINCARD' "
            + "UNION ALL "
            + "SELECT b.sid, s.trxno, s.created_at AS created_at, b.sync_at AS sync_at, CASE WHEN b.sync_status IS NULL THEN 'READY' ELSE b.sync_status END "
            + "FROM batch_line bl "
            + "\tJOIN batch b ON b.id = bl.batch_id "
            + "\tJOIN sadj s ON s.id = bl.refid AND bl.reftype='SADJ' "
            + "UNION ALL "
            + "SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM sale s "
            + "  WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='SALE' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM cadj s "
            + "  WHERE s.isdraft=FALSE AND NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='CADJ' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM cstr s "
            + "  WHERE s.isdraft=FALSE AND NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='CSTR' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM posses s "
            + "  WHERE NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='POSSES' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' "
            + " FROM so s "
            + "  WHERE (s.isdraft=FALSE OR (s.isdraft=TRUE AND s.isvoid=TRUE)) AND NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='SO' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM rcv s "
            + "  WHERE NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='RCV' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM sreq s "
            + "  WHERE (s.isdraft=FALSE) AND NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='SREQ' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM chgitem s "
            + "  WHERE NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='CHGITEM' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM sadj s "
            + "  WHERE NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='SADJ' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at)))) "
            + " UNION ALL (SELECT null AS sid, s.trxno, s.created_at AS created_at, null AS sync_at, 'READY' FROM pointcard s "
            + "  WHERE NOT EXISTS "
            + "  (SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "
            + "  WHERE bl.reftype='POINCARD' and bl.refid=s.id "
            + "  AND (COALESCE(b.sync_status,'READY')='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at))))"
            + " ORDER BY sync_status, created_at DESC, SID DESC LIMIT 50";
}
