/*
 * Abstract share dialog. Subclasses supply the layout, which must hold six share buttons with the
 * ids looked up in initViews. Every button shares one click listener, which dismisses the dialog,
 * maps the button id to a ShareManager.ShareType and asks the ShareManager singleton to share
 * mShareContent from mActivity. When that returns false, it shows a failure toast. The content can
 * be passed at construction or set later with setShareContent, as long as that happens before a
 * button is pressed.
 */
package com.torbeno.android.hotshop.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

/**
 * Description： 分享基类Dialog
 */
public abstract class BaseShareDialog extends BaseDialog {

    protected Activity mActivity;

    protected Button mWeixinBtn;

    protected Button mFriendsBtn;

    protected Button mWeiboBtn;

    protected Button mQQBtn;
    
    protected Button mQzoneBtn;
    
    protected Button mFaceBookBtn;
    
    /**
     * May be null after the two-argument constructor. It is read only at click time, so
     * setShareContent can fill it in any time before then.
     */
    protected ShareManager.ShareContent mShareContent;
    
    protected ShareManager shareManager;
    
    public BaseShareDialog(Activity activity, int style) {
        this(activity, style, null);
    }
    
    /**
     * @param activity
     *            activity
     * @param style
     *            style
     * @param shareContent
     *            content to share
     */
    public BaseShareDialog(Activity activity, int style, ShareManager.ShareContent shareContent) {
        super(activity, style);
        mActivity = activity;
        mShareContent = shareContent;
        shareManager = ShareManager.getInstance();
        // -1 is the MATCH_PARENT value, so the dialog window spans the full width and height.
        this.getWindow().setLayout(-1, -1);
    }

    @Override
    public void initViews() {
        mWeixinBtn = (Button) findViewById(R.id.dialog_share_webchat_session_btn);
        mFriendsBtn = (Button) findViewById(R.id.dialog_share_webchat_friends_btn);
        mWeiboBtn = (Button) findViewById(R.id.dialog_share_sina_btn);
        mQQBtn = (Button) findViewById(R.id.dialog_share_qq_btn);
        mQzoneBtn = (Button) findViewById(R.id.dialog_share_qzone_btn);
        mFaceBookBtn = (Button) findViewById(R.id.dialog_share_facebook_btn);
        // Listeners are attached here, right after the buttons are looked up, because the shared
        // listener needs the button fields to be non-null.
        initListeners();
    }
    
    public void setShareContent(ShareManager.ShareContent sc){
        mShareContent = sc;
    }
    
    @Override
    public void initListeners() {
        mWeixinBtn.setOnClickListener(shareClickListener);
        mFriendsBtn.setOnClickListener(shareClickListener);
        mWeiboBtn.setOnClickListener(shareClickListener);
        mQQBtn.setOnClickListener(shareClickListener);
        mQzoneBtn.setOnClickListener(shareClickListener);
        mFaceBookBtn.setOnClickListener(shareClickListener);
    }

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Dismissed before sharing, so the dialog is closed whether or not the share succeeds.
            dismiss();
            boolean shareOk = false;
            switch (id) {
            case R.id.dialog_share_webchat_session_btn:
                shareOk = shareManager.share(mActivity, mShareContent, ShareManager.ShareType.WEI_XIN);
                break;
            case R.id.dialog_share_webchat_friends_btn:
                shareOk = shareManager.share(mActivity, mShareContent, ShareManager.ShareType.WEI_XIN_FRIEND);
                break;
            case R.id.dialog_share_qq_btn:
                shareOk = shareManager.share(mActivity, mShareContent, ShareManager.ShareType.QQ);
                break;
            case R.id.dialog_share_qzone_btn:
                shareOk = shareManager.share(mActivity, mShareContent, ShareManager.ShareType.QZONG);
                break;
            case R.id.dialog_share_sina_btn:
                shareOk = shareManager.share(mActivity, mShareContent, ShareManager.ShareType.SINA);
                break;
            case R.id.dialog_share_facebook_btn:
                shareOk = shareManager.share(mActivity, mShareContent, ShareManager.ShareType.FACEBOOK);
                break;
            }
            // shareOk starts false, so a click whose id matches none of the cases also ends in the
            // failure toast.
            if(!shareOk){
                AustriaUtil.toast(mActivity, R.string.share_failed);
            }
        }
    };
}
