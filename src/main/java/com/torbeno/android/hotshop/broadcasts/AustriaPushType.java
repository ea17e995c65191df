package com.torbeno.android.hotshop.broadcasts;

/**
 * 推送消息的类型
 */
public class AustriaPushType {
	// 审核结果
	public final static String AUDIT = "audit";

	// 热销冠军
	public final static String WX_SALESCHAMPION = "wx_saleschampion";

	// 自动付款
	public final static String WX_AUTOPAY = "wx_autopay";
}
