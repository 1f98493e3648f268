/*
 * Holds how rows and section headers look: colors as parsed ints, text sizes in sp, and heights in
 * dp, which the adapter converts to pixels. initStyle first writes built-in defaults into every
 * field. It then overrides them key by key from the "styles" object of the module call, and any
 * key that is missing keeps its default. The setters allow single values to be changed afterwards.
 */
package com.dorrobex.uilistcard;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class ItemStyle {
	
	private int sectionTitleBgColor;
	private int sectionTitleTxtColor;
	private int sectionTitleTxtSize;
	private int sectionTitleHeight;
	
	private int itemBgColor;
	private int itemTxtColor;
	private int itemTxtSize;
	private int itemHeight;
	private int itemActiveBgColor;
	/**
	 * Only set when a styles object is present, where it defaults to transparent. Otherwise it
	 * stays 0.
	 */
	public int backgroundColor = 0;
	
	public ItemStyle() {
		
	}
	
	/**
	 * Must run before the adapter reads this object. Until then every int field is 0, which gives
	 * zero-height rows and headers.
	 */
	public void initStyle(UZModuleContext moduleContext) {
		String sectionTitleBgColorStr = "#eee";
		String sectionTitleTxtColorStr = "#000000";
		sectionTitleBgColor = UZUtility.parseCssColor(sectionTitleBgColorStr);
		sectionTitleTxtColor = UZUtility.parseCssColor(sectionTitleTxtColorStr);
		sectionTitleTxtSize = 12;
		sectionTitleHeight = 25;
		
		String itemBgColorStr = "#FFFFFF";
		String itemTxtColorStr = "#000";
		String itemActiveBgColorStr = "#696969";
		itemBgColor = UZUtility.parseCssColor(itemBgColorStr);
		itemActiveBgColor = UZUtility.parseCssColor(itemActiveBgColorStr);
		itemTxtColor = UZUtility.parseCssColor(itemTxtColorStr);
		itemTxtSize = 14;
		itemHeight = 40;
		
		// If there is no styles object, every field keeps the defaults set above.
		JSONObject style = moduleContext.optJSONObject("styles");
		if (style != null) {
			backgroundColor = UZUtility.parseCssColor(style.optString("backgroudColor", "rgba(0,0,0,0)"));
			JSONObject sectionTitle = style.optJSONObject("sectionTitle");
			// The sectionTitle and item objects are each optional. A missing key inside them falls
			// back to the default string or number, which is parsed again.
			if (sectionTitle != null) {
				sectionTitleBgColor = UZUtility.parseCssColor(sectionTitle.optString("bgColor", sectionTitleBgColorStr));
				sectionTitleTxtColor = UZUtility.parseCssColor(sectionTitle.optString("color", sectionTitleTxtColorStr));
				// The size is used in sp and the height in dp. For example, height 25 becomes
				// UZUtility.dipToPix(25) pixels in the adapter.
				sectionTitleTxtSize = sectionTitle.optInt("size", sectionTitleTxtSize);
				sectionTitleHeight = sectionTitle.optInt("height", sectionTitleHeight);
			}
			
			JSONObject item = style.optJSONObject("item");
			if (item != null) {
				itemBgColor = UZUtility.parseCssColor(item.optString("bgColor", itemBgColorStr));
				// The active color fills the row while it is pressed, through the adapter's state
				// drawable.
				itemActiveBgColor = UZUtility.parseCssColor(item.optString("activeBgColor", itemActiveBgColorStr));
				itemTxtColor = UZUtility.parseCssColor(item.optString("color", itemTxtColorStr));
				itemTxtSize = item.optInt("size", itemTxtSize);
				itemHeight = item.optInt("height", itemHeight);
			}
		}		
	}

	public int getSectionTitleBgColor() {
		return sectionTitleBgColor;
	}

	public void setSectionTitleBgColor(int sectionTitleBgColor) {
		this.sectionTitleBgColor = sectionTitleBgColor;
	}

	public int getSectionTitleTxtColor() {
		return sectionTitleTxtColor;
	}

	public void setSectionTitleTxtColor(int sectionTitleTxtColor) {
		this.sectionTitleTxtColor = sectionTitleTxtColor;
	}

	public int getSectionTitleTxtSize() {
		return sectionTitleTxtSize;
	}

	public void setSectionTitleTxtSize(int sectionTitleTxtSize) {
		this.sectionTitleTxtSize = sectionTitleTxtSize;
	}

	public int getSectionTitleHeight() {
		return sectionTitleHeight;
	}

	public void setSectionTitleHeight(int sectionTitleHeight) {
		this.sectionTitleHeight = sectionTitleHeight;
	}
	public int getItemBgColor() {
		return itemBgColor;
	}

	public void setItemBgColor(int itemBgColor) {
		this.itemBgColor = itemBgColor;
	}

	public int getItemTxtColor() {
		return itemTxtColor;
	}

	public void setItemTxtColor(int itemTxtColor) {
		this.itemTxtColor = itemTxtColor;
	}

	public int getItemTxtSize() {
		return itemTxtSize;
	}

	public void setItemTxtSize(int itemTxtSize) {
		this.itemTxtSize = itemTxtSize;
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public int getItemActiveBgColor() {
		return itemActiveBgColor;
	}

	public void setItemActiveBgColor(int itemActiveBgColor) {
		this.itemActiveBgColor = itemActiveBgColor;
	}

}
