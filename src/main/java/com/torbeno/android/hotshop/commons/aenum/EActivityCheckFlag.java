/*
 * Lists the three activity check states, each carrying a fixed int code: 0, 1 and 2.
 */
package com.torbeno.android.hotshop.commons.aenum;

public enum EActivityCheckFlag
{
    NONE(0), // 活动未进行标记
    JOIN(1), // 参与
    PASSED(2); // 通过

    public final int value;

    private EActivityCheckFlag(int value)
    {
        this.value = value;
    }

}
