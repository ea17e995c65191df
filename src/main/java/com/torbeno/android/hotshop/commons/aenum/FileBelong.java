/*
 * Classifies a file by what it belongs to: product, shop, log or other.
 */
package com.torbeno.android.hotshop.commons.aenum;

public enum FileBelong
{
	PRODUCT,
	SHOP,
	LOG,
	OTHER;
}
