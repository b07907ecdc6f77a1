/*
 * Shows one shared, always-on-top dialog where the user types a code and confirms it. getInstance
 * builds the dialog once and registers it with InstanceMgr, and doUpdate clears the shared
 * reference so the next call builds a new one. Pressing Enter in the field or clicking OK passes
 * any non-empty text to setSelectedID and then calls OK(), while Cancel calls Cancel(); all three
 * methods are inherited from JBDialog. Each time the window is activated the field is focused with
 * its text selected, and the title, label and border title come from resource keys once the form
 * is built.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.view.component.BtnCancel;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements InstanceObserver so InstanceMgr can reset the shared instance, and ResourceGetter for
 * localized text looked up against this class.
 */
public class DlgKodeBP extends JBDialog implements InstanceObserver,ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgKodeBP.class);
    /**
     * Null until the first getInstance call and again after doUpdate.
     */
    private static DlgKodeBP singleton = null;
    LocaleInstance l = LocaleInstance.getInstance(); 
    private JTextField TxtKode;
    private BtnCancel btnCancel1;
    private BtnOK btnOK1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    public DlgKodeBP() {
        // initLang replaces the title given here during init.
        super(ScreenManager.getParent(), "Cari Kode");
        init();
    }

    /**
     * Lazy creation plus observer registration; synchronized so a race on the first call cannot
     * build or register two dialogs.
     */
    public static synchronized DlgKodeBP getInstance() {
        if (singleton == null) {
            singleton = new DlgKodeBP();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    private void initComponents() {
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        this.TxtKode = new JTextField();
        this.jPanel2 = new JPanel();
        this.btnCancel1 = new BtnCancel();
        this.btnOK1 = new BtnOK();

        // Closing disposes the window, but singleton still holds it, so getInstance keeps
        // returning the same dialog.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel3.setBackground(new Color(204, 204, 204));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        // Creating a titled border here is what lets initLang cast jPanel1's border to
        // TitledBorder; the two zeros are TitledBorder's default justification and position.
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255)), "Filter", 0, 0, new Font("Dialog", 1, 11)));
        jPanel1.setOpaque(false);

        // Style 0 is Font.PLAIN; the border title above uses style 1, bold.
        this.jLabel1.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        this.jLabel1.setText("Kode:");

        this.TxtKode.setFont(new Font("Bitstream Vera Sans", 0, 11)); // NOI18N
        // Enter in the field confirms just like the OK button, so the user can finish without the
        // mouse.
        this.TxtKode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                TxtKodeActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.jLabel1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(this.TxtKode, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(this.TxtKode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(this.jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
  
        // Buttons are right-aligned with 5-pixel gaps, Cancel added first so OK ends up rightmost.
        this.jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        this.jPanel2.setOpaque(false);

        this.btnCancel1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancel1ActionPerformed(evt);
            }
        });
        jPanel2.add(this.btnCancel1);

        this.btnOK1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOK1ActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.btnOK1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(this.jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The stretchable gap between the filter panel and the buttons keeps the buttons at the
        // bottom when the dialog grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    private void formWindowActivated(WindowEvent evt) {
        // Runs on every activation, not just the first show, so returning to the dialog selects
        // the old code and typing replaces it.
        TxtKode.requestFocus();
        TxtKode.selectAll();
        
    }

    private void TxtKodeActionPerformed(ActionEvent evt) {
        // Empty text skips setSelectedID but OK() still runs; text is not trimmed, so " A12" is
        // passed with its leading space and a lone space counts as non-empty.
        if (TxtKode.getText().length() > 0) {
            setSelectedID(TxtKode.getText());
        }
        OK();
    }    

    private void btnCancel1ActionPerformed(ActionEvent evt) {
        Cancel();
    }

    /**
     * Same steps as pressing Enter in the field.
     */
    private void btnOK1ActionPerformed(ActionEvent evt) {
        if (TxtKode.getText().length() > 0) {
            setSelectedID(TxtKode.getText());
        }
        OK();

    }

    @Override
    public void doUpdate() {
        // Observer callback: it only drops the shared reference, so the next getInstance builds a
        // fresh dialog.
        singleton = null;
    }
    
    /**
     * Lets a caller relabel the field; since the dialog is shared, the new label stays for later
     * users until changed again or a new instance is built.
     */
    public void setTxtLabel(String label){
       jLabel1.setText(label);
    }
    
    private void initLang() {
        // Keys title, jLabel1.text and jPanel1.border.Title replace the hard-coded title, label
        // text and border title.
        setTitle(getResourcesUI("title"));
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        ((TitledBorder) (jPanel1.getBorder())).setTitle(getResourcesUI("jPanel1.border.Title"));
    }    

    @Override
    public String getResourcesUI(String key) {
        // Each lookup passes this class so LocaleInstance resolves messages for this dialog; the
        // three variants differ only in the getMessage method called.
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }    
    
    private void init() throws SecurityException {
        // initComponents must run first because initLang writes to its components; centring,
        // always-on-top and background come after the window is built.
        this.initComponents();
        initLang();
        ScreenManager.setCenter(this);
        this.setAlwaysOnTop(true);
        this.setBackground(ComponentResources.DIALOG_BACKGROUND);
    }
}
