/*
 * Static helpers for the POS views: JavaFX confirmation and information alerts, Swing yes/no and
 * message dialogs, an error dialog with an expandable detail area, and presets for date-period
 * pickers. The Swing dialogs note the component that owns keyboard focus before the modal dialog
 * opens and give focus back to it once the dialog closes. Error details are built from the given
 * exception plus any exceptions gathered in an ExceptionList, which is emptied after display. The
 * period helpers count back from today by a number of days read from the Reg registry.
 */
package com.galdenix.beepos.view;

import com.galdenix.bee.bl.Reg;
import com.galdenix.beepos.view.component.DetailMessageDialog;
import com.galdenix.beepos.view.component.PanelErrorDetail;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBDatePicker;
import com.galdenix.lib.dataswing.JBPeriode;
import com.galdenix.lib.dataswing.JBPeriodePOS;
import com.galdenix.lib.dataswing.JChkBPeriode;
import com.galdenix.lib.exception.ExceptionList;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.slf4j.Logger;

/**
 * Library untuk menampilkan dialog : Error, YesNo, dan Information
 */
public class UIMgr {

    /**
     * One detail panel shared by every error dialog; its text area is overwritten on each
     * showCErrorDialog call.
     */
    private static final PanelErrorDetail PNL_ERROR = new PanelErrorDetail();
    /**
     * Size given to the detail text area just before the dialog is packed.
     */
    private static final Dimension DLG_SIZE = new Dimension(400, 150);
    
    
    /**
     * Period type passed to setPeriode: PERIODE_TRANS reads registry key PRD_TRANS and
     * PERIODE_REPORT reads PRD_RPT; any other value leaves the offset at 0 days.
     */
    public static final int PERIODE_TRANS = 0;
    public static final int PERIODE_REPORT = 1;


    /**
     * Returns at once on a null dataset. Otherwise the first column named crcsymbol or crcid (case
     * ignored) gets width 3, the localized caption for col.crcsymbol and is made read-only, and
     * only crcsymbol is also made visible. The break means that if both columns exist, only the
     * one that comes first in column order is changed.
     */
    public static void setBrowseUICaption(final DataSet dataSet) {

        if (dataSet == null) {
            return;
        }
        final Column[] cols = dataSet.getColumns();
        for (final Column col : cols) {
            final String columnName = col.getColumnName();
            if ("crcsymbol".equalsIgnoreCase(columnName) || ("crcid".equalsIgnoreCase(columnName))) {
                if ("crcsymbol".equalsIgnoreCase(columnName)) {
                    dataSet.getColumn(columnName).setVisible(1);
                }
                dataSet.getColumn(columnName).setWidth(3);
                dataSet.getColumn(columnName).setCaption(LocaleInstance.getInstance().getMessageBL(null, "col.crcsymbol"));
                dataSet.getColumn(columnName).setEditable(false);

                break;
            }
        }

    }
    
    /**
     * Blocks in showAndWait until the user answers, so it must run on the JavaFX application
     * thread. Returns true only when the Yes button was pressed.
     */
    public static boolean showConfirmationDialog(String header, String content) {
        boolean retval = false;
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(" ");
        alert.setHeaderText(header);        
        alert.setContentText(content);
        
        ButtonType buttonYes = new ButtonType("Yes");
        ButtonType buttonNo = new ButtonType("No");

        alert.getButtonTypes().setAll(buttonYes, buttonNo);

        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == buttonYes){
            retval = true;
        } else if (result.get() == buttonNo) {
            retval = false;
        }        
        return retval;
    }
    
    /**
     * Non-resizable JavaFX information alert with a single-space title; it blocks until it is
     * closed.
     */
    public static void ShowMessageDialog(String header, String content) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle(" ");
        alert.setHeaderText(header);
        alert.setResizable(false);
        alert.setContentText(content);
        alert.showAndWait();
    }

    public static void showErrorDialog(String errmsg, Throwable ex, Component parent, Logger logger, ExceptionList exList) {
        Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        comp = (parent == null) ? comp : parent;
        // Passes the caller's parent and exception list through unchanged, so any entries
        // collected in exList are shown and then cleared.
        showCErrorDialog(errmsg, ex, parent, logger, exList);
        if (logger != null) {
            logger.error(errmsg,ex);
        }

    }

    public static void showErrorDialog(String errmsg, Throwable ex, Component parent, Logger logger) {
        showErrorDialog(errmsg, ex, parent, logger, null);
    }

    public static String getFixPath(String path) {
        if (path != null) {
            if (path.length() > 0) {
            }
        }
        return "";
    }

    public static void showErrorDialog(String errmsg, Throwable ex) {
        showErrorDialog(errmsg, ex, null, null);
    }

    /**
     * Menampilkan dialog YesNo
     *
     * @param title judul dialog
     * @param msg isi pertanyaan. Ya atau tidak
     */
    public static int YesNo(String title, String msg) {
        // The focus owner is read before the modal dialog takes focus, so it can be restored
        // afterwards. The result is a JOptionPane constant: YES_OPTION (0), NO_OPTION (1) or
        // CLOSED_OPTION (-1) when the window is closed.
        Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        int option = JOptionPane.showConfirmDialog(ScreenManager.getParent(), msg, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (comp != null)
            comp.requestFocus();
        return option;
    }
    
    public static int YesNoCancel(String title, String msg) {
        // Same focus handling as YesNo, with CANCEL_OPTION (2) as an extra possible result.
        Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        int option = JOptionPane.showConfirmDialog(ScreenManager.getParent(), msg, title,
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (comp != null)
            comp.requestFocus();
        return option;
    }

    /**
     * Menampilkan dialog YesNo
     *
     * @param msg isi pertanyaan. Ya atau tidak
     */
    public static int YesNo(String msg) {
        // Uses "Confirm" as the default title.
        return YesNo("Confirm", msg);
    }
    
    public static int YesNoCancel(String msg) {
        return YesNoCancel("Confirm", msg);
    }

    /**
     * Menampilkan dialog informasi
     *
     * @param msg isi informasi yang akan ditampilkan
     */
    public static void showMessageDialog(String msg, Component dlg) {
        // Focus goes back to dlg when one is given, otherwise to the earlier focus owner. The
        // dialog itself is always parented to ScreenManager.getParent(), and its title is the
        // localized msg.information text.
        Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        comp = (dlg == null) ? comp : dlg;
        JOptionPane.showMessageDialog(ScreenManager.getParent(), msg, LocaleInstance.getInstance().getMessageLib(UIMgr.class, "msg.information"),
                JOptionPane.INFORMATION_MESSAGE);
        if (comp!=null) comp.requestFocus();
    }

    public static void showMessageDialog(String msg) {
        showMessageDialog(msg, null);
    }


    /**
     * The main text is errmsg alone when ex is null, its message is null, or its message is
     * exactly a newline. Otherwise the first line of the message is added below: errmsg "Save
     * failed" with the message "Timeout\nretry" gives "Save failed\nTimeout".
     */
    public static void showCErrorDialog(String errmsg, Throwable ex, Component parent, Logger logger, ExceptionList exList) {
        Component comp = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();

        comp = (parent == null) ? comp : parent;

        String msg;

        if (ex == null) {
            msg = String.format("%s", errmsg);
        } else if ((ex.getMessage() != null) && (ex.getMessage().equals("\n"))) {
            msg = String.format("%s", errmsg);
        } else if (ex.getMessage() != null) {
            msg = String.format("%s\n%s", errmsg, ex.getMessage().split("\n")[0]);
        } else {
            msg = String.format("%s", errmsg);
        }
        JOptionPane errorPane = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE);
        // The dialog is owned by parent as given, which may be null, and not by the focus-owner
        // fallback.
        JDialog errorDialog = errorPane.createDialog(parent, "Error");
        
        // tambah fitur detail
        Container dialogContainer = errorDialog.getContentPane();
        // The option pane's original content pane is wrapped together with the shared detail
        // panel, which replaces the content pane further down.
        DetailMessageDialog detailMsg = new DetailMessageDialog(dialogContainer, PNL_ERROR);
        
        // ambil isi detail dari ex
        StringBuilder trace = new StringBuilder(BHelp.getExceptionDetail(ex));
        JTextArea textArea = PNL_ERROR.getTextArea();
        if(exList != null) {
            // Each stored exception's detail is appended with a trailing newline, and the list is
            // then reset so the same errors do not reappear in the next dialog.
            List<Throwable> list = exList.getExceptionList();
            
            // error yang tersimpan di exList ditempel ke trace
            list.forEach((except) -> {                
                trace.append(BHelp.getExceptionDetail(except)).append("\n");
            });
            
            //Setelah diikutin cetak, list di Reset
            exList.resetExceptionList();
        }
			
        // The lower detail section is shown only when there is trace text to show.
        if(trace.length() > 0) {						// menampilkan bottom hanya ketika ada isi trace
            detailMsg.showBottom(true);
        }
        
        textArea.setText(trace.toString());			// tampilkan pesan(trace)
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        
        errorDialog.setContentPane(detailMsg);
        textArea.setSize(DLG_SIZE);
        // pack sizes the dialog to the wrapped content. Because createDialog returns a modal
        // dialog, setVisible blocks, so logging and focus restore happen only after the user
        // closes it.
        errorDialog.pack();
        errorDialog.setResizable(true);
        errorDialog.setVisible(true);
        if(logger != null){
            logger.error(errmsg, ex);
        }
        if (comp!=null) comp.requestFocus();
       
    }

    public static void showErrorDialog(String errmsg) {
        showErrorDialog(errmsg, null, null, null);
    }

    public static void showErrorDialog(String errmsg, Throwable ex, Logger logger) {
        showErrorDialog(errmsg, ex, null, logger);
    }

    /**
     * The start date is today minus N days and the end date is today, where N comes from the
     * registry key chosen by tipe_periode; the time of day from BHelp.getCurrentDate is kept.
     * Setting DATE below 1 rolls back leniently: 3 March with N = 7 sets DATE to -4, which
     * resolves to 24 February in a non-leap year.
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
        calStart.set(Calendar.DATE, calStart.get(Calendar.DATE) - startMin);
        jprd.setPeriode(calStart.getTime(), calEnd.getTime());
    }

    /**
     * Same calculation as the JBPeriode overload, applied to the POS period component.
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
        calStart.set(Calendar.DATE, calStart.get(Calendar.DATE) - startMin);
        jprd.setPeriode(calStart.getTime(), calEnd.getTime());
    }

    public static void setPeriode(JChkBPeriode jprd, int tipe_periode) {
        // Presets the JBPeriode held inside the checkbox period component.
        setPeriode(jprd.getJBPeriode(), tipe_periode);
    }

    /**
     * Sets a single date N days before now. The base date comes from the system clock through a
     * new GregorianCalendar, not from BHelp.getCurrentDate.
     */
    public static void setPeriode(JBDatePicker jBDatePicker2, int tipe_periode) {
        GregorianCalendar cal = new GregorianCalendar();
        int Min = 0;
        if (tipe_periode == PERIODE_TRANS) {
            Min = Reg.getInstance().getValueInt("PRD_TRANS");
        } else if (tipe_periode == PERIODE_REPORT) {
            Min = Reg.getInstance().getValueInt("PRD_RPT");
        }
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - Min);
        jBDatePicker2.setDate(cal.getTime());
    }
}
