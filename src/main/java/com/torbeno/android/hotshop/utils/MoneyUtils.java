/*
 * Formats a decimal string with grouping and two decimals, rounding half up: "0.125" gives "0.13"
 * and "-1234.567" gives "-1,234.57". Non-numeric text makes BigDecimal throw.
 */
package com.torbeno.android.hotshop.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyUtils {

	/**
	 * 金额格式化：千分位，两位小数，如 "1234.5" 为 "1,234.50"
	 */
	public static String formateMoney(String money) {
		DecimalFormat df = new DecimalFormat("#,##0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(new BigDecimal(money));
	}
}
