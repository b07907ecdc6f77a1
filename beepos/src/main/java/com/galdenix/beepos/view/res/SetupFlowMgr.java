/*
 * Drives the setup wizard as a card deck of setup panels, held in one singleton. Card names and
 * panels sit in two parallel lists: position i in keyList names the panel at position i in
 * flowList. That order, from PGSETTING to LOGIN, is the order that showNext and showBefore walk.
 * setupFrame and setupPanel must run before any show or resume method, because those methods use
 * the frame and mainPanel they store. Each move sets currentShowUp, swipes the JBCardLayout to
 * that card and then calls flowStarted on its panel.
 */
package com.galdenix.beepos.view.res;

import com.galdenix.beepos.view.impl.PnlDatabase;
import com.galdenix.beepos.view.impl.PnlEmailLogin;
import com.galdenix.beepos.view.impl.PnlInitial;
import com.galdenix.beepos.view.impl.PnlLogin;
import com.galdenix.beepos.view.impl.PnlMigrate;
import com.galdenix.beepos.view.impl.PnlPGSetting;
import com.galdenix.beepos.view.impl.PnlPOS;
import com.intellij.ui.JBCardLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SetupFlowMgr {

    private static SetupFlowMgr singleton;

    private static final String MIGRATE = "MIGRATE";
    private static final String MAILKEY = "MAILKEY";
    private static final String DATABASE = "DATABASE";
    private static final String INITIAL = "INITIAL";
    private static final String POS = "POS";
    private static final String LOGIN = "LOGIN";
    private static final String PGSETTING = "PGSETTING";

    /**
     * Must match flowList in length and order, so adding a step means adding to both lists at the
     * same index.
     */
    private final List<String> keyList;
    private final List<SetupFlow> flowList;

    private JPanel mainPanel;
    private final JBCardLayout cardLayout = new JBCardLayout();

    private final PnlMigrate pnlMigrate = new PnlMigrate();
    private final PnlEmailLogin pnlEmailLogin = new PnlEmailLogin();
    private final PnlDatabase pnlDatabase = PnlDatabase.getInstance();
    private final PnlInitial pnlInitial = new PnlInitial();
    private final PnlPOS pnlPos = new PnlPOS();
    private final PnlLogin pnlLogin = new PnlLogin();

    private final PnlPGSetting pnlPgSetting = new PnlPGSetting();

    /**
     * Null until a show or resume method runs; indexOf then returns -1, so showNext would move to
     * index 0, PGSETTING.
     */
    private String currentShowUp;

    private JFrame setupFrame;

    private SetupFlowMgr() {
        keyList = new ArrayList<String>(){{
            add(PGSETTING);
            add(MIGRATE);
            add(MAILKEY);
            add(DATABASE);
            add(INITIAL);
            add(POS);
            add(LOGIN);
        }};

        flowList = new ArrayList<SetupFlow>(){{
            add(pnlPgSetting);
            add(pnlMigrate);
            add(pnlEmailLogin);
            add(pnlDatabase);
            add(pnlInitial);
            add(pnlPos);
            add(pnlLogin);
        }};
    }

    public static synchronized SetupFlowMgr getInstance() {
        if(null == singleton) {
            singleton = new SetupFlowMgr();
        }

        return singleton;
    }

    /**
     * parent frame
     * @param setupFrame
     */
    public void setupFrame(JFrame setupFrame) {
        // Only the database, initial and POS panels receive the frame as their parent;
        // disposeSetupFrame also depends on this call having been made.
        this.setupFrame = setupFrame;
        pnlDatabase.setParent(this.setupFrame);
        pnlInitial.setParent(this.setupFrame);
        pnlPos.setParent(this.setupFrame);
    }

    public void initListener() {
        pnlDatabase.initListener();
        pnlInitial.initListener();
        pnlPos.initListener();        
    }


    public void setupPanel(JPanel mainPanel) {
        mainPanel.setLayout(cardLayout);
        // Each flow panel is added under its key, which requires every SetupFlow in flowList to be
        // a JPanel, or the cast throws ClassCastException.
        IntStream.range(0, keyList.size()).forEach(index -> mainPanel.add(keyList.get(index), (JPanel) flowList.get(index)));
        this.mainPanel = mainPanel;
    }

    public void showFirst() {
        // Shows MIGRATE directly and then swipes to the same card, so PGSETTING is skipped even
        // though it is first in the list.
        cardLayout.show(mainPanel, MIGRATE);

        currentShowUp = MIGRATE;
        cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
        flowList.get(keyList.indexOf(currentShowUp)).flowStarted();
    }

    public void showFirstLogin() {
        // first() shows the first card added, PGSETTING, before the swipe to LOGIN. LOGIN is the
        // last step, so showNext does nothing from there.
        cardLayout.first(mainPanel);

        currentShowUp = LOGIN;
        cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
        flowList.get(keyList.indexOf(currentShowUp)).flowStarted();
    }
    
    public void showNext() {
        // From LOGIN at index 6 this gives 7, which fails the bound check and leaves the card
        // unchanged.
        int currentIndex = keyList.indexOf(currentShowUp) + 1;
        if(currentIndex < keyList.size()) {
            currentShowUp = keyList.get(currentIndex);
            cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
            flowList.get(currentIndex).flowStarted();
        }
    }

    public void showBefore() {
        // From PGSETTING at index 0 this gives -1 and nothing moves; the swipe below still uses
        // the FORWARD direction.
        int currentIndex = keyList.indexOf(currentShowUp) - 1;
        if(currentIndex >= 0) {
            currentShowUp = keyList.get(currentIndex);
            cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
            flowList.get(currentIndex).flowStarted();
        }
    }

    /**
     * Back from registration to the Mail Key card. afterShown runs once the swipe has shown it.
     */
    public void resumeAtMailKey(Runnable afterShown) {
        // Uses a BACKWARD swipe and hands afterShown to the layout, while flowStarted is called
        // here directly after the swipe call rather than through afterShown.
        currentShowUp = MAILKEY;
        cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.BACKWARD, afterShown);
        flowList.get(keyList.indexOf(currentShowUp)).flowStarted();
    }

    /**
     * After registration the provisioned database is already chosen, so the flow goes on from
     * DATABASE.
     */
    public void resumeAtDatabase() {
        currentShowUp = DATABASE;
        cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
        flowList.get(keyList.indexOf(currentShowUp)).flowStarted();
    }

    public JBCardLayout getCardLayout() {
        return cardLayout;
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    public void disposeSetupFrame() {
        // Throws NullPointerException if setupFrame(JFrame) was never called.
        setupFrame.dispose();
    }

    public String getCurrentShowUp() {
        return currentShowUp;
    }

}
