/*
 * Shows the registration draft's products in a striped table and offers add, edit, delete, help,
 * import, back and continue actions, each reachable by button or by a window-wide shortcut. The
 * constructor creates every component, then lays them out, builds the table model over
 * RegistrationDraft's product list, sets texts, binds keys and attaches listeners. Add, import,
 * edit and back hand control to FrmProductSetup. Continue checks the product requirement and then
 * starts publishing through RegistrationFlowMgr. Selected table rows are used directly as indexes
 * into the draft's list, and refresh() re-syncs the table after that list changes.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.ProductDraft;
import com.galdenix.beepos.registration.RegistrationConfig;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.BDivider;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.registration.RegistrationMessageView;
import com.galdenix.beepos.view.res.RegistrationFlowMgr;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Layar "Daftar Produk" pada registrasi. Menampilkan produk draft dalam tabel
 * dengan aksi tambah/edit/hapus/impor/lanjutkan; penampilan tombol diatur lewat
 * {@link ProductButtons}.
 *
 * <p>Hapus produk selalu dikonfirmasi lewat dialog. Lanjutkan ditolak bila
 * produk wajib tetapi belum ada produk sama sekali.
 */
public class PnlProductList extends JPanel implements RegistrationMessageView, ResourceGetter {

    /**
     * Classpath resource paths for the toolbar icons, passed to ProductButtons.styleToolbar
     * together with each button.
     */
    private static final String ICON_DIR = "/com/galdenix/beepos/view/iconpos/";
    private static final String ICON_EDIT = ICON_DIR + "icon-edit-add-product.png";
    private static final String ICON_DELETE = ICON_DIR + "icon-hapus-add-product.png";
    private static final String ICON_HELP = ICON_DIR + "Icon-help-add-product.png";

    /** Palet daftar: header merah, baris selang-seling putih/abu. */
    private static final Color HEADER_BG = new Color(0xC0000F);
    private static final Color STRIPE_BG = new Color(0xF2F3F5);
    /** Latar baris yang gagal diunggah — merah samar, sinyal mata "perlu diselesaikan". */
    private static final Color FAILED_BG = new Color(0xFDE8E8);
    /**
     * Row height in pixels shared by every table row; the header height is set separately to 38
     * pixels.
     */
    private static final int ROW_HEIGHT = 40;

    /** Indeks kolom yang perlu rata khusus (0 = nomor, 5 = harga). */
    private static final int COLUMN_NO = 0;
    private static final int COLUMN_PRICE = 5;

    /**
     * Locale source for every getResources* lookup, so it must be assigned before buildTable and
     * initComponentsText read resource texts.
     */
    private final LocaleInstance l;
    private final BText lblTitle;
    private final JPanel pnlToolbar;
    private final BPosBtn btnEdit, btnDelete, btnHelp;
    private final JTable tblProduct;
    private final JScrollPane scrProduct;
    private final BPosBtn btnAdd, btnImport, btnBack, btnContinue;
    /**
     * Assigned in buildTable rather than directly in the constructor, which is why it is not
     * final; the renderer, editSelected, deleteSelected and refresh all read it.
     */
    private ProductTableModel model;

    /** Create new form PnlProductList */
    public PnlProductList() {
        l = LocaleInstance.getInstance();
        lblTitle = new BText();
        pnlToolbar = new JPanel(new GridBagLayout());
        btnEdit = new BPosBtn();
        btnDelete = new BPosBtn();
        btnHelp = new BPosBtn();
        tblProduct = new JTable();
        scrProduct = new JScrollPane(tblProduct);
        btnAdd = new BPosBtn();
        btnImport = new BPosBtn();
        btnBack = new BPosBtn();
        btnContinue = new BPosBtn();
        // Order matters: every component must exist before buildLayout adds it, and buildTable
        // must create the model before refresh or the renderer can read it.
        buildLayout();
        buildTable();
        initComponentsText();
        initKeyStroke();
        initListener();
    }

    private void buildLayout() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());

        lblTitle.setVariant("heading");
        // Only weightx is set, with fill NONE and the default CENTER anchor, so the title keeps
        // its preferred size and sits centred across the width.
        add(lblTitle, gbc(0, 0, 1, 0, GridBagConstraints.NONE, new Insets(18, 32, 0, 32)));

        buildToolbar();
        add(pnlToolbar, gbc(0, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(16, 32, 0, 32)));

        scrProduct.setBorder(BorderFactory.createEmptyBorder());
        scrProduct.getViewport().setBackground(Color.WHITE);
        // The scroll pane is the only row with weighty 1, so it takes all spare vertical space
        // while title, toolbar and footer keep their preferred height.
        add(scrProduct, gbc(0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(10, 32, 0, 32)));

        add(buildFooter(), gbc(0, 3, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(18, 32, 22, 32)));
    }

    /** Toolbar di atas tabel: Edit · | · Hapus · | · Bantuan. */
    private void buildToolbar() {
        pnlToolbar.setOpaque(false);

        // Each helper places its item at col and returns the next free column: edit 0, separator
        // 1, delete 2, separator 3, help 4, leaving 5 for the spacer.
        int col = 0;
        col = addToolbarButton(btnEdit, ICON_EDIT, col);
        col = addToolbarSeparator(col);
        col = addToolbarButton(btnDelete, ICON_DELETE, col);
        col = addToolbarSeparator(col);
        col = addToolbarButton(btnHelp, ICON_HELP, col);

        // Spasi elastis mendorong grup tombol ke kiri.
        pnlToolbar.add(new JPanel() {
            {
                setOpaque(false);
            }
        },
                gbc(col, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
    }

    private int addToolbarButton(BPosBtn button, String icon, int col) {
        ProductButtons.styleToolbar(button, icon);
        // Zero weights keep each button at its preferred size; the spacer after the group takes
        // the leftover width.
        pnlToolbar.add(button, gbc(col, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
        return col + 1;
    }

    private int addToolbarSeparator(int col) {
        BDivider sep = new BDivider();
        // One pixel wide and 18 tall; VERTICAL fill with 4-pixel top and bottom insets stretches
        // it to the row height minus those insets.
        sep.setPreferredSize(new Dimension(1, 18));
        pnlToolbar.add(sep, gbc(col, 0, 0, 0, GridBagConstraints.VERTICAL, new Insets(4, 6, 4, 6)));
        return col + 1;
    }

    /** Footer: kiri (Tambah, Impor dari Excel) · kanan (Kembali, Lanjutkan). */
    private JPanel buildFooter() {
        JPanel footer = new JPanel(new GridBagLayout());
        footer.setOpaque(false);

        // Only Continue is styled with true, so it alone gets the other ProductButtons style among
        // the footer buttons.
        ProductButtons.style(btnAdd, false);
        ProductButtons.style(btnImport, false);
        footer.add(btnAdd, gbc(0, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10)));
        footer.add(btnImport, gbc(1, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));

        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        // Column 2 carries all the horizontal weight, pushing Add and Import to the left edge and
        // Back and Continue to the right.
        footer.add(spacer, gbc(2, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));

        ProductButtons.style(btnBack, false);
        ProductButtons.style(btnContinue, true);
        footer.add(btnBack, gbc(3, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10)));
        footer.add(btnContinue, gbc(4, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
        return footer;
    }

    /**
     * Builds a fresh constraint per call with gridwidth 1 and the default CENTER anchor, so
     * callers only choose cell, weights, fill and insets.
     */
    private GridBagConstraints gbc(int x, int y, double wx, double wy, int fill, Insets insets) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weightx = wx;
        c.weighty = wy;
        c.fill = fill;
        c.insets = insets;
        return c;
    }

    private void buildTable() {
        // Column headers come from the col.* resource keys in the same order as the widths below
        // and the COLUMN_NO and COLUMN_PRICE indexes used by the renderer.
        model = new ProductTableModel(RegistrationDraft.getInstance().getProducts(),
                new String[]{getResourcesUI("col.no"), getResourcesUI("col.code"),
                    getResourcesUI("col.name"), getResourcesUI("col.barcode"),
                    getResourcesUI("col.unit"), getResourcesUI("col.price")});
        tblProduct.setModel(model);
        tblProduct.setRowHeight(ROW_HEIGHT);
        tblProduct.setFont(PosTheme.plain(14));
        tblProduct.setShowGrid(false);
        tblProduct.setIntercellSpacing(new Dimension(0, 0));
        // Single selection gives the edit and delete actions exactly one getSelectedRow() value to
        // act on.
        tblProduct.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // StripeRenderer sets every background itself, so this selection background never shows; a
        // selected row is marked only by the red text colour.
        tblProduct.setSelectionBackground(Color.WHITE);
        tblProduct.setSelectionForeground(new Color(0xC0000F));
        tblProduct.setDefaultRenderer(Object.class, new StripeRenderer());
        // JTable binds F2 to start cell editing while focus is inside it; mapping it to none
        // removes that binding so F2 reaches the panel's window-level Import shortcut.
        tblProduct.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");

        JTableHeader header = tblProduct.getTableHeader();
        header.setBackground(HEADER_BG);
        header.setForeground(Color.WHITE);
        header.setFont(PosTheme.bold(14));
        header.setPreferredSize(new Dimension(0, 38));
        // Fixed column order keeps view column indexes equal to model indexes, which alignmentOf
        // and setColumnWidth rely on; the line after this block centres the header titles.
        header.setReorderingAllowed(false);
        header.setResizingAllowed(false);
        ((DefaultTableCellRenderer) header.getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

        // Preferred widths sum to 1000 pixels; under JTable's default auto-resize mode they are
        // starting widths adjusted to fit the viewport.
        setColumnWidth(0, 60);
        setColumnWidth(1, 100);
        setColumnWidth(2, 340);
        setColumnWidth(3, 200);
        setColumnWidth(4, 170);
        setColumnWidth(5, 130);
    }

    private void setColumnWidth(int col, int width) {
        // col must be below the model's six columns, or getColumn throws.
        TableColumn column = tblProduct.getColumnModel().getColumn(col);
        column.setPreferredWidth(width);
    }

    private void initComponentsText() {
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        // Each label carries the shortcut text for the key bound in initKeyStroke, so changing a
        // binding means changing its label here too.
        btnEdit.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnEdit.text"), "(F4)"));
        btnDelete.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnDelete.text"), "(CTRL+DEL)"));
        btnHelp.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnHelp.text"), "(CTRL+H)"));
        btnAdd.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnAdd.text"), "(F1)"));
        btnImport.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnImport.text"), "(F2)"));
        btnBack.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnBack.text"), "(ESC)"));
        // Continue alone uses the getCustomTextColor2NoWrap variant.
        btnContinue.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnContinue.text"), "(F12)"));
    }

    private void initKeyStroke() {
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1", btnAdd);
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2", btnImport);
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4", btnEdit);
        // Delete and H need Control held, so a plain Delete or H typed elsewhere does not trigger
        // delete or help.
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), "CTRL-DEL", btnDelete);
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "CTRL-H", btnHelp);
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC", btnBack);
        registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12", btnContinue);
    }

    private void registerAction(KeyStroke stroke, String name, final BPosBtn button) {
        // WHEN_IN_FOCUSED_WINDOW fires the shortcut wherever focus sits in the window, not only
        // when this panel has focus.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(stroke, name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A hidden button ignores its shortcut, so once refresh has hidden Back after
                // publishing started, ESC does nothing.
                if (button.isVisible()) {
                    button.doClick();
                }
            }
        });
    }

    private void initListener() {
        btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes null where the edit path passes the selected product.
                FrmProductSetup.getInstance().showForm(null);
            }
        });
        btnImport.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FrmProductSetup.getInstance().showImport();
            }
        });
        btnEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editSelected();
            }
        });
        btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteSelected();
            }
        });
        btnHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The action is logged before the help dialog opens.
                RegistrationLog.action("Daftar Produk: BANTUAN");
                new DlgProductHelp().setVisible(true);
            }
        });
        btnBack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FrmProductSetup.getInstance().backToSetup();
            }
        });
        btnContinue.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Logged before the check, so a refused Continue is recorded too, along with the
                // current product count.
                RegistrationLog.action("Daftar Produk: LANJUTKAN ({} produk)", RegistrationDraft.getInstance().getProducts().size());
                if (!hasEnoughProducts()) {
                    return;
                }
                RegistrationFlowMgr.getInstance().startPublish();
            }
        });
    }

    private void editSelected() {
        // Without a selection the edit-specific message is shown and nothing else happens.
        if (!hasSelectedRow("msg.header.ex.edit", "msg.ex.edit")) {
            return;
        }
        ProductDraft product = model.getProduct(tblProduct.getSelectedRow());
        // Guards against a row the model cannot map to a product.
        if (product == null) {
            return;
        }
        String failure = product.getUploadError();
        // A product that failed to upload shows its failure reason first, formatted into
        // msg.failed; the form is then opened in either case.
        if (failure != null) {
            showMessage(getResourcesUI("msg.header.failed"),
                    String.format(getResourcesUI("msg.failed"), failure));
        }
        FrmProductSetup.getInstance().showForm(product);
    }

    private void deleteSelected() {
        if (!hasSelectedRow("msg.header.ex.delete", "msg.ex.delete")) {
            return;
        }
        // The row is read once before the dialog and later used as the index into the draft's
        // product list, so table rows must keep the list's order.
        int row = tblProduct.getSelectedRow();
        ProductDraft product = model.getProduct(row);
        if (product == null) {
            return;
        }
        int option = MessageUtil.showOptionMessage(getResourcesUI("msg.header.delete"),
                getResourcesUI("msg.delete"),
                getResourcesUI("btnCancelDelete.text"), getResourcesUI("btnConfirmDelete.text"));
        RegistrationLog.choice("Hapus \"" + product.getName() + "\"",
                getResourcesUI("btnCancelDelete.text"), getResourcesUI("btnConfirmDelete.text"), option);
        // 2 = tombol kanan (konfirmasi hapus)
        if (option != 2) {
            // Any result other than 2 keeps the product.
            return;
        }
        // Removes by index from the draft's product list; refresh then redraws the table and
        // clears the selection.
        RegistrationDraft.getInstance().getProducts().remove(row);
        refresh();
    }

    private boolean hasSelectedRow(String headerKey, String bodyKey) {
        // getSelectedRow returns -1 when nothing is selected.
        if (tblProduct.getSelectedRow() >= 0) {
            return true;
        }
        showMessage(getResourcesUI(headerKey), getResourcesUI(bodyKey));
        // Focus returns to the table so a row can be picked with the keyboard right away.
        tblProduct.requestFocusInWindow();
        return false;
    }

    private boolean hasEnoughProducts() {
        RegistrationDraft draft = RegistrationDraft.getInstance();
        // Continue is blocked only when products are required, the draft list is empty and nothing
        // has been uploaded; for example, an empty list with 3 uploaded products still passes.
        if (RegistrationConfig.isProductRequired() && draft.getProducts().isEmpty() && draft.getUploadedCount() <= 0) {
            showMessage(getResourcesUI("msg.header.ex.noproduct"),
                    getResourcesUI("msg.ex.noproduct"));
            return false;
        }
        return true;
    }

    public void refresh() {
        // Back is hidden once publishing has started, which also disables its ESC shortcut through
        // the visibility check in registerAction.
        btnBack.setVisible(!RegistrationFlowMgr.getInstance().isPublishStarted());
        // Redraws all rows from the model after the draft's list has changed.
        model.fireTableDataChanged();
        // Clearing the selection keeps an old index from pointing at a different product after a
        // delete or reload.
        tblProduct.clearSelection();
        FocusRequest.to(tblProduct);
    }

    /** Renderer selang-seling baris + perataan per kolom. */
    private class StripeRenderer extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass sets the cell text and the default selection colours; the lines below
            // override both colours.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // row is the view index, used directly as the model index because no row sorter is
            // installed.
            ProductDraft product = model.getProduct(row);
            String failure = (product == null) ? null : product.getUploadError();
            if (failure != null) {
                // Baris gagal: merah samar + tooltip alasan, juga saat baris sedang dipilih.
                c.setBackground(FAILED_BG);
                // The tooltip is set on this renderer, which is the component c returned, so
                // hovering a failed row shows its escaped reason.
                setToolTipText(tooltipOf(failure));
            } else {
                // Even rows are white and odd rows grey, e.g. rows 0 and 2 white, rows 1 and 3
                // striped.
                c.setBackground(row % 2 == 0 ? Color.WHITE : STRIPE_BG);
                setToolTipText(null);
            }
            // Selected rows differ only by this text colour, because the background was already
            // set regardless of selection.
            c.setForeground(isSelected ? HEADER_BG : PosTheme.TEXT);

            setHorizontalAlignment(alignmentOf(column));
            // Twelve pixels of left and right padding inside every cell.
            setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12));
            return c;
        }
    }

    private static int alignmentOf(int column) {
        // Number column centred, price right-aligned, all others left; view indexes match model
        // indexes because column reordering is off.
        if (column == COLUMN_NO) {
            return SwingConstants.CENTER;
        }
        return column == COLUMN_PRICE ? SwingConstants.RIGHT : SwingConstants.LEFT;
    }

    /** Bungkus alasan gagal unggah sebagai tooltip HTML agar wrap di lebar tetap. */
    private static String tooltipOf(String reason) {
        // & must be escaped first; otherwise the &lt; and &gt; produced next would turn into
        // &amp;lt; and &amp;gt;.
        String escaped = reason.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        // The fixed 360-pixel body width makes long reasons wrap instead of forming one wide
        // tooltip line.
        return "<html><body style='width:360px'>" + escaped + "</body></html>";
    }

    /**
     * Ambil message dari resources UI
     * @param key key resource
     * @return value untuk UI
     */
    @Override
    public String getResourcesUI(String key) {
        // Looks the key up through getClass(), so resources are resolved for the runtime class.
        return l.getMessageUI(getClass(), key);
    }

    /**
     * Ambil message dari resources BL
     * @param key key resource
     * @return value untuk BL
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    /**
     * Ambil message dari resources Library
     * @param key key resource
     * @return value untuk Library
     */
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
