/*
 * Lets the user type a courier name and narrows a fixed in-memory list to the names containing the
 * typed text, shown through the adapter. A tap on a result comes back from the adapter as a
 * Message whose obj is the name; the handler copies it into the text box and empties the list. The
 * right nav button returns whatever is in the text box under INTENT_EXPRESSNAME with RESULT_OK, so
 * free text that is not in the list is accepted as well. The left button hides the keyboard and
 * closes without setting a result.
 */
package com.torbeno.android.hotshop.ui.activity.main.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.adapter.ExpressSearchAdapter;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpressSearchActivity  extends BaseActivity {
    protected static final String TAG = ExpressSearchActivity.class.getSimpleName();

    public static final String INTENT_EXPRESSNAME = "expressname";
    
    /**
     * Filtering keeps array order, so this order is the order in which matches appear.
     */
    private final String[] expressDb = {
            "中通快递", "中铁快运", "中铁物流", "中国邮政", "优速快递", "佳吉快运", "佳吉快递", "信丰物流",
            "全一快递", "全峰快递", "凡宇速递", "华强物流", "卡行天下", "国通快递  ","圆通速递", "城市100",
            "增益速递", "天地华宇","天天快递","宅急送","安能物流","广东EMS", "德邦快递","德邦物流","快捷快递",
            "新邦物流","燕文上海 ","燕文义乌","燕文深圳","申通快递","百世汇通 ","百世物流","联昊通", "联邦快递",
            "能达速递","贝海国际速递", "速尔", "邮政国内小包", "邮政平邮", "韵达快递", "顺丰速运", "飞远(爱彼西)配送",
            "黑猫宅急便","龙邦速递",
    };

    private EditText etExpressName;
    private ListView listview;

    private ExpressSearchAdapter adapter;

    /**
     * Receives picks from ExpressSearchAdapter; a message whose obj is blank changes nothing.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(StringUtils.isNotBlank((String)msg.obj)){
                String expressName = (String) msg.obj;
                // setText fires onTextChanged, which refilters to the names containing the picked
                // one; the clearAll below then empties the list, so it ends up blank after a pick.
                etExpressName.setText(expressName);
                // Puts the cursor after the last character, for example at position 4 for a
                // four-character name.
                etExpressName.setSelection(etExpressName.getText().toString().length());
                adapter.clearAll();
            }
        };
    };
    
    //----------------------------------------
    //   method
    //----------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //----------------------------------------
    //   override
    //----------------------------------------
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_express_search);
    }

    @Override
    protected void initView() {
        etExpressName = (EditText) findViewById(R.id.express_name);
        etExpressName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = etExpressName.getText().toString();
                if (StringUtils.isNotBlank(name)) {
                    // Each name containing the text as a substring is kept, so a single character
                    // shared by several names keeps all of them, and text that matches nothing
                    // gives an empty list.
                    List<String> list = Arrays.asList(expressDb);
                    List<String> l = new ArrayList<String>();
                    for (String express : list) {
                        if (express.contains(name)) {
                            l.add(express);
                        }
                    }
                    adapter.updateList(l);
                } else {
                    // Blank input, including only spaces, empties the list rather than listing
                    // every name.
                    adapter.clearAll();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listview = (ListView) findViewById(R.id.listview);
        // The watcher above uses adapter, which is only assigned here; it is first needed when the
        // text changes.
        adapter = new ExpressSearchAdapter(this);
        adapter.setHandler(handler);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initTop() {
        enableNormalTitle(true, getString(R.string.order_detail_handle_expresscompany));
        enableLeftNav(true, R.drawable.ic_bar_express);
        setOnNavLeftListener(new OnNavLeftListener() {

            @Override
            public void onNavLeft() {
                AustriaUtil.hideSoftKeyPad(ExpressSearchActivity.this, etExpressName);
                finish();
            }
        });
        enableRightNav(true, R.string.common_ok);
        setOnNavRightListener(new OnNavRightListener() {

            @Override
            public void onNavRight() {
                String expressName = etExpressName.getText().toString();
                // Blank text shows a tip and keeps the screen open.
                if (StringUtils.isBlank(expressName)) {
                    AustriaUtil.toast(ExpressSearchActivity.this, R.string.order_handle_input_express_info_tip);
                } else {
                    // The keyboard is hidden before finishing so it does not stay up over the
                    // previous screen.
                    AustriaUtil.hideSoftKeyPad(ExpressSearchActivity.this, etExpressName);
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_EXPRESSNAME, expressName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
