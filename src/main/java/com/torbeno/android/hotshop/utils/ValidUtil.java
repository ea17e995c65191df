/*
 * Checks identity-card and bank-card numbers by length and character pattern only, with no
 * checksum.
 */
package com.torbeno.android.hotshop.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidUtil {
	/**
	 * 验证身份证号码
	 */
	public static boolean validIdCard(String idCardNum) {
		boolean valid = false;

		// Needs a non-null argument, since its length is read first.
		if ((idCardNum.length() > 18) || (idCardNum.length() < 15)) {
			return valid;
		}

		// Accepts exactly 15 or 18 characters, all digits except that the last may be x or X; 16
		// or 17 characters pass the length check but fail here.
		String strPattern = "^(\\d{14}|\\d{17})(\\d|[xX])$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(idCardNum);
		valid = m.matches();

		return valid;
	}
	
	/**
	 * 验证银行卡号
	 */
	public static boolean validBankCardNo(String bankCardNo) {
		if(bankCardNo == null || bankCardNo.trim().length() == 0){
			return  false;
		} 
		// Requires only digits, 5 to 40 of them; a number with spaces or dashes fails.
		return bankCardNo.matches("^[0-9]*$")
				&& bankCardNo.length()  >= 5 && bankCardNo.length()  <=40;
	}
}
