/*
 * Lets the user enter a commission rate as a whole percent and hand it back to the calling screen,
 * and lists the shop's third-party commission entries with an enabled or disabled label. initView
 * fills the rate field from the shop cached in BizCoreDataManager, and the toggle controls both
 * the visibility of the rate input block and whether a rate is sent back. The OK button in the
 * title bar checks the rate and returns it through setResult. refreshView runs on every onResume
 * and rebuilds one row per third-party entry inside page_content, using that container's tag to
 * remember that rows were added. When a screen opened from one of those rows returns RESULT_OK,
 * this screen also finishes with RESULT_OK.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.BizCoreDataManager;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.ShopVO;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class CommisionRateActivity extends BaseActivity {

    protected final String TAG = this.getClass().getSimpleName();

    private EditText etCommisioRateCharge;
    private ToggleButton commisionrateSelector;

    /**
     * Result extra set to true by onActivityResult when a screen opened from a third-party row
     * returns RESULT_OK.
     */
    public static final String INTENT_ENABLEDANBAO = "enabledanbao";
    /**
     * Result extra holding the rate as a double percent exactly as typed (15 for 15%), or 0 when
     * the toggle is off.
     */
    public static final String INTENT_COMMISIONRATE = "commisionrate";
    /**
     * Mirrors the toggle state; when false the OK handler skips all checks and returns 0.
     */
    private boolean needCommisionRate = true;
    private LinearLayout layoutPageContent;
    
    /**
     * Status labels in the same order as shop.getThirdCommissions(); the second loop in
     * refreshView looks them up by position, so the list must be rebuilt together with the rows.
     */
    private List<TextView> tvCommissionStatusArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshView();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_commisionrate_setting);
    }

    @Override
    protected void initView() {
        commisionrateSelector = (ToggleButton) findViewById(R.id.selector_commisionrate_free_area);
        etCommisioRateCharge = (EditText) findViewById(R.id.commisionrate_charge);
        layoutPageContent = (LinearLayout) findViewById(R.id.page_content);

        ShopVO shop = BizCoreDataManager.getInstance(this).getShop();
        // A missing shop or a stored rate of 0 counts as unset and leaves the field empty; both
        // branches still start with the toggle on.
        if (shop != null && shop.getCommisionRate() != 0) {
            // The stored rate is a fraction, but it is shown as a percent. It is rounded to the
            // nearest whole percent, so 0.15 shows as "15".
            etCommisioRateCharge.setText(String.valueOf(Math.round(shop.getCommisionRate() * 100)));
            // Moves the cursor to the end of the filled-in text, so typing continues after "15"
            // rather than before it.
            etCommisioRateCharge.setSelection(etCommisioRateCharge.getText().toString()
                    .length());
            commisionrateSelector.setChecked(true);
            needCommisionRate = true;
        } else {
            commisionrateSelector.setChecked(true);
            needCommisionRate = true;
        }
        // Applies the visibility for the starting toggle state here so the layout matches it from
        // the first frame.
        setVisibility(needCommisionRate);
    }

    @Override
    public void finish() {
        // Hides the keyboard on every exit path, since both the left nav and the OK button end
        // here.
        AustriaUtil.hideSoftKeyPad(this, etCommisioRateCharge);
        super.finish();
    }

    @Override
    protected void initListener() {
        commisionrateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Keeps needCommisionRate in step with the toggle and shows or hides the input block to
        // match.
        commisionrateSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    needCommisionRate = true;
                } else {
                    needCommisionRate = false;
                }

                setVisibility(needCommisionRate);
            }
        });
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, getString(R.string.setting_commisionrate));
        // 默认开启返回
        enableBack(true);

        enableLeftNav(true, R.drawable.ic_bar_setting);

        // The left nav closes without calling setResult, so the caller gets no rate.
        setOnNavLeftListener(new OnNavLeftListener() {
            @Override
            public void onNavLeft() {
                finish();
            }
        });

        // 是否启用右侧图标按钮
        enableRightNav(true, R.string.common_ok);
        setOnNavRightListener(new OnNavRightListener() {
            @Override
            public void onNavRight() {
                // Starts at 0 so the toggle-off path returns 0 without reading the field.
                double commisionRate = 0;
                if (needCommisionRate) {
                    String commisionRateCharge = etCommisioRateCharge.getText().toString().trim();
                    if (StringUtils.isBlank(commisionRateCharge)) {
                        AustriaUtil.toast(CommisionRateActivity.this,
                                R.string.setting_commisionrate_tip);
                        return;
                    }

                    // The accepted range is 1 to 50 inclusive: "0.5" or "51" shows the tip and
                    // keeps the screen open, while "12.5" is returned as 12.5.
                    commisionRate = Double.valueOf(commisionRateCharge);
                    if (commisionRate < 1 || commisionRate > 50) {
                        AustriaUtil.toast(CommisionRateActivity.this,
                                R.string.setting_commisionrate_tip);
                        return;
                    }
                }
                AustriaUtil.hideSoftKeyPad(CommisionRateActivity.this, etCommisioRateCharge);

                Intent intent = new Intent();
                intent.putExtra(INTENT_COMMISIONRATE, commisionRate);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden block's space, so the rows below it do not move
     * when the toggle changes.
     */
    private void setVisibility(boolean needPostage) {
        if (needPostage) {
            ((LinearLayout) findViewById(R.id.set_commisionrate_ll)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.set_commisionrate_ll)).setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so a RESULT_OK from either the agreement or the rate screen
        // closes this one too.
        switch (resultCode) {
            case RESULT_OK:
                Intent intent = new Intent();
                intent.putExtra(INTENT_ENABLEDANBAO, true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void refreshView() {
        final ShopVO shop = BizCoreDataManager.getInstance(this).getShop();
        boolean needRemoveItems = false;
        // The tag is set to TRUE only after rows have been added, so on the first refresh it is
        // null and nothing is removed.
        if(layoutPageContent.getTag() != null){
            needRemoveItems = (Boolean) layoutPageContent.getTag();
        }
        
        // Drop the third-party items added by a previous refresh, keeping the first three fixed children
        if(needRemoveItems && layoutPageContent.getChildCount() > 3){
            layoutPageContent.removeViews(3, layoutPageContent.getChildCount() - 3);
        }
        
        if (shop != null && shop.getThirdCommissions() != null && shop.getThirdCommissions().size() > 0) {
            // A fresh list is built on each refresh because the old rows and their labels were
            // removed above.
            tvCommissionStatusArray = new ArrayList<TextView>(shop.getThirdCommissions().size());
            for (int i = 0; i < shop.getThirdCommissions().size(); i++) {
                // The view is inflated with no parent, so its layout params are set by hand; 96
                // and 40 are raw pixel values, not dp.
                View  view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_commisionrate_setting_extral_item, null);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96);
                layoutParams.setMargins(0, 40, 0, 40);
                view.setLayoutParams(layoutParams);
                final RelativeLayout layoutCommissionExteral = (RelativeLayout) view.findViewById(R.id.layout_commission_exteral);  
                TextView tvCommissionExteralLabel = (TextView) view.findViewById(R.id.tv_commission_exteral_title);
                // The list starts empty, so add at index i appends and keeps labels in entry
                // order.
                tvCommissionStatusArray.add(i,(TextView) view.findViewById(R.id.tv_commission_exteral_switcher));
                tvCommissionExteralLabel.setText(getString(R.string.setting_commisionrate_extral_item_title, shop.getThirdCommissions().get(i).getThirdPartner()));
                tvCommissionStatusArray.get(i).setText(getString(R.string.common_enable));
                // A final copy of the index for the click listener, which tells the next screen
                // which entry was tapped.
                final int itemIndex = i;
                layoutCommissionExteral.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        AustriaUtil.hideSoftKeyPad(CommisionRateActivity.this, etCommisioRateCharge);
                        // Entries whose audit status is "UNAUDIT" open the agreement screen; every
                        // other status opens the rate screen.
                        if(shop.getThirdCommissions().get(itemIndex).getAuditSts().equals("UNAUDIT")) {
                            IntentManager.goExtraCommissionAgreementActivity(CommisionRateActivity.this, itemIndex);
                        } else{
                            IntentManager.goExtraCommissionRateActivity(CommisionRateActivity.this, itemIndex);
                        }
                        
                    }
                });
                layoutPageContent.addView(view);
            }
            
            // Marks the container so the next refresh removes these rows before adding new ones.
            layoutPageContent.setTag(Boolean.valueOf(true));
        }
        
        // "UNAUDIT" and "DENY" show the disabled label and any other status shows enabled; for
        // statuses [UNAUDIT, DENY, X] the labels read disabled, disabled, enabled.
        if (shop != null && shop.getThirdCommissions() != null && shop.getThirdCommissions().size() > 0) {  
            for(int i = 0; i < shop.getThirdCommissions().size(); i ++) {
                if (shop.getThirdCommissions().get(i).getAuditSts().equals("UNAUDIT")||shop.getThirdCommissions().get(i).getAuditSts().equals("DENY")) {
                    tvCommissionStatusArray.get(i).setText(getString(R.string.common_disable));
                }else{
                    tvCommissionStatusArray.get(i).setText(getString(R.string.common_enable));
                }
            }
        }
    }
}
