/*
 * Common Serializable root; each subclass still declares its own serialVersionUID.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.io.Serializable;

public class BaseVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
