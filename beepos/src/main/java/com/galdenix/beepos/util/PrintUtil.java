/*
 * Builds POS text reports and sends them to the printer named by the PRINTER configuration tag,
 * for sales, SO, payment (Pelunasan), Posses session, Sreq, DG, ChgItem and SRet documents. Each
 * print method first resolves its template names: a non-empty local configuration tag wins,
 * otherwise a registry value or a fixed 58mm name is used. It then binds a master dataset to a
 * BTextReport and attaches detail and optional sections as sub-reports, adding the POS_DUPLICATE
 * section when reprint is true. After process(), a TextPrinting job runs with no print dialog, and
 * a failure is shown as a message rather than thrown. Three static fields hold settings shared by
 * every call in the process: mode steers PrintPelunasan, while previewNota and dgitem steer
 * PrintSale.
 */
package com.galdenix.beepos.util;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.poin.ChgItemTrans;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.bl.Channel;
import com.galdenix.beepos.bl.DgSale;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.Sale;
import com.galdenix.beepos.bl.SRetTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.SreqTrans;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.report.BTextReport;
import com.galdenix.lib.report.TextPrinting;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;

public class PrintUtil
{
    /**
     * Read only by PrintPelunasan, where "CREDIT" in any case picks the POS_PAID template and
     * leaves out poin data, and any other value picks SO_PAID. It has no default, so setMode must
     * have run with a non-null value before PrintPelunasan, or the equalsIgnoreCase call there
     * throws NullPointerException.
     */
    private static String mode;
    /**
     * Static, so once set it applies to every later PrintSale call in the process until it is set
     * back; the other print methods never read it and always go to the printer.
     */
    private static boolean previewNota = false;
    /**
     * Static and process-wide; when true, PrintSale follows a receipt print that returned without
     * an exception with PrintDG for the same transaction. Preview mode skips this.
     */
    private static boolean dgitem = false;

    /**
     * All members are static; the constructor sets up no state.
     */
    public PrintUtil()
    {
    }

    public static void setMode(String mode)
    {
        PrintUtil.mode = mode;
    }

    public static boolean isPreviewNota()
    {
        return previewNota;
    }

    /**
     * Untuk keperluan print preview nota.
     * Default adalah false
     * Set true jika ingin print preview
     */
    public static void setPreviewNota(boolean previewNota)
    {
        PrintUtil.previewNota = previewNota;
    }

    public static boolean isDgitem()
    {
        return dgitem;
    }

    public static void setDgitem(boolean dgitem)
    {
        PrintUtil.dgitem = dgitem;
    }

    /**
     * Same as PrintSale(trans, false), so no duplicate section is added.
     */
    public static void PrintSale(SaleTrans trans)
            throws Exception
    {
        PrintUtil.PrintSale(trans, false);
    }

    public static void PrintSale(SaleTrans trans, boolean reprint)
            throws Exception
    {
        trans.initPrint();
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        String rptPOS,rptPOSDetail,rptPOSDuplicate;
        // Each template name is the configuration tag's value when it is non-null and non-empty,
        // otherwise a fixed 58mm name; for example an empty POS_MASTER gives "POS_58mm". This is
        // the same test that tagOrDefault performs, written out inline.
        if(ConfMgr.getConfig().getValByTag("POS_MASTER") != null &&
                (ConfMgr.getConfig().getValByTag("POS_MASTER").length() > 0)){
            rptPOS = ConfMgr.getConfig().getValByTag("POS_MASTER");
        }else{
            rptPOS = "POS_58mm";
        }
        
        if(ConfMgr.getConfig().getValByTag("POS_DETAIL") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DETAIL").length() > 0)){
            rptPOSDetail = ConfMgr.getConfig().getValByTag("POS_DETAIL");
        }else{
            rptPOSDetail = "POSD_58mm";
        }
        // reprint duplicate
        if(ConfMgr.getConfig().getValByTag("POS_DUPLICATE") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DUPLICATE").length() > 0)){
            rptPOSDuplicate = ConfMgr.getConfig().getValByTag("POS_DUPLICATE");
        }else{
            rptPOSDuplicate = "POS_DUPLICATE_58mm";
        }
        // Picks the label printed beside the change amount. A zero or positive totchgamt gives
        // "Kembali"; a negative amount still gives "Kembali" when termtype is "C" in any case, and
        // only otherwise "Kurang Bayar". For example, totchgamt -5000 with termtype "R" prints
        // "Kurang Bayar", while totchgamt 0 prints "Kembali".
        if (dsMaster.getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) >= 0)
        {
            dsMaster.setString("kbname","Kembali");
        }
        else if (dsMaster.getString("termtype").equalsIgnoreCase("C"))
        {
            dsMaster.setString("kbname","Kembali");
        }
        else
        {
            dsMaster.setString("kbname","Kurang Bayar");
        }
        // A null or zero channel_id skips the Channel lookup and writes an empty channelname, so
        // the column is set on both paths.
        if (!BHelp.isNullOrZeroLong(dsMaster, "channel_id"))
        {
            dsMaster.setString("channelname",
                               Channel.getInstance().getName(dsMaster.getLong("channel_id")));
        }
        else
        {
            dsMaster.setString("channelname","");
        }
        // dpp is computed from the detail rows and written to the master, and the quantity and
        // item totals are refreshed on the transaction. Both happen before either dataset is bound
        // to a report.
        dsMaster.setBigDecimal("dpp", UHelp.calcDPP(dsDetail));
        UHelp.calculateTotalQtyAndItem(trans);
        // The master template uses report id POS_RPT; the detail rows are attached as a sub-report
        // under POSD_RPT.
        BTextReport btrp = new BTextReport(BDM.getDefault(), "POS_RPT",
                                           rptPOS,
                                           dsMaster);
        BTextReport btrd = new BTextReport(BDM.getDefault(), "POSD_RPT",
                                           rptPOSDetail,
                                           dsDetail);
        btrp.addSubReport(btrd);
        // On reprint, the POS_DUPLICATE template is appended as one more section over the same
        // master dataset.
        if (reprint)
        {
            BTextReport btrdReprint = new BTextReport(BDM.getDefault(),
                    "POS_RPT",
                    rptPOSDuplicate,
                   dsMaster);
            btrp.addSubReport(btrdReprint);
        }

        btrp.process();
        // In preview mode the receipt is only shown on screen: nothing is sent to the printer and
        // PrintDG is not called.
        if( PrintUtil.isPreviewNota() ){
            btrp.Preview();
        }else{
            TextPrinting p = new TextPrinting(btrp);
            // Any exception in this block, including one thrown from inside PrintDG, is caught and
            // reported with the printer-not-set message, so it does not reach the caller despite
            // the throws clause.
            try{
                p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
                p.setshowPrintDialog(false);
                p.print();
                // The DG slip is printed only when the receipt print call has returned without an
                // exception.
                if(PrintUtil.isDgitem()){
                    PrintUtil.PrintDG(trans);
                }
            }catch(Exception e){
                // The same message is shown for every failure in the block, whatever its cause.
                MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
            }
        }

    }

    /**
     * Same as PrintSO(trans, false).
     */
    public static void PrintSO(SOTrans trans)
            throws Exception
    {
        PrintUtil.PrintSO(trans, false);
    }

    public static void PrintSO(SOTrans trans, boolean reprint)
            throws Exception
    {
        // initPrint is called before the template names are resolved and before the datasets are
        // fetched.
        trans.initPrint();
        
        // When the SO_MASTER or SO_DETAIL tag is missing or empty, the name comes from the
        // registry values SODP_RPT and SODDP_RPT rather than a fixed name, and whatever Reg
        // returns is used as is.
        String rptSO, rptSOD, rptPOSDuplicate;
        if(ConfMgr.getInstance().getValByTag("SO_MASTER") != null &&
                (ConfMgr.getInstance().getValByTag("SO_MASTER").length() > 0)){
            rptSO = ConfMgr.getInstance().getValByTag("SO_MASTER");
        }else{
            rptSO = Reg.getInstance().getValueString("SODP_RPT");
        }
        if(ConfMgr.getInstance().getValByTag("SO_DETAIL") != null &&
                (ConfMgr.getInstance().getValByTag("SO_DETAIL").length() > 0)){
            rptSOD = ConfMgr.getInstance().getValByTag("SO_DETAIL");
        }else{
            rptSOD = Reg.getInstance().getValueString("SODDP_RPT");
        }
        // reprint duplicate
        if(ConfMgr.getConfig().getValByTag("POS_DUPLICATE") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DUPLICATE").length() > 0)){
            rptPOSDuplicate = ConfMgr.getConfig().getValByTag("POS_DUPLICATE");
        }else{
            rptPOSDuplicate = "POS_DUPLICATE_58mm";
        }
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        // The master and detail reports both use report id SODP_RPT, while the duplicate section
        // keeps POS_RPT.
        BTextReport btrpso = new BTextReport(BDM.getDefault(), "SODP_RPT",
                rptSO,
                dsMaster);
        BTextReport btrpsod = new BTextReport(BDM.getDefault(), "SODP_RPT",
                rptSOD,
                dsDetail);
        btrpso.addSubReport(btrpsod);
        if (reprint)
        {
            BTextReport btrdReprint = new BTextReport(BDM.getDefault(),
                    "POS_RPT",
                    rptPOSDuplicate,
                   dsMaster);
            btrpso.addSubReport(btrdReprint);
        }
        btrpso.process();
        // There is no preview branch here: an SO always goes to the printer, whatever previewNota
        // holds.
        TextPrinting p = new TextPrinting(btrpso);
        try{
            p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
            p.setshowPrintDialog(false);
            p.print();
        }catch(Exception e){
            MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
        }
        // The trxno on the DgSale singleton is cleared after every attempt, both when printing
        // succeeds and when the failure is shown as a message.
        DgSale.getInstance().setTrxno(null);
    }

    /**
     * Same as PrintPelunasan(trans, false).
     */
    public static void PrintPelunasan(SaleTrans trans)
            throws Exception
    {
        PrintPelunasan(trans, false);
    }

    public static void PrintPelunasan(SaleTrans trans, boolean reprint)
            throws Exception
    {
        // Poin data is requested only outside CREDIT mode; the flag is passed to LoadQdsSale
        // below.
        boolean showPoin = true;
        String rptPOSCredit,rptPOSDuplicate;
        // A mode of "CREDIT" in any case selects the POS_PAID tag, falling back to registry
        // POSPAID_RPT. Every other value selects SO_PAID, falling back to registry SOPAID_RPT.
        if (mode.equalsIgnoreCase("CREDIT"))
        {
           if(ConfMgr.getInstance().getValByTag("POS_PAID") != null &&
                    (ConfMgr.getInstance().getValByTag("POS_PAID").length() > 0)){
                rptPOSCredit = ConfMgr.getInstance().getValByTag("POS_PAID");
            }else{
                rptPOSCredit = Reg.getInstance().getValueString("POSPAID_RPT");
            }
             showPoin = false;
        }
        else
        {
            if(ConfMgr.getInstance().getValByTag("SO_PAID") != null &&
                    (ConfMgr.getInstance().getValByTag("SO_PAID").length() > 0)){
                rptPOSCredit = ConfMgr.getInstance().getValByTag("SO_PAID");
            }else{
                rptPOSCredit = Reg.getInstance().getValueString("SOPAID_RPT");
            }
        }
        // reprint duplicate
        if(ConfMgr.getConfig().getValByTag("POS_DUPLICATE") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DUPLICATE").length() > 0)){
            rptPOSDuplicate = ConfMgr.getConfig().getValByTag("POS_DUPLICATE");
        }else{
            rptPOSDuplicate = "POS_DUPLICATE_58mm";
        }
        // The receipt is not built from the transaction's own datasets: a separate dataset is
        // loaded by the master row's id, so only what LoadQdsSale returns for that id is printed,
        // and there is no detail sub-report.
        Sale dbsale = Sale.getInstance();
        DataSet dsSale = dbsale.LoadQdsSale(trans.getDataSetMaster().getLong("id"),showPoin);
        BTextReport btrpposcredit = new BTextReport(BDM.getDefault(),
                                                    "POS_RPT", rptPOSCredit,
                                                    dsSale);

        if (reprint)
        {
            BTextReport btrdReprint = new BTextReport(BDM.getDefault(),
                    "POS_RPT",
                    rptPOSDuplicate,
                   dsSale);
            btrpposcredit.addSubReport(btrdReprint);
        }


        btrpposcredit.process();

        TextPrinting p = new TextPrinting(btrpposcredit);
        try{
            p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
            p.setshowPrintDialog(false);
            p.print();
        }catch(Exception e){
            MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
        }
        DgSale.getInstance().setTrxno(null);
    }

    /**
     * Same as printSetoranKasir(poss, posses_id, false), which is the print that also stamps
     * endtime.
     */
    public static void printSetoranKasir(Posses poss, Long posses_id)
    {
        printSetoranKasir(poss, posses_id, false);
    }

    public static void printSetoranKasir(Posses poss, Long posses_id, boolean reprint)
    {
        // Fifteen template names are resolved here. POSSES, POSSES_RINCIANNONTUNAI,
        // POSSES_NONTUNAI, POSSES_PMTD and POSSES_CADJ fall back to registry values; the other ten
        // fall back to fixed 58mm names. If a registry value is null, the name stays null and its
        // section below is skipped.
        String rptPosses,rptRincianNonTunai,rptNonTunai,rptPmtd,rptCadj,rptRekapPayment,rptRekapCustomer,rptRekapItem,
               rptRekapfaktur,rptRekapsolunas,rptPelunasanSO,rptPelunasanSale,rptDpSale,rptDpSO,rptPOSDuplicate;
        if(ConfMgr.getInstance().getValByTag("POSSES") != null &&
                (ConfMgr.getInstance().getValByTag("POSSES").length() > 0)){
            rptPosses = ConfMgr.getInstance().getValByTag("POSSES");
        }else{
            rptPosses = com.galdenix.beepos.bl.Reg.getInstance().getValueString("POSSES_RPT");
        }        
        // reprint duplicate
        if(ConfMgr.getConfig().getValByTag("POS_DUPLICATE") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DUPLICATE").length() > 0)){
            rptPOSDuplicate = ConfMgr.getConfig().getValByTag("POS_DUPLICATE");
        }else{
            rptPOSDuplicate = "POS_DUPLICATE_58mm";
        }
        if(ConfMgr.getInstance().getValByTag("POSSES_RINCIANNONTUNAI") != null &&
                (ConfMgr.getInstance().getValByTag("POSSES_RINCIANNONTUNAI").length() > 0)){
            rptRincianNonTunai = ConfMgr.getInstance().getValByTag("POSSES_RINCIANNONTUNAI");
        }else{
            rptRincianNonTunai = com.galdenix.beepos.bl.Reg.getInstance().getValueString("POSSES_RINCIANNONTUNAI_RPT");
        }
        if(ConfMgr.getInstance().getValByTag("POSSES_NONTUNAI") != null &&
                (ConfMgr.getInstance().getValByTag("POSSES_NONTUNAI").length() > 0)){
            rptNonTunai = ConfMgr.getInstance().getValByTag("POSSES_NONTUNAI");
        }else{
            rptNonTunai = com.galdenix.beepos.bl.Reg.getInstance().getValueString("POSSES_NONTUNAI_RPT");
        }
        if(ConfMgr.getInstance().getValByTag("POSSES_PMTD") != null &&
                (ConfMgr.getInstance().getValByTag("POSSES_PMTD").length() > 0)){
            rptPmtd = ConfMgr.getInstance().getValByTag("POSSES_PMTD");
        }else{
            rptPmtd = com.galdenix.beepos.bl.Reg.getInstance().getValueString("POSSES_PMTD_RPT");
        }
        if(ConfMgr.getInstance().getValByTag("POSSES_CADJ") != null &&
                (ConfMgr.getInstance().getValByTag("POSSES_CADJ").length() > 0)){
            rptCadj = ConfMgr.getInstance().getValByTag("POSSES_CADJ");
        }else{
            rptCadj = com.galdenix.beepos.bl.Reg.getInstance().getValueString("POSSES_CADJ_RPT");
        }
        if (ConfMgr.getInstance().getValByTag("POSSES_REKAPPAYMENT") != null
                && (ConfMgr.getInstance().getValByTag("POSSES_REKAPPAYMENT").
                    length() > 0))
        {
            rptRekapPayment = ConfMgr.getInstance().getValByTag(
                    "POSSES_REKAPPAYMENT");
        }
        else
        {
            rptRekapPayment = "POSSES_REKAPPAYMENT_58mm";
        }
        if (ConfMgr.getInstance().getValByTag("POSSES_REKAPCUST") != null
                && (ConfMgr.getInstance().getValByTag("POSSES_REKAPCUST").
                    length() > 0))
        {
            rptRekapCustomer = ConfMgr.getInstance().getValByTag(
                    "POSSES_REKAPCUST");
        }
        else
        {
            rptRekapCustomer = "POSSES_REKAPCUST_58mm";
        }
        if (ConfMgr.getInstance().getValByTag("POSSES_REKAPITEM") != null
                && (ConfMgr.getInstance().getValByTag("POSSES_REKAPITEM").
                    length() > 0))
        {
            rptRekapItem = ConfMgr.getInstance().getValByTag(
                    "POSSES_REKAPITEM");
        }
        else
        {
            rptRekapItem = "POSSES_REKAPITEM_58mm";
        }
       
        if (ConfMgr.getInstance().getValByTag("POSSES_REKAPFAKTUR") != null
                && (ConfMgr.getInstance().getValByTag("POSSES_REKAPFAKTUR").
                    length() > 0))
        {
            rptRekapfaktur = ConfMgr.getInstance().getValByTag(
                    "POSSES_REKAPFAKTUR");
        }
        else
        {
            rptRekapfaktur = "POSSES_REKAPFAKTUR_58mm";
        }
        if(ConfMgr.getInstance().getValByTag("POSSES_REKAPSOLUNAS") != null && (ConfMgr.getInstance().getValByTag("POSSES_REKAPSOLUNAS").
        length() > 0)){
          rptRekapsolunas = ConfMgr.getInstance().getValByTag("POSSES_REKAPSOLUNAS");
        }else{
          rptRekapsolunas = "POSSES_REKAPSOLUNAS_58mm";
        }
        
        if(ConfMgr.getInstance().getValByTag("POSSES_DP_SO") != null && (ConfMgr.getInstance().getValByTag("POSSES_DP_SO").
        length() > 0)){
          rptDpSO = ConfMgr.getInstance().getValByTag("POSSES_DP_SO");
        }else{
          rptDpSO = "POSSES_DP_SO_58mm";
        }
        
        if(ConfMgr.getInstance().getValByTag("POSSES_DP_SALE") != null && (ConfMgr.getInstance().getValByTag("POSSES_DP_SALE").
        length() > 0)){
          rptDpSale = ConfMgr.getInstance().getValByTag("POSSES_DP_SALE");
        }else{
          rptDpSale = "POSSES_DP_SALE_58mm";
        }
        
        if(ConfMgr.getInstance().getValByTag("POSSES_PELUNASAN_SO") != null && (ConfMgr.getInstance().getValByTag("POSSES_PELUNASAN_SO").
        length() > 0)){
          rptPelunasanSO = ConfMgr.getInstance().getValByTag("POSSES_PELUNASAN_SO");
        }else{
          rptPelunasanSO = "POSSES_PELUNASAN_SO_58mm";
        }
        if(ConfMgr.getInstance().getValByTag("POSSES_PELUNASAN_SALE") != null && (ConfMgr.getInstance().getValByTag("POSSES_PELUNASAN_SALE").
        length() > 0)){
          rptPelunasanSale = ConfMgr.getInstance().getValByTag("POSSES_PELUNASAN_SALE");
        }else{
          rptPelunasanSale = "POSSES_PELUNASAN_SALE_58mm";
        }

        // Load takes a filter string, so posses_id is formatted into it; for example 42 gives
        // "id=42". A load failure is rethrown as an unchecked IllegalStateException carrying only
        // the message, because this method declares no checked exceptions.
        try
        {
            poss.Load(String.format("id=%s", posses_id));
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex.getMessage());
        }
        // printdate is always set to today, but endtime is stamped with the current time only on a
        // first print; a reprint keeps the end time already held in the session dataset.
        poss.getDataSet().setDate("printdate", BHelp.getCurrentDate_SQL());
        if (!reprint)
        {
            poss.getDataSet().setTimestamp("endtime", BHelp.getCurrentDateTime());
        }

        // calcDetail runs after the session row is loaded and stamped, and before any of the
        // sections below request their datasets from poss.
        poss.calcDetail();


        // Sections are attached in this order: RINCIANNONTUNAI, NONTUNAI, REKAPPAYMENT, CADJ IN
        // then OUT, the optional customer and item recaps, four REKAPFAKTUR sections,
        // REKAPSOLUNAS, DP and settlement amounts for SO and SALE, one PMTD section per payment
        // code, then the duplicate on reprint.
        BTextReport btrp = new BTextReport(BDM.getDefault(), "POSSES",
                                           rptPosses,
                                           poss.getDataSet());

        if (rptRincianNonTunai != null)
        {
            BTextReport subRincianNonTunai = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_RINCIANNONTUNAI_RPT", rptRincianNonTunai, poss.
                    getPossesRincianNonTunai());
            btrp.addSubReport(subRincianNonTunai);
        }


        if (rptNonTunai != null)
        {
            BTextReport subNonTunai = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_NONTUNAI_RPT", rptNonTunai, poss.
                    getPossesNonTunaiRcvAmt());
            btrp.addSubReport(subNonTunai);
        }


        // The per-payment recap is added whenever its template name is set; the PRINT_REKAPPAYMENT
        // flag only gates the PMTD sections near the end.
        if (rptRekapPayment != null)
        {

            BTextReport subpayment = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPPAYMENT", rptRekapPayment,
                    poss.getPossesRekapPerPayment(false));
            btrp.addSubReport(subpayment);
        }


        // The same CADJ template is used twice, first over the "IN" adjustments and then over the
        // "OUT" ones.
        if (rptCadj != null)
        {
            BTextReport subCadjIn = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_CADJ_RPT", rptCadj,
                    poss.getPossesCadjAmt("CADJ", "IN"));
            btrp.addSubReport(subCadjIn);
        }

        if (rptCadj != null)
        {
            BTextReport subCadjOut = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_CADJ_RPT", rptCadj,
                    poss.getPossesCadjAmt("CADJ", "OUT"));
            btrp.addSubReport(subCadjOut);
        }
        
        // Boolean.valueOf gives true only for the text "true" in any case. A missing tag (null) or
        // any other text gives false, so each of these recaps stays off unless it is configured.
        boolean isPrintRekapPayment = Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPPAYMENT"));
        boolean isPrintRekapCustomer = Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPCUST"));
        boolean isPrintRekapItem = Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPITEM"));
        boolean isPrintRekapFaktur = Boolean.valueOf(ConfMgr.getConfig().getValByTag("PRINT_REKAPFAKTUR"));
        
        if (rptRekapCustomer != null && isPrintRekapCustomer)
        {
            BTextReport subcust = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPCUST", rptRekapCustomer,
                    poss.
                    getPossesRekapPerCustomer());
            btrp.addSubReport(subcust);
        }

        if (rptRekapItem != null && isPrintRekapItem)
        {
            BTextReport subitem = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPITEM", rptRekapItem,
                    poss.getPossesRekapPerItem());
            btrp.addSubReport(subitem);
        }

        // Four faktur sections share one template: (false,"C"), (true,"C"), (false,"R") and
        // (true,"R"). Only the first depends on PRINT_REKAPFAKTUR; the other three are added
        // whenever the template name is set.
        if (rptRekapfaktur != null && isPrintRekapFaktur)
        {
            BTextReport faktur = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPFAKTUR", rptRekapfaktur,
                    poss.getPossesRekapPerFaktur(false,"C"));
            btrp.addSubReport(faktur);
        }
        
        if (rptRekapfaktur != null)
        {
            BTextReport fakturvoid = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPFAKTUR", rptRekapfaktur,
                    poss.getPossesRekapPerFaktur(true,"C"));
            btrp.addSubReport(fakturvoid);
        }
        
        if (rptRekapfaktur != null)
        {
            BTextReport fakturkredit = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPFAKTUR", rptRekapfaktur,
                    poss.getPossesRekapPerFaktur(false,"R"));
            btrp.addSubReport(fakturkredit);
        }

        if (rptRekapfaktur != null)
        {
            BTextReport fakturcreditvoid = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_REKAPFAKTUR", rptRekapfaktur,
                    poss.getPossesRekapPerFaktur(true,"R"));
            btrp.addSubReport(fakturcreditvoid);
        }
        
        // The REKAPSOLUNAS section reuses report id POSSES.
        if (rptRekapsolunas != null)
        {
            BTextReport subRekapSoLunas = new BTextReport(
                    BDM.getDefault(),
                    "POSSES", rptRekapsolunas, poss.getPossesRekapSOLunas(false));
            btrp.addSubReport(subRekapSoLunas);
        }
        
        // getPossesDpAmt takes a kind ("DP" or "RCV") and a source ("SO" or "SALE"). The four
        // sections below cover each pair, and each carries its own report id.
        if(rptDpSO != null)
        {   
            BTextReport subDp = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_DP_SO",rptDpSO ,poss.getPossesDpAmt("DP","SO"));
            btrp.addSubReport(subDp);   
        }
        
        if(rptPelunasanSO != null)
        {
            BTextReport subDp = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_PAID", rptPelunasanSO, poss.getPossesDpAmt("RCV","SO"));
            btrp.addSubReport(subDp);            
        }
        
        if(rptDpSale != null)
        {   
            BTextReport subDp = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_DP_RPT",rptDpSale ,poss.getPossesDpAmt("DP","SALE"));
            btrp.addSubReport(subDp);   
        }
        
        if(rptPelunasanSale != null)
        {   
            BTextReport subDp = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_PAID",rptPelunasanSale ,poss.getPossesDpAmt("RCV","SALE"));
            btrp.addSubReport(subDp);            
        }
        
        
        // Adds one PMTD section per row of getPmtd, each filtered by that row's code, and a code
        // with no received rows adds no section. For example, three rows where only one code has
        // receipts add a single section. getPossesRcvAmt runs twice per row: once for the report
        // and once for the row-count check.
        if(rptPmtd != null && isPrintRekapPayment )
        {
            DataSet pmtd = poss.getPmtd();
            for(int i = 0; i < pmtd.getRowCount(); i++)
            {
                // The cursor is moved to row i before code is read, because getString reads the
                // current row of the DataSet.
                pmtd.goToRow(i);
                BTextReport subPmtd = new BTextReport(
                    BDM.getDefault(),
                    "POSSES_PMTD",rptPmtd , poss.getPossesRcvAmt(pmtd.getString("code")));
                if(poss.getPossesRcvAmt(pmtd.getString("code")).getRowCount() > 0)
                    btrp.addSubReport(subPmtd);
            }
        }
        
        // The duplicate is added over the session dataset under report id POSSES.
        if (reprint)
        {
            BTextReport btrdReprint = new BTextReport(BDM.getDefault(),
                    "POSSES",
                    rptPOSDuplicate,
                   poss.getDataSet());
            btrp.addSubReport(btrdReprint);
        }


        btrp.process();

        // A print failure is shown as the printer-not-set message and not thrown; the printdate
        // and endtime values already written to the dataset are not reverted here.
        TextPrinting p = new TextPrinting(btrp);
       try{
            p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
            p.setshowPrintDialog(false);
            p.print();
        }catch(Exception e){
            MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
        }
    }

    /**
     * Same as PrintSreq(trans, false).
     */
    public static void PrintSreq(SreqTrans trans)
            throws Exception
    {
        PrintUtil.PrintSreq(trans, false);
    }

    public static void PrintSreq(SreqTrans trans, boolean reprint)
            throws Exception
    {
        // Unlike PrintSale, the template names are resolved before initPrint; the fixed fallbacks
        // are SREQ_58mm and SREQD_58mm.
        String rpt,rptD,rptPOSDuplicate;
        if(ConfMgr.getInstance().getValByTag("SREQ_MASTER") != null &&
                (ConfMgr.getInstance().getValByTag("SREQ_MASTER").length() > 0)){
            rpt = ConfMgr.getInstance().getValByTag("SREQ_MASTER");
        }else{
            rpt = "SREQ_58mm";
        }
        if(ConfMgr.getInstance().getValByTag("SREQ_DETAIL") != null &&
                (ConfMgr.getInstance().getValByTag("SREQ_DETAIL").length() > 0)){
            rptD = ConfMgr.getInstance().getValByTag("SREQ_DETAIL");
        }else{
            rptD = "SREQD_58mm";
        }
        // reprint duplicate
        if(ConfMgr.getConfig().getValByTag("POS_DUPLICATE") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DUPLICATE").length() > 0)){
            rptPOSDuplicate = ConfMgr.getConfig().getValByTag("POS_DUPLICATE");
        }else{
            rptPOSDuplicate = "POS_DUPLICATE_58mm";
        }
        trans.initPrint();
        BTextReport btrp = new BTextReport(BDM.getDefault(), "POS_RPT",
                                           rpt,
                                           trans.getDataSetMaster());
        BTextReport btrpd = new BTextReport(BDM.getDefault(), "POSD_RPT",
                                            rptD,
                                            trans.getDataSetDetail());
        btrp.addSubReport(btrpd);

        if (reprint)
        {
            BTextReport btrdReprint = new BTextReport(BDM.getDefault(),
                                                      "POS_RPT",
                                                      rptPOSDuplicate,
                                                     trans.getDataSetMaster());
            btrp.addSubReport(btrdReprint);
        }
        btrp.process();

        // Always sent to the printer; there is no preview branch.
        TextPrinting p = new TextPrinting(btrp);
       try{
            p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
            p.setshowPrintDialog(false);
            p.print();
        }catch(Exception e){
            MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
        }
        DgSale.getInstance().setTrxno(null);
    }

    /**
     * Prints an extra slip for the PLNPRA and PULSA lines of a sale, using fixed template names
     * that no configuration tag overrides.
     */
    public static void PrintDG(SaleTrans trans)
            throws Exception
    {
        String rptPOSDG = "POSDG_58mm",rptPOSDG_Listrik="POSDGDPLNPra_58mm",rptPOSDG_Pulsa="POSDGDPulsa_58mm";
        // The sale id is set on the DgSale singleton before the two datasets are requested; the
        // requests themselves pass only a product code and a column name.
        DgSale.getInstance().setSaleID(trans.getDataSetMaster().getLong("id"));
        DgSale dgsale = DgSale.getInstance();
        DataSet dstoken = dgsale.getDataSetNotawithStrip("PLNPRA", "dg_serial_number");
        DataSet dspulsa = dgsale.getDataSetNotawithStrip("PULSA", "dg_cust_code1");
        // When both datasets are empty, nothing is printed and trxno is not cleared.
        if (dstoken.getRowCount() > 0 || dspulsa.getRowCount() > 0)
        {

            BTextReport btrpdg = new BTextReport(BDM.getDefault(), "POS_RPT",
                                                 rptPOSDG,
                                                 trans.
                                                 getDataSetMaster());
            // When both have rows, the PULSA section is attached before the PLNPRA section.
            if (dspulsa.getRowCount() > 0)
            {
                BTextReport btrddgpulsa = new BTextReport(
                        BDM.getDefault(), "POSD_RPT", rptPOSDG_Pulsa,
                        dspulsa);
                btrpdg.addSubReport(btrddgpulsa);
            }
            if (dstoken.getRowCount() > 0)
            {
                BTextReport btrddglistrik = new BTextReport(
                        BDM.getDefault(), "POSD_RPT", rptPOSDG_Listrik,
                        dstoken);
                btrpdg.addSubReport(btrddglistrik);
            }
            btrpdg.process();
            TextPrinting p = new TextPrinting(btrpdg);
            try{
                p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
                p.setshowPrintDialog(false);
                p.print();
            }catch(Exception e){
                MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
            }
            DgSale.getInstance().setTrxno(null);
        }
    }
    
    /**
     * Unlike the other document types, this one has no overload without the reprint flag.
     */
    public static void PrintChgItem(ChgItemTrans trans, boolean reprint)
            throws Exception
    {
        // The fixed fallbacks are CHGITEM_58mm and CHGITEMD_58mm; the master, detail and duplicate
        // reports all use report id POS_RPT.
        trans.initPrint();
        String rptChgItem,rptChgItemD,rptPOSDuplicate;
        if(ConfMgr.getInstance().getValByTag("CHGITEM_MASTER") != null &&
                (ConfMgr.getInstance().getValByTag("CHGITEM_MASTER").length() > 0)){
            rptChgItem = ConfMgr.getInstance().getValByTag("CHGITEM_MASTER");
        }else{
            rptChgItem = "CHGITEM_58mm";
        }
        if(ConfMgr.getInstance().getValByTag("CHGITEM_DETAIL") != null &&
                (ConfMgr.getInstance().getValByTag("CHGITEM_DETAIL").length() > 0)){
            rptChgItemD = ConfMgr.getInstance().getValByTag("CHGITEM_DETAIL");
        }else{
            rptChgItemD = "CHGITEMD_58mm";
        }
        // reprint duplicate
        if(ConfMgr.getConfig().getValByTag("POS_DUPLICATE") != null &&
                (ConfMgr.getConfig().getValByTag("POS_DUPLICATE").length() > 0)){
            rptPOSDuplicate = ConfMgr.getConfig().getValByTag("POS_DUPLICATE");
        }else{
            rptPOSDuplicate = "POS_DUPLICATE_58mm";
        }
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        BTextReport btrpso = new BTextReport(BDM.getDefault(), "POS_RPT",
                rptChgItem,
                dsMaster);
        BTextReport btrpsod = new BTextReport(BDM.getDefault(), "POS_RPT",
                rptChgItemD,
                dsDetail);
        btrpso.addSubReport(btrpsod);
        if (reprint)
        {
            BTextReport btrdReprint = new BTextReport(BDM.getDefault(),
                    "POS_RPT",
                    rptPOSDuplicate,
                   dsMaster);
            btrpso.addSubReport(btrdReprint);
        }
        btrpso.process();
        TextPrinting p = new TextPrinting(btrpso);
        try{
            p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
            p.setshowPrintDialog(false);
            p.print();
        }catch(Exception e){
            MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
        }
        DgSale.getInstance().setTrxno(null);
    }
    /**
     * Prints a sales return from master and detail templates, with a duplicate section on
     * reprint, in the same way as PrintSreq.
     */
    public static void PrintSRet(SRetTrans trans, boolean reprint)
            throws Exception
    {
        // An unset or empty SRET_MASTER gives "SRET_58mm", and likewise an unset SRET_DETAIL gives
        // "SRETD_58mm".
        String rpt = tagOrDefault("SRET_MASTER", "SRET_58mm");
        String rptD = tagOrDefault("SRET_DETAIL", "SRETD_58mm");
        // initPrint runs after the names are resolved and before the datasets are bound to
        // reports.
        trans.initPrint();
        BTextReport btrp = new BTextReport(BDM.getDefault(), "POS_RPT", rpt, trans.getDataSetMaster());
        btrp.addSubReport(new BTextReport(BDM.getDefault(), "POSD_RPT", rptD, trans.getDataSetDetail()));
        if (reprint) {
            btrp.addSubReport(new BTextReport(BDM.getDefault(), "POS_RPT",
                    tagOrDefault("POS_DUPLICATE", "POS_DUPLICATE_58mm"), trans.getDataSetMaster()));
        }
        btrp.process();
        // Unlike PrintSreq, this method does not clear the DgSale trxno after printing.
        TextPrinting p = new TextPrinting(btrp);
        try {
            p.setPrint(ConfMgr.getConfig().getValByTag("PRINTER"));
            p.setshowPrintDialog(false);
            p.print();
        } catch (Exception e) {
            MessageUtil.showMessage("Printer Belum diatur. Silakan atur pada pengaturan lokal!");
        }
    }

    /**
     * Returns the configuration value for tag when it is non-null and non-empty, otherwise
     * defaultName. For example, tagOrDefault("SRET_DETAIL", "SRETD_58mm") with an empty value
     * returns "SRETD_58mm". It reads from ConfMgr.getConfig(), the same source the inline checks
     * in PrintSale use.
     */
    private static String tagOrDefault(String tag, String defaultName) {
        String value = ConfMgr.getConfig().getValByTag(tag);
        return value != null && value.length() > 0 ? value : defaultName;
    }
}
