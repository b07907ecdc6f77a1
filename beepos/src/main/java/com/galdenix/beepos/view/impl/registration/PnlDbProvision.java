/*
 * Shows the database-provisioning step of registration as a panel with a title, a progress bar
 * carrying status text and a retry button that stays hidden until a failure. The constructor
 * builds the widgets, puts in localized text and raises the layout, then hands itself to a
 * DbProvisionPresenter. Starting the flow, or pressing retry, runs startProvision, which resets
 * the bar and calls the presenter. The presenter reports back through the DbProvisionView
 * callbacks: showStatus while it works, then either onDatabaseReady, which fills the bar and calls
 * flowFinished, or onDatabaseFailed, which shows the retry button.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.presenter.registration.DbProvisionPresenter;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.DbProvisionView;
import com.galdenix.beepos.view.res.RegistrationFlow;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PnlDbProvision extends JPanel implements DbProvisionView, RegistrationFlow, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final DbProvisionPresenter presenter;

    /**
     * Minimum and preferred height, in pixels, of the empty filler row below the button; it pushes
     * the visible stack above the vertical center.
     */
    private static final int LIFT = 120;

    public PnlDbProvision() {
        initComponents();
        initComponentsText();
        liftContent();

        // The presenter is created only after every component exists, so any callback it makes
        // finds the widgets already built.
        presenter = new DbProvisionPresenter(this);
    }

    /**
     * The title row and the filler row both have weighty 1.0, so spare height E is split evenly:
     * E/2 above the title and 120 + E/2 below the button. Centering would give (E+120)/2 on each
     * side, so the content sits 60 px, half of LIFT, above center.
     */
    private void liftContent() {
        pnlFiller.setMinimumSize(new Dimension(0, LIFT));
        pnlFiller.setPreferredSize(new Dimension(0, LIFT));
    }

    /**
     * Must run after initComponents, because it writes to labels that method creates; it replaces
     * the hard-coded title text.
     */
    private void initComponentsText() {
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        // The "(F12)" hint is only added to the label text; no key binding is set up in this
        // class.
        btnRetry.setText(CustomColor.getCustomTextColor2NoWrap(
                getResourcesUI("btnRetry.text"), "(F12)"));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        lblTitle = new BText();
        progressDb = new JProgressBar();
        btnRetry = new BPosBtn();
        pnlFiller = new JPanel();

        setBackground(new Color(255, 255, 255));
        setLayout(new GridBagLayout());

        lblTitle.setText("Menyiapkan Database");
        lblTitle.setVariant("cardTitle");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Anchored SOUTH with weighty 1.0, the title sits at the bottom of its stretched row,
        // right above the progress bar.
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 36, 0, 36);
        add(lblTitle, gridBagConstraints);

        progressDb.setBackground(new Color(240, 241, 244));
        progressDb.setBorderPainted(false);
        progressDb.setFont(PosTheme.bold(14));
        progressDb.setForeground(new Color(192, 0, 15));
        progressDb.setIndeterminate(true);
        // String painting lets the bar show the text from showStatus, and the failure message,
        // instead of a percentage.
        progressDb.setStringPainted(true);
        progressDb.setMinimumSize(new Dimension(240, 42));
        progressDb.setPreferredSize(new Dimension(300, 42));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(16, 36, 0, 36);
        add(progressDb, gridBagConstraints);

        btnRetry.setDefaultColor(new Color(192, 0, 15));
        btnRetry.setFont(PosTheme.bold(15));
        btnRetry.setPreferredSize(new Dimension(186, 44));
        btnRetry.setMinimumSize(new Dimension(186, 44));
        btnRetry.setPressedColor(new Color(140, 0, 11));
        btnRetry.setRollOverColor(new Color(168, 0, 13));
        btnRetry.setRoundBorderColor(new Color(192, 0, 15));
        btnRetry.setRoundedCorner(true);
        btnRetry.setOuterRoundRectSize(18);
        btnRetry.setTxtColorClicked(new Color(255, 255, 255));
        btnRetry.setTxtColorStart(new Color(255, 255, 255));
        // A hidden component takes no space in GridBagLayout, so its row and insets shrink away
        // until a failure shows the button.
        btnRetry.setVisible(false);
        btnRetry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRetryActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(18, 36, 0, 36);
        add(btnRetry, gridBagConstraints);

        pnlFiller.setOpaque(false);
        javax.swing.GroupLayout pnlFillerLayout = new javax.swing.GroupLayout(pnlFiller);
        pnlFiller.setLayout(pnlFillerLayout);
        pnlFillerLayout.setHorizontalGroup(
                pnlFillerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlFillerLayout.setVerticalGroup(
                pnlFillerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        add(pnlFiller, gridBagConstraints);
    }

    private void btnRetryActionPerformed(ActionEvent evt) {
        RegistrationLog.action("Penyiapan database: COBA LAGI");
        startProvision();
    }

    /**
     * Hides retry and puts the bar back into indeterminate mode before the presenter starts, so a
     * second attempt looks the same as the first.
     */
    private void startProvision() {
        btnRetry.setVisible(false);
        progressDb.setIndeterminate(true);
        presenter.start();
    }

    @Override
    public void flowStarted() {
        startProvision();
    }

    @Override
    public void showStatus(String status) {
        progressDb.setString(status);
    }

    @Override
    public void onDatabaseReady() {
        progressDb.setIndeterminate(false);
        // Setting the value to the maximum shows a full bar once the indeterminate animation
        // stops.
        progressDb.setValue(progressDb.getMaximum());
        flowFinished();
    }

    @Override
    public void onDatabaseFailed() {
        progressDb.setIndeterminate(false);
        progressDb.setValue(0);
        progressDb.setString(getResourcesUI("lblStatus.failed"));
        // Making the button visible changes the layout, since its row was empty; revalidate
        // recomputes the layout and repaint redraws the panel.
        btnRetry.setVisible(true);
        revalidate();
        repaint();
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    private BText lblTitle;
    private BPosBtn btnRetry;
    private JProgressBar progressDb;
    private JPanel pnlFiller;

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

}
