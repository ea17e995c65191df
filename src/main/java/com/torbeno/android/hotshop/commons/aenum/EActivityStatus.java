/*
 * Activity status values; NOT_STARTED is the only constant defined.
 */
package com.torbeno.android.hotshop.commons.aenum;

public enum EActivityStatus
{
	NOT_STARTED;	// 未开始
}
