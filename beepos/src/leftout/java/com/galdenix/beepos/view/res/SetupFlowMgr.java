/*
 * Runs a five-step setup wizard as cards in a Swing JBCardLayout. The card names in keyList and
 * the panels in flowList are parallel lists, so index i in one must match index i in the other.
 * setupPanel must run before showFirst, showNext or showBefore, because they switch cards on
 * mainPanel. currentShowUp holds the key of the shown card, and navigation moves by its index,
 * calling flowStarted on each newly shown step.
 */
package com.galdenix.beepos.view.res;

import com.galdenix.beepos.view.impl.PnlBranch;
import com.galdenix.beepos.view.impl.PnlDatabase;
import com.galdenix.beepos.view.impl.PnlEmailLogin;
import com.galdenix.beepos.view.impl.PnlInitial;
import com.galdenix.beepos.view.impl.PnlMigrate;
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
    private static final String BRANCH = "BRANCH";
    private final List<String> keyList;
    private final List<SetupFlow> flowList;
    private JPanel mainPanel;
    private final JBCardLayout cardLayout = new JBCardLayout();
    private final PnlMigrate pnlMigrate = new PnlMigrate();
    private final PnlEmailLogin pnlEmailLogin = new PnlEmailLogin();
    private final PnlDatabase pnlDatabase = PnlDatabase.getInstance();
    private final com.galdenix.beepos.view.impl.PnlInitial pnlInitial = new PnlInitial();
    private final com.galdenix.beepos.view.impl.PnlBranch pnlBranch = new PnlBranch();
    private String currentShowUp;
    private JFrame setupFrame;

    private SetupFlowMgr() {
        // This order sets both the step sequence and the card names. For example, DATABASE at
        // index 2 pairs with pnlDatabase at index 2 in flowList.
        keyList = new ArrayList<String>(){{
            add(MIGRATE);
            add(MAILKEY);
            add(DATABASE);
            add(INITIAL); 
            add(BRANCH);
        }};
        // setupPanel casts each entry to JPanel, so every step added here must also be a JPanel.
        flowList = new ArrayList<SetupFlow>(){{
            add(pnlMigrate);
            add(pnlEmailLogin);
            add(pnlDatabase);
            add(pnlInitial);
            add(pnlBranch);
        }};
    }
    
    /**
     * Creation is lazy and synchronized, so all callers share one manager and the same panel
     * instances.
     */
    public static synchronized SetupFlowMgr getInstance(){
        if(null == singleton)
            singleton = new SetupFlowMgr();
        return singleton;
    }
    
    public void setupFrame(JFrame setupFrame){
        this.setupFrame = setupFrame;
    }
    
    public void setupPanel(JPanel mainPanel){
        mainPanel.setLayout(cardLayout);
        // Each panel is registered under the key at the same index, which is the name swipe later
        // uses.
        IntStream.range(0, keyList.size()).forEach(index -> {
            mainPanel.add(keyList.get(index), (JPanel)flowList.get(index));
        });
        this.mainPanel = mainPanel;
    }
    
    public void showFirst(){
        cardLayout.first(mainPanel);
        // The first step is named directly here rather than by its index, and its flowStarted runs
        // like any other step's.
        currentShowUp = MIGRATE;
        cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
        flowList.get(keyList.indexOf(currentShowUp)).flowStarted();
    }
    
    public void showNext(){
        // If showFirst was never called, currentShowUp is null, indexOf returns -1, and this moves
        // to MIGRATE at index 0. At BRANCH, 4+1=5 is not below 5, so nothing changes.
        int currentIndex = keyList.indexOf(currentShowUp)+1;
        if(currentIndex < keyList.size()){
            currentShowUp = keyList.get(currentIndex);
            cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
            flowList.get(currentIndex).flowStarted();
        }
    }
    
    public void showBefore(){
        // At MIGRATE, 0-1=-1 fails the check, so the wizard stays on its first step.
        int currentIndex = keyList.indexOf(currentShowUp)-1;
        if(currentIndex >= 0){
            currentShowUp = keyList.get(currentIndex);
            cardLayout.swipe(mainPanel, currentShowUp, JBCardLayout.SwipeDirection.FORWARD);
            flowList.get(currentIndex).flowStarted();
        }
    }
    
    /**
     * setupFrame must have been supplied through setupFrame first, or this throws
     * NullPointerException.
     */
    public void disposeSetupFrame(){
        setupFrame.dispose();
    }

    public String getCurrentShowUp() {
        return currentShowUp;
    }
    
}
