package com.torbeno.android.hotshop.commons.aenum;

public enum EActivityType
{
	/**
	 * There are no explicit codes, so name() or ordinal() are the only identity, and ordinal()
	 * shifts if the constants are reordered.
	 */
	PUBLIC,		// 公开的
	PRIVATE,	// 私有的
	PUBLIC_FOREVER; //永久的
}
