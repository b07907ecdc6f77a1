/*
 * A Swing panel that edits one product draft on two tabs: a spec tab with code, name, type and up
 * to three units, each with a conversion and a barcode, and a price tab with one price per unit.
 * The constructor builds the layout first, then sets texts, binds conversion suffixes and installs
 * sanitizers, shortcuts and button listeners. load either resets the fields for a new product or
 * fills them from an existing draft. Saving turns the fields into three ProductUnit rows, checks
 * them with RegistrationValidator, ProductUnitRule and a duplicate scan over the shared
 * RegistrationDraft, writes them into the draft, and then asks whether to add another.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.NumberText;
import com.galdenix.beepos.registration.ProductDraft;
import com.galdenix.beepos.registration.ProductUnit;
import com.galdenix.beepos.registration.ProductUnitRule;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationValidator;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BTabbedPane;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosMetric;
import com.galdenix.beepos.view.component.PosPlaceholder;
import com.galdenix.beepos.view.component.PosSuffixField;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.registration.RegistrationMessageView;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Formulir produk. F2-F9 melompat ke field sesuai tab yang sedang aktif;
 * Esc batal dan F12 simpan. Simpan membuat draf baru atau menimpa draf lama,
 * lalu menawarkan tambah berikutnya atau kembali ke daftar.
 */
public class PnlProductForm extends JPanel implements RegistrationMessageView, ResourceGetter {

	/** Lebar kolom input utama. */
	private static final int FIELD_WIDTH = 360;
	/**
	 * Width of the per-unit barcode-free small inputs.
	 */
	private static final int SMALL_FIELD_WIDTH = 110;
	/**
	 * Width of the unit-name box inside the compact unit rows 2 and 3.
	 */
	private static final int SUB_FIELD_WIDTH = 128;
	/**
	 * Width of the conversion box in rows 2 and 3, with its suffix; together with SUB_FIELD_WIDTH
	 * and the label it must fit inside FIELD_WIDTH.
	 */
	private static final int CONVERSION_FIELD_WIDTH = 140;
	/**
	 * The barcode column sits to the right of the unit column, so it shrinks to 280 on narrow
	 * screens.
	 */
	private static final int BARCODE_FIELD_WIDTH = PosMetric.sempit() ? 280 : 360;
	/** Margin horizontal formulir. */
	private static final int SIDE_MARGIN = PosMetric.sempit() ? 16 : 32;

	/**
	 * Urutan F2-F9: field ber-shortcut pada tab yang terlihat, lalu setiap
	 * field menampilkan tombolnya sendiri pada ujung kanan label.
	 */
	private static final int[] FIELD_KEYS = {
		KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4, KeyEvent.VK_F5,
		KeyEvent.VK_F6, KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F9
	};

	/**
	 * Shared locale holder used by the three resource getters at the end of the class.
	 */
	private final LocaleInstance l = LocaleInstance.getInstance();

	/**
	 * Heading text switches between the add and edit titles in load.
	 */
	private final BText lblTitle = new BText();
	/** Kategori dan merek tidak ditampilkan. */
	private static final boolean SHOW_CATEGORY_AND_BRAND = false;

	/**
	 * Tab index 0 is the spec tab and index 1 is the price tab; showUnitProblem and reject select
	 * tabs by these numbers.
	 */
	private final BTabbedPane tabs = new BTabbedPane();
	/**
	 * Read-only; holds the draft code, or the code.auto text for a new product.
	 */
	private final JTextField txtCode = new JTextField();
	private final JTextField txtName = new JTextField();
	/**
	 * Read-only and preset to type.goods; apply always stores type code GOOD, whatever this field
	 * shows.
	 */
	private final JTextField txtType = new JTextField();

	/**
	 * Index 0 is the base unit; indexes 1 and 2 are larger units whose conversion is counted in
	 * base units.
	 */
	private final JTextField[] txtUnit = {new JTextField(), new JTextField(), new JTextField()};
	/**
	 * Only indexes 1 and 2 are placed on screen, wrapped in grpConversion; index 0 is still
	 * cleared and filled, but buildUnits ignores it and uses 1.
	 */
	private final JTextField[] txtConversion = {new JTextField(), new JTextField(), new JTextField()};
	/**
	 * One barcode per unit row; only index 0 gets a hotkey.
	 */
	private final JTextField[] txtBarcode = {new JTextField(), new JTextField(), new JTextField()};
	/** Menampilkan satuan inti sebagai sufiks di ujung kolom konversi. */
	private final PosSuffixField[] grpConversion = new PosSuffixField[3];
	/**
	 * Price per unit row, shown on the price tab and copied into the matching ProductUnit.
	 */
	private final JTextField[] txtPrice = {new JTextField(), new JTextField(), new JTextField()};
	/**
	 * Category and brand are cleared, loaded and saved, but buildLayout adds only the spec and
	 * price tabs.
	 */
	private final JTextField txtCategory = new JTextField();
	private final JTextField txtBrand = new JTextField();

	/**
	 * Clicked by Esc through the key binding; it returns to the list without saving.
	 */
	private final BPosBtn btnCancel = new BPosBtn();
	/**
	 * Clicked by F12; this runs save.
	 */
	private final BPosBtn btnSave = new BPosBtn();

	/** Daftar field ber-shortcut tiap tab, berurutan dari atas. */
	private final List<List<JComponent>> tabFields = new ArrayList<>();

	/** Draf yang sedang diubah; null berarti sedang menambah produk baru. */
	private ProductDraft editing;

	/**
	 * Order matters: buildLayout creates grpConversion[1..2] inside buildUnitRow, and
	 * bindConversionUnits calls showConversionUnits at once, which would hit null entries if it
	 * ran earlier.
	 */
	public PnlProductForm() {
		buildLayout();
		initComponentsText();
		bindConversionUnits();
		initSanitizers();
		initKeyStroke();
		initListener();
	}

	private void buildLayout() {
		setBackground(Color.WHITE);
		setLayout(new GridBagLayout());
		lblTitle.setVariant("heading");
		// Title row with weightx 1 and no vertical weight, so only the tab row below stretches
		// vertically.
		add(lblTitle, gbc(0, 0, 1, 0, GridBagConstraints.NONE, new Insets(14, SIDE_MARGIN, 0, SIDE_MARGIN)));

		// Tabs must be added in the same order their builders call newTab, because
		// tabFields.get(selectedIndex) is looked up by tab index.
		tabs.addTab(getResourcesUI("tab.spec"), buildSpecTab());
		tabs.addTab(getResourcesUI("tab.price"), buildPriceTab());
		add(tabs, gbc(0, 1, 1, 1, GridBagConstraints.BOTH, new Insets(12, SIDE_MARGIN, 0, SIDE_MARGIN)));
		// Footer stretches horizontally so its spacer can push both buttons to the right.
		add(buildFooter(), gbc(0, 2, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(14, SIDE_MARGIN, 18, SIDE_MARGIN)));
	}

	// ---------------------------------------------------------------
	// Pembangun tab
	// ---------------------------------------------------------------

	private JPanel buildSpecTab() {
		// Hotkey fields here, in order, are name (F2), unit 1 (F3) and barcode 1 (F4); code and
		// type are read-only and get no hotkey.
		List<JComponent> fields = newTab();
		JPanel panel = newTabPanel();
		int row = 0;
		addField(panel, fields, row++, 0, mandatory("lblCode.text"), txtCode, FIELD_WIDTH, false);
		addField(panel, fields, row++, 0, mandatory("lblName.text"), txtName, FIELD_WIDTH, true);
		addField(panel, fields, row++, 0, mandatory("lblType.text"), txtType, FIELD_WIDTH, false);
		// Each loop pass fills one grid row: the unit in columns 0-1 and its barcode in columns
		// 4-5.
		for (int i = 0; i < 3; i++) {
			// Only unit 1 is marked mandatory, matching the check in save.
			String unitLabel = i == 0
				? mandatory("lblUnit.text", i + 1)
				: String.format(getResourcesUI("lblUnit.text"), i + 1);
			if (i == 0) {
				addField(panel, fields, row, 0, unitLabel, txtUnit[i], FIELD_WIDTH, true);
			} else {
				// Units 2 and 3 use a compact row that also holds the conversion input, and they
				// carry no hotkey.
				addRow(panel, fields, row, 0, unitLabel, buildUnitRow(i), false);
			}
			addField(panel, fields, row, 4,
				String.format(getResourcesUI("lblBarcode.text"), i + 1),
				txtBarcode[i], BARCODE_FIELD_WIDTH, i == 0);
			row++;
		}
		// Filler column 6 lies past the barcode field in column 5.
		closeTab(panel, row, 6);
		return panel;
	}

	private JPanel buildPriceTab() {
		// Price 1 to 3 take F2, F3 and F4 on this tab, since hotkey numbering restarts for each
		// tab.
		List<JComponent> fields = newTab();
		JPanel panel = newTabPanel();
		for (int i = 0; i < 3; i++) {
			addField(panel, fields, i, 0,
				String.format(getResourcesUI("lblPrice.text"), i + 1),
				txtPrice[i], FIELD_WIDTH, true);
		}
		// Three price rows in rows 0-2, so the bottom filler goes in row 3 and the right filler in
		// column 2.
		closeTab(panel, 3, 2);
		return panel;
	}

	private JPanel buildCategoryTab() {
		// Builds a tab with just a category field; calling newTab would add one more tabFields
		// entry, so its tab position must match that entry.
		List<JComponent> fields = newTab();
		JPanel panel = newTabPanel();
		addField(panel, fields, 0, 0, getResourcesUI("lblCategory.text"), txtCategory, FIELD_WIDTH, true);
		closeTab(panel, 1, 2);
		return panel;
	}

	private JPanel buildBrandTab() {
		// Builds a tab with just a brand field; the same tabFields ordering rule applies as for
		// the category tab.
		List<JComponent> fields = newTab();
		JPanel panel = newTabPanel();
		addField(panel, fields, 0, 0, getResourcesUI("lblBrand.text"), txtBrand, FIELD_WIDTH, true);
		closeTab(panel, 1, 2);
		return panel;
	}

	/** Mendaftarkan tab baru; field yang ditambahkan setelahnya jadi miliknya. */
	private List<JComponent> newTab() {
		List<JComponent> fields = new ArrayList<>();
		// The caller adds fields to the returned list, so the list stays live inside tabFields.
		tabFields.add(fields);
		return fields;
	}

	private JPanel newTabPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(Color.WHITE);
		return panel;
	}

	/**
	 * Mendorong pasangan label-field ke kiri atas dengan kolom dan baris
	 * kosong yang menyerap sisa ruang, tanpa membuat lebar input berubah.
	 */
	private void closeTab(JPanel panel, int lastRow, int lastColumn) {
		JPanel right = new JPanel();
		right.setOpaque(false);
		// The right filler has weightx 1 and sits in row 0, so it takes the extra width for every
		// row.
		panel.add(right, gbc(lastColumn, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		JPanel bottom = new JPanel();
		bottom.setOpaque(false);
		// The bottom filler has weighty 1, which keeps the rows packed at the top.
		panel.add(bottom, gbc(0, lastRow, 0, 1, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0)));
	}

	private void addField(JPanel panel, List<JComponent> fields, int row, int column,
		String labelText, JComponent field, int width, boolean hotkey) {
		// Sizes are applied before the row is added, so GridBagLayout uses the fixed width even
		// with fill NONE.
		styleField(field, width);
		addRow(panel, fields, row, column, labelText, field, hotkey);
	}

	/**
	 * Menambahkan label rata kanan dan field pada satu baris; field dengan
	 * hotkey didaftarkan ke tab dan labelnya diberi tanda tombol.
	 */
	private void addRow(JPanel panel, List<JComponent> fields, int row, int column,
		String labelText, JComponent field, boolean hotkey) {
		String text = labelText;
		if (hotkey) {
			// Hotkey order comes from the list size after adding, so the first hotkey field gets
			// order 1, which withHotkey shows as F2.
			fields.add(field);
			text = withHotkey(labelText, fields.size());
		}
		JLabel label = new JLabel(text);
		label.setFont(PosTheme.bold(13));
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints labelConstraints = gbc(column, row, 0, 0, GridBagConstraints.NONE,
			new Insets(row == 0 ? 20 : 10, column == 0 ? 20 : 24, 0, 10));
		labelConstraints.anchor = GridBagConstraints.EAST;
		panel.add(label, labelConstraints);
		// The field goes in the column right after its label.
		panel.add(field, gbc(column + 1, row, 0, 0, GridBagConstraints.NONE, new Insets(row == 0 ? 20 : 10, 0, 0, 0)));
	}

	/**
	 * Nama satuan, nilai konversi, dan satuan inti dipadatkan dalam satu
	 * baris selebar kolom input utama.
	 */
	private JPanel buildUnitRow(int index) {
		JPanel row = new JPanel(new GridBagLayout());
		row.setOpaque(false);
		// Unit 2 or 3 name box at the reduced width.
		styleField(txtUnit[index], SUB_FIELD_WIDTH);
		row.add(txtUnit[index], gbc(0, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));

		JLabel label = new JLabel(getResourcesUI("lblConversion.text"));
		label.setFont(PosTheme.bold(13));
		// The label has weightx 1, so it takes whatever width FIELD_WIDTH leaves after the two
		// fixed boxes.
		row.add(label, gbc(1, 0, 1, 0, GridBagConstraints.NONE, new Insets(0, 12, 0, 12)));

		// Stored per index so showConversionUnits can update the suffix later; index 0 stays null.
		grpConversion[index] = new PosSuffixField(txtConversion[index]);
		styleField(grpConversion[index], CONVERSION_FIELD_WIDTH);
		row.add(grpConversion[index], gbc(2, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
		Dimension size = new Dimension(FIELD_WIDTH, PosTheme.fieldHeight());
		// Fixing the row to FIELD_WIDTH lines it up with the full-width inputs above it.
		row.setPreferredSize(size);
		row.setMinimumSize(size);
		return row;
	}

	/** Menambahkan tanda tombol merah di label; HTML bawaan dipertahankan bila perlu. */
	private String withHotkey(String labelText, int order) {
		// Only eight keys exist, F2 to F9; from the ninth hotkey field on, the label is left
		// unmarked, and focusFieldOfActiveTab never reaches that field.
		if (order > FIELD_KEYS.length) {
			return labelText;
		}
		// The key is order + 1, because order 1 maps to F2 and order 8 to F9.
		String key = "(F" + (order + 1) + ")";
		// Labels that are already HTML, such as the mandatory ones, get the mark placed before the
		// closing tag, so the result stays a single HTML string.
		if (labelText.startsWith("<html>")) {
			return labelText.replace("</html>",
				" <i><font color=\"rgb(192,0,15)\">" + key + "</font></i></html>");
		}
		return CustomColor.getCustomTextColorNoWrap(labelText, key);
	}

	private void styleField(JComponent field, int width) {
		// Every input shares one font and border, and its height comes from the theme.
		field.setFont(PosTheme.plain(14));
		Dimension size = new Dimension(width, PosTheme.fieldHeight());
		field.setBorder(PosTheme.fieldBorder());
		field.setPreferredSize(size);
		field.setMinimumSize(size);
	}

	private JPanel buildFooter() {
		JPanel footer = new JPanel(new GridBagLayout());
		footer.setOpaque(false);
		JPanel spacer = new JPanel();
		spacer.setOpaque(false);
		footer.add(spacer, gbc(0, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
		// The second argument marks the primary (save) button style.
		ProductButtons.style(btnCancel, false);
		ProductButtons.style(btnSave, true);
		footer.add(btnCancel, gbc(1, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10)));
		footer.add(btnSave, gbc(2, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
		return footer;
	}

	private GridBagConstraints gbc(int x, int y, double weightX, double weightY,
		int fill, Insets insets) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.weightx = weightX;
		constraints.weighty = weightY;
		constraints.fill = fill;
		constraints.insets = insets;
		return constraints;
	}

	/** Label bertanda wajib diisi. */
	private String mandatory(String key) {
		// The trailing space separates the label text from the mandatory mark.
		return CustomColor.getCustomTextColorMandatory(getResourcesUI(key) + " ", "");
	}

	private String mandatory(String key, int number) {
		// Formats the key with the unit number, e.g. lblUnit.text with 1, before adding the
		// mandatory mark.
		return CustomColor.getCustomTextColorMandatory(String.format(getResourcesUI(key), number) + " ", "");
	}

	/** Sufiks konversi berikutnya mengikuti satuan inti pada baris pertama. */
	private void bindConversionUnits() {
		// Any insert, removal or attribute change in unit 1 updates the suffixes.
		txtUnit[0].getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				showConversionUnits();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				showConversionUnits();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				showConversionUnits();
			}
		});
		// Sets the initial suffix from whatever unit 1 holds when the form is built.
		showConversionUnits();
	}

	private void showConversionUnits() {
		// Starts at 1 because only rows 2 and 3 have a conversion field; their conversion is read
		// in unit 1.
		for (int i = 1; i < 3; i++) {
			// The suffix uses the trimmed text, so a unit typed as " PCS " shows as PCS.
			grpConversion[i].setSuffix(txtUnit[0].getText().trim());
		}
	}

	private void initSanitizers() {
		for (int i = 0; i < 3; i++) {
			// Sanitizers are installed for all three unit and barcode fields.
			UpperCaseField.install(txtUnit[i]);
			BarcodeField.install(txtBarcode[i]);
		}
		// Only the two displayed conversion fields get the digits sanitizer.
		for (int i = 1; i < 3; i++) {
			DigitsField.install(txtConversion[i], true);
		}
	}

	private void initComponentsText() {
		txtType.setText(getResourcesUI("type.goods"));
		// Key hints are built into the button captions to match the bindings in initKeyStroke.
		btnCancel.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnCancel.text"), "(ESC)"));
		btnSave.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnSave.text"), "(F12)"));

		txtCode.setEditable(false);
		txtType.setEditable(false);

		PosPlaceholder.set(txtName, getResourcesUI("txtName.hint"));
		for (int i = 1; i < 3; i++) {
			// Hint keys are txtUnit2.hint and txtUnit3.hint, built from i + 1.
			PosPlaceholder.set(txtUnit[i], getResourcesUI("txtUnit" + (i + 1) + ".hint"));
			PosPlaceholder.set(txtConversion[i], getResourcesUI("txtConversion.hint"));
		}
		for (int i = 0; i < 3; i++) {
			PosPlaceholder.set(txtBarcode[i], getResourcesUI("txtBarcode.hint"));
		}
	}

	// ---------------------------------------------------------------
	// Keyboard
	// ---------------------------------------------------------------

	private void initKeyStroke() {
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnSave.doClick();
			}
		});
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btnCancel.doClick();
			}
		});
		// FIELD_KEYS index i maps to position i in the active tab's hotkey list, so F2 focuses the
		// field labeled F2.
		for (int i = 0; i < FIELD_KEYS.length; i++) {
			final int index = i;
			bind(KeyStroke.getKeyStroke(FIELD_KEYS[i], 0), "FIELD" + i, new AbstractAction() {
				@Override
				public void actionPerformed(ActionEvent e) {
					focusFieldOfActiveTab(index);
				}
			});
		}
	}

	/** Mendaftarkan shortcut yang aktif selama jendela formulir terfokus. */
	private void bind(KeyStroke stroke, String name, AbstractAction action) {
		// WHEN_IN_FOCUSED_WINDOW makes the keys fire wherever focus sits inside the window, not
		// only on this panel.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, name);
		getActionMap().put(name, action);
	}

	private void focusFieldOfActiveTab(int index) {
		// Uses the visible tab, so the same key focuses different fields on each tab.
		int tab = tabs.getSelectedIndex();
		// No tab selected, or a tab with no tabFields entry, does nothing.
		if (tab < 0 || tab >= tabFields.size()) {
			return;
		}
		List<JComponent> fields = tabFields.get(tab);
		// Keys beyond the tab's field count do nothing; for example, F5 on the spec tab is index 3
		// with only three fields.
		if (index >= fields.size()) {
			return;
		}
		JComponent field = fields.get(index);
		// Asks for focus through both calls.
		field.requestFocus();
		field.requestFocusInWindow();
	}

	private void initListener() {
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cancel is logged and nothing is saved; the form fields stay as they are
				// until the next load.
				RegistrationLog.action("Form Produk: BATAL (ESC)");
				FrmProductSetup.getInstance().showList();
			}
		});
	}

	// ---------------------------------------------------------------
	// Muat, bersihkan, tampilkan
	// ---------------------------------------------------------------

	/** Memuat produk baru (null) atau produk draf untuk diubah. */
	public void load(ProductDraft product) {
		// Kept for save: null means the product is new, otherwise it is the draft object that will
		// be changed in place.
		editing = product;
		lblTitle.setText(product == null ? getResourcesUI("lblTitle.add") : getResourcesUI("lblTitle.edit"));
		// Always reopens on the spec tab, where the name field lives.
		tabs.setSelectedIndex(0);
		if (product == null) {
			clear();
		} else {
			show(product);
		}
		// Focus goes to the name, which is the first editable field.
		txtName.requestFocusInWindow();
	}

	private void clear() {
		// A new product shows the code.auto text instead of a code.
		txtCode.setText(getResourcesUI("code.auto"));
		txtName.setText("");
		for (int i = 0; i < 3; i++) {
			txtUnit[i].setText("");
			txtConversion[i].setText("");
			txtBarcode[i].setText("");
			txtPrice[i].setText("");
		}
		// Unit 1 is prefilled with unit.default after all rows are cleared.
		txtUnit[0].setText(getResourcesUI("unit.default"));
		txtCategory.setText("");
		txtBrand.setText("");
	}

	/** Mengisi formulir ubah dengan nilai draf. */
	private void show(ProductDraft product) {
		// Clears first so rows past the draft's unit count, and unit 1 when the draft has no
		// units, fall back to the clear values.
		clear();
		// A null or empty draft code keeps the code.auto text.
		if (product.getCode() != null && !product.getCode().isEmpty()) {
			txtCode.setText(product.getCode());
		}
		txtName.setText(product.getName());
		txtCategory.setText(product.getCategoryName());
		txtBrand.setText(product.getBrandName());
		// Loads at most three units, and no more than the draft holds.
		for (int i = 0; i < product.getUnits().size() && i < 3; i++) {
			ProductUnit unit = product.getUnits().get(i);
			txtUnit[i].setText(unit.getName());
			txtConversion[i].setText(text(unit.getConversion()));
			txtBarcode[i].setText(unit.getBarcode());
			txtPrice[i].setText(text(unit.getPrice()));
		}
	}

	private String text(BigDecimal value) {
		// Strips trailing zeros and avoids exponent notation: 12.500 becomes "12.5", and 100
		// becomes "100" rather than "1E+2"; null becomes an empty string.
		return value == null ? "" : value.stripTrailingZeros().toPlainString();
	}

	// ---------------------------------------------------------------
	// Simpan
	// ---------------------------------------------------------------

	private void save() {
		// Logs the trimmed name and whether the save is new or an edit before any check.
		RegistrationLog.action("Form Produk: SIMPAN \"{}\" ({})",
			txtName.getText().trim(), editing == null ? "baru" : "ubah");

		// Checks run in order and stop at the first failure, each one showing a message and moving
		// focus to the field.
		if (!RegistrationValidator.isFilled(txtName.getText())) {
			reject("msg.ex.name", 0, txtName);
			return;
		}
		if (!RegistrationValidator.isFilled(txtUnit[0].getText())) {
			reject("msg.ex.unit", 0, txtUnit[0]);
			return;
		}

		BigDecimal[] conversions = new BigDecimal[3];
		BigDecimal[] prices = new BigDecimal[3];
		for (int i = 0; i < 3; i++) {
			// Parses conversion and price text for every row; row 1's conversion is parsed too,
			// but buildUnits replaces it with 1.
			conversions[i] = NumberText.parse(txtConversion[i].getText());
			prices[i] = NumberText.parse(txtPrice[i].getText());
		}

		List<ProductUnit> units = buildUnits(conversions, prices);
		// Unit rules are checked on all three rows, empty ones included, before the draft list is
		// searched for duplicates.
		ProductUnitRule.Problem problem = ProductUnitRule.check(units);
		if (problem != null) {
			showUnitProblem(problem);
			return;
		}

		// Nama dan barcode tidak boleh sama dengan produk lain di draf.
		if (rejectTaken(txtName.getText().trim(), units)) {
			return;
		}

		boolean isNew = editing == null;
		// An edit changes the existing draft object itself, so the list needs no update.
		ProductDraft product = isNew ? new ProductDraft() : editing;
		apply(product, units);
		if (isNew) {
			// Only new products are appended, and only after every check has passed.
			RegistrationDraft.getInstance().getProducts().add(product);
		}
		askAddAnother(isNew);
	}

	/** Menampilkan pesan aturan satuan dan membawa pengguna ke field terkait. */
	private void showUnitProblem(ProductUnitRule.Problem problem) {
		int index = problem.getUnitIndex();
		int number = index + 1;
		// Defaults to the conversion field of the failing row on the spec tab; the cases below
		// override this.
		JComponent field = txtConversion[index];
		int tab = 0;
		String message;
		switch (problem.getKind()) {
			case UNIT_MISSING:
				message = String.format(getResourcesUI("msg.ex.unitneeded"), number,
					describeFilled(problem));
				field = txtUnit[index];
				break;
			case UNIT_GAP:
				// Reports the pair around the gap and focuses the empty earlier unit; for example,
				// index 2 gives "2, 3" and focuses unit 2.
				message = String.format(getResourcesUI("msg.ex.unitgap"), number - 1, number);
				field = txtUnit[index - 1];
				break;
			case CONVERSION_MISSING:
				message = String.format(getResourcesUI("msg.ex.conversion"), number);
				break;
			case CONVERSION_NOT_POSITIVE:
				message = String.format(getResourcesUI("msg.ex.conversionpositive"), number);
				break;
			case CONVERSION_SCALE:
				// 4 is passed as the number inserted into the scale message.
				message = String.format(getResourcesUI("msg.ex.conversionscale"), number, 4);
				break;
			case UNIT_DUPLICATE:
				message = String.format(getResourcesUI("msg.ex.unitduplicate"), number, problem.getOtherIndex() + 1);
				field = txtUnit[index];
				break;
			case BARCODE_DUPLICATE:
				message = String.format(getResourcesUI("msg.ex.barcodeduplicate"), number, problem.getOtherIndex() + 1);
				field = txtBarcode[index];
				break;
			case PRICE_NEGATIVE:
				message = String.format(getResourcesUI("msg.ex.pricenegative"), number);
				field = txtPrice[index];
				// Prices live on tab 1, so the price tab is selected.
				tab = 1;
				break;
			default:
				// Any other kind is reported with the rule's limit, formatted by text().
				message = String.format(getResourcesUI("msg.ex.conversionorder"), number, text(problem.getLimit()));
				break;
		}
		showMessage(getResourcesUI("msg.header.ex.save"), message);
		tabs.setSelectedIndex(tab);
		field.requestFocusInWindow();
	}

	private String describeFilled(ProductUnitRule.Problem problem) {
		StringBuilder text = new StringBuilder();
		// Field enum names become resource keys, e.g. PRICE becomes field.price.
		List<ProductUnitRule.Field> filled = problem.getFilled();
		for (int i = 0; i < filled.size(); i++) {
			if (i > 0) {
				// Items are joined with commas and field.and before the last one; for three items
				// a, b and c this gives a, b + field.and + c.
				text.append(i == filled.size() - 1 ? getResourcesUI("field.and") : ", ");
			}
			text.append(getResourcesUI("field." + filled.get(i).name().toLowerCase()));
		}
		return text.toString();
	}

	/**
	 * Menolak nama atau barcode yang sudah dipakai produk lain di draf,
	 * tanpa membandingkan produk yang sedang diubah dengan dirinya sendiri.
	 */
	private boolean rejectTaken(String name, List<ProductUnit> units) {
		// Stops at the first match; for each other product the name is checked before any barcode.
		for (ProductDraft other : RegistrationDraft.getInstance().getProducts()) {
			// Compares by reference, so the draft being edited never clashes with itself.
			if (other == editing) {
				continue;
			}
			if (sameText(other.getName(), name)) {
				rejectText(String.format(getResourcesUI("msg.ex.nametaken"), name), 0, txtName);
				return true;
			}
			for (int i = 0; i < units.size(); i++) {
				String barcode = units.get(i).getBarcode();
				// Skips empty rows and rows without a barcode.
				if (units.get(i).isEmpty() || barcode == null || barcode.isEmpty()) {
					continue;
				}
				// Only the other product's filled units are compared.
				for (ProductUnit otherUnit : other.getFilledUnits()) {
					if (sameText(otherUnit.getBarcode(), barcode)) {
						rejectText(String.format(getResourcesUI("msg.ex.barcodetaken"), barcode, other.getName()),
							0, txtBarcode[i]);
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean sameText(String a, String b) {
		// Trimmed, case-insensitive match; a null on either side never matches.
		return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
	}

	private void rejectText(String message, int tab, JComponent field) {
		showMessage(getResourcesUI("msg.header.ex.save"), message);
		tabs.setSelectedIndex(tab);
		field.requestFocusInWindow();
	}

	/** Menginformasikan masalah dan membawa pengguna ke field yang salah. */
	private void reject(String key, int tab, JComponent field) {
		showMessage(getResourcesUI("msg.header.ex.save"), getResourcesUI(key));
		tabs.setSelectedIndex(tab);
		field.requestFocusInWindow();
	}

	/** Menyalin isi formulir ke draf produk. */
	private void apply(ProductDraft product, List<ProductUnit> units) {
		// For a new product this copies the text txtCode shows, which is the code.auto text set by
		// clear.
		product.setCode(txtCode.getText().trim());
		product.setName(txtName.getText().trim());

		// The type code is fixed, whatever txtType shows.
		product.setTypeCode("GOOD");
		product.setCategoryName(txtCategory.getText().trim());
		product.setBrandName(txtBrand.getText().trim());

		// Units are replaced as a whole, so all three rows, empty ones included, end up in the
		// draft.
		product.getUnits().clear();
		product.getUnits().addAll(units);
		// A saved draft carries no upload error from an earlier attempt.
		product.setUploadError(null);
	}

	private List<ProductUnit> buildUnits(BigDecimal[] conversions, BigDecimal[] prices) {
		List<ProductUnit> units = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			ProductUnit unit = new ProductUnit();
			unit.setName(txtUnit[i].getText().trim());
			// Unit 1 is the base, so its conversion is always 1.
			unit.setConversion(i == 0 ? BigDecimal.ONE : conversions[i]);
			unit.setBarcode(txtBarcode[i].getText().trim());
			unit.setPrice(prices[i]);
			// All three rows are always added, even empty ones, keeping list index equal to row
			// index for ProductUnitRule and rejectTaken.
			units.add(unit);
		}
		return units;
	}

	private void askAddAnother(boolean isNew) {
		String header = isNew ? getResourcesUI("msg.header.ok.add") : getResourcesUI("msg.header.ok.edit");
		String body = isNew ? getResourcesUI("msg.ok.add") : getResourcesUI("msg.ok.edit");
		// The later and add-more labels are passed as the dialog's two options.
		int option = MessageUtil.showOptionMessage(header, body,
			getResourcesUI("btnLater.text"),
			getResourcesUI("btnAddMore.text"));
		RegistrationLog.choice(header, getResourcesUI("btnLater.text"),
			getResourcesUI("btnAddMore.text"), option);
		// Only 2 reloads a blank form; any other result returns to the list.
		if (option == 2) { // Tambah lagi
			load(null);
		} else {
			FrmProductSetup.getInstance().showList();
		}
	}

	// ---------------------------------------------------------------
	// ResourceGetter
	// ---------------------------------------------------------------

	@Override
	public String getResourcesUI(String key) {
		// Messages are looked up for this class's resources in the current locale.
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
}
