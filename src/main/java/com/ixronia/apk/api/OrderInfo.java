/*
 * A serializable data model for one payment order, holding subject, order number, price, return
 * and notify URLs, pay type, channel, body, sign and an extra object.
 */
package com.ixronia.apk.api;

import com.sdk.android.request.DataModel;

import java.io.Serializable;

public class OrderInfo implements DataModel, Serializable {
	/**
	 * subject
	 */
	public String subject;
	
	/**
	 * orderNo
	 */
	public String orderNo;
	
	/**
	 * price
	 */
	public String price;
	
	/**
	 * returnUrl
	 */
	public String returnUrl;
	
	/**
	 * payType
	 */
	public String payType;
	
	/**
	 * channel
	 */
	public String channel;
	
	/**
	 * body
	 */
	public String body; 
	
	public String sign;
	
	public String notifyUrl;
	/**
	 * extra
	 */
	public Object extra = null;

	/**
	 * Private and written only through setTag.
	 */
	private String tag;
	
	public OrderInfo() {
	}
	
	public void setTag(String str) {
		this.tag = str;
	}

	public String pageSize = "50";
}
