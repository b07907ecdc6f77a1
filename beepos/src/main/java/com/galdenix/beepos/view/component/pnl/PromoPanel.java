/*
 * Configures ContentPanel for one promo entry as four stacked cells: promo description, period
 * caption, period and a detail button. These match the non-key columns that ListPromoPanel builds.
 * The property lists must reach the superclass before init, since init reads them by position.
 */
package com.galdenix.beepos.view.component.pnl;

import com.galdenix.beepos.view.abstraction.ContentAction;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.impl.price.DetailPromoAction;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class PromoPanel extends ContentPanel {

    /**
     * These private lists shadow the superclass fields of the same names; only the setter calls
     * pass them on.
     */
    private List<Double> listHeightContent;
    private List<Color> listBGColorContent;
    private List<Color> listTextColorContent;
    private List<Font> listFontContent;
    private List<Class> listComponentContent;
    private List<ContentAction> listActionContent;
    private List<Integer> listMaxRow;

    public PromoPanel(DataSet dataset) {
        super(dataset);
        setDefaultContentProperties();
        init();
    }

    private void setDefaultContentProperties() {
        listHeightContent = new ArrayList<Double>();
        // Vertical weights of 5:2:2:1 give the description half of the spare height and the button
        // a tenth.
        listHeightContent.add(5.0);
        listHeightContent.add(2.0);
        listHeightContent.add(2.0);
        listHeightContent.add(1.0);

        listBGColorContent = new ArrayList<Color>();
        listBGColorContent.add(new Color(238, 238, 238));
        listBGColorContent.add(Color.WHITE);
        listBGColorContent.add(new Color(238, 238, 238));
        // ContentPanel matches this background to give the button its black pressed colour and red
        // border.
        listBGColorContent.add(new Color(192, 0, 15));

        listTextColorContent = new ArrayList<Color>();
        listTextColorContent.add(new Color(192, 0, 15));
        listTextColorContent.add(new Color(153, 153, 153));
        listTextColorContent.add(Color.BLACK);
        listTextColorContent.add(Color.WHITE);

        listFontContent = new ArrayList<Font>();
        listFontContent.add(new Font("Dialog", Font.BOLD, 14));
        listFontContent.add(new Font("Dialog", Font.BOLD, 14));
        listFontContent.add(new Font("Dialog", Font.BOLD, 14));
        listFontContent.add(new Font("Dialog", Font.BOLD, 14));

        listComponentContent = new ArrayList<Class>();
        listComponentContent.add(BPosLbl.class);
        listComponentContent.add(BPosLbl.class);
        listComponentContent.add(BPosLbl.class);
        listComponentContent.add(BPosBtn.class);

        listActionContent = new ArrayList<ContentAction>();
        listActionContent.add(null);
        listActionContent.add(null);
        listActionContent.add(null);
        // Only the button cell has an action; label cells ignore their entry.
        listActionContent.add(new DetailPromoAction());

        listMaxRow = new ArrayList<Integer>();
        // The description passes a limit of 2 to UHelp.trimText, and the other cells pass 1.
        listMaxRow.add(2);
        listMaxRow.add(1);
        listMaxRow.add(1);
        listMaxRow.add(1);

        setListHeightContent(listHeightContent);
        setListBGColorContent(listBGColorContent);
        setListTextColorContent(listTextColorContent);
        setListFontContent(listFontContent);
        setListComponentContent(listComponentContent);
        setListActionContent(listActionContent);
        setListMaxRow(listMaxRow);
    }
}
