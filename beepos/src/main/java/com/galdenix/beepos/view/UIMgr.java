/*
 * Static helpers for the Swing screens. They show modal error, confirmation and information
 * dialogs, set captions, widths, visibility, editability and picker editors on the columns of
 * DataSet grids, and fill period and date pickers with a start date a configured number of days
 * back. The dialog methods note the component that held keyboard focus before the modal pane opens
 * and ask focus back for it once the pane closes. The showErrorDialog overloads lead into
 * showCErrorDialog, which shows a short message plus a detail panel listing exception traces,
 * including any gathered in an ExceptionList. Column setup and the period offsets read switches
 * and day counts from the Reg singleton.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.bee.version.BeeVersion;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.component.DateCellEditor;
import com.galdenix.beepos.view.component.DetailMessageDialog;
import com.galdenix.beepos.view.component.JCboWh;
import com.galdenix.beepos.view.component.PanelErrorDetail;
import com.galdenix.beepos.view.component.SPikAcc;
import com.galdenix.beepos.view.component.SPikDept;
import com.galdenix.beepos.view.component.SPikItem;
import com.galdenix.beepos.view.component.SPikPrj;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.beepos.view.listener.ItemHintFilter;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.BCellEditor;
import com.galdenix.lib.dataswing.JBDatePicker;
import com.galdenix.lib.dataswing.JBPeriode;
import com.galdenix.lib.dataswing.JBPeriodePOS;
import com.galdenix.lib.dataswing.JChkBPeriode;
import com.galdenix.lib.exception.ExceptionList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.text.DateFormatter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.slf4j.Logger;

public class UIMgr {

    /**
     * One detail panel used by every call of showCErrorDialog; each call overwrites its text area
     * before showing it, so its content always belongs to the latest error.
     */
    private static final PanelErrorDetail PNL_ERROR = new PanelErrorDetail();
    /**
     * Size given to the detail text area before the dialog is packed.
     */
    private static final Dimension DLG_SIZE = new Dimension(400, 150);

    /**
     * Type codes for setPeriode: PERIODE_TRANS selects the PRD_TRANS day count and PERIODE_REPORT
     * the PRD_RPT count; any other value leaves the offset at zero, so the period covers just the
     * current day.
     */
    public static final int PERIODE_TRANS = 0;
    public static final int PERIODE_REPORT = 1;

    /**
     * Sets up the first column named crcsymbol or crcid (compared ignoring case): width 3, the
     * localized col.crcsymbol caption, read-only. Only crcsymbol is also made visible. Because of
     * the break, when both columns exist only the earlier one is changed. A null data set does
     * nothing.
     */
    public static void setBrowseUICaption(DataSet dataSet) {
        if (dataSet == null) {
            return;
        }
        Column[] cols = dataSet.getColumns();
        for (Column col : cols) {
            String columnName = col.getColumnName();
            if ("crcsymbol".equalsIgnoreCase(columnName)
                    || "crcid".equalsIgnoreCase(columnName)) {
                if ("crcsymbol".equalsIgnoreCase(columnName)) {
                    dataSet.getColumn(columnName).setVisible(1);
                }
                dataSet.getColumn(columnName).setWidth(3);
                dataSet.getColumn(columnName).setCaption(LocaleInstance.getInstance().
                        getMessageBL(null, "col.crcsymbol"));
                dataSet.getColumn(columnName).setEditable(false);
                break;
            }
        }
    }

    public static boolean showConfirmationDialog(String header, String content) {
        return false;
    }

    public static void ShowMessageDialog(String title, String msg) {
    }

    /**
     * Passes every argument on to showCErrorDialog, which blocks until the dialog is closed, then
     * writes errmsg and ex to the logger when one is given.
     */
    public static void showErrorDialog(String errmsg, Throwable ex,
            Component parent, Logger logger, ExceptionList exList) {
        Component comp = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getFocusOwner();
        if (parent != null) {
            comp = parent;
        }
        showCErrorDialog(errmsg, ex, parent, logger, exList);
        if (logger != null) {
            logger.error(errmsg, ex);
        }
    }

    /**
     * Same as the five-argument form with no exception list, so only ex contributes to the detail
     * text.
     */
    public static void showErrorDialog(String errmsg, Throwable ex, Component parent, Logger logger) {
        showErrorDialog(errmsg, ex, parent, logger, null);
    }

    public static String getFixPath(String path) {
        if (path != null && path.length() > 0) {
        }
        return "";
    }

    /**
     * No parent and no logger: the dialog gets a null parent and focus goes back to whatever held
     * it before.
     */
    public static void showErrorDialog(String errmsg, Throwable ex) {
        showErrorDialog(errmsg, ex, null, null);
    }

    /**
     * Returns the JOptionPane result: YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1) when
     * the window is closed without a choice. The pane is always parented to ScreenManager's
     * parent.
     */
    public static int YesNo(String title, String msg) {

        // Read before the modal dialog takes focus; it is null when no component of this
        // application owns focus, and then nothing gets focus back.
        Component comp = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getFocusOwner();

        int option = JOptionPane.showConfirmDialog(com.galdenix.beepos.view.impl.ScreenManager.getParent(), msg,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (comp != null) {
            comp.requestFocus();
        }
        return option;
    }

    /**
     * Like YesNo, but the result can also be CANCEL_OPTION (2).
     */
    public static int YesNoCancel(String title, String msg) {
        Component comp = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getFocusOwner();

        int option = JOptionPane.showConfirmDialog(com.galdenix.beepos.view.impl.ScreenManager.getParent(), msg,
                title,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (comp != null) {
            comp.requestFocus();
        }
        return option;
    }

    /**
     * The "Confirm" title is a fixed literal and is not localized, unlike the information title in
     * showMessageDialog.
     */
    public static int YesNo(String msg) {
        return YesNo("Confirm", msg);
    }

    public static int YesNoCancel(String msg) {
        return YesNoCancel("Confirm", msg);
    }

    /**
     * The dialog always opens over ScreenManager's parent. A non-null dlg does not parent the
     * pane; it only replaces the former focus owner as the component that asks for focus once the
     * pane is closed.
     */
    public static void showMessageDialog(String msg, Component dlg) {
        Component comp = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getFocusOwner();
        if (dlg != null) {
            comp = dlg;
        }

        JOptionPane.showMessageDialog(com.galdenix.beepos.view.impl.ScreenManager.getParent(), msg,
                LocaleInstance.getInstance().getMessageLib(UIMgr.class,
                        "msg.information"),
                JOptionPane.INFORMATION_MESSAGE);
        if (comp != null) {
            comp.requestFocus();
        }
    }

    public static void showMessageDialog(String msg) {
        showMessageDialog(msg, null);
    }

    /**
     * Builds a one- or two-line message, wraps the standard error pane in a DetailMessageDialog
     * with the shared detail panel, shows it modally, then logs and asks for focus back.
     */
    public static void showCErrorDialog(String errmsg, Throwable ex,
            Component parent, Logger logger, ExceptionList exList) {

        // A given parent wins over the current focus owner for getting focus back, matching the
        // parent the dialog is created with.
        Component comp = KeyboardFocusManager.
                getCurrentKeyboardFocusManager().getFocusOwner();
        if (parent != null) {
            comp = parent;
        }
        String msg = "";
        // Only the first line of the exception message is added. Example: errmsg "Save failed"
        // with message "Duplicate key\nrow 3" gives "Save failed\nDuplicate key". A null ex, a
        // null message or a message that is exactly "\n" gives errmsg alone; the "\n" case matters
        // because "\n".split("\n") returns an empty array, and index 0 would then throw.
        if (ex == null) {
            msg = String.format("%s", errmsg);
        } else if (ex.getMessage() != null && ex.getMessage().equals("\n")) {
            msg = String.format("%s", errmsg);
        } else if (ex.getMessage() == null) {
            msg = String.format("%s", errmsg);
        } else {
            msg = String.format("%s\n%s", errmsg, ex.getMessage().split("\n")[0]);
        }
        JOptionPane errorPane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE);
        // The title "Error" is a fixed literal; parent may be null.
        JDialog errorDialog = errorPane.createDialog(parent, "Error");
        Container dialogContainer = errorDialog.getContentPane();
        // Wraps the pane's own content so the message and its buttons stay on top with the detail
        // panel beneath; it becomes the content pane before packing.
        DetailMessageDialog detailMsg = new DetailMessageDialog(dialogContainer, PNL_ERROR);
        // The trace starts with the detail of ex itself; the detail of each exception in exList is
        // then appended, one per line, in list order.
        StringBuilder trace = new StringBuilder(BHelp.getExceptionDetail(ex));
        JTextArea textArea = PNL_ERROR.getTextArea();
        if (exList != null) {
            List<Throwable> list = exList.getExceptionList();
            list.forEach((except) -> {
                trace.append(BHelp.getExceptionDetail(except)).append("\n");
            });
            // Called only after every entry has been copied into the trace, so the entries are
            // read before the reset.
            exList.resetExceptionList();
        }
        // The bottom detail section is turned on only when there is trace text to show.
        if (trace.length() > 0) {
            detailMsg.showBottom(true);
        }
        textArea.setText(trace.toString());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        errorDialog.setContentPane(detailMsg);
        // Text area size and line wrapping are set before pack so the packed dialog is sized
        // around them.
        textArea.setSize(DLG_SIZE);
        errorDialog.pack();
        errorDialog.setResizable(true);
        // A dialog from JOptionPane.createDialog is modal, so this call blocks until the user
        // closes it; logging and the focus request run after that.
        errorDialog.setVisible(true);
        if (logger != null) {
            logger.error(errmsg, ex);
        }
        if (comp != null) {
            comp.requestFocus();
        }
    }

    /**
     * Message only: no exception, parent or logger.
     */
    public static void showErrorDialog(String errmsg) {
        showErrorDialog(errmsg, null, null, null);
    }

    /**
     * No parent, so focus goes back to the former focus owner.
     */
    public static void showErrorDialog(String errmsg, Throwable ex, Logger logger) {
        showErrorDialog(errmsg, ex, null, logger);
    }

    /**
     * The shorter overloads fill the missing arguments with null: no focus map, no warehouse
     * listener, no extra item-hint filter.
     */
    public static void setDataSetDetailTrans(DataSet ds) {
        setDataSetDetailTrans(ds, null);
    }

    public static void setDataSetDetailTrans(DataSet ds, HashMap<String, JComponent> mapLastFocusOwner) {
        setDataSetDetailTrans(ds, mapLastFocusOwner, null);
    }

    public static void setDataSetDetailTrans(DataSet ds, HashMap<String, JComponent> mapLastFocusOwner,
            ActionListener actionListener) {
        setDataSetDetailTrans(ds, mapLastFocusOwner, actionListener, null);
    }

    /**
     * Walks every column by index and configures the known names; columns with other names keep
     * their settings. Name checks ignore case, except "itemidsub", which must match exactly. Each
     * picker column gets a new picker, and its last focus owner is looked up in mapLastFocusOwner
     * under that column's own name, so itemid and itemidsub can point to different components.
     */
    public static void setDataSetDetailTrans(DataSet ds, HashMap<String, JComponent> mapLastFocusOwner,
            ActionListener actionListener, ItemHintFilter hintFilter) {
        // CACHEDLIST counts as true when it is unset; item hints are attached only when it is true
        // and the enable.hints system property (default true) is also true.
        boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
        Reg.getInstance()
                .getValueBooleanDefaultTrue("SHOW_HIDDENITEM").booleanValue();

        int colcount = ds.getColumnCount();
        for (int i = 0; i < colcount; i++) {
            String nmKolom = ds.getColumn(i).getColumnName();
            if (nmKolom.equalsIgnoreCase("whid")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.whid"));
                ds.getColumn(i).setWidth(7);                
                // A new warehouse combo is built on every call. The column is editable only when
                // WH_PLUSMINUS is false.
                JCboWh cboWh = new JCboWh();
                ds.getColumn(i).setItemEditor(new BCellEditor(cboWh));
                ds.getColumn(i).setEditable(!Reg.getInstance().getValueBoolean("WH_PLUSMINUS"));
                // Lets the caller react to warehouse choices made in the grid editor.
                if(actionListener!= null){
                    cboWh.addActionListener(actionListener);
                }
            } else if (nmKolom.equalsIgnoreCase("itemid") || "itemidsub".equals(nmKolom)) {
                // The item picker is the cell editor whether or not hints are attached.
                SPikItem pik = new SPikItem();
                if (mapLastFocusOwner != null) {
                    pik.setLastFocusOwner(mapLastFocusOwner.get(nmKolom));
                }
                if (isCached && SystemProperties.getDefault().getBooleanProperty("enable.hints", true)) {
                    // Choosing a hint writes its value into the picker. filter rejects rows whose
                    // active flag is false; for active rows, a null hintFilter lets every id other
                    // than "0" and "-1" through, for example "A01" passes and "-1" does not.
                    IntelliHintAccept accept = new IntelliHintAccept() {
                        @Override
                        public void accept(String value) {
                            pik.setKeyValue(value);
                        }

                        @Override
                        public boolean filter(ReadRow row) {
                            // only active items, without the placeholder ids "0" and "-1"
                            if (row.getBoolean("active")) {
                                String id = row.getString("itemid");
                                return !"0".equals(id) && !"-1".equals(id) && (null == hintFilter || hintFilter.accept(row));
                            } else {
                                return false;
                            }
                        }
                    };
                    // Hints read item ids and descriptions from the ItemList data set and are
                    // bound to the picker's text component; this code does not keep the returned
                    // instance.
                    new PickerIntelliHints(pik.getTextComponent(),
                            ItemList.getInstance().getDataSet(), "itemid", "itemdesc", pik.getLastFocusOwner(), accept);
                }

                ds.getColumn(i).setItemEditor(new BCellEditor(pik));
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.itemid"));
                ds.getColumn(i).setWidth(7);

            } else if (nmKolom.equalsIgnoreCase("itemdesc")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.itemdesc"));
                ds.getColumn(i).setWidth(25);
            } else if (nmKolom.equalsIgnoreCase("taxid")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.taxid"));
                ds.getColumn(i).setWidth(5);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("qty") || nmKolom.equalsIgnoreCase("qtymin")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.qty"));
                ds.getColumn(i).setWidth(4);
            } else if (nmKolom.equalsIgnoreCase("qtyddesc")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.qtyddesc"));
                ds.getColumn(i).setWidth(8);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("qtybodesc")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.qtybodesc"));
                ds.getColumn(i).setWidth(8);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("unit")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.unit"));
                ds.getColumn(i).setWidth(6);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("baseprice")) {
                // baseprice is only hidden; its caption and width stay as they were.
                ds.getColumn(i).setVisible(0);
            } else if (nmKolom.equalsIgnoreCase("listprice")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.listprice"));
                ds.getColumn(i).setWidth(8);
            } else if (nmKolom.equalsIgnoreCase("discexp")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.discexp"));
                ds.getColumn(i).setWidth(6);
            } else if (nmKolom.equalsIgnoreCase("discamt")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.discamt"));
                ds.getColumn(i).setWidth(8);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("subtotal")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.subtotal"));
                ds.getColumn(i).setWidth(13);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("subtotaltax")) {
                // subtotaltax is hidden but still gets a caption, a width and read-only state.
                ds.getColumn(i).setVisible(0);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.subtotaltax"));
                ds.getColumn(i).setWidth(8);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("accno")) {
                SPikAcc pik = new SPikAcc();
                if (mapLastFocusOwner != null) {
                    pik.setLastFocusOwner(mapLastFocusOwner.get(nmKolom));
                }
                ds.getColumn(i).setItemEditor(new BCellEditor(pik));
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.accno"));
                ds.getColumn(i).setWidth(8);
            } else if (nmKolom.equalsIgnoreCase("deptid")) {
                // The department picker is used only when DEPT_ENABLED is true and the product
                // name contains "PLAT" (case-sensitive) or equals "BEEMFG" ignoring case;
                // otherwise the column is hidden.
                if (Reg.getInstance().getValueBoolean("DEPT_ENABLED") && (BeeVersion.getPRODUK().contains("PLAT") || BeeVersion.getPRODUK().equalsIgnoreCase("BEEMFG"))) {
                    SPikDept pik = new SPikDept();
                    if (mapLastFocusOwner != null) {
                        pik.setLastFocusOwner(mapLastFocusOwner.get(nmKolom));
                    }
                    ds.getColumn(i).setItemEditor(new BCellEditor(pik));
                    ds.getColumn(i).setVisible(1);
                    ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.deptid"));
                    ds.getColumn(i).setWidth(5);
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            } else if (nmKolom.equalsIgnoreCase("prjid")) {
                // Same rule as deptid, switched by PRJ_ENABLED.
                if (Reg.getInstance().getValueBoolean("PRJ_ENABLED") && (BeeVersion.getPRODUK().contains("PLAT") || BeeVersion.getPRODUK().equalsIgnoreCase("BEEMFG"))) {
                    SPikPrj pik = new SPikPrj();
                    if (mapLastFocusOwner != null) {
                        pik.setLastFocusOwner(mapLastFocusOwner.get(nmKolom));
                    }
                    ds.getColumn(i).setItemEditor(new BCellEditor(pik));
                    ds.getColumn(i).setVisible(1);
                    ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.prjid"));
                    ds.getColumn(i).setWidth(5);
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            } else if (nmKolom.equalsIgnoreCase("pid")) {
                // pid gets no item editor, only visibility, caption and width, and is hidden when
                // PID_ENABLED is false.
                if (Reg.getInstance().getValueBoolean("PID_ENABLED")) {
                    Column col = ds.getColumn(i);
                    col.setVisible(1);
                    col.setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.pid"));
                    col.setWidth(7);
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            } else if (nmKolom.equalsIgnoreCase("qtyx")) {
                // QTYX_ENABLED shows or hides qtyx, qtyxdelivered and qtyxbo together; the latter
                // two are also read-only.
                if (Reg.getInstance().getValueBoolean("QTYX_ENABLED")) {
                    ds.getColumn(i).setVisible(1);
                    ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.qtyx"));
                    ds.getColumn(i).setWidth(4);
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            } else if (nmKolom.equalsIgnoreCase("qtyxdelivered")) {
                if (Reg.getInstance().getValueBoolean("QTYX_ENABLED")) {
                    ds.getColumn(i).setVisible(1);
                    ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.qtyxdelivered"));
                    ds.getColumn(i).setWidth(4);
                    ds.getColumn(i).setEditable(false);
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            } else if (nmKolom.equalsIgnoreCase("qtyxbo")) {
                if (Reg.getInstance().getValueBoolean("QTYX_ENABLED")) {
                    ds.getColumn(i).setVisible(1);
                    ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.qtyxbo"));
                    ds.getColumn(i).setWidth(4);
                    ds.getColumn(i).setEditable(false);
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            } else if (nmKolom.equalsIgnoreCase("salebnsno")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.salebnsno"));
                ds.getColumn(i).setWidth(2);
            } else if (nmKolom.equalsIgnoreCase("bnsno")) {
                ds.getColumn(i).setVisible(1);
                ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                        .getMessageBL(null, "col.bnsno"));
                ds.getColumn(i).setWidth(6);
                ds.getColumn(i).setEditable(false);
            } else if (nmKolom.equalsIgnoreCase("expdate")) {
                // Uses the default-false lookup, so an unset EXPDATE_ENABLED hides the column;
                // when it is on, the column gets a date-picker editor with right-click enabled and
                // a date formatter.
                if (Reg.getInstance().getValueBooleanDefaultFalse("EXPDATE_ENABLED")) {
                    JBDatePicker jbdatepic = new JBDatePicker();
                    jbdatepic.setEnableRightClick(true);
                    ds.getColumn(i).setWidth(8);
                    ds.getColumn(i).setCaption(LocaleInstance.getInstance()
                            .getMessageBL(null, "col.expdate"));
                    ds.getColumn(i).setVisible(1);
                    ds.getColumn(i).setItemEditor(new DateCellEditor(jbdatepic));
                    ds.getColumn(i).setFormatter(new DateFormatter());
                } else {
                    ds.getColumn(i).setVisible(0);
                }
            }
        }
    }

    /**
     * Both ends start from BHelp.getCurrentDate; only the start moves back by the configured
     * number of days, and the end stays on the current date. The day field may go below 1, and the
     * lenient GregorianCalendar rolls that into the previous month: day 5 minus 10 gives day -5,
     * the fifth day before the last day of the previous month, so day 25 when that month has 30
     * days. A negative count moves the start after the end.
     */
    public static void setPeriode(JBPeriode jprd, int tipe_periode) {
        GregorianCalendar calStart = new GregorianCalendar();
        GregorianCalendar calEnd = new GregorianCalendar();

        calStart.setTime(BHelp.getCurrentDate());
        calEnd.setTime(BHelp.getCurrentDate());

        int startMin = 0;

        if (tipe_periode == PERIODE_REPORT) {
            startMin = Reg.getInstance().getValueInt("PRD_RPT");
        } else if (tipe_periode == PERIODE_TRANS) {
            startMin = Reg.getInstance().getValueInt("PRD_TRANS");
        }

        calStart.set(Calendar.DATE, (calStart.get(Calendar.DATE) - startMin));

        jprd.setPeriode(calStart.getTime(), calEnd.getTime());
    }

    /**
     * Same calculation as the JBPeriode form, for the POS period component.
     */
    public static void setPeriode(JBPeriodePOS jprd, int tipe_periode) {
        GregorianCalendar calStart = new GregorianCalendar();
        GregorianCalendar calEnd = new GregorianCalendar();

        calStart.setTime(BHelp.getCurrentDate());
        calEnd.setTime(BHelp.getCurrentDate());

        int startMin = 0;

        if (tipe_periode == PERIODE_REPORT) {
            startMin = Reg.getInstance().getValueInt("PRD_RPT");
        } else if (tipe_periode == PERIODE_TRANS) {
            startMin = Reg.getInstance().getValueInt("PRD_TRANS");
        }

        calStart.set(Calendar.DATE, (calStart.get(Calendar.DATE) - startMin));

        jprd.setPeriode(calStart.getTime(), calEnd.getTime());
    }

    /**
     * Applies the offset to the JBPeriode inside the checkbox component.
     */
    public static void setPeriode(JChkBPeriode jprd, int tipe_periode) {

        setPeriode(jprd.getJBPeriode(), tipe_periode);
    }

    /**
     * Unlike the period forms, this one starts from the system clock through new
     * GregorianCalendar() rather than BHelp.getCurrentDate, and it sets a single date: today minus
     * PRD_TRANS or PRD_RPT days, with the same lenient month rollover.
     */
    public static void setPeriode(JBDatePicker datePicker, int tipe_periode) {
        GregorianCalendar cal = new GregorianCalendar();

        int Min = 0;

        if (tipe_periode == PERIODE_TRANS) {
            Min = Reg.getInstance().getValueInt("PRD_TRANS");
        } else if (tipe_periode == PERIODE_REPORT) {
            Min = Reg.getInstance().getValueInt("PRD_RPT");
        }

        cal.set(Calendar.DATE, (cal.get(Calendar.DATE) - Min));

        datePicker.setDate(cal.getTime());
    }
}
