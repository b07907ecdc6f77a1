/*
 * Singleton that drives the registration wizard inside the setup frame. It adds five card panels
 * to SetupFlowMgr's main panel and moves between them by index, calling each panel's flowStarted.
 * start resets the draft and session and shows the first card. cancel, and finishing in simulation
 * mode, return to mail key login and drop the cards. startPublish swaps the wizard cards for the
 * upload card, and finish hands control back to SetupFlowMgr at the database step.
 */
package com.galdenix.beepos.view.res;

import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.registration.simulation.RegistrationSimulation;
import com.galdenix.beepos.view.FrmSetup;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.registration.FrmProductSetup;
import com.galdenix.beepos.view.impl.registration.PnlBusinessInfo;
import com.galdenix.beepos.view.impl.registration.PnlDbProvision;
import com.galdenix.beepos.view.impl.registration.PnlOtp;
import com.galdenix.beepos.view.impl.registration.PnlProductUpload;
import com.galdenix.beepos.view.impl.registration.PnlRegister;
import com.galdenix.beepos.view.impl.registration.PnlSetPin;
import com.galdenix.beepos.view.impl.registration.WindowFit;
import com.galdenix.lib.i18n.LocaleInstance;
import com.intellij.ui.JBCardLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrationFlowMgr {

	private static final Logger LOGGER = LoggerFactory.getLogger(RegistrationFlowMgr.class);

	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static RegistrationFlowMgr singleton;

	private static final String REGISTER = "REG_REGISTER";
	private static final String OTP = "REG_OTP";
	private static final String BUSINESS = "REG_BUSINESS";
	private static final String DB_PROVISION = "REG_DBPROVISION";
	private static final String SET_PIN = "REG_SETPIN";
	private static final String PUBLISH = "REG_PUBLISH";

	/**
	 * keyList and flowList are parallel lists: index i in each refers to the same card. register
	 * fills them in the order REGISTER, OTP, BUSINESS, DB_PROVISION, SET_PIN.
	 */
	private final List<String> keyList = new ArrayList<>();
	private final List<RegistrationFlow> flowList = new ArrayList<>();
	/**
	 * Makes installCards and uninstallCards do nothing when repeated.
	 */
	private boolean cardsInstalled;
	/**
	 * Key of the card on screen. It is null after the cards are uninstalled.
	 */
	private String currentShowUp;

	/**
	 * Created once and reused. Its card is added in startPublish and removed in finish.
	 */
	private PnlProductUpload publishPanel;

	private boolean publishStarted;

	private RegistrationFlowMgr() {
	}

	public static synchronized RegistrationFlowMgr getInstance() {
		if (singleton == null) {
			singleton = new RegistrationFlowMgr();
		}
		return singleton;
	}

	public void start() {
		RegistrationLog.flow("Registrasi dimulai{}", RegistrationSimulation.isEnabled() ? " (simulasi)" : "");
		publishStarted = false;
		// Close is re-enabled here because an earlier run may have locked it at DB_PROVISION.
		lockClose(false);
		RegistrationDraft.getInstance().reset();
		RegistrationSession.getInstance().reset();
		installCards();
		FrmSetup.getInstance().setCompactHeader(true);
		// The frame is packed after the cards are added, so it fits the largest card, and
		// WindowFit then keeps it on screen.
		resizeFrame();
		showAt(0);
	}

	public void cancel() {
		RegistrationLog.flow("Registrasi dibatalkan di layar {}, kembali ke Email Login", currentShowUp);
		publishStarted = false;
		lockClose(false);
		RegistrationDraft.getInstance().reset();
		RegistrationSession.getInstance().reset();
		backToMailKey();
	}

	private void backToMailKey() {
		// Card removal is passed to SetupFlowMgr as a callback rather than done directly here.
		SetupFlowMgr.getInstance().resumeAtMailKey(new Runnable() {
			@Override
			public void run() {
				leaveRegistration();
			}
		});
		resizeFrame();
	}

	private void leaveRegistration() {
		FrmSetup.getInstance().setCompactHeader(false);
		uninstallCards();
	}

	public void openProductSetup() {
		RegistrationLog.flow("Membuka jendela produk ({} produk di draft)",
				RegistrationDraft.getInstance().getProducts().size());
		FrmSetup.getInstance().setVisible(false);
		FrmProductSetup.getInstance().start();
	}

	public void startPublish() {
		RegistrationLog.flow("Mulai unggah {} produk", RegistrationDraft.getInstance().getProducts().size());
		publishStarted = true;
		FrmProductSetup.getInstance().close();
		// This empties keyList, so afterwards showNext computes -1 + 1 = 0, which is not below
		// size 0, and nothing is shown.
		leaveRegistration();
		if (publishPanel == null) {
			publishPanel = new PnlProductUpload();
		}
		// PUBLISH is not in keyList, so showNext and showBefore never reach it. It is shown
		// without the swipe animation.
		mainPanel().add(publishPanel, PUBLISH);
		SetupFlowMgr.getInstance().getCardLayout().show(mainPanel(), PUBLISH);
		resizeFrame();
		FrmSetup.getInstance().setVisible(true);
		publishPanel.flowStarted();
	}

	public boolean isPublishStarted() {
		return publishStarted;
	}

	public void reopenSetupAtPin() {
		RegistrationLog.flow("Kembali dari jendela produk ke Atur PIN");
		// After startPublish the wizard cards are gone and SET_PIN cannot be shown, so the product
		// window is reopened instead.
		if (!cardsInstalled) {
			LOGGER.warn("Kembali ke PIN diminta sesudah kartu registrasi dilepas, tetap di daftar produk");
			FrmProductSetup.getInstance().start();
			return;
		}
		FrmSetup.getInstance().setVisible(true);
		resizeFrame();
		showAt(keyList.indexOf(SET_PIN));
	}

	public void finish() {
		LOGGER.info("Registrasi selesai: menutup jendela produk");
		FrmProductSetup.getInstance().close();
		LOGGER.info("Registrasi selesai: menampilkan jendela setup");
		FrmSetup.getInstance().setVisible(true);
		// The upload card is removed before control returns to the setup flow.
		removePublishCard();
		lockClose(false);
		// Simulation mode never provisions a real database. It resets the draft and session,
		// returns to mail key login and shows a success message.
		if (RegistrationSimulation.isEnabled()) {
			finishSimulation();
			return;
		}
		LOGGER.info("Registrasi selesai: menyerahkan ke alur setup (kartu database)");
		SetupFlowMgr.getInstance().resumeAtDatabase();
		LOGGER.info("Registrasi selesai: alur setup dilanjutkan");
	}

	private void removePublishCard() {
		if (publishPanel != null) {
			mainPanel().remove(publishPanel);
		}
	}

	private void finishSimulation() {
		RegistrationDraft.getInstance().reset();
		RegistrationSession.getInstance().reset();
		backToMailKey();
		MessageUtil.showMessage(text("msg.header.ok.simulation"), text("msg.ok.simulation"));
	}

	private String text(String key) {
		return LocaleInstance.getInstance().getMessageUI(RegistrationFlowMgr.class, key);
	}

	public void showNext() {
		// With no current card, indexOf gives -1, so this shows index 0. From SET_PIN, index 4,
		// the next index is 5, which equals the size and is ignored.
		showAt(keyList.indexOf(currentShowUp) + 1);
	}

	public void showBefore() {
		// From REGISTER, index 0, this gives -1, which is ignored.
		showAt(keyList.indexOf(currentShowUp) - 1);
	}

	public void backToRegister() {
		showAt(keyList.indexOf(REGISTER));
	}

	public void showBusinessInfo() {
		showAt(keyList.indexOf(BUSINESS));
	}

	public void showOtp() {
		showAt(keyList.indexOf(OTP));
	}

	public String getCurrentShowUp() {
		return currentShowUp;
	}

	/**
	 * An out-of-range index is ignored without logging, so navigating past either end does
	 * nothing.
	 */
	private void showAt(int index) {
		if (index < 0) {
			return;
		}
		if (index >= keyList.size()) {
			return;
		}

		RegistrationLog.flow("Layar {} -> {}", currentShowUp, keyList.get(index));
		currentShowUp = keyList.get(index);
		// Once DB_PROVISION is reached, close stays disabled, even when moving back, until start,
		// cancel or finish re-enables it.
		if (DB_PROVISION.equals(currentShowUp)) {
			lockClose(true);
		}
		SetupFlowMgr.getInstance().getCardLayout().swipe(mainPanel(), currentShowUp,
			JBCardLayout.SwipeDirection.FORWARD);
		// flowStarted runs only after the layout has switched to the card.
		flowList.get(index).flowStarted();
	}

	private void lockClose(boolean locked) {
		RegistrationLog.flow("Tombol X jendela setup {}", locked ? "dimatikan" : "dihidupkan");
		// When unlocked, closing the setup frame exits the application.
		FrmSetup.getInstance().setDefaultCloseOperation(locked ? WindowConstants.DO_NOTHING_ON_CLOSE
			: WindowConstants.EXIT_ON_CLOSE);
	}

	private void installCards() {
		if (cardsInstalled) {
			return;
		}
		register(REGISTER, new PnlRegister());
		register(OTP, new PnlOtp());
		register(BUSINESS, new PnlBusinessInfo());
		register(DB_PROVISION, new PnlDbProvision());
		register(SET_PIN, new PnlSetPin());
		cardsInstalled = true;
	}

	private void uninstallCards() {
		if (!cardsInstalled) {
			return;
		}
		for (RegistrationFlow flow : flowList) {
			// The cast needs every registered flow to be a JPanel; register makes the same cast
			// when adding it.
			mainPanel().remove((JPanel) flow);
		}
		keyList.clear();
		flowList.clear();
		currentShowUp = null;
		cardsInstalled = false;
	}

	private void register(String key, RegistrationFlow panel) {
		keyList.add(key);
		flowList.add(panel);
		mainPanel().add((JPanel) panel, key);
	}

	private JPanel mainPanel() {
		return SetupFlowMgr.getInstance().getMainPanel();
	}

	private void resizeFrame() {
		FrmSetup frame = FrmSetup.getInstance();
		frame.pack();
		WindowFit.fit(frame);
	}
}
