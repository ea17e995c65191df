/*
 * Message status codes with a lookup that turns an int code back into its constant.
 */
package com.torbeno.android.hotshop.commons.aenum;

/** 消息状态 */
public enum EMessageStatus {
    /** 未知 */
    MESSAGE_STATUS_UNKNOWN(0),
    /** 未读 */
    MESSAGE_STATUS_UNREAD(1),
    /** 已读 */
    MESSAGE_STATUS_READ(2);

    private int mValue;

    private EMessageStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Maps 1 and 2 to unread and read; every other int, including 0 and negatives, yields
     * MESSAGE_STATUS_UNKNOWN rather than throwing.
     */
    public static EMessageStatus valueOf(int value) {
        switch (value) {
        case 1:
            return MESSAGE_STATUS_UNREAD;

        case 2:
            return MESSAGE_STATUS_READ;

        default:
            return MESSAGE_STATUS_UNKNOWN;
        }
    }

}
