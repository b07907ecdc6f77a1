package com.galdenix.bee.bl.promo;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Exceptions;

public class PromoCalculator implements PromoConstants, ResourceGetter {

	private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
	
	private Long item_id_cheapest;
	private SaleTrans trans;
	
	private boolean isStarted = false;
	
	private List<Long> listPromoAutoCalc;

	private boolean isReset = false;
	
	private BigDecimal subtotal_normal;
	/**
	 * Computes the subtotal without promo price overrides and discounts: the affected
	 * detail rows are set back to their normal values, recalculated, and then restored.
	 * 
	 * @param calcTrans recalculate the whole transaction instead of only the changed rows
	 */
	private void setSubtotalNormal(boolean calcTrans){
		// Every locate below moves the detail and promo cursors, so the caller's detail row is
		// saved here and restored at the end.
		DataSet dsMaster = trans.getDataSetMaster();
		DataSet dsSalePromo = trans.getDataSetDetail(3);
		DataSet dsDetail = trans.getDataSetDetail();
		
		int bookmark = dsDetail.getRow();
		
		boolean changeField = false;
		boolean changeDiscExpMaster = false;
		
		// If nothing is cleared and calcTrans is false, this current subtotal is the result as it
		// stands.
		subtotal_normal = dsMaster.getBigDecimal("subtotal");
		
		// Kept so the master discexp can be restored after it is cleared for promo rows without a
		// saledno.
		String discexp_master = dsMaster.getString("discexp");

		Map<Short, Map<Long, BigDecimal>> mapSalednoListPrice = new HashMap<Short, Map<Long, BigDecimal>>();
		Map<Short, Map<Long, String>> mapSalednoDiscxExp = new HashMap<Short, Map<Long, String>>();
		List<Integer> listRowUpdate = new ArrayList<Integer>();
		
		if (dsSalePromo.getRowCount() > 0){
			DataRow lookupRowSaled = new DataRow(dsDetail, "dno");
			DataRow lookupRow = new DataRow(dsSalePromo, "promo_role");
			lookupRow.setString("promo_role", "D");
			
			// Option 32 finds the first matching row and option 2 the next one, so this block and
			// the while loop below together visit every promo row with role D.
			if (dsSalePromo.locate(lookupRow, 32)){
				Long promo_id = dsSalePromo.getLong("promo_id");
				
				if (!dsSalePromo.isNull("saledno")){
					// Bonus promo rows leave the detail row untouched.
					boolean isBonus = PromoList.getInstance().isBonus(promo_id);
					if (!isBonus){
						lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
						
						if (dsDetail.locate(lookupRowSaled, 32)){
							Short saledno = dsDetail.getShort("dno");
							Long item_id = dsDetail.getLong("item_id");
							BigDecimal listprice = dsDetail.getBigDecimal("listprice");
							String discexp = null;

							if (!dsDetail.isNull("discexp")){
								discexp = dsDetail.getString("discexp");
							}
							
							// Only the first value seen for a dno and item_id is kept. A later
							// promo row can point at the same detail row after its value was
							// already replaced, and the restore must use the value from before any
							// change.
							if (!mapSalednoListPrice.containsKey(saledno)){
								Map<Long, BigDecimal> mapItemIDListPrice = new HashMap<Long, BigDecimal>();
								mapItemIDListPrice.put(item_id, listprice);
								mapSalednoListPrice.put(saledno, mapItemIDListPrice);
							} else {
								Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
								
								if (!mapItemIDListPrice.containsKey(item_id)){
									mapItemIDListPrice.put(item_id, listprice);
								}
							}
							
							if (!mapSalednoDiscxExp.containsKey(saledno)){
								Map<Long, String> mapItemIDDiscExp = new HashMap<Long, String>();
								mapItemIDDiscExp.put(item_id, discexp);
								mapSalednoDiscxExp.put(saledno, mapItemIDDiscExp);
							} else {
								Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
								
								if (!mapItemIDDiscExp.containsKey(item_id)){
									mapItemIDDiscExp.put(item_id, discexp);
								}
							}
							
							boolean isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
							boolean isDiskon = PromoList.getInstance().isDiskon(promo_id);
							
							if (isPriceOveride){
								BigDecimal qty = dsDetail.getBigDecimal("qty");
								// The normal price is looked up for the quantity from
								// getQtyTotalPrice, not for this row's qty alone.
								BigDecimal qtyTotal = getQtyTotalPrice(item_id, dsDetail.getLong("unit"), qty);
								Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
										item_id, dsDetail.getLong("unit"),
										dsMaster.getLong("bp_id"),
										dsMaster.getLong("channel_id"),
										qtyTotal);
								BigDecimal listprice_normal = price.getListPrice();
								dsDetail.setBigDecimal("listprice", listprice_normal);
								changeField = true;
							} else if (isDiskon){
								String discexp_normal = null;
								dsDetail.setString("discexp", discexp_normal);
								changeField = true;
							}
							
							// A row is listed once even when several promos touch it, so
							// calcTrans(listRowUpdate) recalculates it only once.
							if (isPriceOveride || isDiskon){
								int currentRow = dsDetail.getRow();
								if (!listRowUpdate.contains(currentRow)){
									listRowUpdate.add(currentRow);
								}
							}						
						}						
					}					
				} else {
					// A promo row without a saledno is treated as a master-level promo, so the
					// master discexp is cleared instead of a detail field.
					dsMaster.setString("discexp", null);
					changeDiscExpMaster = true;
				}
					
				// This loop repeats the block above for each further role D promo row.
				while (dsSalePromo.locate(lookupRow, 2)){
					promo_id = dsSalePromo.getLong("promo_id");
					if (!dsSalePromo.isNull("saledno")){
						boolean isBonus = PromoList.getInstance().isBonus(promo_id);
						if (!isBonus){
							lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
							
							if (dsDetail.locate(lookupRowSaled, 32)){
								Short saledno = dsDetail.getShort("dno");
								Long item_id = dsDetail.getLong("item_id");
								BigDecimal listprice = dsDetail.getBigDecimal("listprice");
								String discexp = null;
	
								if (!dsDetail.isNull("discexp")){
									discexp = dsDetail.getString("discexp");
								}
								
								if (!mapSalednoListPrice.containsKey(saledno)){
									Map<Long, BigDecimal> mapItemIDListPrice = new HashMap<Long, BigDecimal>();
									mapItemIDListPrice.put(item_id, listprice);
									mapSalednoListPrice.put(saledno, mapItemIDListPrice);
								} else {
									Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
									
									if (!mapItemIDListPrice.containsKey(item_id)){
										mapItemIDListPrice.put(item_id, listprice);
									}
								}
								
								if (!mapSalednoDiscxExp.containsKey(saledno)){
									Map<Long, String> mapItemIDDiscExp = new HashMap<Long, String>();
									mapItemIDDiscExp.put(item_id, discexp);
									mapSalednoDiscxExp.put(saledno, mapItemIDDiscExp);
								} else {
									Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
									
									if (!mapItemIDDiscExp.containsKey(item_id)){
										mapItemIDDiscExp.put(item_id, discexp);
									}
								}
								
								boolean isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
								boolean isDiskon = PromoList.getInstance().isDiskon(promo_id);
								
								if (isPriceOveride){
									BigDecimal qty = dsDetail.getBigDecimal("qty");
									BigDecimal qtyTotal = getQtyTotalPrice(item_id, dsDetail.getLong("unit"), qty);
									Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
											item_id, dsDetail.getLong("unit"),
											dsMaster.getLong("bp_id"),
											dsMaster.getLong("channel_id"),
											qtyTotal);
									BigDecimal listprice_normal = price.getListPrice();
									dsDetail.setBigDecimal("listprice", listprice_normal);
									changeField = true;
								} else if (isDiskon){
									String discexp_normal = null;
									dsDetail.setString("discexp", discexp_normal);
									changeField = true;
								}
								
								if (isPriceOveride || isDiskon){
									int currentRow = dsDetail.getRow();
									if (!listRowUpdate.contains(currentRow)){
										listRowUpdate.add(currentRow);
									}
								}									
							}							
						}						
					} else {
						dsMaster.setString("discexp", null);
						changeDiscExpMaster = true;
					}
					
				}
			}
		}
		
		// The subtotal is read again only after a recalculation. Clearing only the master discexp
		// does not trigger one.
		if (calcTrans || changeField){
			if (calcTrans){
				calcTrans();
			} else {
				calcTrans(listRowUpdate);
			}
			subtotal_normal = dsMaster.getBigDecimal("subtotal");
		}
		
		// restore the promo values that were cleared above
		if (changeField || changeDiscExpMaster){
			if (dsSalePromo.getRowCount() > 0){
				DataRow lookupRowSaled = new DataRow(dsDetail, "dno");
				DataRow lookupRow = new DataRow(dsSalePromo, "promo_role");
				lookupRow.setString("promo_role", "D");
				
				if (dsSalePromo.locate(lookupRow, 32)){
					Long promo_id = dsSalePromo.getLong("promo_id");
					
					if (!dsSalePromo.isNull("saledno")){
						boolean isBonus = PromoList.getInstance().isBonus(promo_id);
						if (!isBonus){
							lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
							
							if (dsDetail.locate(lookupRowSaled, 32)){
								Short saledno = dsDetail.getShort("dno");
								Long item_id = dsDetail.getLong("item_id");
								Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
								
								// A row gets back only values recorded under the same dno and
								// item_id. Rows whose item no longer matches keep their current
								// values.
								if ((mapItemIDListPrice != null) && (mapItemIDListPrice.containsKey(item_id))){
									BigDecimal listprice = mapItemIDListPrice.get(item_id);
									dsDetail.setBigDecimal("listprice", listprice);
								}
								
								Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
								
								if ((mapItemIDDiscExp != null) && (mapItemIDDiscExp.containsKey(item_id))){
									String discexp = mapItemIDDiscExp.get(item_id);	
									dsDetail.setString("discexp", discexp);
								}
							}
						}
					} else {
						// Puts back the master discexp read before anything was cleared.
						dsMaster.setString("discexp", discexp_master);
					}
						
					// This loop repeats the restore for each further role D promo row.
					while (dsSalePromo.locate(lookupRow, 2)){
						promo_id = dsSalePromo.getLong("promo_id");
						if (!dsSalePromo.isNull("saledno")){
							boolean isBonus = PromoList.getInstance().isBonus(promo_id);
							if (!isBonus){
								lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
								
								if (dsDetail.locate(lookupRowSaled, 32)){
									Short saledno = dsDetail.getShort("dno");
									Long item_id = dsDetail.getLong("item_id");
									Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
									
									if ((mapItemIDListPrice != null) && (mapItemIDListPrice.containsKey(item_id))){
										BigDecimal listprice = mapItemIDListPrice.get(item_id);
										dsDetail.setBigDecimal("listprice", listprice);
									}
									
									Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
									
									if ((mapItemIDDiscExp != null) && (mapItemIDDiscExp.containsKey(item_id))){
										String discexp = mapItemIDDiscExp.get(item_id);
										dsDetail.setString("discexp", discexp);
									}
								}									
							}
						} else {
							dsMaster.setString("discexp", discexp_master);
						}
					}
				}
			}	
		}
		// Restores the caller's detail row after the locates and recalculation moved the cursor.
		dsDetail.goToRow(bookmark);
	}
	
	/**
	 * Sets item_id_cheapest to the item with the lowest list price. The first role D promo row
	 * whose target reward is CHEAPEST seeds the search, and it stays null if no row qualifies.
	 */
	private void setItemCheapest(){
		DataSet dsMaster = trans.getDataSetMaster();
		DataSet dsSalePromo = trans.getDataSetDetail(3);
		DataSet dsDetail = trans.getDataSetDetail();
		
		int bookmark = dsDetail.getRow();
		
		BigDecimal listprice_cheapest = null;
		item_id_cheapest = null;
		
		if (dsSalePromo.getRowCount() > 0){
			DataRow lookupRowSaled = new DataRow(dsDetail, "dno");
			DataRow lookupRow = new DataRow(dsSalePromo, "promo_role");
			lookupRow.setString("promo_role", "D");
			
			if (dsSalePromo.locate(lookupRow, 32)){
				if (!dsSalePromo.isNull("saledno")){
					Long promo_id = dsSalePromo.getLong("promo_id");
					
					String target_reward = PromoList.getInstance().getTargetReward(promo_id);
					if (target_reward != null && target_reward.equalsIgnoreCase("CHEAPEST")){
						lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
												
						if (dsDetail.locate(lookupRowSaled, 32)){
							Long item_id = dsDetail.getLong("item_id");
							BigDecimal listprice;
							
							boolean getDefaultPrice = false;
							
							// For bonus or price-override promos the row's listprice is a promo
							// value, so the normal price from the price list is used for the
							// comparison.
							if (PromoList.getInstance().isBonus(promo_id) || PromoList.getInstance().isPriceOveride(promo_id)){
								getDefaultPrice = true;
							}
							
							if (getDefaultPrice){
								Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
										item_id, dsDetail.getLong("unit"), dsMaster.getLong("bp_id"),
										dsMaster.getLong("channel_id"),
										dsDetail.getBigDecimal("qty"));
								listprice = price.getListPrice();
							} else {
								listprice = dsDetail.getBigDecimal("listprice");
							}	
							
							listprice_cheapest = listprice;
							item_id_cheapest = item_id;
						}						
					}
				}
				
				// Stops at the first CHEAPEST promo row that seeds a candidate.
				while (item_id_cheapest == null && dsSalePromo.locate(lookupRow, 2)){
					if (!dsSalePromo.isNull("saledno")){
						Long promo_id = dsSalePromo.getLong("promo_id");
					
						String target_reward = PromoList.getInstance().getTargetReward(promo_id);
						if (target_reward != null && target_reward.equalsIgnoreCase("CHEAPEST")){
							lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
												
							if (dsDetail.locate(lookupRowSaled, 32)){
								Long item_id = dsDetail.getLong("item_id");
								BigDecimal listprice;
								
								boolean getDefaultPrice = false;
								
								if (PromoList.getInstance().isBonus(promo_id) || PromoList.getInstance().isPriceOveride(promo_id)){
									getDefaultPrice = true;
								}
								
								if (getDefaultPrice){
									Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
											item_id, dsDetail.getLong("unit"), dsMaster.getLong("bp_id"),
											dsMaster.getLong("channel_id"),
											dsDetail.getBigDecimal("qty"));
									listprice = price.getListPrice();
								} else {
									listprice = dsDetail.getBigDecimal("listprice");
								}	
								
								listprice_cheapest = listprice;
								item_id_cheapest = item_id;
							}						
						}
					}
				}
			}
		}
		
		DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno", "promo_role"});
		DataRow resultRow = new DataRow(dsSalePromo);

		for (int i = 0; i < dsDetail.getRowCount(); i++){
			dsDetail.goToRow(i);
			
			Long item_id = dsDetail.getLong("item_id");
			BigDecimal conv = dsDetail.getBigDecimal("conv");
			
			// Bonus rows and rows whose conv is not 1 never take part in the comparison.
			if (!dsDetail.getBoolean("isbonus")){
				// compareTo ignores scale, so a conv of 1.00 counts as 1.
				if (conv.compareTo(BigDecimal.ONE) == 0){
					Short dno = dsDetail.getShort("dno");
					lookupRow.setShort("saledno", dno);
					lookupRow.setString("promo_role", "D");
					
					BigDecimal listprice;
					
					boolean getDefaultPrice = false;
					
					// A row under a price-override promo is compared at its normal price rather
					// than its overridden listprice.
					if (dsSalePromo.lookup(lookupRow, resultRow, 32)
						&&	PromoList.getInstance().isPriceOveride(resultRow.getLong("promo_id"))){						
						getDefaultPrice = true;
					}
					
					if (getDefaultPrice){
						Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id,	dsDetail.getLong("unit"),
								dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), dsDetail.getBigDecimal("qty"));

						listprice = price.getListPrice();
					} else {
						listprice = dsDetail.getBigDecimal("listprice");
					}				
					
					if (listprice_cheapest == null){
						listprice_cheapest = listprice;
						item_id_cheapest = item_id;
					} else if (listprice.compareTo(listprice_cheapest) < 0){
						listprice_cheapest = listprice;
						item_id_cheapest = item_id;
					}
				}				
			}
		}
		
		dsDetail.goToRow(bookmark);		
	}
	
	/**
	 * Toggles a manually chosen promo: it is checked for applying when absent and fully reset when
	 * already on the sale.
	 */
	private void doCheckPromoManual(Long promo_id){
		/**
		 * check whether this promo has already been applied; if so it is reset instead
		 */
		boolean isApplied = false;
		
		DataSet dsSalePromo = trans.getDataSetDetail(3);
		DataRow lookupRow = new DataRow(dsSalePromo, "promo_id");
		lookupRow.setLong("promo_id", promo_id);
		
		if (dsSalePromo.locate(lookupRow, 32)){
			isApplied = true;
		}
		
		if (!isApplied){
			doCheckPromoWillApply(promo_id, true);
		} else {
			reset(promo_id, true, true, true);
		}
	}
	
	/**
	 * Re-checks promos already on the sale first. Then, only when the transaction auto-calculates
	 * promos, it tries each listed promo not yet applied. The applied list is read once, before
	 * the loop.
	 */
	private void doCheckPromoAuto(){
		doCheckPromoApplied(true, true);
		
		if (trans.isAutoCalculatePromo()){
			List<Long> listPromoApplied = getAppliedPromo();
			
			for (Long promo_id : listPromoAutoCalc){
				if (!listPromoApplied.contains(promo_id)){
					doCheckPromoWillApply(promo_id, true);
				}
			}
		}
		
	}
	
	/**
	 * Checks every promo on the sale. When a check resets something and recheckOnreset is true, a
	 * second pass runs with both flags false, so it never recurses more than once.
	 */
	private void doCheckPromoApplied(boolean checkInvalidPromoFirst, boolean recheckOnreset){
    	DataSet dsSalePromo = trans.getDataSetDetail(3);
    	
    	int rowCount = dsSalePromo.getRowCount();
    	

        if (rowCount > 0){
        	if (checkInvalidPromoFirst){
	        	resetInvalidPromoApplied();
        	}
        	        	
        	// Cleared first so that only resets made during this pass trigger the recheck.
        	isReset = false;
        	
        	List<Long> listPromoApplied = getAppliedPromo();
        	
        	doCheckPromoApplied(listPromoApplied);
        	
        	if (isReset && recheckOnreset){
        		doCheckPromoApplied(false, false);	
        	}
        }
        
	}
	
	private void doCheckPromoApplied(List<Long> listPromoApplied){
        for (Long promo_id : listPromoApplied){
        	doCheckPromo(promo_id);        		
        }
	}
	
	/**
	 * Checks one promo and, if that causes a reset, re-checks the promos already applied, because
	 * the reset can change whether they still hold.
	 */
	private void doCheckPromoWillApply(Long promo_id, boolean recheckOnreset) {
		isReset = false;
		
		doCheckPromo(promo_id);

		if (isReset && recheckOnreset) {
			doCheckPromoApplied(false, false);
		}
	}

	/**
	 * Keeps the promo rows of one detail row in step with it. A null or zero saledno does nothing.
	 */
	public void updateSalePromo(Short saledno, boolean isDelete) {
		if (!BHelp.isNullOrZero(saledno)) {
			
			DataSet dsSalePromo = trans.getDataSetDetail(3);
			DataSet dsDetail = trans.getDataSetDetail();
			
			DataRow lookupRowDetail = new DataRow(dsDetail, "dno");
			lookupRowDetail.setShort("dno", saledno);

			// A deleted or no longer existing detail row drops every promo row that refers to its
			// dno.
			if (isDelete || !dsDetail.locate(lookupRowDetail, 32)) {

				DataRow lookupRowSalePromo = new DataRow(dsSalePromo,
						"saledno");
				lookupRowSalePromo.setShort("saledno", saledno);

				// Each pass locates the first remaining match again, because deleteRow moves the
				// cursor. The loop ends when no row with this saledno is left.
				while (dsSalePromo.locate(lookupRowSalePromo, 32)) {
					dsSalePromo.deleteRow();
				}
			} else {
				BigDecimal conv = dsDetail.getBigDecimal("conv");

				// With conv 1, promo_qty follows the detail qty. A lower qty always lowers it, and
				// a higher qty raises it only on role D rows. For example, qty 3 against promo_qty
				// 5 sets 3 on every row, and qty 7 sets 7 only where the role is D.
				if (conv.compareTo(BigDecimal.ONE) == 0) {
					BigDecimal qty = dsDetail.getBigDecimal("qty");
					BigDecimal promo_qty;

					DataRow lookupRowSalePromo = new DataRow(dsSalePromo,
							"saledno");
					lookupRowSalePromo.setShort("saledno", saledno);

					if (dsSalePromo.locate(lookupRowSalePromo, 32)) {

						promo_qty = dsSalePromo.getBigDecimal("promo_qty");

						if (qty.compareTo(promo_qty) > 0) {
							String promo_role = dsSalePromo
									.getString("promo_role");
							if (promo_role.equals("D")) {
								// a larger qty is only taken over for promo_role D
								dsSalePromo.setBigDecimal("promo_qty", qty);
							}
						} else if (qty.compareTo(promo_qty) < 0) {
							dsSalePromo.setBigDecimal("promo_qty", qty);
						}

						while (dsSalePromo.locate(lookupRowSalePromo,
								2)) {
							promo_qty = dsSalePromo.getBigDecimal("promo_qty");
							if (qty.compareTo(promo_qty) > 0) {
								String promo_role = dsSalePromo
										.getString("promo_role");
								if (promo_role.equals("D")) {
									// a larger qty is only taken over for promo_role D
									dsSalePromo
											.setBigDecimal("promo_qty", qty);
								}

							} else if (qty.compareTo(promo_qty) < 0) {
								dsSalePromo.setBigDecimal("promo_qty", qty);
							}
						}
					}
				} else {
					// With conv other than 1, the rewards on this row are reset: first role S,
					// then role D.
					DataRow lookupRowSalePromo = new DataRow(dsSalePromo,
							new String[]{"saledno", "promo_role"});
					lookupRowSalePromo.setShort("saledno", saledno);
					lookupRowSalePromo.setString("promo_role",
							"S");
					// The loop repeats a first-match locate, so it ends only when resetValueReward
					// leaves no matching row.
					while (dsSalePromo.locate(lookupRowSalePromo,
							32)) {
						Long promo_id = dsSalePromo.getLong("promo_id");
						String promo_role = dsSalePromo
								.getString("promo_role");

						Map<Short, List<String>> mapSaleDRole = new HashMap<Short, List<String>>();
						List<String> listRole = new ArrayList<String>();
						listRole.add(promo_role);
						mapSaleDRole.put(saledno, listRole);

						resetValueReward(promo_id, mapSaleDRole);
					}

					lookupRowSalePromo.setString("promo_role",
							"D");
					if (dsSalePromo.locate(lookupRowSalePromo, 32)) {
						boolean isPromoOwner = false;

						int bookmark = trans.getDataSetDetail().getRow();

						try {
							// Only the caller that starts the calculation finishes it and restores
							// the detail row. A call made inside a running calculation leaves both
							// to the outer caller.
							if (!isStarted) {
								startCalc();
								isPromoOwner = true;
							}

							while (dsSalePromo.locate(lookupRowSalePromo,
									32)) {
								Long promo_id = dsSalePromo
										.getLong("promo_id");
								String promo_role = dsSalePromo
										.getString("promo_role");

								Map<Short, List<String>> mapSaleDRole = new HashMap<Short, List<String>>();
								List<String> listRole = new ArrayList<String>();
								listRole.add(promo_role);
								mapSaleDRole.put(saledno, listRole);

								resetValueReward(promo_id, mapSaleDRole);
							}
						} catch (Exception e) {
							// Errors are only logged. The finally block still finishes a
							// calculation this call started.
							Exceptions.printStackTrace(e);
						} finally {
							if (isPromoOwner) {
								finishCalc();
								trans.getDataSetDetail().goToRow(bookmark);
							}
						}

						this.renumberDno();
					}
				}
			}
		}		
	}
}
