/*
 * Checks the money and time strings shown in the income and list screens: thousands separators
 * with exactly two decimals, and list times shown as today, yesterday or a plain date.
 */
package com.torbeno.android.hotshop.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;

/** 收入与列表界面显示的金额、时间格式 */
public class MoneyDateUtilsTest {

	@Test
	public void moneyHasThousandsAndTwoDecimals() {
		assertEquals("1,234.50", MoneyUtils.formateMoney("1234.5"));
		assertEquals("0.00", MoneyUtils.formateMoney("0"));
		// The expected result rounds the half up: 120.125 gives 120.13.
		assertEquals("120.13", MoneyUtils.formateMoney("120.125"));
		assertEquals("12.50", AustriaUtil.formatPriceData(new BigDecimal("12.5")));
	}

	@Test
	public void listTimeShowsTodayYesterdayAndOlderDates() {
		// 00:05 today is always earlier than now, so it must show as today.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 5);
		assertEquals("今天 00:05", DateUtils.getTimeShowString(c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_YEAR, -1);
		// The yesterday check is skipped when stepping back one day crosses into last year (on 1
		// January), where the DAY_OF_YEAR comparison no longer holds.
		if (c.get(Calendar.DAY_OF_YEAR) < Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
			assertEquals("昨天 00:05", DateUtils.getTimeShowString(c.getTimeInMillis()));
		}
		// set keeps the current seconds and milliseconds, which don't matter for a date-only
		// result.
		c.set(2015, Calendar.MARCH, 9, 8, 0);
		assertEquals("2015-03-09", DateUtils.getTimeShowString(c.getTimeInMillis()));
		// The input month and day need no leading zero; the output pads them, so "8" becomes "08".
		assertEquals("2016年08月30日", DateUtils.parseDate2("2016-8-30 11:33:22"));
	}
}
