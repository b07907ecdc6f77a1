/*
 * Creates a customer business partner from form-style values. It checks that the code is unused,
 * that the price level resolves and, when a city is given, that the city resolves. It then builds
 * one new row each in the BP, address, contact, BP account and BP type datasets and registers each
 * dataset with the default BDM through addTransaction. All three validations throw before any row
 * is added, so a rejected input leaves the five datasets without new rows. Numeric IDs for the BP,
 * address and contact rows come from H2Util.getNextID.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.exception.BeePos1Exception;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class SP_bpadd {
    public SP_bpadd() {
    }

    public static void execute(String pbpcode,
                               String pbpname,
                               String pmobile,
                               String pprclvl,
                               String bpgrpid,
                               String pmail,
                               String pcity,
                               String paddress) throws
            Exception {
        String vbpcode,
                vprclvlcode,
                vcitycode = null,
                vusrid,
                vmobile = null;
        Boolean vsetsaletaxed,
                vsetsaletaxinc;
        Timestamp vdate;
        Long vbpid = null,
                vaddrid = null,
                vcontid = null;
        // cek bp code
        vbpcode = com.galdenix.bee.bl.BP.getInstance().find("bpid", pbpcode, "bpid");
        if (vbpcode != null) {
            throw new BeePos1Exception("Kode member sudah ada!\n"
                                       + "Silakan ganti kode member Anda");
        }
        // cek price level
        vprclvlcode = com.galdenix.bee.bl.PrcLvl.getInstance().find("prclvldesc",
                pprclvl,
                "prclvlid");

        // The price level is matched by its description prclvldesc, and the prclvlid found is what
        // the BP row stores.
        if (vprclvlcode == null) {
            throw new BeePos1Exception(
                    "Level harga tidak ditemukan!\n" +
                    "Pastikan pemilihan level harga sudah benar.");
        }

        // cek city
        if (pcity != null && pcity.length() > 0) {
            // A null or empty pcity skips city resolution entirely, leaving vcitycode null for the
            // address row.
            vcitycode = com.galdenix.bee.bl.City.getInstance().getCityId(pcity);
            if (vcitycode == null || "".equals(vcitycode)) {
                // When getCityId yields nothing, every city row is scanned and names are compared
                // ignoring case; the loop does not stop at a match, so when two names differ only
                // in case the last row wins. Example: "bandung" matches a row named "Bandung".
                com.borland.dx.dataset.DataSet dsCity = com.galdenix.bee.bl.City.
                        getInstance().getDataSet();
                for (int i = 0; i < dsCity.getRowCount(); i++) {
                    dsCity.goToRow(i);
                    if (dsCity.getString("cityname").toLowerCase().equals(pcity.
                            toLowerCase())) {
                        vcitycode = dsCity.getString("cityid");
                    }
                }
            }
            if (vcitycode == null || "".equals(vcitycode)) {
                throw new BeePos1Exception("Kota tidak ditemukan!\n" +
                                           "Pastikan pemilihan kota sudah benar.");
            }
        }

        // Both sale tax flags are read from the register and copied onto the new BP row.
        vsetsaletaxed = com.galdenix.beepos.bl.Reg.getInstance().getValueBoolean("SALE_TAXED");
        vsetsaletaxinc = com.galdenix.beepos.bl.Reg.getInstance().getValueBoolean("SALE_TAXINC");

        vusrid = String.valueOf(com.galdenix.lib.security.BAuthMgr.getDefault().
                                getUserID());
        vdate = com.galdenix.lib.BHelp.getCurrentDateTime();

        // add master bp
        vbpid = H2Util.getNextID("bp");
        com.borland.dx.dataset.DataSet dsBp = com.galdenix.bee.bl.BP.getInstance().
                getDataSet();
        com.borland.dx.dataset.DataRow dr = new com.borland.dx.dataset.DataRow(dsBp);
        // bpid holds the user's code pbpcode, while the numeric id column gets vbpid; every child
        // row below links back through pbpcode, not vbpid.
        dr.setString("bpid", pbpcode);
        dr.setString("prclvlid", vprclvlcode);
        dr.setString("bpname", pbpname);
        dr.setString("bpgrpid", bpgrpid);
        dr.setString("bpstatusid", "RD");
        dr.setBoolean("saleistaxed", vsetsaletaxed);
        dr.setBoolean("saletaxinc", vsetsaletaxinc);
        dr.setLong("id", vbpid);
        dr.setString("createdby", vusrid);
        dr.setTimestamp("createddate", vdate);
        dr.setString("updatedby", vusrid);
        dr.setTimestamp("updateddate", vdate);
        dsBp.addRow(dr);
        com.galdenix.lib.data.BDM.getDefault().addTransaction(dsBp);

        // get nextid
        vaddrid = H2Util.getNextID("addr");
        //add address
        com.borland.dx.dataset.DataSet dsAddr = com.galdenix.bee.bl.BPAddress.
                getInstance().getDataSet();
        dr = new com.borland.dx.dataset.DataRow(dsAddr);
        // The address number is the text form of its numeric ID, e.g. next ID 17 gives addrno "17"
        // and id 17; the contact row follows the same pattern with the CONT sequence.
        dr.setString("addrno", String.valueOf(vaddrid));
        dr.setString("bpid", pbpcode);
        dr.setString("cityid", vcitycode);
        dr.setString("addrname", "Kantor");
        dr.setString("addr", paddress);
        // The mobile number serves both as the address phone and as the contact's mobile.
        dr.setString("phone", pmobile);
        dr.setBoolean("isbillto", true);
        dr.setBoolean("isshipto", true);
        dr.setLong("id", vaddrid);
        dsAddr.addRow(dr);
        com.galdenix.lib.data.BDM.getDefault().addTransaction(dsAddr);
        vcontid = H2Util.getNextID("CONT");

        //add contact
        com.borland.dx.dataset.DataSet dsCont = com.galdenix.bee.bl.BPContact.
                getInstance().getDataSet();
        dr = new com.borland.dx.dataset.DataRow(dsCont);
        dr.setString("contid", String.valueOf(vcontid));
        dr.setString("bpid", pbpcode);
        // The contact is named after the partner itself.
        dr.setString("contname", pbpname);
        dr.setString("mobile", pmobile);
        dr.setString("email", pmail);
        dr.setLong("id", vcontid);
        dsCont.addRow(dr);
        com.galdenix.lib.data.BDM.getDefault().addTransaction(dsCont);

        //add bpacc
        com.borland.dx.dataset.DataSet dsBpacc = com.galdenix.beepos.bl.BPAcc.getInstance().
                getDataSet();
        dr = new com.borland.dx.dataset.DataRow(dsBpacc);
        dr.setString("bpid", pbpcode);
        // The default currency ID is turned into its code before storing; the AP and AR accounts
        // likewise go from a Defa value through Acc.getCode.
        dr.setString("crcid", com.galdenix.beepos.bl.Crc.getInstance().getCode(com.galdenix.beepos.bl.Crc.getInstance().
                     getCrcID_Default()));
        dr.setString("purctermtype",
                     com.galdenix.beepos.bl.Reg.getInstance().getValueString("PURCTERMTYPE"));
        dr.setString("accap", com.galdenix.beepos.bl.Acc.getInstance().getCode(com.galdenix.beepos.bl.Defa.getInstance().getValue("ACCAP")));
        dr.setString("accar", com.galdenix.beepos.bl.Acc.getInstance().getCode(com.galdenix.beepos.bl.Defa.getInstance().getValue("ACCAR")));
        dr.setString("saletermtype",
                     com.galdenix.beepos.bl.Reg.getInstance().getValueString("SALETERMTYPE"));
        // APDUEDAYS and ARDUEDAYS are register strings parsed with Short.valueOf, so a non-numeric
        // or out-of-range value throws NumberFormatException after the BP, address and contact
        // rows have already been added.
        dr.setShort("apduedays",
                    Short.valueOf(com.galdenix.beepos.bl.Reg.getInstance().
                                  getValueString("APDUEDAYS")));
        dr.setString("apearlydisc", "0");
        // Both AP and AR sides get -1 as limit amount and limit frequency, and the string "0" as
        // early discount.
        dr.setBigDecimal("aplimitamt", BigDecimal.valueOf(-1));
        dr.setShort("aplimitfreq", (short) -1);
        dr.setShort("arduedays",
                    Short.valueOf(com.galdenix.beepos.bl.Reg.getInstance().
                                  getValueString("ARDUEDAYS")));
        dr.setString("arearlydisc", "0");
        dr.setBigDecimal("arlimitamt", BigDecimal.valueOf(-1));
        dr.setShort("arlimitfreq", (short) -1);
        dr.setBoolean("isdefault", true);
        dsBpacc.addRow(dr);
        com.galdenix.lib.data.BDM.getDefault().addTransaction(dsBpacc);

        //add bpbptype
        com.borland.dx.dataset.DataSet dsBpbptype = com.galdenix.bee.bl.BPBPType.
                getInstance().getDataSet();
        // The type row links the partner to "CUST" by bpid alone; no ID is drawn for it.
        dr = new com.borland.dx.dataset.DataRow(dsBpbptype);
        dr.setString("bptype", "CUST");
        dr.setString("bpid", pbpcode);
        dsBpbptype.addRow(dr);
        com.galdenix.lib.data.BDM.getDefault().addTransaction(dsBpbptype);
    }
}
