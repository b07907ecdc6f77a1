/*
 * Setup window that hosts the setup flow. The constructor builds a logo header, a red separator
 * and an empty mainPanel, then hands the frame and mainPanel to SetupFlowMgr, which drives the
 * cards. start must follow construction to show the first card. setup also registers the frame as
 * parent in both ScreenManager classes. getInstance keeps one shared frame, though the public
 * constructor can still create more.
 */
package com.galdenix.beepos.view;

import com.galdenix.beepos.view.res.SetupFlowMgr;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class FrmSetup extends JFrame {

    /**
     * Set only by getInstance; frames created with new are not stored here.
     */
    private static FrmSetup singleton;
    
    public FrmSetup() {
        // initComponents runs first, so mainPanel exists and pack has sized the frame before setup
        // centres it.
        initComponents();

        setup();
    }
    
    public static synchronized FrmSetup getInstance(){
        if(singleton==null){
            singleton = new FrmSetup();
        }
        return singleton;
    }

    private void setup() {
        SetupFlowMgr mgr = SetupFlowMgr.getInstance();

        mgr.setupFrame(this);
        mgr.setupPanel(mainPanel);
        mgr.initListener();

        ScreenManager.setCenter(this);
        ScreenManager.setImage(this);
        ScreenManager.setParent(this);
        // The setup cards of the POS find their parent frame through view.impl.ScreenManager.
        com.galdenix.beepos.view.impl.ScreenManager.setParent(this);
    }
    
    /**
     * Valid only once setup has run in the constructor, which has already given SetupFlowMgr the
     * frame and panel.
     */
    public void start(){
        SetupFlowMgr.getInstance().showFirst();
    }

    /**
     * The registration cards are taller than the setup cards, so the logo header is hidden while
     * they are shown.
     */
    public void setCompactHeader(boolean compact) {
        // GroupLayout honours visibility by default, so the hidden header takes no height and
        // mainPanel, the only stretchable row, grows into that space.
        jPanel1.setVisible(!compact);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();
        mainPanel = new JPanel();

        // Closing this window ends the whole JVM.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("BEEPOS PRICE CHECKER");
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setBackground(new Color(0, 0, 0));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/Beepos300-v2.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, -1, 510, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, -1, 119, Short.MAX_VALUE)
        );

        jSeparator1.setBackground(new Color(192, 0, 15));
        jSeparator1.setForeground(new Color(192, 0, 15));
        jSeparator1.setOpaque(true);
        // Five pixels high; the content-pane layout stretches its width.
        jSeparator1.setPreferredSize(new Dimension(50, 5));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        // Until SetupFlowMgr fills it, mainPanel's size comes from this gap: preferred height 298,
        // any width.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 298, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, -1, -1, Short.MAX_VALUE)
            .addComponent(jSeparator1, -1, -1, Short.MAX_VALUE)
            .addComponent(mainPanel, -1, -1, Short.MAX_VALUE)
        );
        // In these calls -2 is GroupLayout.PREFERRED_SIZE and -1 is DEFAULT_SIZE, so the header
        // and separator keep their preferred heights and only mainPanel stretches vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jPanel1, -2, -1, -2)
                .addGap(0, 0, 0)
                .addComponent(jSeparator1, -2, -1, -2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(mainPanel, -1, -1, Short.MAX_VALUE))
        );

        pack();
    }

    private void formWindowClosed(WindowEvent evt) {

    }

    private void formWindowClosing(WindowEvent evt) {
    }
    // </editor-fold>
    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    /**
     * The container given to SetupFlowMgr through setupPanel.
     */
    private JPanel mainPanel;
    // End of variables declaration
}
