/*
 * Result of a batch in-stock operation: an overall success flag, the entries that succeeded as
 * strings, and the failures as BetchInstockErrorVO items. Neither list is initialised, so both
 * stay null until their setters run.
 */
package com.torbeno.android.hotshop.domain.vo;

import java.util.List;

public class BetchInstockVO extends BaseVO {
    private boolean isAllSuccess;
    private List<String> successList;
    private List<BetchInstockErrorVO> failList;

    public boolean isAllSuccess() {
        return isAllSuccess;
    }

    /**
     * The boolean field is named isAllSuccess, while its accessors drop the prefix and are named
     * isAllSuccess and setAllSuccess.
     */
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
