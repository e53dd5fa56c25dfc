/*
 * Stand-in for a payment provider: it answers unpaid. Nothing in the app, no start, setting or
 * property turns that around; only a test's own call to setPaid(true) makes it answer paid.
 */
package com.billing;

public class PayService {

	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Pays the order; true when it is paid.
	 */
	public static boolean pay(String orderNumber, String money) {
		return paid;
	}
}
