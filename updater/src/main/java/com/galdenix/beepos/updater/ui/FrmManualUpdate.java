/*
 * Builds the manual update window: a black title bar above a white body with a file path field, a
 * browse button, a terms checkbox and a red update button. The constructor creates the components
 * first, because every later step uses them. It then replaces the bundle texts with HTML labels,
 * binds F1, F4, F12 and Enter on the root pane, loads the window icon from the classpath, and
 * finally registers the frame as an observer of the shared ProgresBarMgr instance.
 */
package com.galdenix.beepos.updater.ui;

import com.galdenix.beepos.updater.bl.InstanceObserver;
import com.galdenix.beepos.updater.bl.conf.ProgresBarMgr;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class FrmManualUpdate extends JFrame implements InstanceObserver {

    private JButton btnBrowse;
    private JButton btnUpdate;
    private JCheckBox chkTerm;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel pnlTitle;
    private JTextField txtPathFile;

    /**
     * Creates new form FrmManualUpdate
     */
    public FrmManualUpdate() {
        init();
    }

    private void init() {
        // Must stay first: each call below dereferences component fields that are created here.
        initComponents();
        // Runs after initComponents so that these HTML labels replace the plain texts loaded from
        // the bundle.
        initComponentText();
        initKeyStroke();
        initIcon();
        
        // Registration comes after the window is fully built, so any callback through the manager
        // finds every component already created.
        ProgresBarMgr.getInstance().addObserver(this);
    }

    private void initComponentText() {
        btnBrowse.setText(getCustomTextColor("BROWSE", "(F1)"));
        // The (F4) hint matches the F4 binding in initKeyStroke that toggles this checkbox.
        chkTerm.setText(getCustomTextColor("Saya Setuju dengan Syarat dan Ketentuan", "(F4)"));
        
        // Uses the variant without a font colour: the button background is the same red,
        // rgb(192,0,15), so a red hint would not stand out on it.
        btnUpdate.setText(getCustomTextColor2("UPDATE FILE", "(F12)"));
    }

    private void initKeyStroke() {
        // doClick fires the button's action listeners just as a mouse press would, so the keyboard
        // and the mouse take the same path.
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                btnUpdate.doClick();
            }
        };
        
        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
            }
        };

        Action actTerm = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // setSelected changes the state without firing an ActionEvent; ItemListeners and
                // ChangeListeners are still notified.
                chkTerm.setSelected(!chkTerm.isSelected());
            }
        };
        
        Action actBrowse = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                btnBrowse.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW on the root pane makes each key work whichever child has focus;
        // the string in the InputMap is only a lookup key and must equal the one given to the
        // ActionMap.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);

        // Enter shares actOK with F12, so both keys click the update button.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        getRootPane().getActionMap().put("F4", actTerm);
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        getRootPane().getActionMap().put("F1", actBrowse);
    }

    private void initIcon() {
        // Stays null if reading fails, and that null is then passed to setIconImage.
        BufferedImage image = null;

        try {
            // The leading slash resolves the path from the classpath root; an IOException is
            // printed and does not stop construction.
            image = ImageIO.read(getClass().getResource("/com/galdenix/beepos/updater/image/logo_bee.png"));
        } catch (IOException ex) {
            System.out.println(ex.toString());
        }

        setIconImage(image);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds three nested GroupLayouts: the content pane holds jPanel1, which stacks pnlTitle
        // over jPanel2, and jPanel2 holds the input controls.
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        pnlTitle = new JPanel();
        jLabel3 = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        txtPathFile = new JTextField();
        btnBrowse = new JButton();
        chkTerm = new JCheckBox();
        btnUpdate = new JButton();

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);

        // Closing this frame ends the whole JVM, not only this window.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        jPanel1.setBackground(Color.white);

        pnlTitle.setBackground(new Color(0, 0, 0));

        // Style 1 is Font.BOLD; btnBrowse below uses 0, which is Font.PLAIN.
        jLabel3.setFont(new Font("Dialog", 1, 20)); // NOI18N
        jLabel3.setForeground(Color.white);
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        // NbBundle looks the key up in the Bundle properties of this class's package and throws
        // MissingResourceException when the key is absent.
        jLabel3.setText(NbBundle.getMessage(FrmManualUpdate.class, "FrmManualUpdate.jLabel3.text")); // NOI18N

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
        );

        jPanel2.setBackground(Color.white);

        jLabel2.setText(NbBundle.getMessage(FrmManualUpdate.class, "FrmManualUpdate.jLabel2.text")); // NOI18N

        txtPathFile.setText(NbBundle.getMessage(FrmManualUpdate.class, "FrmManualUpdate.txtPathFile.text")); // NOI18N

        btnBrowse.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnBrowse.setText(NbBundle.getMessage(FrmManualUpdate.class, "FrmManualUpdate.btnBrowse.text")); // NOI18N

        chkTerm.setText(NbBundle.getMessage(FrmManualUpdate.class, "FrmManualUpdate.chkTerm.text")); // NOI18N

        btnUpdate.setBackground(new Color(192, 0, 15));
        btnUpdate.setText(NbBundle.getMessage(FrmManualUpdate.class, "FrmManualUpdate.btnUpdate.text")); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Columns: 48 px margins on both sides. The checkbox and the label-plus-field row share
        // the left edge. The update button is indented 98 px with a preferred width of 274, and
        // TRAILING alignment makes it end where the text field ends. A fixed 110 px browse button
        // sits to the right of both.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(48, 48, 48)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(chkTerm)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtPathFile))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(98, 98, 98)
                                .addComponent(btnUpdate, GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(btnBrowse, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)))
                .addGap(48, 48, 48))
        );
        // Rows: a 16 px top gap, then label, field and browse aligned on their baseline, with the
        // label and the button 34 px high. A stretchable gap of preferred 178 px takes up any
        // extra height. This pushes the checkbox and the 57 px high update button to the bottom,
        // leaving 20 px below.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtPathFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBrowse, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED, 178, Short.MAX_VALUE)
                .addComponent(chkTerm)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(btnUpdate, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and body both stretch to the full width; vertically the title keeps its preferred
        // height and the body takes all remaining space.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the frame to the preferred sizes above, so it must come after all layout setup.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Same markup as CustomColor.getCustomTextColor: the first text plain, then a space and the
     * second text in italic red, so BROWSE and (F1) show as BROWSE followed by an italic red (F1).
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Like the method above but without the font colour, so the italic hint takes the component's
     * own foreground colour.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }
    
    @Override
    public void doUpdate() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
