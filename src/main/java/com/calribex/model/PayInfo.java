/*
 * Holder for an order's amount and subject, both strings. PayActivity shows them as e.g.
 * "60元宝：6元".
 */
package com.calribex.model;

/**
 * Function: 订单信息：金额、商品名 <br/>
 */
public class PayInfo {

	private String amount;

	private String app_subject;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getApp_subject() {
		return app_subject;
	}

	public void setApp_subject(String app_subject) {
		this.app_subject = app_subject;
	}
}
