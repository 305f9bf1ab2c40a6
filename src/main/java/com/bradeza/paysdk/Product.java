/*
 * Data holder for one purchasable item: only index is set by the constructor, and every other
 * public field is left for callers to fill.
 */
package com.bradeza.paysdk;

public class Product {
	public int index;
	public String id;
	public String tradeId;
	public String name;
	public String price;
	public String date;
	public String order;
	public String description;
	public String extraData;
	public String orderType;
	public boolean isQuery;

	public Product(int index) {
		this.index = index;
	}

	@Override
	public String toString() {
		// date and isQuery are not included in this text.
		return "Product [index=" + index + ", id=" + id + ", tradeId=" + tradeId + ", name=" + name + ", price="
				+ price + ", order=" + order + ", description=" + description + ", extraData=" + extraData
				+ ", orderType=" + orderType + "]";
	}

}
