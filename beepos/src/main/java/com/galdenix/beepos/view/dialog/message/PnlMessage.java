/*
 * Shows a message dialog with a headline, an optional body text and a row of buttons. Callers set
 * the texts, fonts, colours and width, describe the buttons as property maps, and attach a
 * JBDialog with setDlg before calling display. display then builds the buttons, binds their
 * hotkeys on the dialog's root pane, packs, sizes, centres and shows the dialog. Each text is
 * split on newlines and every line is wrapped by UHelp.trimText into HTML breaks. A resize
 * listener re-wraps the text at the panel's new width, keeping each line's row count from the
 * first pass.
 */
package com.galdenix.beepos.view.dialog.message;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the display settings as plain fields that only display reads. The three ResourceGetter
 * lookups pass this class to LocaleInstance.
 */
public class PnlMessage extends JPanel implements ResourceGetter {

	private final LocaleInstance l = LocaleInstance.getInstance();
	private static final Logger LOGGER = LoggerFactory.getLogger(PnlMessage.class);
	/**
	 * Used only when pnl_resize_auto is false. setPnl_width stores it and turns auto sizing off.
	 */
	private int pnl_width = 550;
	/**
	 * Starting width in auto mode. display widens it to fit the longest measured line, up to the
	 * screen width.
	 */
	private int pnl_width_default = 550;
	private boolean pnl_resize_auto = true;
	private int message_font_size = 24;
	private String message_font_name = "Dialog";
	private int message_font_style = Font.BOLD;
	private Color message_color = new Color(192, 0, 15);
	
	private String message;
	
	/**
	 * Only hides or shows the body label; display still sets the body text either way.
	 */
	private boolean show_message_body= false;
	private int message_body_font_size = 14;
	private String message_body_font_name = "Dialog";
	private int message_body_font_style = Font.PLAIN;
	private Color message_body_color = new Color(192, 0, 15);
	private String message_body;
	
	/**
	 * Width of the default OK button. It is also the minimum for any button whose map has no
	 * SIZE_WIDTH.
	 */
	private int btnwidth_default = 120;
	/**
	 * Key is the 1-based button position; display reads keys 1 to size(). Each value maps the
	 * constants below to that button's settings.
	 */
	private Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
	
	/**
	 * Keys for a button map: STYLE is an int, 1 or 2; TEXT and HOTKEY are Strings; KEY_EVENT is an
	 * int key code; ACTION is an AbstractAction or null; FONT is a Font; MAIN and UNDISPOSE are
	 * Booleans. HOTKEY also names the button's entry in the root pane's action map.
	 */
	public static String STYLE = "STYLE";
	public static String SIZE_WIDTH = "SIZE_WIDTH";
	public static String TEXT = "TEXT";
	public static String HOTKEY = "HOTKEY";
	public static String KEY_EVENT = "KEY_EVENT";
	public static String ACTION = "ACTION";
	public static String FONT = "FONT";
	public static String MAIN = "MAIN";
	public static String UNDISPOSE = "UNDISPOSE";
	
	/**
	 * Must be set before display, which adds bindings to this dialog's root pane, packs it and
	 * shows it.
	 */
	private JBDialog dlg;
	
    /**
     * Creates new form PnlMessage
     */
    public PnlMessage() {
    	init();
    }

    /**
     * The labels and panels must exist before any display call, so initComponents runs first.
     */
    private void init() {
		initComponents();
		initMapBtnProperties();
    }

	/**
	 * Replaces every button with one main style-1 button. Its null ACTION means a click only
	 * disposes the dialog. MAIN true also binds Enter to it.
	 */
	public void initMapBtnProperties() {
		Map<String, Object> map = new HashMap<String, Object>(); 
		
		map.put(PnlMessage.TEXT, "OK");
		map.put(PnlMessage.STYLE, 1);
		map.put(PnlMessage.SIZE_WIDTH, btnwidth_default);
		map.put(PnlMessage.HOTKEY,  "F12");
		map.put(PnlMessage.KEY_EVENT, 123);
		map.put(PnlMessage.ACTION,  null);
		map.put(PnlMessage.MAIN,  true);
		mapBtnProperties.clear();
		mapBtnProperties.put(1, map);
	}
    
 	public JBDialog getDlg() {
		return dlg;
	}

	public void setDlg(JBDialog dlg) {
		this.dlg = dlg;
	}

    public Map<Integer, Map<String, Object>> getMapBtnProperties() {
		return mapBtnProperties;
	}

	/**
	 * Keeps the caller's map itself. A later initMapBtnProperties or list-based setter clears that
	 * same map.
	 */
	public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
		this.mapBtnProperties = mapBtnProperties;
	}
    
    /**
     * A null or empty list keeps the current buttons. Otherwise each action becomes a button,
     * numbered from 1 in list order. NAME gives the label, ACTION_COMMAND_KEY the hotkey text,
     * MNEMONIC_KEY the key code and SELECTED_KEY the main flag. For example, [save(selected),
     * cancel(not selected)] gives 1 as style 1 and main, and 2 as style 2. No SIZE_WIDTH is
     * stored, so display measures each width.
     */
    public void setMapBtnProperties(List<AbstractAction> actions) {
    	if(actions != null && !actions.isEmpty()) {
    		mapBtnProperties.clear();
    		int index = 1;
    		for (AbstractAction act : actions) {
    			Map<String, Object> map = new HashMap<String, Object>(); 
    			
    			map.put(PnlMessage.TEXT, act.getValue(Action.NAME));
    			map.put(PnlMessage.HOTKEY, act.getValue(Action.ACTION_COMMAND_KEY));
    			map.put(PnlMessage.KEY_EVENT, act.getValue(Action.MNEMONIC_KEY));
    			map.put(PnlMessage.ACTION, act);
    			map.put(PnlMessage.MAIN, act.getValue(Action.SELECTED_KEY));
    			// Each action must hold a Boolean under SELECTED_KEY, because it is unboxed here.
    			// True selects the filled style 1, false the plain style 2.
    			if((Boolean)map.get(PnlMessage.MAIN)) {
    				map.put(PnlMessage.STYLE, 1);
    			} else {
    				map.put(PnlMessage.STYLE, 2);
    			}
    			
    			mapBtnProperties.put(index, map);
    			index++;
    		}
    	}	
	}
    
	public int getPnl_width() {
		return pnl_width;
	}

	public void setPnl_width(int pnl_width) {
		this.pnl_width = pnl_width;
		this.setPnl_resize_auto(false);
	}
	public int getMessage_font_size() {
		return message_font_size;
	}

	public void setMessage_font_size(int message_font_size) {
		this.message_font_size = message_font_size;
	}

	public String getMessage_font_name() {
		return message_font_name;
	}

	public void setMessage_font_name(String message_font_name) {
		this.message_font_name = message_font_name;
	}

	public int getMessage_font_style() {
		return message_font_style;
	}

	public void setMessage_font_style(int message_font_style) {
		this.message_font_style = message_font_style;
	}

	public Color getMessage_color() {
		return message_color;
	}

	public void setMessage_color(Color message_color) {
		this.message_color = message_color;
	}

	public boolean isPnl_resize_auto() {
		return pnl_resize_auto;
	}

	public void setPnl_resize_auto(boolean pnl_resize_auto) {
		this.pnl_resize_auto = pnl_resize_auto;
	}

	public int getPnl_width_default() {
		return pnl_width_default;
	}

	public void setPnl_width_default(int pnl_width_default) {
		this.pnl_width_default = pnl_width_default;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isShow_message_body() {
		return show_message_body;
	}

	public void setShow_message_body(boolean show_message_body) {
		this.show_message_body = show_message_body;
	}

	public int getMessage_body_font_size() {
		return message_body_font_size;
	}

	public void setMessage_body_font_size(int message_body_font_size) {
		this.message_body_font_size = message_body_font_size;
	}

	public String getMessage_body_font_name() {
		return message_body_font_name;
	}

	public void setMessage_body_font_name(String message_body_font_name) {
		this.message_body_font_name = message_body_font_name;
	}

	public int getMessage_body_font_style() {
		return message_body_font_style;
	}

	public void setMessage_body_font_style(int message_body_font_style) {
		this.message_body_font_style = message_body_font_style;
	}

	public Color getMessage_body_color() {
		return message_body_color;
	}

	public void setMessage_body_color(Color message_body_color) {
		this.message_body_color = message_body_color;
	}

	public String getMessage_body() {
		return message_body;
	}

	public void setMessage_body(String message_body) {
		this.message_body = message_body;
	}
	
	/**
	 * Rebuilds the whole dialog from the current fields and shows it. The fonts are set before any
	 * text is measured, so the width figures use the configured fonts.
	 */
	public void display() {
		
		// Removes the buttons from an earlier call so a repeated display does not stack them.
		pnlButton.removeAll();
		lblMessageBody.setVisible(isShow_message_body());
		Font message_font = new Font(getMessage_font_name(), getMessage_font_style(), getMessage_font_size());
		Font message_body_font = new Font(getMessage_body_font_name(), getMessage_body_font_style(), getMessage_body_font_size());
		lblMessage.setFont(message_font);
		lblMessage.setForeground(getMessage_color());
		
		lblMessageBody.setFont(message_body_font);
		lblMessageBody.setForeground(getMessage_body_color());
		// A null text is stored back as "" so split works. "" splits into one empty line.
		if(getMessage() == null) {
			setMessage("");
		}
		if(getMessage_body() == null) {
			setMessage_body("");
		}
		final String[] messageSplit = getMessage().split("\n");
		final String[] messageSplit_body = getMessage_body().split("\n");
		
		int pnl_width_tmp = 0;
		int pnl_width_fix = getPnl_width();
		if(isPnl_resize_auto()) {
			// widen to fit the longest line, capped at the screen width
			pnl_width_fix = getPnl_width_default();
			for (int i = 0; i < messageSplit.length; i++) {
				final String messageTmp = messageSplit[i];
				pnl_width_tmp = lblMessage.getFontMetrics(lblMessage.getFont()).stringWidth(messageTmp)+100;
				if(pnl_width_fix < pnl_width_tmp) {
					pnl_width_fix = pnl_width_tmp;
				}
			}	
			for (int i = 0; i < messageSplit_body.length; i++) {
				final String messageTmp = messageSplit_body[i];
				pnl_width_tmp = lblMessageBody.getFontMetrics(lblMessageBody.getFont()).stringWidth(messageTmp)+100;
				if(pnl_width_fix < pnl_width_tmp) {
					pnl_width_fix = pnl_width_tmp;
				}
			}	
			if(pnl_width_fix > ScreenManager.getSCREEN().width) {
				pnl_width_fix = ScreenManager.getSCREEN().width;
			}
		}
		
		// The label width leaves 20 px of the panel width: 700 gives 680. sizeminus is passed to
		// trimText as 40.
		int length_minus = 20;
		int lbl_width = pnl_width_fix - length_minus;
		int sizeminus = 40;
		
		// maxRow is passed to trimText as the row limit for each source line.
		int maxRow = 3;
		StringBuilder trimMsg = new StringBuilder();

		final int rows[] = new int[messageSplit.length];
		for (int i = 0; i < messageSplit.length; i++) {
			final String messageTmp = messageSplit[i];
			// Source lines are joined with <br>, with no break before the first one.
			if(trimMsg.length() > 0) {
				trimMsg.append("<br>");
			}
			String trimMsgTmp = UHelp.trimText(lblMessage, messageTmp, maxRow, sizeminus, lbl_width);
			trimMsg.append(trimMsgTmp);

			// Counts the rows that trimText produced for this line. The resize listener reuses the
			// count as that line's row limit.
			final int row = trimMsgTmp.split("<br>").length;
			rows[i] = row;
		}
		// The HTML wrapper lets the label render the <br> breaks and centre each row.
		lblMessage.setText("<html><center>"+trimMsg.toString()+"</center></html>");
		
		
		int maxRow_body = 3;
		StringBuilder trimMsg_body = new StringBuilder();

		final int rows_body[] = new int[messageSplit_body.length];
		for (int i = 0; i < messageSplit_body.length; i++) {
			final String messageTmp = messageSplit_body[i];
			if(trimMsg_body.length() > 0) {
				trimMsg_body.append("<br>");
			}
			String trimMsgTmp = UHelp.trimText(lblMessageBody, messageTmp, maxRow_body, sizeminus, lbl_width);
			trimMsg_body.append(trimMsgTmp);

			final int row = trimMsgTmp.split("<br>").length;
			rows_body[i] = row;
		}
		lblMessageBody.setText("<html><center>"+trimMsg_body.toString()+"</center></html>");
		
		// re-wrap the texts to the new width, keeping the row count of each line
		this.addComponentListener(new ComponentAdapter() {
			  // Uses this panel's current width minus 20, and the same 40 as the first pass. Only
			  // the width changes, so each line keeps its rows[i] or rows_body[i] limit.
			  public void componentResized(ComponentEvent e) {
				final int pnl_width_upd = getWidth();
				final int lbl_width_upd = pnl_width_upd - 20;
				
				StringBuilder trimMsg = new StringBuilder();
				for (int i = 0; i < messageSplit.length; i++) {
					final String messageTmp = messageSplit[i];
					if(trimMsg.length() > 0) {
						trimMsg.append("<br>");
					}
					final String trimMsgTmp = UHelp.trimText(lblMessage, messageTmp, rows[i], 40, lbl_width_upd);
					trimMsg.append(trimMsgTmp);
				}
				lblMessage.setText("<html><center>"+trimMsg.toString()+"</center></html>");
				
				
				StringBuilder trimMsg_body = new StringBuilder();
				for (int i = 0; i < messageSplit_body.length; i++) {
					final String messageTmp = messageSplit_body[i];
					if(trimMsg_body.length() > 0) {
						trimMsg_body.append("<br>");
					}
					final String trimMsgTmp = UHelp.trimText(lblMessageBody, messageTmp, rows_body[i], 40, lbl_width_upd);
					trimMsg_body.append(trimMsgTmp);
				}
				lblMessageBody.setText("<html><center>"+trimMsg_body.toString()+"</center></html>");
			  }
			});
		
		// Set when any button is bound to Escape. After the loop it turns off the dialog's escape
		// setting.
		boolean esc = false;
		int maxButtonWidth = 0;
		// A key missing from the 1-based range, or an empty map, produces no button and no
		// binding.
		for(int i=1; i <= getMapBtnProperties().size();i++) {
		
			final Map<String, Object> map= getMapBtnProperties().get(i);
			
			if(map != null && !map.isEmpty()) {
				final BPosBtn btn = new BPosBtn();
				// The font is set before the width is measured below, so an auto width follows it.
				if(map.containsKey(PnlMessage.FONT)) {
					btn.setFont((Font) map.get(PnlMessage.FONT));
				}
				// STYLE must be present, since it is unboxed. Only values 1 and 2 set the button's
				// text and colours.
				if((int)map.get(PnlMessage.STYLE) == 1) {
					btn.setText(CustomColor.getCustomTextColor2((String)map.get(PnlMessage.TEXT), "("+(String)map.get(PnlMessage.HOTKEY)+")"));
					btn.setDefaultColor(new Color(192, 0, 15));
					btn.setPressedColor(new Color(51,51,51));
					btn.setRollOverColor(new Color(102,102,102));
			    	btn.setRoundBorderColor(new Color(138,138,138));
			    	btn.setRoundedCorner(true);
			    	btn.setTxtColorStart(Color.white);
				} else if((int)map.get(PnlMessage.STYLE) == 2) {
					btn.setText(CustomColor.getCustomTextColor((String)map.get(PnlMessage.TEXT), "("+(String)map.get(PnlMessage.HOTKEY)+")"));
					btn.setPressedColor(new Color(51,51,51));
					btn.setRollOverColor(new Color(102,102,102));
			    	btn.setRoundBorderColor(new Color(138,138,138));
			    	btn.setRoundedCorner(true);
				}
				int btnWidth;
				// An explicit SIZE_WIDTH wins. Otherwise the width is the label text plus
				// "(hotkey)" plus 40, never below btnwidth_default. For example, a 70 px text
				// gives 110, which is raised to 120.
				if(map.containsKey(PnlMessage.SIZE_WIDTH)) {
					btnWidth = (Integer)map.get(PnlMessage.SIZE_WIDTH);
				} else {
					String text = (String)map.get(PnlMessage.TEXT)+"("+(String)map.get(PnlMessage.HOTKEY)+")";
					btnWidth = btn.getFontMetrics(btn.getFont()).stringWidth(text)+40;
					if(btnWidth < btnwidth_default) {
						btnWidth = btnwidth_default;
					}
				}
				// Every button is later given this widest width so the row is uniform.
				if(maxButtonWidth < btnWidth)maxButtonWidth = btnWidth;
				
				// Without an ACTION, a click only disposes the dialog.
				if(map.get(PnlMessage.ACTION) == null) {
					btn.addActionListener(new ActionListener () {
				        public void actionPerformed(ActionEvent evt) {
				        	dlg.dispose();
				        }
				    });
				} else {
					btn.addActionListener(new ActionListener () {
				        public void actionPerformed(ActionEvent evt) {
				        	// Disposes first unless UNDISPOSE is true, then runs the caller's
				        	// action with this button's event.
				        	if(!map.containsKey(PnlMessage.UNDISPOSE) || !(Boolean)map.get(PnlMessage.UNDISPOSE)) {
				        		dlg.dispose();
				        	}
				        	((AbstractAction)map.get(PnlMessage.ACTION)).actionPerformed(evt);
				        }
				    });
				}

				// Key bindings click the button itself, so keyboard and mouse run the same
				// listener.
				Action act = new AbstractAction() {
				    public void actionPerformed(ActionEvent e) {
				        btn.doClick();
				    }
				};
				
				if((int)map.get(PnlMessage.KEY_EVENT) == KeyEvent.VK_ESCAPE) {
					esc = true;
				}
				// The key code, with no modifiers, is mapped to the HOTKEY text as the action
				// name. A later button with the same HOTKEY text replaces the earlier one's
				// action.
				dlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke((int)map.get(PnlMessage.KEY_EVENT), 0), (String)map.get(PnlMessage.HOTKEY));
				dlg.getRootPane().getActionMap().put((String)map.get(PnlMessage.HOTKEY), act);
				
				// A main button also takes Enter under the shared name "E". If several are main,
				// the last one in key order keeps Enter.
				if(map.get(PnlMessage.MAIN) != null && (Boolean)map.get(PnlMessage.MAIN)) {
					dlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
					.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
					dlg.getRootPane().getActionMap().put("E", act);
				}
				
				pnlButton.add(btn);
			}
		}
		if(esc) {
			dlg.setEscapeEnabled(false);
		}
		
		// All buttons get the widest width and a 35 px height. Their preferred size is set too, so
		// pack and FlowLayout use it.
		for(Component c:pnlButton.getComponents()) {
			if(c instanceof BPosBtn) {
				int spaceHeight = 35;
				c.setSize(new Dimension(maxButtonWidth, spaceHeight));
				c.setPreferredSize(new Dimension(maxButtonWidth, spaceHeight));
			}
		}
		
		// pack gives the natural size first; the width is adjusted afterwards and the packed
		// height is kept.
		dlg.pack();
		
		// Auto mode: a packed width of 600 against a computed 700 becomes 700, and a packed width
		// of 800 becomes 850. Fixed mode always forces pnl_width, even if it is narrower than the
		// packed width.
		if(isPnl_resize_auto()) {
			if(dlg.getWidth() <= pnl_width_fix) {
				dlg.setSize(pnl_width_fix, dlg.getSize().height);
				dlg.setPreferredSize(new Dimension(pnl_width_fix, dlg.getSize().height));
			} else {
				dlg.setSize(dlg.getSize().width+50, dlg.getSize().height);
				dlg.setPreferredSize(new Dimension(dlg.getSize().width+50, dlg.getSize().height));
			}
		} else {
			dlg.setSize(pnl_width_fix, dlg.getSize().height);
			dlg.setPreferredSize(new Dimension(pnl_width_fix, dlg.getSize().height));
		}
		// The dialog is centred at its final size, before it is shown.
		ScreenManager.setCenter(dlg);
    	dlg.setVisible(true);
    	dlg.setAlwaysOnTop(true);
	}

	@Override
	public String getResourcesUI(String key) {
		// Resource keys are looked up for this class in the UI, BL and Lib bundles.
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
     * This method is called from within the constructor to initialize the form.
     */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // The message label sits 20 px from the top, then come the body label and the button row.
        // The labels stretch with the panel width.
        pnlRoot = new javax.swing.JPanel();
        lblMessage = new javax.swing.JLabel();
        pnlButton = new javax.swing.JPanel();
        lblMessageBody = new javax.swing.JLabel();

        pnlRoot.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new java.awt.Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessage.setText("Message");

        pnlButton.setBackground(new java.awt.Color(255, 255, 255));
        // Buttons flow centred in one row with 10 px horizontal and 5 px vertical gaps. display
        // replaces their content on every call.
        pnlButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        lblMessageBody.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        lblMessageBody.setForeground(new java.awt.Color(192, 0, 15));
        lblMessageBody.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMessageBody.setText("Message Body");

        javax.swing.GroupLayout pnlRootLayout = new javax.swing.GroupLayout(pnlRoot);
        pnlRoot.setLayout(pnlRootLayout);
        pnlRootLayout.setHorizontalGroup(
            pnlRootLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(pnlRootLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlRootLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblMessage, javax.swing.GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE)
                    .addComponent(lblMessageBody, javax.swing.GroupLayout.DEFAULT_SIZE, 537, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The button row keeps its preferred height, and the trailing gap absorbs any extra
        // height.
        pnlRootLayout.setVerticalGroup(
            pnlRootLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlRootLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblMessageBody)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlRoot, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlRoot, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel lblMessage;
    /**
     * Hidden by display unless show_message_body is true.
     */
    private javax.swing.JLabel lblMessageBody;
    private javax.swing.JPanel pnlButton;
    private javax.swing.JPanel pnlRoot;
    // End of variables declaration//GEN-END:variables
}
