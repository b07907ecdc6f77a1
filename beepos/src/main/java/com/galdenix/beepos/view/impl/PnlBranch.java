/*
 * Swing setup panel that lets the user choose a branch, refresh the branch list and save the
 * choice, then moves on to the main screen. User actions and the F2, F5 and F12 keys go to a
 * BranchPresenter, which calls back through showLoading, hideLoading, showMessage and
 * resetJCboPOS. flowStarted skips the panel when a setup.config property exists, saves the only
 * branch directly when exactly one is found, and otherwise loads the combo for a choice.
 * flowFinished makes sure a local setting and a customer id exist, passes the configured version
 * on when one exists, and starts the main frame through the presenter.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.Branch;
import com.galdenix.bee.bl.BranchList;
import com.galdenix.bee.bl.SettingChecker;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.presenter.BranchPresenter;
import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.JCboBranch;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.util.SyncKeyConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

public class PnlBranch extends JPanel implements ConfigView, SetupFlow, SyncKeyConstants {

    /**
     * Created before the widgets, so it exists before any button or key binding can call into it.
     */
    private final BranchPresenter presenter;
    private SystemProperties props = SystemProperties.getDefault();
    private SettingChecker checker;

    public PnlBranch() {
        this.presenter = new BranchPresenter(this);
        // The file separator is appended so the checker gets a directory path that ends in a
        // separator.
        checker = new SettingChecker(FileInfo.getInstance().getPath() + System.getProperty("file.separator"));
        initComponents();
        initKeyStroke();
        initCustomText();

    }

    private void initComponents() {
        btnValidate = new BPosBtn();
        txtBranch = new JLabel();
        btnRefresh = new BPosBtn();
        // Branch combo that loads its own items; its selected key value is turned into a branch id
        // when saving.
        jCboBranch1 = new JCboBranch();

        btnValidate.setText("SAVE SETTINGS (F12)");
        btnValidate.setDefaultColor(new Color(192, 0, 15));
        btnValidate.setFont(new Font("Dialog", 1, 14));
        btnValidate.setIconTextGap(10);
        btnValidate.setPreferredSize(new Dimension(186, 42));
        btnValidate.setPressedColor(new Color(0, 0, 0));
        btnValidate.setRollOverColor(new Color(51, 51, 51));
        btnValidate.setRoundBorderColor(new Color(192, 0, 15));
        btnValidate.setRoundedCorner(true);
        btnValidate.setTxtColorClicked(new Color(255, 255, 255));
        btnValidate.setTxtColorStart(new Color(255, 255, 255));
        btnValidate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnValidateActionPerformed(evt);
            }
        });

        txtBranch.setText("Pilih Cabang: (F2)");

        btnRefresh.setBorder(null);
        // The icon is loaded as a classpath resource; getResource returns null if the image is not
        // on the classpath.
        btnRefresh.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/refresh.png"))); // NOI18N
        btnRefresh.setText("Update Data (F5)");
        btnRefresh.setMargin(new Insets(2, 1, 2, 1));
        btnRefresh.setOpaque(true);
        btnRefresh.setPreferredSize(new Dimension(100, 34));
        btnRefresh.setPressedColor(new Color(0, 0, 0));
        btnRefresh.setRollOverColor(new Color(51, 51, 51));
        btnRefresh.setRoundBorderColor(new Color(238, 238, 238));
        btnRefresh.setRoundedCorner(false);
        btnRefresh.setTxtColorClicked(new Color(192, 0, 15));
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(btnValidate, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(btnRefresh, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(txtBranch)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addComponent(jCboBranch1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));
        
         layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(28, 28, 28)
                        .addComponent(txtBranch)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCboBranch1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 53, Short.MAX_VALUE)
                        .addComponent(btnRefresh, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnValidate,GroupLayout.PREFERRED_SIZE, -1,
                        GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
    }

    private void btnValidateActionPerformed(ActionEvent evt) {
        // A missing selection is passed on as null; otherwise the combo's key value is turned into
        // a branch id through Branch before saving.
        presenter.saveConfig(jCboBranch1.getKeyValue() == null ? null
                : Branch.getInstance().getBranchId(jCboBranch1.getKeyValue()));
    }

    private void btnRefreshActionPerformed(ActionEvent evt) {
        // The presenter runs the refresh; resetJCboPOS is part of the view interface it can call
        // back.
        presenter.refresh();
         }

    private void initKeyStroke() {
        Action actF2 = new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                 jCboBranch1.requestFocus();
                 jCboBranch1.requestFocusInWindow();
             }

         };

         Action actF5 = new AbstractAction() {

             public void actionPerformed(ActionEvent e) {
            // doClick sends F5 through the same listener as a mouse click, so disabling the button
            // during loading also blocks the key.
            btnRefresh.doClick();
             }

         };

         Action actF12 = new AbstractAction() {

             public void actionPerformed(ActionEvent e) {
            btnValidate.doClick();
             }
         };
         // WHEN_IN_FOCUSED_WINDOW lets the F keys work while any component in the window has
         // focus.
         InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
         ActionMap actionMap = getActionMap();
         inputMap.put(KeyStroke.getKeyStroke("F12"), "F12");
         actionMap.put("F12", actF12);
         inputMap.put(KeyStroke.getKeyStroke("F2"), "F2");
         actionMap.put("F2", actF2);
         inputMap.put(KeyStroke.getKeyStroke("F5"), "F5");
         actionMap.put("F5", actF5);
    }

    private void initCustomText() {
        // Replaces the plain captions set in initComponents with styled text for the same labels.
        txtBranch.setText(CustomColor.getCustomTextColor("Pilih Cabang:", "(F2)"));
        btnRefresh.setText(CustomColor.getCustomTextColor("Update Data", "(F5)"));
         btnValidate.setText(CustomColor.getCustomTextColor2("SAVE SETTING", "(F12)"));
    }

    @Override
    public void resetJCboPOS() {
         BranchList branch = BranchList.getInstance();
         // The branch list is updated before the combo reloads, so the combo is filled from fresh
         // data.
         branch.doUpdate();

         jCboBranch1.load(true);
         jCboBranch1.repaint();
         // Index -1 clears the selection after the reload, so no branch is chosen until the user
         // picks one.
         jCboBranch1.setSelectedIndex(-1);
    }

    @Override
    public void showLoading() {
        // Every control is disabled until hideLoading, so the user cannot start a second save or
        // refresh while one is running.
        ScreenManager.setCursorThinking(this);
        btnRefresh.setEnabled(false);
        btnValidate.setEnabled(false);
        jCboBranch1.setEnabled(false);
    }

    @Override
    public void showMessage(String message) {
        new DlgError(message);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
        btnRefresh.setEnabled(true);
        btnValidate.setEnabled(true);
        jCboBranch1.setEnabled(true);
    }

    @Override
    public void flowStarted() {
        //jika setup.config ada
        if (null != SystemProperties.getDefault().getSystemProperty("setup.config")) {
            flowFinished();
            //langsung ke halaman utama
        } else {
            // With exactly one branch, its id is read and saved without asking the user; two or
            // more branches, or none, lead to a reload of the combo.
            if (Branch.getInstance().getRowCount() == 1) {
                String branchid = Branch.getInstance().getString("branchid");
                if (branchid != null) {
                    presenter.saveConfig(branchid);
                } else {
                    new DlgError("Kesalahan, kode Cabang tidak ditemukan");
                }
            } else {
                resetJCboPOS();
            }
        }
    }

    @Override
    public void flowFinished() {
        //tampilkan dialog jika belum ada local setting
        if (!checker.checkLocalSetting()) {
            new DlgError("Buat Konfigurasi Baru");
            checker.createDefaultLocalSetting();
            SettingChecker.setDefaultCustomer();
           } //set customer id bawaan
        else {
            // With an existing setting, the default customer is only set when the CustID tag is
            // null or empty.
            if (ConfMgr.getConfig().getValByTag("CustID") == null || "".equals(ConfMgr.getConfig().getValByTag("CustID"))) {
                SettingChecker.setDefaultCustomer();
            }
        }
        String versi = ConfMgr.getInstance().getValByTag("version");
        // The version is only passed on when the configuration has one; the main frame starts
        // either way.
        if (versi != null) {
            presenter.setVersion(versi);
        }
        presenter.startFrmMain();
    }
     // Variables declaration - do not modify
     private BPosBtn btnRefresh;
     private BPosBtn btnValidate;
    private JCboBranch jCboBranch1;
    private JLabel txtBranch;
 // End of variables declaration
}
