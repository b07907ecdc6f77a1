/*
 * Shows a warning dialog as soon as it is constructed. initComponents builds a white panel holding
 * a bold headline from the resource bundle, an HTML message and a row of two buttons. init then
 * fills in the captions and message text, binds keys and shows the dialog centred on screen. F12
 * and Enter act through the yes button and Escape through the no button, while the window's close
 * control is ignored. The no button records false in confirmation and disposes the dialog; the yes
 * button records true and calls System.exit(0), ending the whole application, and callers read the
 * outcome through isConfirmation.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dbswing.JdbLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgWarningDateSystem extends JBDialog 
{
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger(DlgWarningDateSystem.class);
    /**
     * Outcome of the dialog: display resets it to false on every showing and the no button sets it
     * false, while only the yes button sets it true, just before the JVM exits.
     */
    private boolean confirmation = false;
    private BPosBtn btnNo;
    private BPosBtn btnYes;
    private JPanel jPanel1;
    private JdbLabel lblLink;
    private JLabel lblMessage1;
    private JLabel lblMessage2;
    private JLabel lblMessage3;
    private JLabel lblMessage4;
    private JPanel pnlRoot;

    /**
     * init must run after initComponents because it writes into the buttons and label that
     * initComponents creates.
     */
    public DlgWarningDateSystem() 
    {
        super(new Frame(), "Warning");
        
        initComponents();
        
        init();
    }
    
     public DlgWarningDateSystem(boolean visibleBtnTglSesuai) 
    {
        super(new Frame(), "Warning");
        
        initComponents();
        
        init();
    }
    
    /**
     * Captions and key bindings are installed before display makes the dialog visible, so the
     * dialog first appears with its final text and shortcuts in place.
     */
    private void init(){
        initComponentText();
        initKeyStroke();
        display();
    }
    
    /**
     * Replaces the placeholder captions set in initComponents; each caption is built by a
     * CustomColor helper from a label and its key hint.
     */
    private void initComponentText(){
        btnYes.setText(CustomColor.getCustomTextColor2 
        (                
                "UBAH TANGGAL",
                "(F12)"
        ));
        btnNo.setText(CustomColor.getCustomTextColor
        (
                "ABAIKAN",
                "(ESC)"
        ));
        // Wrapping the text in html tags makes the JLabel honour the bold and line-break tags and
        // wrap the text within the fixed 525-pixel width the layout gives lblMessage1.
        String msg = "<html>"
                + "Terdapat <b>perbedaan waktu</b> device dengan waktu saat ini. "
                + "<b>Sesuaikan waktu</b> device terlebih dahulu agar tidak terjadi kesalahan pada transaksi!<br><br>"
                + "<b>Note :</b><br>"
                + "Pengaturan ini tidak disarankan untuk diabaikan."
                + "<b>Perbedaan</b> waktu dapat menyebabkan transaksi <b>tercatat tidak sesuai,</b> dan "
                + "segala <b>kesalahan</b> yang terjadi menjadi <b>tanggung jawab pengguna</b>"
                + "</html>";
        lblMessage1.setText(msg);
    }

    private void display()
    {
        confirmation = false;

        // The base dialog's escape option is switched off; Escape still reaches btnNo through the
        // ESC binding installed in initKeyStroke.
        setEscapeEnabled(false);
        ScreenManager.setCenter(this);
        setVisible(true);
        setAlwaysOnTop(true);
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
    }

    public boolean isConfirmation()
    {
        return confirmation;
    }
    
    /**
     * Binds keys on the root pane with WHEN_IN_FOCUSED_WINDOW so they fire whichever child has
     * focus. Each action calls doClick, so a key press runs the same button listener as a mouse
     * click and sets confirmation the same way.
     */
    private void initKeyStroke()
    {
        Action actOK = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnYes.doClick();
            }
        };

        Action actEsc = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                btnNo.doClick();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);

        // Enter shares actOK with F12, so pressing Enter also takes the yes path and ends the
        // application.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", actEsc);
    }
    
    
    /**
     * Creates the components and the two GroupLayouts, then pack sizes the dialog to their
     * preferred sizes, and setResizable(false) keeps that size.
     */
    private void initComponents() {

        lblMessage3 = new JLabel();
        lblLink = new JdbLabel();
        lblMessage2 = new JLabel();
        pnlRoot = new JPanel();
        lblMessage1 = new JLabel();
        jPanel1 = new JPanel();
        btnNo = new BPosBtn();
        btnYes = new BPosBtn();
        lblMessage4 = new JLabel();

        lblMessage3.setFont(new Font("Dialog", 0, 16));
        lblMessage3.setHorizontalAlignment(SwingConstants.LEFT);
        lblMessage3.setText("Message");

        lblLink.setForeground(new Color(192, 0, 15));
        lblLink.setText("vendor.example");
        lblLink.setFont(new Font("Dialog", 0, 16));
        lblLink.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblLinkMouseClicked(evt);
            }
        });

        lblMessage2.setFont(new Font("Dialog", 0, 16));
        lblMessage2.setHorizontalAlignment(SwingConstants.LEFT);
        lblMessage2.setText("Info selengkapnya klik ");

        // Because the window close control does nothing, the dialog closes only through btnNo or
        // btnYes, the two places that set confirmation.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        pnlRoot.setBackground(new Color(255, 255, 255));

        lblMessage1.setFont(new Font("Dialog", 0, 16));
        lblMessage1.setHorizontalAlignment(SwingConstants.LEFT);
        lblMessage1.setText("Message");

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        btnNo.setText("ABAIKAN (ESC)");
        btnNo.setPreferredSize(new Dimension(180, 35));
        btnNo.setPressedColor(new Color(51, 51, 51));
        btnNo.setRollOverColor(new Color(102, 102, 102));
        btnNo.setRoundBorderColor(Color.gray);
        btnNo.setRoundedCorner(true);
        btnNo.setTxtColorStart(Color.black);
        btnNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNoActionPerformed(evt);
            }
        });
        jPanel1.add(btnNo);

        btnYes.setText("SAYA MENGERTI (F12)");
        btnYes.setDefaultColor(new Color(192, 0, 15));
        btnYes.setPreferredSize(new Dimension(180, 35));
        btnYes.setRoundBorderColor(Color.gray);
        btnYes.setRoundedCorner(true);
        btnYes.setTxtColorStart(Color.white);
        btnYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnYesActionPerformed(evt);
            }
        });
        jPanel1.add(btnYes);

        lblMessage4.setFont(new Font("Dialog", Font.BOLD, 18));
        lblMessage4.setForeground(new Color(192, 0, 15));
        lblMessage4.setHorizontalAlignment(SwingConstants.CENTER);
        // The headline text comes from the bundle key DlgWarningDateSystem.lblMessage4.text,
        // resolved by NbBundle relative to this class's package.
        lblMessage4.setText(NbBundle.getMessage(DlgWarningDateSystem.class, "DlgWarningDateSystem.lblMessage4.text")); // NOI18N

        GroupLayout pnlRootLayout = new GroupLayout(pnlRoot);
        pnlRoot.setLayout(pnlRootLayout);
        // Horizontally the button row stretches to full width and the headline fills the width
        // after a container gap. lblMessage1 is fixed at 525 px and pushed right, leaving 23 px on
        // its right and at least 28 px on its left.
        pnlRootLayout.setHorizontalGroup(
            pnlRootLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(pnlRootLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblMessage4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, pnlRootLayout.createSequentialGroup()
                .addContainerGap(28, Short.MAX_VALUE)
                .addComponent(lblMessage1, GroupLayout.PREFERRED_SIZE, 525, GroupLayout.PREFERRED_SIZE)
                .addGap(23, 23, 23))
        );
        // Vertically the parts stack top to bottom: the headline at 53 px, the message at 155 px,
        // a 27 px gap, the button row at its preferred height, then a 20 px bottom margin.
        pnlRootLayout.setVerticalGroup(
            pnlRootLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlRootLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblMessage4, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblMessage1, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)
                .addGap(27, 27, 27)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlRoot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlRoot, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void formComponentResized(ComponentEvent evt) {
    }

    /**
     * Records a refusal and releases the dialog's window resources; the application keeps running.
     */
    private void btnNoActionPerformed(ActionEvent evt) {
        confirmation = false;
        dispose();
    }

    /**
     * Records the confirmation, then System.exit(0) terminates the JVM, so no caller code after
     * the dialog runs on this path.
     */
    private void btnYesActionPerformed(ActionEvent evt) {
        confirmation = true;
        System.exit(0);
        dispose();
    }

    private void lblLinkMouseClicked(MouseEvent evt) {
    }
    
}
