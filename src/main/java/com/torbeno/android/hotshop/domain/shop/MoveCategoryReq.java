/*
 * Names a source id and a destination id, each setter storing its value and forwarding it to the
 * inherited add under srcId or desId.
 */
package com.torbeno.android.hotshop.domain.shop;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class MoveCategoryReq extends BaseRequest{
    private static final long  serialVersionUID = 1L;

    private String srcId;
    private String desId;

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
        add("srcId", srcId);
    }

    public String getDesId() {
        return desId;
    }

    public void setDesId(String desId) {
        this.desId = desId;
        add("desId", desId);
    }
}
