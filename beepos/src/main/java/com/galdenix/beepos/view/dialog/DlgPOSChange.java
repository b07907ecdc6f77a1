/*
 * A modal point-of-sale dialog that shows the change amount after a sale. It can reprint the
 * receipt as a duplicate or simply close. Callers reuse one lazily created instance through
 * getInstance and open it with showChange. That call stores the sale form and sets the amount
 * text, which buttons are visible and the heading. The duplicate action reads that stored form to
 * pick the print routine. The constructor builds the widgets, button texts and key bindings once,
 * in that order, before any showChange call.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.util.PrintUtil;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BtnCancel;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.beepos.view.component.BtnPrint;
import com.galdenix.beepos.view.component.JFormBackgroundPanel;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.AccessValidator;
import com.galdenix.lib.dataswing.BdbState;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBToolbarMediator;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgPOSChange extends JBDialog<Boolean> implements JBToolbarMediator
{
    
   private static final Logger LOGGER = LoggerFactory.getLogger(DlgPOSChange.class);
    
   /**
    * Shared instance created on first getInstance call; the constructor stays public, so separate
    * instances can still be made.
    */
   private static DlgPOSChange singleton;
   private GroupLayout groupLayout;
   /**
    * Sale form passed in by the last showChange call; the duplicate handler reads it, so it is
    * null until showChange has run.
    */
   private POSSaleForm possf;
   private final BdbState state = new BdbState();
   /**
    * Access checker built with this dialog, the default auth manager, the shared state object and
    * a fixed code string.
    */
   private final AccessValidator access = new AccessValidator(this, BAuthMgr.getDefault(), state, "815005");
   private BtnCancel btnCancelOld;
   private BPosBtn btnDuplicate1;
   private BtnPrint btnDuplicateOld;
   private BtnOK btnOKOld;
   private BPosBtn btnSave;
   private JPanel jPanel1;
   private JSeparator jSeparator1;
   private JLabel labelChange;
   private BPosLbl lblEsc;
   private JLabel lblItem;
   private BPosLbl lblKB;
   private JFormBackgroundPanel mainPanel;
   
   public DlgPOSChange()
   {
      super(ScreenManager.getParent(), "");
      init();
   }
   
   /**
    * Synchronized so two threads calling at once cannot each see null and build two dialogs.
    */
   public static synchronized DlgPOSChange getInstance()
   {
      if (null == singleton)
      {
         singleton = new DlgPOSChange();
      }
      return singleton;
   }
   
   /**
    * The change string is shown as given, with no formatting here. The heading comes from the
    * master dataset's totchgamt: 5000 or 0 gives "KEMBALIAN" and -2000 gives "KURANG BAYAR".
    * psForm must be non-null with a loaded sale transaction, since its master dataset is read at
    * once.
    */
   public void showChange(POSSaleForm psForm, String change, boolean autoPrint)
   {
      ScreenManager.setCenter(this);
      possf = psForm;
      labelChange.setText(change);
      // Both branches pass autoPrint to both buttons. With true, both are shown and enabled and OK
      // is the default button. With false, both are hidden and disabled and the duplicate button
      // becomes the default.
      if (autoPrint)
      {
         enableButton(btnDuplicate1, autoPrint);
         enableButton(btnSave, autoPrint);
         getRootPane().setDefaultButton(btnSave);
      }
      else
      {
         enableButton(btnDuplicate1, autoPrint);
         enableButton(btnSave, autoPrint);
         getRootPane().setDefaultButton(btnDuplicate1);
      }
      DataSet dsMaster = possf.getSaletrans().getDataSetMaster();
      if (dsMaster.getBigDecimal("totchgamt").compareTo(BigDecimal.ZERO) >= 0)
      {
         lblKB.setText("KEMBALIAN");
      }
      else
      {
         lblKB.setText("KURANG BAYAR");
      }
      // Packs again before showing, so the dialog resizes to the new amount text and to the
      // buttons now visible.
      pack();
      setVisible(true);
   }
   
   /**
    * Hides as well as disables, so a switched-off button also leaves the layout's flow panel.
    */
   private void enableButton(JButton button, boolean enabled)
   {
      button.setEnabled(enabled);
      button.setVisible(enabled);
   }
   
   private void initComponents()
   {
      btnOKOld = new BtnOK();
      btnCancelOld = new BtnCancel();
      btnDuplicateOld = new BtnPrint();
      lblItem = new JLabel();
      mainPanel = new JFormBackgroundPanel();
      labelChange = new JLabel();
      jPanel1 = new JPanel();
      btnDuplicate1 = new BPosBtn();
      btnSave = new BPosBtn();
      jSeparator1 = new JSeparator();
      lblKB = new BPosLbl();
      lblEsc = new BPosLbl();
      // The three buttons built here get listeners and texts but are never added to mainPanel or
      // the content pane, so they do not appear on screen.
      btnOKOld.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnOKOldActionPerformed(evt);
         }
      });
      btnCancelOld.setMnemonic('N');
      btnCancelOld.setText("No");
      btnCancelOld.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnCancelOldActionPerformed(evt);
         }
      });
      btnDuplicateOld.setMnemonic('P');
      btnDuplicateOld.setText("Duplicate");
      btnDuplicateOld.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnDuplicateOldActionPerformed(evt);
         }
      });
      lblItem.setBackground(new Color(0, 0, 0));
      lblItem.setFont(new Font("Dialog", 1, 45));
      lblItem.setForeground(new Color(192, 0, 15));
      lblItem.setHorizontalAlignment(JLabel.CENTER);
      lblItem.setText("KEMBALI");
      // Closing from the window frame disposes the dialog; getInstance keeps returning this same
      // object afterwards.
      setDefaultCloseOperation(JBDialog.DISPOSE_ON_CLOSE);
      mainPanel.setBackground(new Color(255, 255, 255));
      mainPanel.setBorder(null);
      labelChange.setBackground(new Color(0, 0, 0));
      labelChange.setFont(new Font("Dialog", 1, 48));
      labelChange.setForeground(new Color(192, 0, 15));
      labelChange.setHorizontalAlignment(JLabel.CENTER);
      // Placeholder amount used only for the initial pack size; showChange replaces it before the
      // dialog is shown.
      labelChange.setText("Rp.10,000,000");
      jPanel1.setOpaque(false);
      jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
      btnDuplicate1.setText("DUPLICATE (F1)");
      btnDuplicate1.setPreferredSize(new Dimension(140, 35));
      btnDuplicate1.setPressedColor(new Color(51, 51, 51));
      btnDuplicate1.setRollOverColor(new Color(102, 102, 102));
      btnDuplicate1.setRoundBorderColor(new Color(138, 138, 138));
      btnDuplicate1.setRoundedCorner(true);
      btnDuplicate1.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnDuplicate1ActionPerformed(evt);
         }
      });
      jPanel1.add(btnDuplicate1);
      btnSave.setText("OK (F12)");
      btnSave.setDefaultColor(new Color(192, 0, 15));
      btnSave.setPreferredSize(new Dimension(120, 35));
      btnSave.setPressedColor(new Color(51, 51, 51));
      btnSave.setRollOverColor(new Color(102, 102, 102));
      btnSave.setRoundBorderColor(new Color(138, 138, 138));
      btnSave.setRoundedCorner(true);
      btnSave.setTxtColorStart(Color.white);
      btnSave.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            btnSaveActionPerformed(evt);
         }
      });
      jPanel1.add(btnSave);
      jSeparator1.setForeground(new Color(190, 190, 190));
      lblKB.setText("KEMBALIAN");
      lblKB.setFont(new Font("Dialog", 1, 14));
      lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
      lblEsc.setText("(Esc)");
      lblEsc.setFont(new Font("Dialog", 1, 14));
      GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
      mainPanel.setLayout(mainPanelLayout);
      // Horizontally, lblKB sits at the left and lblEsc is pushed to the right by a stretchable
      // gap. The button panel, amount label and separator share one column with a preferred width
      // of 452 pixels.
      mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainPanelLayout.createSequentialGroup().addContainerGap().addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainPanelLayout.createSequentialGroup().addComponent(lblKB, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addGroup(mainPanelLayout.createSequentialGroup().addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jPanel1, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE).addComponent(labelChange, GroupLayout.Alignment.LEADING, -1, 452, Short.MAX_VALUE).addComponent(jSeparator1, GroupLayout.Alignment.LEADING, -1, 452, Short.MAX_VALUE)).addGap(0, 0, Short.MAX_VALUE))).addContainerGap(-1, Short.MAX_VALUE)));
      // Vertically, top to bottom: a 20 pixel top gap, the heading row aligned on text baseline,
      // the separator, 18 pixels, the amount, 18 pixels, then the button panel with at least 30
      // pixels below.
      mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, mainPanelLayout.createSequentialGroup().addGap(20, 20, 20).addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblKB, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(labelChange).addGap(18, 18, 18).addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(30, Short.MAX_VALUE)));
      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mainPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE));
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(mainPanel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE));
      pack();
   }
   
   /**
    * Both OK paths and the Cancel path store FALSE as the dialog's result, so callers cannot tell
    * from it which button closed the dialog.
    */
   private void btnOKOldActionPerformed(ActionEvent evt)
   {
      this.setSelectedObject(Boolean.FALSE);
      OK();
   }
   
   private void btnDuplicateOldActionPerformed(ActionEvent evt)
   {
   }
   
   private void btnCancelOldActionPerformed(ActionEvent evt)
   {
      this.setSelectedObject(Boolean.FALSE);
      Cancel();
   }
   
   private void btnSaveActionPerformed(ActionEvent evt)
   {
      this.setSelectedObject(Boolean.FALSE);
      OK();
   }
   
   /**
    * Reprints only when the form's access allows reprint; otherwise it shows a message and leaves
    * the dialog open. In sales order mode the order is printed. Otherwise termtype and the detail
    * so_id decide: termtype "C" with no order id prints the sale; termtype "R", or any non-zero
    * so_id, prints the settlement.
    */
   private void btnDuplicate1ActionPerformed(ActionEvent evt)
   {
      try
      {
         if (possf.getAccess().isRePrintAllowed())
         {
            if (possf.getPosMode().equals("SALES ORDER"))
            {
               PrintUtil.PrintSO(possf.getSotrans(), true);
            }
            else
            {
               DataSet dsMaster = possf.getSaletrans().getDataSetMaster();
               String termtype = dsMaster.getString("termtype");
               Long so_id = possf.getSaletrans().getDataSetDetail().getLong("so_id");
               // Example: termtype "C" with so_id 42 fails this test. It takes the next branch,
               // where the order id sets the mode to "SALES ORDER". Termtype "R" with so_id 0 gets
               // "CREDIT" instead.
               if (termtype.equalsIgnoreCase("C") && BHelp.isNullOrZero(so_id))
               {
                  PrintUtil.PrintSale(possf.getSaletrans(), true);
               }
               else if (termtype.equalsIgnoreCase("R") || !BHelp.isNullOrZero(so_id))
               {
                  if (!BHelp.isNullOrZero(so_id))
                  {
                     // The mode is set before PrintPelunasan, so the mode chosen here is already
                     // in place when that call runs.
                     PrintUtil.setMode("SALES ORDER");
                  }
                  else
                  {
                     PrintUtil.setMode("CREDIT");
                  }
                  PrintUtil.PrintPelunasan(possf.getSaletrans(), true);
               }
            }
            // Reached after any allowed branch, including a termtype other than "C" or "R" with no
            // order id, which prints nothing yet still closes.
            dispose();
         }
         else
         {
            MessageUtil.showMessage("Gagal menjalankan Duplicate Print. Hak akses reprint tidak ada!");
         }
      }
      catch (Exception ex)
      {
         Exceptions.printStackTrace(ex);
      }
   }
   
   /**
    * Order matters: the later steps use fields that initComponents creates. The GroupLayout cast
    * holds only because initComponents installs a GroupLayout on mainPanel.
    */
   private void init()
   {
      initComponents();
      initComponentText();
      initKeyStroke();
      ScreenManager.setCenter(this);
      groupLayout = (GroupLayout) mainPanel.getLayout();
   }
   
   /**
    * Replaces the plain texts set in initComponents with HTML texts. For example, the Esc label
    * becomes "(ESC)" in the accent colour with no leading text.
    */
   private void initComponentText()
   {
      lblEsc.setText(getCustomTextColor("", "(ESC)"));
      btnSave.setText(getCustomTextColor2("OK", "(F12)"));
      btnDuplicate1.setText(getCustomTextColor("DUPLICATE", "(F1)"));
   }
   
   /**
    * Wraps two strings in HTML so Swing renders the second in italics and in the same red used for
    * the amount. For example, ("DUPLICATE", "(F1)") yields "<html>DUPLICATE<i><font color =
    * \"rgb(192,0,15)\"> (F1)</font></i></html>".
    */
   private String getCustomTextColor(String text1, String text2)
   {
      return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
   }
   
   /**
    * Same HTML shape without the colour, used for the OK button, whose text colour is set
    * separately.
    */
   private String getCustomTextColor2(String text1, String text2)
   {
      return "<html>" + text1 + "<i> " + text2 + "</i></html>";
   }
   
   /**
    * Bindings live on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work whichever child
    * has focus. Each action calls doClick, so a keypress runs the same listener as a mouse click.
    */
   private void initKeyStroke()
   {
      Action actOk = new AbstractAction()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnSave.doClick();
         }
      };
      Action actF1 = new AbstractAction()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnDuplicate1.doClick();
         }
      };
      InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      ActionMap actionMap = getRootPane().getActionMap();
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
      actionMap.put("F12", actOk);
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
      actionMap.put("F1", actF1);
      // Enter confirms the same way as F12
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
      actionMap.put("E", actOk);
   }

   public void checkDateAccess() {
   }
}
