/*
 * Uploads one image file through the app's shared network client and reports the outcome to the
 * library's result callback. startUploadImage reports failure at once for a blank path, or for a
 * request whose prepare step returns false. Otherwise it sends the request, and an anonymous
 * handler parses the JSON response. onSuccess only records whether the body carried error code 200
 * and at least one UploadImageVO. onFinish turns that record into a success or a failure call.
 */
package com.torbeno.android.hotshop.im;

import com.brivazo.tt.upload.IImUploadImageResult;
import com.brivazo.tt.upload.ImUploadImage;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.domain.upload.UploadImageReq;
import com.torbeno.android.hotshop.domain.upload.UploadImageResp;
import com.torbeno.android.hotshop.domain.vo.UploadImageVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.util.List;

import org.apache.http.Header;

public class OuerImUploadImage extends ImUploadImage {

    OuerImUploadImage(IImUploadImageResult resultCallback) {
        super(resultCallback);
    }

    @Override
    public void startUploadImage(String file) {
        NetworkClient httpClient = AppApplication.getInstance().getClient();
        // A blank path ends here with a failure and no network request.
        if (StringUtils.isBlank(file)) {
            resultCallback.onUploadImageFailure();
        } else if (!StringUtils.isBlank(file)) {
            UploadImageReq req = new UploadImageReq();
            req.setFile(file);
            // The result of prepare decides whether the request is sent; when it is false, the
            // else branch below reports failure without contacting the server.
            boolean hasFileParams = req.prepare();
            if (hasFileParams) {
                httpClient.upoadImage(req, new AustriaAsynchResponseHandler(httpClient) {

                    // These fields are written only in onSuccess and read in onFinish. They start
                    // as false and null, so a failed request, an empty body or a rejected response
                    // all leave isSuccess false and lead to the failure callback.
                    private boolean isSuccess;
                    private UploadImageVO uploadImageVO;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (responseBody != null) {
                            // The body is decoded with the platform default charset before JSON
                            // parsing.
                            String respJson = new String(responseBody);
                            JsonResponseParser parser = new JsonResponseParser();
                            UploadImageResp resp = (UploadImageResp) parser.fromJson(respJson, UploadImageResp.class);
                            // Success is judged by the errorCode field in the JSON body, not by
                            // the HTTP statusCode; a null parse result or any code other than 200
                            // leaves isSuccess false.
                            if (resp != null && resp.getErrorCode() == 200) {
                                @SuppressWarnings("unchecked")
                                List<UploadImageVO> files = (List<UploadImageVO>) resp.getData();
                                if (files != null && files.size() > 0) {
                                    // Only the first returned entry is kept; with a null or empty
                                    // list nothing is set and the upload counts as failed.
                                    this.uploadImageVO = files.get(0);
                                    this.isSuccess = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isSuccess) {
                            // uploadImageVO is non-null here because it is assigned in the same
                            // step that sets isSuccess.
                            OuerImUploadImage.this.resultCallback.onUploadImageSuccess(uploadImageVO.getFilename());
                        } else {
                            OuerImUploadImage.this.resultCallback.onUploadImageFailure();
                        }
                    }
                });
            } else {
                resultCallback.onUploadImageFailure();
            }
        }
    }

}
