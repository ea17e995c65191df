/*
 * Request carrying a mobile number and an SMS code. Each setter both stores its field and
 * registers the value with the inherited add under a parameter key.
 */
package com.torbeno.android.hotshop.domain.usr;

import com.torbeno.android.hotshop.domain.BaseRequest;

public class VerifyAuthCodeReq extends BaseRequest {

    private static final long serialVersionUID = 1L;
    
    private String mobile;
    private String authcode;
    
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
        add("mobile", mobile);
    }
    public String getAuthcode() {
        return authcode;
    }
    public void setAuthcode(String authcode) {
        this.authcode = authcode;
        // The parameter key is smsCode, not the field name authcode, so renaming the field leaves
        // the key unchanged.
        add("smsCode", authcode);
    }
    
    

}
