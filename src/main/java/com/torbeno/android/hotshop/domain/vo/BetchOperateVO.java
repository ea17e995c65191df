/*
 * Result of a batch operation with the same shape as BetchInstockVO. It holds an overall success
 * flag, the successful entries as strings and the failures as BetchInstockErrorVO items. Both
 * lists stay null until set.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class BetchOperateVO extends BaseVO {
    private boolean isAllSuccess;
    private List<String> successList;
    private List<BetchInstockErrorVO> failList;

    public boolean isAllSuccess() {
        return isAllSuccess;
    }

    public void setAllSuccess(boolean isAllSuccess) {
        this.isAllSuccess = isAllSuccess;
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    public List<BetchInstockErrorVO> getFailList() {
        return failList;
    }

    public void setFailList(List<BetchInstockErrorVO> failList) {
        this.failList = failList;
    }
}
