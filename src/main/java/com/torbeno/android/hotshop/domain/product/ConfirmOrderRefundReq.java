/*
 * Request answering a refund: agree or refuse, with return address and contact details or refusal
 * reasons and evidence. Every setter adds its parameter at once, so only fields that were set are
 * sent. The URL comes from the message API constants and the response type is
 * ConfirmOrderRefundResp.
 */
package com.torbeno.android.hotshop.domain.product;

import com.torbeno.android.hotshop.commons.AConstants;
import com.torbeno.android.hotshop.http.BaseHttpRequest;
import com.torbeno.android.hotshop.http.annotation.ResponseClazz;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.List;

@ResponseClazz(clazz = "ConfirmOrderRefundResp")
public class ConfirmOrderRefundReq extends BaseHttpRequest {

	private static final long	 serialVersionUID	= 1L;

	private int agree;
	private String id;
	private String returnAddress;
	private String returnName;
	private String returnPhone;
	private String returnMemo;
	private String refuseReason;
	private String refuseDetail;
	private List<String> refuseEvidences;
	private String requestData;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
		add("id", id);
	}

	public int getAgree() {
		return agree;
	}

	public void setAgree(int agree) {
		this.agree = agree;
		// The int is sent as its decimal text, e.g. 1 becomes "1". Its meaning is decided by the
		// server.
		add("agree", String.valueOf(agree));
	}

	public String getReturnAddress() {
		return returnAddress;
	}

	public void setReturnAddress(String returnAddress) {
		this.returnAddress = returnAddress;
		add("returnAddress", returnAddress);
	}

	public String getReturnName() {
		return returnName;
	}

	public void setReturnName(String returnName) {
		this.returnName = returnName;
		add("returnName", returnName);
	}

	public String getReturnMemo() {
		return returnMemo;
	}

	public void setReturnMemo(String returnMemo) {
		this.returnMemo = returnMemo;
		add("returnMemo", returnMemo);
	}

	public String getReturnPhone() {
		return returnPhone;
	}

	public void setReturnPhone(String returnPhone) {
		this.returnPhone = returnPhone;
		add("returnPhone", returnPhone);
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
		add("refuseReason", refuseReason);
	}

	public String getRefuseDetail() {
		return refuseDetail;
	}

	public void setRefuseDetail(String refuseDetail) {
		this.refuseDetail = refuseDetail;
		add("refuseDetail", refuseDetail);
	}

	public List<String> getRefuseEvidences() {
		return refuseEvidences;
	}

	/**
	 * Blank entries are skipped but still use up an index. For example, ["a", "", "b"] adds
	 * refuseEvidences[0]=a and refuseEvidences[2]=b. A null or empty list adds nothing.
	 */
	public void setRefuseEvidences(List<String> refuseEvidences) {
		this.refuseEvidences = refuseEvidences;
		if(refuseEvidences != null && refuseEvidences.size() > 0){
			int i = 0;
			for(String e : refuseEvidences){
				if(StringUtils.isNotBlank(e)){
					add("refuseEvidences[" + i + "]", e);
				}
				i++;
			}
		}
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
		add("requestData", requestData);
	}

	@Override
	public String getUrl() {
		return AConstants.REQUEST_API.MESSAGE_API.LIST_CONFIRMREFUND;
	}

}
