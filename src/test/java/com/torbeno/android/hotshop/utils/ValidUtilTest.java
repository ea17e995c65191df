/*
 * Checks ValidUtil's ID-card rule (15 or 18 characters, the last one a digit or X) and its
 * bank-card rule (digits only, from five to forty of them).
 */
package com.torbeno.android.hotshop.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 身份证与银行卡号的校验规则（实名认证、绑定银行卡依赖它们） */
public class ValidUtilTest {

	@Test
	public void idCardTakes15Or18CharactersWithDigitOrXLast() {
		assertTrue(ValidUtil.validIdCard("110101199003071234"));
		assertTrue(ValidUtil.validIdCard("11010119900307123X"));
		assertTrue(ValidUtil.validIdCard("110101900307123"));
		// Sixteen characters is neither accepted length.
		assertFalse(ValidUtil.validIdCard("1101011990030712"));
		// A letter other than X is rejected even though the length is 18.
		assertFalse(ValidUtil.validIdCard("1101011990030712Y4"));
	}

	@Test
	public void bankCardIsFiveToFortyDigits() {
		assertTrue(ValidUtil.validBankCardNo("6222021234567890123"));
		// Four digits is one too few; an inner space or a blank string is not a card number.
		assertFalse(ValidUtil.validBankCardNo("1234"));
		assertFalse(ValidUtil.validBankCardNo("6222 0212"));
		assertFalse(ValidUtil.validBankCardNo(" "));
	}
}
