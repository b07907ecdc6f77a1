/*
 * Edits the discount expression (discexp) of one sale detail line. A caller binds the dialog to a
 * transaction with setTrans, picks the line with setRow and registers the POS panel with setForm.
 * setVisible then loads that line's discexp into the text field in the locale's decimal style.
 * Saving by button, F12 or Enter logs the edit, validates the text and writes it back with a dot
 * separator. The dialog closes only if the list price is not below discamt; Esc closes without
 * writing. getInstance keeps one dialog until doUpdate drops it.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.factory.AbstractSaleTransFactory;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbTextField;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgDiscD extends JBDialogLong implements InstanceObserver,ResourceGetter {
	private final static Logger LOGGER = LoggerFactory.getLogger(DlgDiscD.class);
	/**
	 * Used for the log message and by the three getResources methods.
	 */
	private final LocaleInstance l = LocaleInstance.getInstance();

	/**
	 * Built and registered with InstanceMgr by getInstance, and set back to null by doUpdate.
	 */
	private static DlgDiscD singleton = null;
	/**
	 * Field initialisers run before the constructor body, so initComponents already has a detail
	 * dataset to bind the item label and price fields to. setTrans later replaces this default
	 * transaction.
	 */
	private SaleTrans saletrans = AbstractSaleTransFactory.getDefault().createSalePOSTrans();
	/**
	 * Keeps the last value given to setRow; the other methods read the detail cursor, not this
	 * field.
	 */
	private int row;
	 String input = null;
	 /**
	  * Static, so all instances share it. btnSaveActionPerformed reads its pos mode, so setForm
	  * must be called before any save.
	  */
	 private static PnlPOSStandard parent;
	 private BPosLbl bPosLbl2;
	 private BtnOK btnOK1;
	 private BPosBtn btnSave;
	 private JLabel jLabel3;
	 private JLabel jLabel5;
	 private JPanel jPanel1;
	 private JPanel jPanel2;
	 private JSeparator jSeparator1;
	 private BPosLbl lblEsc;
	 private BPosLbl lblTitle;
	 private BPosTxtField txtDisc;
	 private JdbTextField txtListPrice;
	 private JdbTextField txtPriceList;

	/**
	 * Full setup through init, including the window title and labels from initLang.
	 */
	public DlgDiscD() {
		super(ScreenManager.getParent(), ""); 
		init();
		initComponentText();
	}

	/**
	 * Skips initLang, so the window title and labels stay as initComponents set them, and puts the
	 * given title in lblTitle. No InstanceMgr registration happens here.
	 */
	public DlgDiscD(String title) {
		super(ScreenManager.getParent(), "");
		initComponents();		
		initComponentText();
		initKeyStroke();
		lblTitle.setText(title);
		ScreenManager.setCenter(this);
		setAlwaysOnTop(true);
	}

	public String etInput() {
		return input;
	}

	/** Initiate text language */
	private void initComponentText() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        
      // Removing the transfer handler turns off Swing cut, copy, paste and drag-and-drop on this
      // field, so text can only get in through typing, which txtDiscKeyTyped filters.
      txtDisc.setTransferHandler(null);
	}

	/**
	 * Creates and registers the dialog on first use. Later calls return the same one until
	 * doUpdate clears the field.
	 */
	public static DlgDiscD getInstance() {
		if (singleton == null) {
			singleton = new DlgDiscD();
			InstanceMgr.getInstance().addObserver(singleton);
		}
		return singleton;
	}


	/**
	 * Points the save logic and the item-name label at this transaction's detail dataset. The two
	 * price fields stay bound to the dataset they got in initComponents.
	 */
	public void setTrans(SaleTrans strans) {
		this.saletrans = strans;
		bPosLbl2.setDataSet(strans.getDataSetDetail());
	}

	/**
	 * The dialog is centred again on every opening, not only once.
	 */
	public void setVisible(boolean b) {
		if (b) {
			ScreenManager.setCenter(this);
			// Reads the row the detail cursor is on, so setTrans and setRow must come first.
			txtDisc.setText(saletrans.getDataSetDetail().getString("discexp"));
                        String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            // Stored values use a dot, so with a comma separator "10.5" is shown as "10,5". The
            // dot is escaped because replaceAll takes a regular expression.
            if(decimalSeparator.equals(",")) {
                txtDisc.setText(txtDisc.getText().replaceAll("\\.", ","));
            }
			// Focus plus select-all lets the first typed character replace the old value.
			txtDisc.requestFocus();
			txtDisc.selectAll();
		}
		super.setVisible(b);
	}

	public void setForm(PnlPOSStandard pos) {
		this.parent = pos;
	}

	
	@SuppressWarnings("unchecked")
	private void initComponents() {

		txtListPrice = new JdbTextField();
		txtPriceList = new JdbTextField();
		btnOK1 = new BtnOK();
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		txtDisc = new BPosTxtField();
		bPosLbl2 = new BPosLbl();
		jLabel5 = new JLabel();
		jSeparator1 = new JSeparator();
		lblTitle = new BPosLbl();
		lblEsc = new BPosLbl();
		btnSave = new BPosBtn();

		txtListPrice.setHorizontalAlignment(SwingConstants.RIGHT);
		txtListPrice.setColumnName("listprice");
		txtListPrice.setDataSet(saletrans.getDataSetDetail());
		txtListPrice.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));
		txtListPrice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtListPriceActionPerformed(evt);
			}
		});

		txtPriceList.setColumnName("pricelist");
		txtPriceList.setDataSet(saletrans.getDataSetDetail());
		txtPriceList.setEnabled(false);
		txtPriceList.setFont(new Font("Bitstream Vera Sans", Font.PLAIN, 11));

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		jPanel2.setBackground(new Color(255, 255, 255));
		
		jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(255, 255, 255))));
		jPanel1.setOpaque(false);

		jLabel3.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabel3.setText("Diskon :");

		txtDisc.setBackground(new Color(238, 238, 238));
		txtDisc.setColumns(10);
		txtDisc.setHorizontalAlignment(SwingConstants.RIGHT);
		// An empty column name leaves txtDisc unbound: setVisible fills it and
		// btnSaveActionPerformed writes discexp by hand.
		txtDisc.setColumnName("");
		txtDisc.setFont(new Font("Dialog", Font.BOLD, 14));
		txtDisc.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtDiscFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				txtDiscFocusLost(evt);
			}
		});
		txtDisc.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				txtDiscKeyTyped(evt);
			}
		});

		bPosLbl2.setText("...");
		// Shows itemname of the current detail row, so it follows setRow and is rebound by
		// setTrans.
		bPosLbl2.setColumnName("itemname");
		bPosLbl2.setDataSet(saletrans.getDataSetDetail());
		bPosLbl2.setFont(new Font("Dialog", Font.BOLD, 14));

		jLabel5.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabel5.setText("Nama Produk :");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
			.add(jPanel1Layout.createSequentialGroup()
				.add(19, 19, 19)
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(GroupLayout.TRAILING, jLabel5)
					.add(GroupLayout.TRAILING, jLabel3))
				.addPreferredGap(LayoutStyle.RELATED)
				.add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
					.add(bPosLbl2, GroupLayout.PREFERRED_SIZE, 417, GroupLayout.PREFERRED_SIZE)
					.add(txtDisc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
				.add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
					.add(bPosLbl2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
					.add(jLabel5, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(jLabel3)
					.add(txtDisc, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
				.add(20, 20, 20))
		);

		jSeparator1.setForeground(new Color(190, 190, 190));

		lblTitle.setText("DISKON DETAIL");
		lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));

		lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
		lblEsc.setText("(Esc)");
		lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));

		btnSave.setText("OK (F12)");
		btnSave.setDefaultColor(new Color(192, 0, 15));
		btnSave.setPreferredSize(new Dimension(120, 35));
		btnSave.setPressedColor(new Color(51, 51, 51));
		btnSave.setRollOverColor(new Color(102, 102, 102));
		btnSave.setRoundBorderColor(new Color(138, 138, 138));
		btnSave.setRoundedCorner(true);
		btnSave.setTxtColorStart(Color.white);
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
				.add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
					.add(jPanel2Layout.createSequentialGroup()
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.add(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.add(jPanel2Layout.createSequentialGroup()
						.add(25, 25, 25)
						.add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
							.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.add(GroupLayout.TRAILING, jSeparator1)
							.add(jPanel2Layout.createSequentialGroup()
								.add(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
				).add(25, 25, 25))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
				.add(20, 20, 20)
				.add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
					.add(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.UNRELATED)
				.add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(18, 18, 18)
				.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		pack();
	}

	/**
	 * Enter on the list price field moves focus to btnOK1.
	 */
	private void txtListPriceActionPerformed(java.awt.event.ActionEvent evt) {
		btnOK1.requestFocus();
	}

	private void txtDiscFocusGained(java.awt.event.FocusEvent evt) {
		txtDisc.selectAll();
	}

	private void txtDiscFocusLost(java.awt.event.FocusEvent evt) {
		// Clears the selection that focusGained made once focus leaves the field.
		txtDisc.setSelectionEnd(0);
	}

	/**
	 * keyTyped runs before the character is inserted, so getText() here returns the text without
	 * it. A char is dropped when UHelp.isNotNumeric returns true for it; otherwise it is dropped when
	 * validateMaxText fails for the current text with a limit of 25.
	 */
	private void txtDiscKeyTyped(java.awt.event.KeyEvent evt) {
		if(UHelp.isNotNumeric(evt.getKeyChar()))
			evt.consume();
                
                else if (!(UHelp.validateMaxText(txtDisc.getText(), 25)))

                evt.consume();
	}

	/**
	 * Reached from the button and, through initKeyStroke, from F12 and Enter. It logs, checks the
	 * expression, stores it in dot form, compares listprice with discamt and only then closes.
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
            
            DataSet ds = saletrans.getDataSetDetail();
            
            // A copy of the line as it was before this save, passed to the log together with the
            // old discexp and the typed text.
            DataRow drValue = new DataRow(ds);
            ds.copyTo(drValue);
            
            // The edit is logged before validation, so rejected entries are logged as well.
            LogHelper.setLogEditItem(getClass(), 
                l.getMessageUI(null, "log.edit.item.input"), parent.getPosMode(), "discexp", ds.getString("discexp"), txtDisc.getText(), drValue);
            // Text that fails cekdiscexp sets discexp to "0" rather than keeping the previous
            // value, and the dialog stays open.
            if (!UHelp.cekdiscexp(txtDisc)) {
                ds.setString("discexp", "0");
                new DlgError("Silahkan cek pengisian pada diskon");
            } else {
                String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
                // Converts back to the stored dot form, so "10,5" becomes "10.5". A comma has no
                // special meaning in a regular expression, so it needs no escaping.
                if(decimalSeparator.equals(",")) {
                    ds.setString("discexp", txtDisc.getText().replaceAll(decimalSeparator, "."));
                } else {
                    ds.setString("discexp", txtDisc.getText());
                }
                // discamt is read after discexp has been written. If it exceeds listprice (for
                // example, 12000 against 10000), discexp goes back to "0", an error shows and the
                // dialog stays open.
                if(ds.getBigDecimal("listprice").compareTo(ds.getBigDecimal("discamt")) < 0) {
                    ds.setString("discexp", "0");
                    new DlgError("Nilai subtotal kurang dari nol");
                } else {
                    // Only a value that passes both checks closes the dialog.
                    OK();
                }
            }
        }


	@Override
	public void OK()
	{
		super.OK();
	}


	@Override
	public void doUpdate() {
		// Only drops the shared reference; this dialog object is left as it is, and the next
		// getInstance builds and registers a new one.
		singleton = null;
	}

	/**
	 * Called only from init, so only the no-argument constructor sets the window title and labels
	 * here.
	 */
	private void initLang() {
		setTitle("Diskon Detail");
		jLabel3.setText("Diskon :");
		jLabel5.setText("Nama Produk :");
	}

	/**
	 * Each lookup goes through LocaleInstance with this class as context.
	 */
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

	/**
	 * Moves the detail cursor of the current transaction, which bPosLbl2 and setVisible then read;
	 * call it after setTrans.
	 */
	public void setRow(int row) {
		this.row = row;
		saletrans.getDataSetDetail().goToRow(row);
	}
		
	private void init(){
		initComponents();
		initLang();
		initKeyStroke();
		ScreenManager.setCenter(this);
                txtDisc.requestFocus();
	}
	
	private void initKeyStroke(){
		// F12 and Enter both run this, so every keyboard save goes through the same checks as the
		// button.
		Action actOK = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                DlgDiscD.this.btnSave.doClick();
            }
        };
        
        // Esc closes without writing discexp; setTrans(saletrans) first rebinds the item label to
        // the same detail dataset.
        Action fesc = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
            	setTrans(saletrans);
            	dispose();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes these keys work whichever component in the dialog has
        // focus, unless that component consumes the key itself.
        getRootPane()
                .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                        "F12");
        getRootPane().getActionMap().put("F12", actOK);
        
        getRootPane()
        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "E");
        
        getRootPane().getActionMap().put("E", actOK);
        
        getRootPane()
        .getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "ESC");
        
        getRootPane().getActionMap().put("ESC", fesc);
	}
}
