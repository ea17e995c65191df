/*
 * Message type codes with a reverse lookup from int code to constant; the codes are sparse, so
 * each one is matched explicitly in the switch.
 */
package com.torbeno.android.hotshop.commons.aenum;

/** 消息类型 */
public enum EMessageType {
    /** 未知 */
    MESSAGE_TYPE_UNKNOWN(0),
    /** 运营消息 */
    MESSAGE_TYPE_OPERATION(1), 
    /** 运营活动消息 */
    MESSAGE_TYPE_OPERATION_ACTIVITY(9002),
    /** 用户留言消息 */
    MESSAGE_TYPE_LEAVE_ORDERMSG(200), 
    /** 系统-订单消息 */
    MESSAGE_TYPE_SYSTEM_ORDER(2002),
    MESSAGE_TYPE_SYSTEM_INCOME(3001), // 系统-收益通知
    MESSAGE_TYPE_ORDER_REFUND(3002);  // 系统-退款订单消息

    private int mValue;

    private EMessageType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with an int lookup. Any code not listed, such
     * as 0 or 2001, falls to MESSAGE_TYPE_UNKNOWN, so a new code reads as unknown until both a
     * constant above and a case here are added.
     */
    public static EMessageType valueOf(int value) {
        switch (value) {
            case 1:
                return MESSAGE_TYPE_OPERATION;
            case 9002:
                return MESSAGE_TYPE_OPERATION_ACTIVITY;
            case 200:
                return MESSAGE_TYPE_LEAVE_ORDERMSG;
            case 2002:
                return MESSAGE_TYPE_SYSTEM_ORDER;
            case 3001:
                return MESSAGE_TYPE_SYSTEM_INCOME;
            case 3002:
                return MESSAGE_TYPE_ORDER_REFUND;
            default:
                return MESSAGE_TYPE_UNKNOWN;
        }
    }
}
