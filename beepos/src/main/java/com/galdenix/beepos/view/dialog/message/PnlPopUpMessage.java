/*
 * A rounded message strip with a close icon, shown inside a JBDialog. display() turns the message
 * into HTML, trimming each newline-separated line through UHelp.trimText. It keeps re-trimming
 * that text whenever the panel is resized. view() and close() show and hide the strip and grow or
 * shrink the parent dialog by the strip's height, then recentre the dialog. setParent must be
 * called before view or close, because both read the stored dialog's size.
 */
package com.galdenix.beepos.view.dialog.message;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosRoundedPanel;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnlPopUpMessage extends javax.swing.JPanel implements ResourceGetter {

	private final LocaleInstance l = LocaleInstance.getInstance();
	private static final Logger LOGGER = LoggerFactory.getLogger(PnlPopUpMessage.class);
	/**
	 * Raw text before formatting; display() replaces null with an empty string before splitting
	 * it.
	 */
	private String message;
	/**
	 * Dialog whose height view() and close() adjust; they dereference it, so it must be set before
	 * either runs.
	 */
	private JBDialog dlg;
	private int maxRow = 3;
	/**
	 * When true, view() and close() add or remove this panel's height on the parent dialog.
	 */
	private boolean resizeParent = true;
	/**
	 * Fill and border colours pushed onto the rounded panel in init().
	 */
	private Color backGorund = new Color(255, 204, 204);
	private Color borderColor = new Color(255, 204, 204);

	/**
	 * Creates new form PnlPopUpMessage
	 */
	public PnlPopUpMessage() {
		init();
	}

	private void init() {
		// Must run first: the rounded panel is only created inside initComponents(), so setting
		// its colours earlier would hit a null field.
		initComponents();
		bPosRoundedPanel1.setBackGroundColor(backGorund);
		bPosRoundedPanel1.setBorderColor(borderColor);
	}

	/**
	 * @return the dlg
	 */
	public JBDialog getDlg() {
		return dlg;
	}

	/**
	 * @param dlg the dlg to set
	 */
	public void setParent(JBDialog dlg) {
		this.dlg = dlg;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param maxRow the maxRow to set
	 */
	public void setMaxRow(int maxRow) {
		this.maxRow = maxRow;
	}

	public void close() {
		// Visibility is read before hiding, so the dialog shrinks only if the strip was showing; a
		// second close() leaves it unchanged. Example: strip 60 tall, dialog 300 tall, so the
		// dialog becomes 240.
		boolean isVisible = isVisible();
		setVisible(false);
		if (resizeParent && isVisible) {
			int height = getSize().height;
			int dlg_height = dlg.getSize().height;
			dlg.setSize(dlg.getSize().width, dlg_height - height);
			ScreenManager.setCenter(dlg);
		}
	}

	public void view() {
		// Captured before setVisible(true) so the dialog grows only on a hidden-to-shown change,
		// never twice for repeated view() calls.
		boolean isVisible = isVisible();
		setVisible(true);
		// Resizing is deferred to a later event-dispatch turn so the strip's height is read after
		// pending layout work has had a chance to run.
		SwingUtilities.invokeLater(() -> {
			if (resizeParent && !isVisible) {
				int height = getSize().height;
				int dlg_height = dlg.getSize().height;
				dlg.setSize(dlg.getSize().width, dlg_height + height);
				ScreenManager.setCenter(dlg);
			}
		});
	}

	public void display() {
		// A null message becomes empty, so split gives a single empty line and the label shows an
		// empty HTML body.
		if (getMessage() == null) {
			setMessage("");
		}

		// "a\n\nb" yields three entries including an empty one; trailing newlines are dropped by
		// String.split, so "a\n" yields one entry.
		final String[] messageSplit = getMessage().split("\n");
		// The same value goes to the first trim and to every re-trim on resize, so both passes use
		// identical settings.
		final int sizeminus = 10;
		final StringBuilder trimMsg = new StringBuilder();
		// One entry per message line, holding how many rows that line took on first display; the
		// resize listener reuses it in place of maxRow.
		final int[] rows = new int[messageSplit.length];
		for (int i = 0; i < messageSplit.length; i++) {
			String messageTmp = messageSplit[i];
			// Lines are joined with <br>, so each original newline becomes a line break inside the
			// HTML label.
			if (trimMsg.length() > 0) {
				trimMsg.append("<br>");
			}
			String trimMsgTmp = UHelp.trimText(lblMessage, messageTmp, maxRow, sizeminus, 0);
			trimMsg.append(trimMsgTmp);

			// Counts the rows trimText produced. For example, "abc<br>def" gives 2, so on resize
			// that line is re-trimmed to at most 2 rows.
			int row = trimMsgTmp.split("<br>").length;
			rows[i] = row;
		}

		this.lblMessage.setText("<html>" + trimMsg.toString()
			+ "</html>");

		// Re-trims from the original split lines held in the closure, not from the label's current
		// text, so widening the panel can bring back text cut off earlier.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				StringBuilder trimMsg = new StringBuilder();

				for (int i = 0; i < messageSplit.length; i++) {
					String messageTmp = messageSplit[i];
					if (trimMsg.length() > 0) {
						trimMsg.append("<br>");
					}

					// Uses the per-line row count from the first pass, so a line keeps the same
					// number of rows as the width changes.
					String trimMsgTmp = UHelp.trimText(lblMessage, messageTmp, rows[i], sizeminus, 0);
					trimMsg.append(trimMsgTmp);
				}

				lblMessage.setText("<html>" + trimMsg.toString() + "</html>");
			}
		});
	}

	@Override
	public String getResourcesUI(String key) {
		// All three resource lookups go through the shared LocaleInstance, keyed by this class.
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
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		bPosRoundedPanel1 = new com.galdenix.beepos.view.component.BPosRoundedPanel();
		lblMessage = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		lblEsc = new com.galdenix.beepos.view.component.BPosLbl();

		// This panel paints no background of its own, so only the rounded panel's fill shows.
		setOpaque(false);

		bPosRoundedPanel1.setOpaque(false);

		lblMessage.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
		lblMessage.setForeground(new java.awt.Color(192, 0, 15));
		lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

		jPanel1.setOpaque(false);

		lblEsc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
		lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
		lblEsc.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				lblEscMouseClicked(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
					jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGap(0, 40, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
														.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addContainerGap())));
		jPanel1Layout.setVerticalGroup(
					jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGap(0, 0, Short.MAX_VALUE)
					.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(jPanel1Layout.createSequentialGroup()
														.addContainerGap(30, Short.MAX_VALUE)
														.addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addContainerGap(30, Short.MAX_VALUE))));

		javax.swing.GroupLayout bPosRoundedPanel1Layout = new javax.swing.GroupLayout(bPosRoundedPanel1);
		bPosRoundedPanel1.setLayout(bPosRoundedPanel1Layout);
		bPosRoundedPanel1Layout.setHorizontalGroup(
					bPosRoundedPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, bPosRoundedPanel1Layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 553, Short.MAX_VALUE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));
		bPosRoundedPanel1Layout.setVerticalGroup(
					bPosRoundedPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, bPosRoundedPanel1Layout.createSequentialGroup()
										.addContainerGap()
										.addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE)
										.addContainerGap()));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
					layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
										.addComponent(bPosRoundedPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGap(0, 0, 0)));
		layout.setVerticalGroup(
					layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
										.addComponent(bPosRoundedPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGap(0, 0, 0)));
	}// </editor-fold>//GEN-END:initComponents

	private void lblEscMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblEscMouseClicked
		// Clicking the close icon hides the strip and shrinks the parent dialog through close().
		close();
	}//GEN-LAST:event_lblEscMouseClicked

  // Variables declaration - do not modify//GEN-BEGIN:variables
	private com.galdenix.beepos.view.component.BPosRoundedPanel bPosRoundedPanel1;
	private javax.swing.JPanel jPanel1;
	private com.galdenix.beepos.view.component.BPosLbl lblEsc;
	/**
	 * Receives the HTML text and is passed to trimText for each line.
	 */
	private javax.swing.JLabel lblMessage;
  // End of variables declaration//GEN-END:variables

}
