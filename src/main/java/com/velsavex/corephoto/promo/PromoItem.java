/*
 * Holds the data for one promoted app and sorts uninstalled apps before installed ones, and by
 * ascending order value within each group.
 */
package com.velsavex.corephoto.promo;

public class PromoItem implements Comparable {

	@Override
	public int compareTo(Object another) {
		// Throws ClassCastException when compared with anything other than a PromoItem.
		return this.compareOrder((PromoItem) another);
	}

	private String packageName;
	private String title;
	private String description;
	private int drawableId;
	private int order;
	private int logoId;
	/**
	 * Not set by the constructor; it stays false until setInstalled is called.
	 */
	private boolean installed;

	public PromoItem(String packageName, String title, String desc,
			int drawableId, int logoId, int order) {
		super();
		this.packageName = packageName;
		this.title = title;
		this.description = desc;
		this.drawableId = drawableId;
		this.logoId = logoId;
		this.order = order;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getDrawableId() {
		return drawableId;
	}
	

	public int getLogoId() {
		return logoId;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean isInstalled) {
		this.installed = isInstalled;
	}
	
	public int compareOrder(PromoItem rhs) {
		// Example: an uninstalled item with order 5 sorts before an installed one with order 1,
		// and two uninstalled items with orders 2 and 7 give -5.
		if (!this.isInstalled() && rhs.isInstalled()) {
			return -1;
		} else if (this.isInstalled() && !rhs.isInstalled()) {
			return 1;
		} else
			return this.order - rhs.order;

	}

}
