/*
 * Builds the second registration screen, where a user enters a company name, picks a business type
 * and a city from option lists, and types an address before signing up. The Swing panel is the
 * view for BusinessInfoPresenter. On continue or back it passes the typed text and the selected
 * NamedOption values to the presenter. The presenter answers through the BusinessInfoView
 * callbacks: loaded options, loading state, field focus and where to go next. RegistrationDraft is
 * the shared store the panel reads from when the flow starts and when option lists arrive, so
 * earlier input reappears. Moving to other steps goes through the RegistrationFlowMgr singleton.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.presenter.registration.BusinessInfoPresenter;
import com.galdenix.beepos.registration.NamedOption;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.PosPlaceholder;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.BusinessInfoView;
import com.galdenix.beepos.view.res.RegistrationFlow;
import com.galdenix.beepos.view.res.RegistrationFlowMgr;
import com.galdenix.cloud.syncengine.client.api.RegistrationConstants;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Implements the presenter's view contract and the flow hooks the registration manager calls; its
 * ResourceGetter methods look up texts keyed by this class.
 */
public class PnlBusinessInfo extends javax.swing.JPanel
		implements BusinessInfoView, RegistrationFlow, ResourceGetter, RegistrationConstants {

	/**
	 * Shared locale singleton that the three resource helpers at the bottom query.
	 */
	private final LocaleInstance l = LocaleInstance.getInstance();
	private final BusinessInfoPresenter presenter;
	/**
	 * Autocomplete helper bound to the business field; its selection, not the raw field text, is
	 * what signup and the draft receive.
	 */
	private final OptionIntelliHints businessHints;
	/**
	 * Autocomplete helper bound to the city field; like the business hints, its selected option is
	 * what gets passed on.
	 */
	private final OptionIntelliHints regencyHints;
	/**
	 * Set on the first flowStarted so the option lists are requested from the presenter only once
	 * per panel instance, even if the flow returns to this screen.
	 */
	private boolean optionsLoaded;

	public PnlBusinessInfo() {
		// The designer-built components must exist before every following step, since all of them
		// dereference the fields; the final hint and presenter fields are assigned afterwards.
		initComponents();
		initComponentsText();
		initKeyStroke();
		// Callback for the business hints: it re-checks whether the "999" option is chosen and
		// shows or hides the extra field to match. It then sends focus to that field when it is
		// shown, or straight on to the city field when it is not.
		businessHints = new OptionIntelliHints(txtBusiness, () -> {
			boolean other = isOtherSelected();
			showBusinessOther(other);
			(other ? txtBusinessOther : txtRegency).requestFocusInWindow();
		});
		// The city hints hand focus on to the address field, keeping the top-to-bottom order.
		regencyHints = new OptionIntelliHints(txtRegency, () -> txtAddress.requestFocusInWindow());
		// Created last, after both hints exist, so every field the view callbacks touch is already
		// assigned when the presenter receives this view.
		presenter = new BusinessInfoPresenter(this);
	}

	/**
	 * Replaces the designer's fixed Indonesian texts with localized resources; each label and
	 * button gets its shortcut key appended through CustomColor, and only the continue button uses
	 * the second color helper.
	 */
	private void initComponentsText() {
		lblTitle.setText(getResourcesUI("lblTitle.text"));
		lblSubtitle.setText(getResourcesUI("lblSubtitle.text"));
		lblCompany.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("lblCompany.text"), "(F2)"));
		lblBusiness.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("lblBusiness.text"), "(F3)"));
		lblBusinessOther.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("lblBusinessOther.text"), "(F4)"));
		lblRegency.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("lblRegency.text"), "(F5)"));
		lblAddress.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("lblAddress.text"), "(F6)"));
		btnBack.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnBack.text"), "(ESC)"));
		btnContinue.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnContinue.text"), "(F12)"));

		// Each input gets a localized placeholder hint through PosPlaceholder.
		PosPlaceholder.set(txtCompany, getResourcesUI("txtCompany.hint"));
		PosPlaceholder.set(txtBusiness, getResourcesUI("txtBusiness.hint"));
		PosPlaceholder.set(txtBusinessOther, getResourcesUI("txtBusinessOther.hint"));
		PosPlaceholder.set(txtRegency, getResourcesUI("txtRegency.hint"));
		PosPlaceholder.set(txtAddress, getResourcesUI("txtAddress.hint"));
	}

	/**
	 * Keybinding ala desktop: F12 lanjut, ESC kembali, F2..F6 fokus ke field sesuai
	 * urutan layar. Terdaftar di bawah WHEN_IN_FOCUSED_WINDOW supaya tetap hidup
	 * walau fokus berputar di seluruh panel.
	 */
	private void initKeyStroke() {
		Action actF12 = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Going through doClick runs the same listener as a mouse click, so the keyboard
				// and button paths share one handler.
				btnContinue.doClick();
			}
		};
		Action actEsc = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// ESC likewise goes through the back button's listener, so the draft is kept the
				// same way as on a click.
				btnBack.doClick();
			}
		};
		// Both maps belong to this panel; bindFieldKeys adds the field shortcuts to the same pair.
		InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getActionMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		actionMap.put("F12", actF12);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
		actionMap.put("ESC", actEsc);
		bindFieldKeys(inputMap, actionMap);
	}

	/**
	 * F2..F6 memindahkan fokus ke field sesuai urutan layar; field yang sedang
	 * tersembunyi dilewati.
	 */
	private void bindFieldKeys(InputMap inputMap, ActionMap actionMap) {
		// The two arrays are paired by index and must keep the same length and order: index 2 maps
		// F4 to txtBusinessOther, which matches the (F4) hint set on its label.
		JComponent[] fields = {txtCompany, txtBusiness, txtBusinessOther, txtRegency, txtAddress};
		int[] keys = {KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F6};
		for (int i = 0; i < fields.length; i++) {
			// Copied into a final local so each anonymous action captures its own field.
			final JComponent field = fields[i];
			// Action names are built from the index (FIELD0 to FIELD4), so each key gets its own
			// entry in the action map.
			String name = "FIELD" + i;
			inputMap.put(KeyStroke.getKeyStroke(keys[i], 0), name);
			actionMap.put(name, new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hidden fields are skipped, so F4 does nothing while the extra business field
					// is not shown.
					if (field.isVisible()) {
						field.requestFocus();
						field.requestFocusInWindow();
					}
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated layout: a single GridBag column with one row per element, rows 0 to 11 for the
        // titles, labels and fields, and row 12 for the button panel.
        lblTitle = new com.galdenix.beepos.view.component.BText();
        lblSubtitle = new com.galdenix.beepos.view.component.BText();
        lblCompany = new javax.swing.JLabel();
        txtCompany = new javax.swing.JTextField();
        lblBusiness = new javax.swing.JLabel();
        txtBusiness = new javax.swing.JTextField();
        lblBusinessOther = new javax.swing.JLabel();
        txtBusinessOther = new javax.swing.JTextField();
        lblRegency = new javax.swing.JLabel();
        txtRegency = new javax.swing.JTextField();
        lblAddress = new javax.swing.JLabel();
        txtAddress = new javax.swing.JTextField();
        pnlAction = new javax.swing.JPanel();
        btnBack = new com.galdenix.beepos.view.component.BPosBtn();
        btnContinue = new com.galdenix.beepos.view.component.BPosBtn();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.GridBagLayout());

        lblTitle.setText("Informasi Bisnis");
        lblTitle.setVariant("cardTitle");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(14, 36, 0, 36);
        add(lblTitle, gridBagConstraints);

        lblSubtitle.setText("Lengkapi informasi bisnis Anda");
        lblSubtitle.setVariant("caption");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 36, 0, 36);
        add(lblSubtitle, gridBagConstraints);

        lblCompany.setFont(com.galdenix.beepos.view.component.PosTheme.bold(13));
        lblCompany.setText("Nama Perusahaan");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(14, 36, 0, 36);
        add(lblCompany, gridBagConstraints);

        txtCompany.setBorder(com.galdenix.beepos.view.component.PosTheme.fieldBorder());
        txtCompany.setFont(com.galdenix.beepos.view.component.PosTheme.plain(15));
        txtCompany.setMinimumSize(new java.awt.Dimension(80, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtCompany.setPreferredSize(new java.awt.Dimension(120, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtCompany.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCompanyActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 36, 0, 36);
        add(txtCompany, gridBagConstraints);

        lblBusiness.setFont(com.galdenix.beepos.view.component.PosTheme.bold(13));
        lblBusiness.setText("Bidang Usaha");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 36, 0, 36);
        add(lblBusiness, gridBagConstraints);

        txtBusiness.setBorder(com.galdenix.beepos.view.component.PosTheme.fieldBorder());
        txtBusiness.setFont(com.galdenix.beepos.view.component.PosTheme.plain(15));
        txtBusiness.setMinimumSize(new java.awt.Dimension(80, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtBusiness.setPreferredSize(new java.awt.Dimension(120, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 36, 0, 36);
        add(txtBusiness, gridBagConstraints);

        lblBusinessOther.setFont(com.galdenix.beepos.view.component.PosTheme.bold(13));
        lblBusinessOther.setText("Sebutkan Bidang Usaha");
        // The extra label and field start hidden; showBusinessOther is the only shown code that
        // reveals them, and it treats the label's visibility as the current state.
        lblBusinessOther.setVisible(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 36, 0, 36);
        add(lblBusinessOther, gridBagConstraints);

        txtBusinessOther.setBorder(com.galdenix.beepos.view.component.PosTheme.fieldBorder());
        txtBusinessOther.setFont(com.galdenix.beepos.view.component.PosTheme.plain(15));
        txtBusinessOther.setMinimumSize(new java.awt.Dimension(80, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtBusinessOther.setPreferredSize(new java.awt.Dimension(120, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtBusinessOther.setVisible(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 36, 0, 36);
        add(txtBusinessOther, gridBagConstraints);

        lblRegency.setFont(com.galdenix.beepos.view.component.PosTheme.bold(13));
        lblRegency.setText("Kota");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 36, 0, 36);
        add(lblRegency, gridBagConstraints);

        txtRegency.setBorder(com.galdenix.beepos.view.component.PosTheme.fieldBorder());
        txtRegency.setFont(com.galdenix.beepos.view.component.PosTheme.plain(15));
        txtRegency.setMinimumSize(new java.awt.Dimension(80, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtRegency.setPreferredSize(new java.awt.Dimension(120, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 36, 0, 36);
        add(txtRegency, gridBagConstraints);

        lblAddress.setFont(com.galdenix.beepos.view.component.PosTheme.bold(13));
        lblAddress.setText("Alamat");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 36, 0, 36);
        add(lblAddress, gridBagConstraints);

        txtAddress.setBorder(com.galdenix.beepos.view.component.PosTheme.fieldBorder());
        txtAddress.setFont(com.galdenix.beepos.view.component.PosTheme.plain(15));
        txtAddress.setMinimumSize(new java.awt.Dimension(80, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtAddress.setPreferredSize(new java.awt.Dimension(120, com.galdenix.beepos.view.component.PosTheme.fieldHeight()));
        txtAddress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtAddressActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 36, 0, 36);
        add(txtAddress, gridBagConstraints);

        pnlAction.setOpaque(false);
        pnlAction.setLayout(new java.awt.GridBagLayout());

        btnBack.setDefaultColor(new java.awt.Color(255, 255, 255));
        btnBack.setFont(com.galdenix.beepos.view.component.PosTheme.bold(13));
        btnBack.setIcon(new com.galdenix.beepos.view.component.PosIcon(com.galdenix.beepos.view.component.PosIcon.Type.ARROW_LEFT, 17, new java.awt.Color(31, 34, 41)));
        btnBack.setIconTextGap(8);
        btnBack.setPreferredSize(new java.awt.Dimension(202, 30));
        btnBack.setMinimumSize(new java.awt.Dimension(202, 30));
        btnBack.setPressedColor(new java.awt.Color(231, 233, 237));
        btnBack.setRollOverColor(new java.awt.Color(243, 244, 246));
        btnBack.setTxtColorClicked(new java.awt.Color(31, 34, 41));
        btnBack.setTxtColorStart(new java.awt.Color(31, 34, 41));
        btnBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(12, 0, 0, 0);
        pnlAction.add(btnBack, gridBagConstraints);

        btnContinue.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnContinue.setFont(com.galdenix.beepos.view.component.PosTheme.bold(15));
        btnContinue.setPreferredSize(new java.awt.Dimension(186, 44));
        btnContinue.setMinimumSize(new java.awt.Dimension(186, 44));
        btnContinue.setPressedColor(new java.awt.Color(140, 0, 11));
        btnContinue.setRollOverColor(new java.awt.Color(168, 0, 13));
        btnContinue.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnContinue.setRoundedCorner(true);
        btnContinue.setOuterRoundRectSize(18);
        btnContinue.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnContinue.setTxtColorStart(new java.awt.Color(255, 255, 255));
        btnContinue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnContinueActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pnlAction.add(btnContinue, gridBagConstraints);

        // The button panel is the only component with vertical weight, so together with PAGE_END
        // it takes the spare height and sits at the bottom; inside it, continue is row 0 above
        // back at row 1.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(16, 36, 14, 36);
        add(pnlAction, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    private void txtCompanyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCompanyActionPerformed
        // Enter di field Nama Perusahaan = lanjut isi Bidang Usaha.
        txtBusiness.requestFocus();
    }//GEN-LAST:event_txtCompanyActionPerformed

    private void txtAddressActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtAddressActionPerformed
        // Enter di field Alamat = coba lanjut.
        btnContinue.doClick();
    }//GEN-LAST:event_txtAddressActionPerformed

    private void btnContinueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnContinueActionPerformed
        // Business and city are passed as the selected NamedOption objects from the hints, which
        // the null check in isOtherSelected shows can be null; company, the extra business text
        // and the address are sent as typed.
        presenter.signUp(txtCompany.getText(),
				businessHints.getSelected(), txtBusinessOther.getText(),
				regencyHints.getSelected(), txtAddress.getText());
    }//GEN-LAST:event_btnContinueActionPerformed

    private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBackActionPerformed
		// keepDraft runs before backToRegister, so the current input is handed to the presenter
		// while this screen is still the active step.
		RegistrationLog.action("Informasi Bisnis: KEMBALI (ESC)");
		// Isian dibawa kembali ke layar awal sebagai draf.
		presenter.keepDraft(txtCompany.getText(),
				businessHints.getSelected(), txtBusinessOther.getText(),
				regencyHints.getSelected(), txtAddress.getText());
		RegistrationFlowMgr.getInstance().backToRegister();
    }//GEN-LAST:event_btnBackActionPerformed

	/**
	 * True only when a business option is chosen and its value string equals "999"; with no
	 * selection it is false, so the extra field stays hidden.
	 */
	private boolean isOtherSelected() {
		NamedOption business = businessHints.getSelected();
		return business != null && "999".equals(business.getValue());
	}

	/** Field "Sebutkan" hanya ditampilkan bila Bidang Usaha bernilai "999". */
	private void showBusinessOther(boolean visible) {
		// The label's visibility is the stored state, so the label and the field must always be
		// toggled together or this check goes out of step.
		if (lblBusinessOther.isVisible() == visible) {
			return; // tak berubah
		}
		lblBusinessOther.setVisible(visible);
		txtBusinessOther.setVisible(visible);
		// revalidate makes GridBagLayout recompute the rows, so hidden components give up their
		// space and shown ones get it back; repaint clears what was drawn before.
		revalidate();
		repaint();
	}

	@Override
	public void flowStarted() {
		// Company and address are copied from the shared draft on every start; business and city
		// are restored only in the option callbacks, once their lists exist.
		RegistrationDraft draft = RegistrationDraft.getInstance();
		txtCompany.setText(draft.getCompanyName());
		txtAddress.setText(draft.getAddress());
		// With optionsLoaded already set, a later start skips loading and the draft restore for
		// business and city, so the hints keep whatever selection they held from the previous
		// visit.
		if (!optionsLoaded) {
			optionsLoaded = true;
			presenter.loadBusinessTypes();
			presenter.loadRegencies();
		}
		FocusRequest.to(txtCompany);
	}

	@Override
	public void onBusinessTypesLoaded(List<NamedOption> options) {
		// Options are set before select so the draft's business name is matched against the new
		// list. The visibility check then follows the restored choice: a draft whose business is
		// the "999" option reopens with the extra field shown.
		businessHints.setOptions(options);
		businessHints.select(RegistrationDraft.getInstance().getBusinessName());
		showBusinessOther(isOtherSelected());
	}

	@Override
	public void onRegenciesLoaded(List<NamedOption> options) {
		regencyHints.setOptions(options);
		// Same restore for the city list; no dependent field needs updating here.
		regencyHints.select(RegistrationDraft.getInstance().getRegencyName());
	}

	@Override
	public void onSignedUp() {
		// A successful signup ends this step through the RegistrationFlow hook.
		flowFinished();
	}

	@Override
	public void focusField(Field field) {
		// ADDRESS and any other value not listed fall through to default, which focuses the
		// address field.
		switch (field) {
			case COMPANY:
				FocusRequest.to(txtCompany);
				break;
			case BUSINESS:
				FocusRequest.to(txtBusiness);
				break;
			case BUSINESS_OTHER:
				FocusRequest.to(txtBusinessOther);
				break;
			case REGENCY:
				FocusRequest.to(txtRegency);
				break;
			default:
				FocusRequest.to(txtAddress);
		}
	}

	@Override
	public void onVerificationExpired() {
		// Sends the user back to the OTP step when the presenter reports that verification has
		// expired.
		RegistrationFlowMgr.getInstance().showOtp();
	}

	@Override
	public void onEmailTaken() {
		RegistrationLog.flow("Email sudah terdaftar di Beecloud, kembali ke Register");
		// An already registered email returns to the register screen; unlike the back button,
		// nothing is passed to keepDraft on this path.
		RegistrationFlowMgr.getInstance().backToRegister();
	}

	@Override
	public void showLoading() {
		// The wait cursor and disabled inputs together keep the user from editing fields or
		// clicking the buttons while the presenter works; hideLoading must be called to undo both.
		ScreenManager.setCursorThinking(this);
		setInputEnabled(false);
	}

	@Override
	public void hideLoading() {
		ScreenManager.setCursorDefault(this);
		setInputEnabled(true);
	}

	/**
	 * Covers all five fields and both buttons; a newly added input must be listed here too, or it
	 * stays active during loading.
	 */
	private void setInputEnabled(boolean enabled) {
		txtCompany.setEnabled(enabled);
		txtBusiness.setEnabled(enabled);
		txtBusinessOther.setEnabled(enabled);
		txtRegency.setEnabled(enabled);
		txtAddress.setEnabled(enabled);
		btnContinue.setEnabled(enabled);
		btnBack.setEnabled(enabled);
	}

	// <editor-fold defaultstate="collapsed" desc="Resource Helper">
	public String getResourcesUI(String key) {
		// Lookups use getClass(), the runtime class, so keys are resolved in this panel's resource
		// scope; the UI, BL and Lib variants differ only in which LocaleInstance method they call.
		return l.getMessageUI(this.getClass(), key);
	}

	public String getResourcesBL(String key) {
		// Business-layer message lookup, keyed by this class like the UI variant above.
		return l.getMessageBL(this.getClass(), key);
	}

	public String getResourcesLib(String key) {
		// Library message lookup, also keyed by this class.
		return l.getMessageLib(this.getClass(), key);
	}
	// </editor-fold>

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnBack;
    private com.galdenix.beepos.view.component.BPosBtn btnContinue;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblBusiness;
    private javax.swing.JLabel lblBusinessOther;
    private javax.swing.JLabel lblCompany;
    private javax.swing.JLabel lblRegency;
    private com.galdenix.beepos.view.component.BText lblSubtitle;
    private com.galdenix.beepos.view.component.BText lblTitle;
    private javax.swing.JPanel pnlAction;
    private javax.swing.JTextField txtAddress;
    private javax.swing.JTextField txtBusiness;
    private javax.swing.JTextField txtBusinessOther;
    private javax.swing.JTextField txtRegency;
    private javax.swing.JTextField txtCompany;
    // End of variables declaration//GEN-END:variables

}
