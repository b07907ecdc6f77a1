/*
 * Provides a Swing panel where the logged-in user changes their password, with show/hide toggles
 * for the three fields and a live checklist of the password rules. The save button runs doSave,
 * which shows the parent's loading cursor and calls changeUsrPass. changeUsrPass snapshots the
 * fields, validates them against the locally stored hash in the Usr dataset, then posts the change
 * to the remote UsrService on an IO thread. The reply is handled on the Swing scheduler: a success
 * reply triggers savePassword to write the new hash locally, and onComplete or onError reports the
 * outcome and hides the loading cursor. setParentPnl must be called before the first save, because
 * every path dereferences pnlParent.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.bee.bl.exception.ErrorMessageHandler;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.UsrService;
import com.galdenix.cloud.syncengine.client.model.CheckUsrReturn;
import com.galdenix.cloud.syncengine.client.model.UsrPassPost;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.schedulers.SwingScheduler;

/**
 * Acts both as an AppView, so it can show dialogs and a busy cursor, and as a ResourceGetter that
 * resolves localized strings keyed by this class.
 */
public class PnlChangePassword extends javax.swing.JPanel implements AppView, ResourceGetter {

    private static final org.slf4j.Logger LOGGER = LoggerFactory.getLogger(PnlChangePassword.class);
    /**
     * Shared locale lookup used for every dialog title and log message shown by this panel.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Lazily filled by getInstance; it stays null until the first getInstance call.
     */
    private static PnlChangePassword singleton; //for singleton

    /**
     * Snapshot of the three field texts, taken by changeUsrPass and again by validatePassWord;
     * savePassword later hashes newPass from here rather than rereading the field.
     */
    private String oldPass;
    private String newPass;
    private String newPassCopy;
    /**
     * Reset to false at the start of every attempt and set to true only by savePassword after the
     * local save succeeds; onComplete uses it to choose between the success and failure dialogs.
     */
    private boolean isSaved;
    /**
     * Carries the failure reason from onNext to onComplete, which runs after it; it is cleared
     * before each remote call so an old reason is never shown for a new attempt.
     */
    private IllegalStateException illegalStateException;

    /**
     * View that receives showLoading and hideLoading during a save; it must be set through
     * setParentPnl first, or doSave fails with a NullPointerException.
     */
    private AppView pnlParent;

    /**
     * Synchronized so two threads calling at once cannot both see null and build two panels.
     */
    public static synchronized PnlChangePassword getInstance() {
        if (singleton == null) {
            singleton = new PnlChangePassword();
        }

        return singleton;
    }

    /**
     * Creates new form PnlChangePassword
     */
    public PnlChangePassword() {
        // The constructor is public, so instances can also be built without getInstance; each has
        // its own snapshot fields and parent.
        init();
    }

    /**
     * initComponents must run first because it creates the eye labels and panels that the
     * following lines rearrange.
     */
    private void init() {
        initComponents();

        // The generated GroupLayout on each eye panel is swapped for a BorderLayout so that one
        // eye label can be added and fill the panel without layout constraints.
        jPanelIconEye1.setLayout(new BorderLayout());
        jPanelIconEye1.add(eyeCLoseIcon1);
        // Starts each field masked with a non-zero echo character and shows the closed-eye label
        // to match; the eye handlers keep the label and echo state paired.
        txtPasswordOld.setEchoChar((char) 0x25CF);

        jPanelIconEye2.setLayout(new BorderLayout());
        jPanelIconEye2.add(eyeCLoseIcon2);
        txtPasswordNew.setEchoChar((char) 0x25CF);

        jPanelIconEye3.setLayout(new BorderLayout());
        jPanelIconEye3.add(eyeCLoseIcon3);
        txtPasswordNew2.setEchoChar((char) 0x25CF);

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Returns the panel to its starting state after a successful save: empty fields, closed eyes,
     * masked input and a reset checklist.
     */
    public void setEmpty() {
        txtPasswordOld.setText("");
        txtPasswordNew.setText("");
        txtPasswordNew2.setText("");

        jPanelIconEye1.setLayout(new BorderLayout());
        // removeAll is needed because either the open or the closed eye label may be in the panel
        // at this point, depending on the user's last toggle.
        jPanelIconEye1.removeAll();
        jPanelIconEye1.add(eyeCLoseIcon1);
        // revalidate and repaint are required because the component tree changed after the panel
        // was already displayed.
        jPanelIconEye1.revalidate();
        jPanelIconEye1.repaint();
        txtPasswordOld.setEchoChar((char) 0x25CF);

        jPanelIconEye2.setLayout(new BorderLayout());
        jPanelIconEye2.removeAll();
        jPanelIconEye2.add(eyeCLoseIcon2);
        jPanelIconEye2.revalidate();
        jPanelIconEye2.repaint();
        txtPasswordNew.setEchoChar((char) 0x25CF);

        jPanelIconEye3.setLayout(new BorderLayout());
        jPanelIconEye3.removeAll();
        jPanelIconEye3.add(eyeCLoseIcon3);
        jPanelIconEye3.revalidate();
        jPanelIconEye3.repaint();
        txtPasswordNew2.setEchoChar((char) 0x25CF);

        // With the new-password field now empty, this sets all four checklist hints back to the
        // alert icon.
        autocekPassword();
    }

    /**
     * Writes the new password hash into the local user dataset; it is reached only from onNext
     * after the server has replied with a true status and a "success" message.
     */
    public void savePassword() throws Exception {

        Usr dbUser = Usr.getInstance();
        DataSet dsUser = dbUser.getDataSet();
        Long usrid = BAuthMgr.getDefault().getUserID();

        // Builds a one-column lookup row on the user dataset's id column to find the logged-in
        // user's record.
        DataRow lookupRow = new DataRow(dsUser, "id");
        BHelp.setLong2(lookupRow, "id", usrid);

        // Locate.FIRST moves the dataset cursor to the first matching row, so the getString and
        // setString calls that follow act on that row.
        if (dsUser.locate(lookupRow, Locate.FIRST)) {
            String userid = dsUser.getString("login");
            // The hash is salted with the row's login through hashPassword, which is the same
            // scheme validatePassWord uses to check the old password, so both must keep using it.
            dsUser.setString("passwd", hashPassword(userid, newPass.toCharArray()));
        }

        // Persists the dataset change; if this throws, isSaved stays false and onNext turns the
        // exception into the failure reason.
        dbUser.saveChanges();
        // The flag is set before setEmpty clears the fields so that onComplete reports success.
        isSaved = true;
        setEmpty();
        return;
    }

    /**
     * Starts one password change: snapshot, synchronous validation, then an asynchronous server
     * call. This method returns before the server answers, and validation failures are thrown to
     * doSave.
     */
    public void changeUsrPass() throws Exception {

        oldPass = txtPasswordOld.getText();
        newPass = txtPasswordNew.getText();
        newPassCopy = txtPasswordNew2.getText();
        // Cleared here so that a success left over from an earlier attempt cannot make onComplete
        // report success for this one.
        isSaved = false;

        //validate
        validatePassWord();

        // Creates the client for the remote user service through the shared ApiProvider.
        UsrService service = ApiProvider.getInstance().createService(UsrService.class);

        // validatePassWord has already required newPass to equal newPassCopy, so sending newPass
        // in both new-password slots is the same as sending the confirmation.
        UsrPassPost usrpass = new UsrPassPost(oldPass, newPass, newPass);

        illegalStateException = null;

        // The request runs on an RxJava IO thread, and all callbacks are delivered on the Swing
        // scheduler, so the callbacks can touch fields and components directly.
        service.changeUsrPass(usrpass)
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .subscribe(new Observer<CheckUsrReturn>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // No subscription handling is done here; the Disposable is not kept, so
                        // the request cannot be cancelled from this panel.
                        System.out.println("onSubscribe");
                    }

                    @Override
                    public void onNext(CheckUsrReturn checkUsrReturn) {
                        // Success needs both a true status and a message equal to "success" in any
                        // letter case. A true status with any other message, or with a null
                        // message, is treated as a failure carrying that message.
                        if (checkUsrReturn.getStatus()) {
                            if (checkUsrReturn.getMessage() != null && checkUsrReturn.getMessage().equalsIgnoreCase("success")) {
                                try {
                                    savePassword();
                                } catch (Exception ex) {
                                    // Failures of the local save are kept as text in an
                                    // IllegalStateException so that onComplete can include them in
                                    // the error dialog.
                                    illegalStateException = new IllegalStateException(ex.toString());
                                }
                            } else {
                                illegalStateException = new IllegalStateException(checkUsrReturn.getMessage());
                            }
                        } else {
                            // A false status from the server becomes the failure reason using the
                            // server's own message.
                            illegalStateException = new IllegalStateException(checkUsrReturn.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or server errors arrive here instead of onNext; under the
                        // RxJava contract onComplete then does not run, so this branch must hide
                        // the loading cursor itself.
                        System.out.println(e);
                        String err = "Gagal ganti password !";
                        err += "\n" + ErrorMessageHandler.ConvertErrorMessage(new Exception(e));
                        // The log message key is resolved against the parent view's class, not
                        // this panel's, as it is in onComplete.
                        showMessage(l.getMessageUI(null, "ex.save"), new Exception(err), LOGGER, l.getMessageUI(PnlChangePassword.this.pnlParent.getClass(), "log.ex.savelocal"));
                        pnlParent.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext. The outcome is read from isSaved, and the optional
                        // reason is appended to the fixed failure header only when one was
                        // recorded.
                        if (!isSaved) {
                            String err = "Gagal ganti password !";
                            if (illegalStateException != null) {
                                err += "\n" + ErrorMessageHandler.ConvertErrorMessage(illegalStateException);
                            }
                            showMessage(l.getMessageUI(null, "ex.save"), new Exception(err), LOGGER, l.getMessageUI(PnlChangePassword.this.pnlParent.getClass(), "log.ex.savelocal"));
                        } else {
                            // The success dialog uses the shared "ok.save" key, looked up with a
                            // null class.
                            showMessage(l.getMessageUI(null, "ok.save"));
                        }

                        // Clears the parent's busy cursor that doSave set at the start of the
                        // attempt.
                        pnlParent.hideLoading();
                    }
                });

    }

    /**
     * Must be called before the save button is used; doSave and the observer callbacks all call
     * the parent.
     */
    public void setParentPnl(AppView pnl) {
        pnlParent = pnl;
    }

    /**
     * Wraps changeUsrPass for the button. Synchronous failures, such as validation messages or
     * service creation errors, are shown here and hide the loading cursor, while asynchronous
     * results are handled by the observer.
     */
    private void doSave() {
        try {
            pnlParent.showLoading();
            changeUsrPass();
        } catch (Exception ex) {
            // Validation exceptions carry their user-facing text in the message, and that message
            // reaches the detail dialog here.
            showMessage(l.getMessageUI(null, "ex.save"), ex, LOGGER, getResourcesUI("log.ex.savelocal"));
            System.out.println(ex);
            pnlParent.hideLoading();
        }
    }

    /**
     * Reports whether the latest attempt reached a successful local save; it reads false while a
     * request is still pending.
     */
    public boolean isSaved() {
        return isSaved;
    }

    /**
     * Checks the field values in a fixed order and throws an Exception with a user-facing message
     * at the first failing rule. The checks run only when the logged-in user's row is found in the
     * local dataset.
     */
    public void validatePassWord() throws Exception {

        // Rereads the fields so that the method gives the same result when it is called directly
        // rather than through changeUsrPass.
        oldPass = txtPasswordOld.getText();
        newPass = txtPasswordNew.getText();
        newPassCopy = txtPasswordNew2.getText();
        isSaved = false;

        //validate
        Usr dbUser = Usr.getInstance();
        DataSet dsUser = dbUser.getDataSet();
        Long usrid = BAuthMgr.getDefault().getUserID();

        DataRow lookupRow = new DataRow(dsUser, "id");
        BHelp.setLong2(lookupRow, "id", usrid);

        // The old password is checked by hashing the typed text with the row's login and comparing
        // the result to the stored passwd value.
        if (dsUser.locate(lookupRow, Locate.FIRST)) {
            String passwd = dsUser.getString("passwd");
            String userid = dsUser.getString("login");

            // An empty old password and a wrong old password produce the same message, so the user
            // cannot tell which case occurred.
            if (oldPass == null || oldPass.length() == 0) {
                throw new Exception("Password yang anda masukkan tidak sama dengan password saat ini. Silahkan coba lagi !");
            } else if (!passwd.equals(hashPassword(userid, oldPass.toCharArray()))) {
                throw new Exception("Password yang anda masukkan tidak sama dengan password saat ini. Silahkan coba lagi !");
            } else if (newPass == null || newPass.length() == 0) {
                // Length is checked before character classes. For example, "Ab1" has length 3, so
                // it fails here with "(3 ditemukan)" before any class is tested.
                throw new Exception("Password Baru setidaknya harus mengandung 8 karakter (0 ditemukan)!");
            } else if (newPass.length() < 8) {
                throw new Exception("Password Baru setidaknya harus mengandung 8 karakter (" + newPass.length() + " ditemukan)!");
            }

            // The character-class scan runs only after length has passed; Character.isUpperCase,
            // isLowerCase and isDigit also accept non-ASCII letters and digits.
            boolean containDigit = false;
            boolean containUpperCase = false;
            boolean containLowerCase = false;

            char[] charsNewPass = newPass.toCharArray();

            for (char c : charsNewPass) {

                if (Character.isDigit(c)) {
                    containDigit = true;
                }

                if (Character.isUpperCase(c)) {
                    containUpperCase = true;
                }

                if (Character.isLowerCase(c)) {
                    containLowerCase = true;
                }
            }

            // Classes are reported in the order upper case, lower case, then digit. For example,
            // "abcdefg1" has length 8, contains a lower-case letter and a digit, and so fails on
            // the upper-case rule.
            if (!containUpperCase) {
                throw new Exception("Password Baru setidaknya harus mengandung minimal satu karakter huruf besar (0 ditemukan)!");
            } else if (!containLowerCase) {
                throw new Exception("Password Baru setidaknya harus mengandung minimal satu karakter huruf kecil (0 ditemukan)!");
            } else if (!containDigit) {
                throw new Exception("Password Baru setidaknya harus mengandung minimal satu numeric / digit(0 ditemukan)!");
            }

            // The confirmation is checked last, so a mismatched copy is reported only after the
            // new password meets every other rule.
            if (newPassCopy == null || newPassCopy.length() == 0 || !newPass.equals(newPassCopy)) {
                throw new Exception("Ulangi Password Baru harus diketik ulang dengan benar !");
            }
        }

    }

    /**
     * Builds the string to hash by inserting the password into the middle of the login and passing
     * the result to Hash.getMD5_Hash. validatePassWord and savePassword both depend on this exact
     * layout.
     */
    private String hashPassword(String userId, char[] password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        int length = userId.length();
        // length / 2 is already integer division, so Math.floor and the cast change nothing; an
        // odd length puts the extra character in the suffix.
        int index = (int) Math.floor(length / 2);

        String prefix = userId.substring(0, index);
        String suffix = userId.substring(index);
        // For example, the login "cashier" (length 7, index 3) with the password "Abc12345" gives
        // "cas" + "Abc12345" + "hier" = "casAbc12345hier".
        String encriptedPass = prefix + new String(password) + suffix;

        return Hash.getMD5_Hash(encriptedPass);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        eyeOpenIcon1 = new javax.swing.JLabel();
        eyeCLoseIcon1 = new javax.swing.JLabel();
        eyeOpenIcon2 = new javax.swing.JLabel();
        eyeCLoseIcon2 = new javax.swing.JLabel();
        eyeOpenIcon3 = new javax.swing.JLabel();
        eyeCLoseIcon3 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lblItem = new com.galdenix.beepos.view.component.BPosLbl();
        lblItem1 = new com.galdenix.beepos.view.component.BPosLbl();
        lblItem2 = new com.galdenix.beepos.view.component.BPosLbl();
        txtPasswordOld = new javax.swing.JPasswordField();
        txtPasswordNew = new javax.swing.JPasswordField();
        txtPasswordNew2 = new javax.swing.JPasswordField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        btnSaveLokSet = new com.galdenix.beepos.view.component.BPosBtn();
        jPanelIconEye1 = new javax.swing.JPanel();
        jPanelIconEye2 = new javax.swing.JPanel();
        jPanelIconEye3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();

        eyeOpenIcon1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        eyeOpenIcon1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/eye-outline.png"))); // NOI18N
        eyeOpenIcon1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eyeOpenIcon1.setPreferredSize(new java.awt.Dimension(24, 34));
        eyeOpenIcon1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eyeOpenIcon1MouseClicked(evt);
            }
        });

        eyeCLoseIcon1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        eyeCLoseIcon1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/eye-off-outline.png"))); // NOI18N
        eyeCLoseIcon1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eyeCLoseIcon1.setPreferredSize(new java.awt.Dimension(24, 34));
        eyeCLoseIcon1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eyeCLoseIcon1MouseClicked(evt);
            }
        });

        eyeOpenIcon2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        eyeOpenIcon2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/eye-outline.png"))); // NOI18N
        eyeOpenIcon2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eyeOpenIcon2.setMinimumSize(new java.awt.Dimension(24, 34));
        eyeOpenIcon2.setPreferredSize(new java.awt.Dimension(24, 34));
        eyeOpenIcon2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eyeOpenIcon2MouseClicked(evt);
            }
        });

        eyeCLoseIcon2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        eyeCLoseIcon2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/eye-off-outline.png"))); // NOI18N
        eyeCLoseIcon2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eyeCLoseIcon2.setPreferredSize(new java.awt.Dimension(24, 34));
        eyeCLoseIcon2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eyeCLoseIcon2MouseClicked(evt);
            }
        });

        eyeOpenIcon3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        eyeOpenIcon3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/eye-outline.png"))); // NOI18N
        eyeOpenIcon3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eyeOpenIcon3.setPreferredSize(new java.awt.Dimension(24, 34));
        eyeOpenIcon3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eyeOpenIcon3MouseClicked(evt);
            }
        });

        eyeCLoseIcon3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        eyeCLoseIcon3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/eye-off-outline.png"))); // NOI18N
        eyeCLoseIcon3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        eyeCLoseIcon3.setPreferredSize(new java.awt.Dimension(24, 34));
        eyeCLoseIcon3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eyeCLoseIcon3MouseClicked(evt);
            }
        });

        // White background for the inner panel that holds every visible control.
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblItem.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblItem.setText("Password Lama :");
        lblItem.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblItem1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblItem1.setText("Password Baru :");
        lblItem1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblItem2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblItem2.setText("Ulangi Password Baru :");
        lblItem2.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtPasswordOld.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtPasswordOld.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPasswordOldFocusLost(evt);
            }
        });
        txtPasswordOld.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPasswordOldActionPerformed(evt);
            }
        });
        txtPasswordOld.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPasswordOldKeyPressed(evt);
            }
        });

        txtPasswordNew.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtPasswordNew.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPasswordNewFocusLost(evt);
            }
        });
        txtPasswordNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPasswordNewActionPerformed(evt);
            }
        });
        txtPasswordNew.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPasswordNewKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtPasswordNewKeyReleased(evt);
            }
        });

        txtPasswordNew2.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        txtPasswordNew2.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPasswordNew2FocusLost(evt);
            }
        });
        txtPasswordNew2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPasswordNew2ActionPerformed(evt);
            }
        });
        txtPasswordNew2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPasswordNew2KeyPressed(evt);
            }
        });

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Static summary of the rules enforced by validatePassWord; the three labels after it,
        // plus jLabel6, form the live checklist.
        jLabel2.setText("Minimal harus 8 karakter berisi huruf besar, huruf kecil, dan angka");
        jLabel2.setToolTipText("");
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png"))); // NOI18N
        // Starts with the alert icon; autocekPassword swaps it for the check icon once the new
        // password has at least 8 characters.
        jLabel3.setText("8 karakter atau lebih");
        jLabel3.setToolTipText("");
        jLabel3.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png"))); // NOI18N
        jLabel4.setText("Min 1 Huruf besar/kapital");
        jLabel4.setToolTipText("");
        jLabel4.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png"))); // NOI18N
        jLabel5.setText("Setidaknya satu angka");
        jLabel5.setToolTipText("");
        jLabel5.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        btnSaveLokSet.setBorder(null);
        btnSaveLokSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/draft.png"))); // NOI18N
        btnSaveLokSet.setText("SIMPAN");
        btnSaveLokSet.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnSaveLokSet.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btnSaveLokSet.setPreferredSize(new java.awt.Dimension(225, 34));
        btnSaveLokSet.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSaveLokSet.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSaveLokSet.setRoundBorderColor(java.awt.Color.white);
        btnSaveLokSet.setRoundedCorner(false);
        btnSaveLokSet.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSaveLokSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveLokSetActionPerformed(evt);
            }
        });

        jPanelIconEye1.setOpaque(false);

        // This GroupLayout only sets the initial size; init replaces the layout with a
        // BorderLayout that holds one eye label.
        javax.swing.GroupLayout jPanelIconEye1Layout = new javax.swing.GroupLayout(jPanelIconEye1);
        jPanelIconEye1.setLayout(jPanelIconEye1Layout);
        jPanelIconEye1Layout.setHorizontalGroup(
            jPanelIconEye1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );
        jPanelIconEye1Layout.setVerticalGroup(
            jPanelIconEye1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanelIconEye2.setOpaque(false);

        javax.swing.GroupLayout jPanelIconEye2Layout = new javax.swing.GroupLayout(jPanelIconEye2);
        jPanelIconEye2.setLayout(jPanelIconEye2Layout);
        jPanelIconEye2Layout.setHorizontalGroup(
            jPanelIconEye2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );
        jPanelIconEye2Layout.setVerticalGroup(
            jPanelIconEye2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        jPanelIconEye3.setOpaque(false);

        javax.swing.GroupLayout jPanelIconEye3Layout = new javax.swing.GroupLayout(jPanelIconEye3);
        jPanelIconEye3.setLayout(jPanelIconEye3Layout);
        jPanelIconEye3Layout.setHorizontalGroup(
            jPanelIconEye3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );
        jPanelIconEye3Layout.setVerticalGroup(
            jPanelIconEye3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png"))); // NOI18N
        jLabel6.setText("Min 1 Huruf kecil");
        jLabel6.setToolTipText("");
        jLabel6.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(455, 455, 455)
                .addComponent(btnSaveLokSet, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(85, 85, 85))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblItem2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblItem1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblItem, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel6, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtPasswordOld, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                            .addComponent(txtPasswordNew, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                            .addComponent(txtPasswordNew2, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                            .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 247, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanelIconEye1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanelIconEye2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPanelIconEye3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(84, 84, 84))
        );
        // Gives the three eye panels the same width so that the toggles line up beside the fields.
        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jPanelIconEye1, jPanelIconEye2, jPanelIconEye3});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblItem, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPasswordOld, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanelIconEye1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelIconEye2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblItem1, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPasswordNew, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblItem2, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(txtPasswordNew2, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanelIconEye3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addGap(18, 18, 18)
                .addComponent(btnSaveLokSet, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void txtPasswordOldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPasswordOldFocusLost

    }//GEN-LAST:event_txtPasswordOldFocusLost

    private void txtPasswordOldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPasswordOldActionPerformed
        // Enter in the old-password field moves focus to the new-password field instead of
        // submitting.
        txtPasswordNew.requestFocus();
    }//GEN-LAST:event_txtPasswordOldActionPerformed

    private void txtPasswordOldKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPasswordOldKeyPressed
        // Down moves focus to the next field. Up is a no-op here because this is the first field.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                txtPasswordNew.requestFocus();
                break;
            case KeyEvent.VK_UP:
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtPasswordOldKeyPressed

    private void txtPasswordNewFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPasswordNewFocusLost

    }//GEN-LAST:event_txtPasswordNewFocusLost

    private void txtPasswordNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPasswordNewActionPerformed
        txtPasswordNew2.requestFocus();
    }//GEN-LAST:event_txtPasswordNewActionPerformed

    private void txtPasswordNewKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPasswordNewKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                txtPasswordNew2.requestFocus();
                break;
            case KeyEvent.VK_UP:
                txtPasswordOld.requestFocus();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtPasswordNewKeyPressed

    private void txtPasswordNew2FocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPasswordNew2FocusLost

    }//GEN-LAST:event_txtPasswordNew2FocusLost

    /**
     * Enter in the confirmation field does nothing, so saving happens only through the button.
     */
    private void txtPasswordNew2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPasswordNew2ActionPerformed

    }//GEN-LAST:event_txtPasswordNew2ActionPerformed

    private void txtPasswordNew2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPasswordNew2KeyPressed
        switch (evt.getKeyCode()) {
            // Down is a no-op in the last field, and Up returns to the new-password field.
            case KeyEvent.VK_DOWN:
                break;
            case KeyEvent.VK_UP:
                txtPasswordNew.requestFocus();
                break;
            default:
                break;
        }
    }//GEN-LAST:event_txtPasswordNew2KeyPressed

    private void btnSaveLokSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveLokSetActionPerformed
        // The button is the only entry point into the save flow.
        doSave();
    }//GEN-LAST:event_btnSaveLokSetActionPerformed

    /**
     * Clicking the open eye hides the text again: the closed label goes back in and the masking
     * echo character is restored.
     */
    private void eyeOpenIcon1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eyeOpenIcon1MouseClicked
        replaceLabel(jPanelIconEye1, eyeOpenIcon1, eyeCLoseIcon1);
        txtPasswordOld.setEchoChar((char) 0x25CF);
    }//GEN-LAST:event_eyeOpenIcon1MouseClicked

    /**
     * Clicking the closed eye reveals the text. An echo character of 0 makes a JPasswordField show
     * its contents in plain text.
     */
    private void eyeCLoseIcon1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eyeCLoseIcon1MouseClicked
        replaceLabel(jPanelIconEye1, eyeCLoseIcon1, eyeOpenIcon1);
        txtPasswordOld.setEchoChar((char) 0);
    }//GEN-LAST:event_eyeCLoseIcon1MouseClicked

    private void eyeOpenIcon2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eyeOpenIcon2MouseClicked
        replaceLabel(jPanelIconEye2, eyeOpenIcon2, eyeCLoseIcon2);
        txtPasswordNew.setEchoChar((char) 0x25CF);
    }//GEN-LAST:event_eyeOpenIcon2MouseClicked

    private void eyeCLoseIcon2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eyeCLoseIcon2MouseClicked
        replaceLabel(jPanelIconEye2, eyeCLoseIcon2, eyeOpenIcon2);
        txtPasswordNew.setEchoChar((char) 0);
    }//GEN-LAST:event_eyeCLoseIcon2MouseClicked

    private void eyeOpenIcon3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eyeOpenIcon3MouseClicked
        replaceLabel(jPanelIconEye3, eyeOpenIcon3, eyeCLoseIcon3);
        txtPasswordNew2.setEchoChar((char) 0x25CF);
    }//GEN-LAST:event_eyeOpenIcon3MouseClicked

    private void eyeCLoseIcon3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_eyeCLoseIcon3MouseClicked
        replaceLabel(jPanelIconEye3, eyeCLoseIcon3, eyeOpenIcon3);
        txtPasswordNew2.setEchoChar((char) 0);
    }//GEN-LAST:event_eyeCLoseIcon3MouseClicked

    /**
     * Keyed to key release so that the field text already includes the typed character when the
     * checklist is recomputed.
     */
    private void txtPasswordNewKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPasswordNewKeyReleased
        autocekPassword();
    }//GEN-LAST:event_txtPasswordNewKeyReleased

    @Override
    public void showLoading() {
        // Changes only this panel's cursor; the save flow calls the parent's showLoading and
        // hideLoading instead.
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    @Override
    public void showMessage(String message) {
        // Relies on construction alone; the dialog instance is not stored or returned.
        DlgError err = new DlgError(message);
    }

    public void showMessage(String message, int size) {
        DlgError err = new DlgError(message, size);
    }

    public void showMessage(String message, int size, int width, int height) {
        DlgError err = new DlgError(message, size, width, height);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        DlgErrorDetail error = new DlgErrorDetail(message, exception);
    }

    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        // Used by the save flow so that the failure is passed to the detail dialog together with a
        // logger and a localized log message.
        DlgErrorDetail error = new DlgErrorDetail(message, exception, logger, logMsg);
    }

    public void showMessage(String message, int size, Exception exception) {
        DlgErrorDetail error = new DlgErrorDetail(message, size, exception);
    }

    @Override
    public String getResourcesUI(String key) {
        // Lookups are keyed by this panel's class, so the keys must exist in this class's UI
        // resources.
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

    /**
     * Swaps one eye label for the other in a panel that was already laid out. Resetting the
     * BorderLayout keeps the new label filling the panel, and revalidate and repaint show the
     * change.
     */
    private void replaceLabel(Container cont, JLabel oldLabel, JLabel newLabel) {
        cont.setLayout(new BorderLayout());
        cont.remove(oldLabel);
        cont.add(newLabel);
        cont.revalidate();
        cont.repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnSaveLokSet;
    /**
     * Each eye panel holds exactly one label from its open/closed pair at a time; the closed label
     * means the field is masked.
     */
    private javax.swing.JLabel eyeCLoseIcon1;
    private javax.swing.JLabel eyeCLoseIcon2;
    private javax.swing.JLabel eyeCLoseIcon3;
    private javax.swing.JLabel eyeOpenIcon1;
    private javax.swing.JLabel eyeOpenIcon2;
    private javax.swing.JLabel eyeOpenIcon3;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanelIconEye1;
    private javax.swing.JPanel jPanelIconEye2;
    private javax.swing.JPanel jPanelIconEye3;
    private com.galdenix.beepos.view.component.BPosLbl lblItem;
    private com.galdenix.beepos.view.component.BPosLbl lblItem1;
    private com.galdenix.beepos.view.component.BPosLbl lblItem2;
    /**
     * New-password field; its key release handler drives the live checklist.
     */
    private javax.swing.JPasswordField txtPasswordNew;
    private javax.swing.JPasswordField txtPasswordNew2;
    private javax.swing.JPasswordField txtPasswordOld;
    // End of variables declaration//GEN-END:variables
    private void autocekPassword() {
        // Reads the live field text into a local that shadows the newPass field, so the checklist
        // never changes the snapshot used by a save.
        String newPass = txtPasswordNew.getText();
        // A password of exactly 8 characters already gets the check icon, matching the under-8
        // rejection in validatePassWord.
        if(newPass!=null && newPass.length()>=8){
            jLabel3.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle.png")));
        }else{
            jLabel3.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png")));
        }
    
        boolean containDigit = false;
        boolean containUpperCase = false;
        boolean containLowerCase = false;

        // An empty field skips the scan, so all three class flags stay false and every class hint
        // shows the alert icon.
        if (newPass != null && newPass.length() > 0) {
            char[] charsNewPass = newPass.toCharArray();

            for (char c : charsNewPass) {

                if (Character.isDigit(c)) {
                    containDigit = true;
                }

                if (Character.isUpperCase(c)) {
                    containUpperCase = true;
                }

                if (Character.isLowerCase(c)) {
                    containLowerCase = true;
                }

                // The scan stops early once all three classes are found, because more characters
                // cannot change the result.
                if (containDigit && containUpperCase && containLowerCase) {
                    break;
                }
            }
        }

        // The hints map as follows: jLabel4 is upper case, jLabel6 is lower case and jLabel5 is
        // digit. For example, "abc1" gets the alert icon on jLabel4 and jLabel3 and the check icon
        // on jLabel6 and jLabel5.
        if (!containUpperCase) {
            jLabel4.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png")));
        } else {
            jLabel4.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle.png")));
        }
        
        if (!containLowerCase) {
            jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png")));
        } else {
            jLabel6.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle.png")));
        }
        
        // The confirmation field is not part of this checklist; a mismatch is reported only by
        // validatePassWord when saving.
        if (!containDigit) {
            jLabel5.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/alert-circle.png")));      
        } else {
            jLabel5.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/check-circle.png")));
        }
        
    }
}
