/*
 * A form screen for creating, editing or only viewing one activity record: its name, start and end
 * time, remind flag, preferential type and discount. initPreData takes the ActivityVO and the
 * create flag from the launching Intent, or builds a default VO, and initView copies it into the
 * widgets. The date pickers and the preferential dialog write straight back into that shared VO
 * and the two calendars. The right nav button runs checkInput, which copies the widgets into the
 * VO, before saveActivityToServer sends it. onResponse then either returns the saved VO to the
 * caller or opens the activity-product screen, whose result onActivityResult passes back.
 */
package com.torbeno.android.hotshop.ui.activity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.commons.aenum.EActivityPreferentialType;
import com.torbeno.android.hotshop.commons.aenum.EActivityStatus;
import com.torbeno.android.hotshop.commons.aenum.EActivityType;
import com.torbeno.android.hotshop.domain.activity.DeleteActivityReq;
import com.torbeno.android.hotshop.domain.activity.SaveActivityReq;
import com.torbeno.android.hotshop.domain.vo.ActivityVO;
import com.torbeno.android.hotshop.http.BaseHttpResponse;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.ui.activity.help.ActivityHelper;
import com.torbeno.android.hotshop.ui.components.datetime.DatetimeMain;
import com.torbeno.android.hotshop.ui.components.datetime.ScreenInfo;
import com.torbeno.android.hotshop.ui.dialog.ConfirmDialog;
import com.torbeno.android.hotshop.ui.dialog.PreferentialDialog;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.DateUtils;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Registers itself as the right nav listener in initTop and as the preferential dialog's callback,
 * so both the top button and the type choice land in methods of this class.
 */
public class ActivityEditActivity extends BaseActivity implements BaseActivity.OnNavRightListener,
        PreferentialDialog.OnPreferentialSelectedListener{

    /**
     * Passed to httpLoader as the request code and read back as reqCode in onResponse, so a save
     * reply and a delete reply can be told apart.
     */
    private final int REQCODE_SAVE = 1;
    private final int REQCODE_DELETE = 2;

    private EditText    nameEt;
    private TextView    startTimeTv;
    private TextView    endTimeTv;
    private TextView    preferentialTypeTv;
    private ToggleButton remindTb;
    private RelativeLayout deleteRl;
    private RelativeLayout startRl;


    /**
     * The record the whole screen edits. Widget values are copied into it only by checkInput and
     * the picker OK buttons, and it is replaced by the server's copy after a successful save.
     */
    private ActivityVO  vo;
    private boolean     isCreate;   // 点击创建或进入活动详情

    // 编辑之前的优惠类型(用于处理编辑跳转)
    private int beforePreferentialType;

    // 优惠类型对话框
    private PreferentialDialog preferentialDialog;

    // 删除对话框
    ConfirmDialog deleteDialog;

    // 选时间相关组件
    private AlertDialog     startDateDialog;
    private AlertDialog     endDateDialog;
    private DatetimeMain    startDatetimeMain;
    private DatetimeMain    endDatetimeMain;

    /**
     * Null until a time is known. They are seeded from a passed-in VO, on the first opening of a
     * picker, or by a picker's OK. checkInput validates these calendars, not the text views.
     */
    private Calendar    startCalendar   = null;
    private Calendar    endCalendar     = null;

    /** 是否已保存到服务器 */
    private boolean isSaveToServer      = false;

    @Override
    protected void initTop() {
        enableBack(true);
        enableLeftNav(true, R.drawable.ic_bar_activity);
        // "Next step" appears only for a new, unsaved activity whose type is not shop discount,
        // because saving it leads on to the activity-product screen. Example: a new activity of
        // product-reduction type gets "next step", while a shop-discount one gets "finish".
        if(vo.getPreferentialType() != EActivityPreferentialType.SHOP_DISCOUNT.value &&
                StringUtils.isBlank(vo.getId()) && isCreate){
            enableRightNav(true, R.string.common_nextstep);
        }else{
            enableRightNav(true, R.string.common_finish);
        }

        if(isCreate){
            enableNormalTitle(true, R.string.activity_create);
        }else{
            // 编辑或查看
            if(vo.isStarting() || vo.isEnd()){
                // 查看 (已经开始或已经结束的活动不能被编辑)
                enableRightNav(false, R.string.common_finish);
                enableNormalTitle(true, R.string.activity_look);
            }else{
                enableNormalTitle(true, R.string.activity_edit);
            }
        }

        // initTop runs again from onPreferentialSelected, so the listener is set on each call and
        // the button label follows the current type.
        setOnNavRightListener(this);
    }

    @Override
    protected void initPreData() {
        super.initPreData();

        // When the extra is missing the screen behaves as a create screen.
        isCreate    = getIntent().getBooleanExtra("isCreate", true);

        vo          = (ActivityVO) getIntent().getSerializableExtra("activityVO");
        // A new VO gets shop discount, private type and not-started status. Its calendars stay
        // null, so checkInput asks for both times.
        if(vo == null){
            vo  = new ActivityVO();
            vo.setPreferentialType(EActivityPreferentialType.SHOP_DISCOUNT.value);
            vo.setType(EActivityType.PRIVATE.toString());
            vo.setStatus(EActivityStatus.NOT_STARTED.toString());
        }else{
            // Any VO handed in gets both calendars from its stored millis, so checkInput's
            // null-time checks only catch a VO built here.
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();

            startCalendar.setTimeInMillis(vo.getStartTime());
            endCalendar.setTimeInMillis(vo.getEndTime());
        }
        // A zero type is treated as shop discount, so the label, discount row and save logic
        // always see a known type.
        if(vo.getPreferentialType() == 0){
            vo.setPreferentialType(EActivityPreferentialType.SHOP_DISCOUNT.value);
        }

        // Taken before the user can change the type. onResponse compares it with the saved type to
        // decide whether an edit must continue to the product screen.
        beforePreferentialType  = vo.getPreferentialType();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_activity_edit);
    }

    private EditText shopDiscountEt;
    private LinearLayout shopDiscountLl;

    @Override
    protected void initView() {
        nameEt              = (EditText) findViewById(R.id.name_et);
        shopDiscountLl      = (LinearLayout) findViewById(R.id.shop_discount_ll);
        shopDiscountEt      = (EditText) findViewById(R.id.shop_discount_et);
        startTimeTv         = (TextView)findViewById(R.id.starttime_tv);
        endTimeTv           = (TextView)findViewById(R.id.endtime_tv);
        preferentialTypeTv  = (TextView)findViewById(R.id.preferential_type_tv);
        remindTb            = (ToggleButton)findViewById(R.id.remind_tb);
        deleteRl            = (RelativeLayout)findViewById(R.id.delete_rl);
        startRl             = (RelativeLayout)findViewById(R.id.start_rl);

        // The delete row stays visible only for a private activity that already has a server id.
        // New activities and other types hide it.
        if(vo.getType().equals(EActivityType.PRIVATE.toString()) && !StringUtils.isBlank(vo.getId())){
            // 私有活动才能编辑或删除
        }else{
            deleteRl.setVisibility(View.GONE);
        }

        nameEt.setText(vo.getName());
        remindTb.setChecked(vo.isRemind());
        // A time of zero means unset, so the hint shows instead of a formatted time.
        if(vo.getStartTime() == 0l){
            startTimeTv.setHint(R.string.activity_start_time_setting_tip);
        }else{
            startTimeTv.setText(vo.getDetailStartTimeString());
        }

        if(vo.getEndTime() == 0l){
            endTimeTv.setHint(R.string.activity_end_time_setting_tip);
        }else{
            endTimeTv.setText(vo.getDetailEndTimeString());
        }

        // The VO holds the discount as a tenth of what the user types. Example: a stored 0.85
        // shows as 8.5, and checkInput divides by 10 on the way back. A zero discount leaves the
        // field empty.
        if(vo.getDiscount() != 0){
            shopDiscountEt.setText(vo.getDiscount() * 10 + "");
        }

        // Reuses the selection callback to set the type label, the discount row and the top bar
        // from the loaded type.
        onPreferentialSelected(vo.getPreferentialType());

        // An existing activity that has started or ended opens read-only. This matches the title
        // and nav handling in initTop and onNavRight.
        if(!isCreate && (vo.isStarting() || vo.isEnd())){
            // 查看
            nameEt.setEnabled(false);
            remindTb.setEnabled(false);
            startTimeTv.setEnabled(false);
            endTimeTv.setEnabled(false);
            preferentialTypeTv.setEnabled(false);

            shopDiscountEt.setEnabled(false);
        }

    }


    @Override
    protected void initListener() {
        // All four clickable views go to this class's onClick, which dispatches on the view id.
        deleteRl.setOnClickListener(this);

        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);

        preferentialTypeTv.setOnClickListener(this);

        remindTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch picks the screen's own actions.
        super.onClick(v);

        int id = v.getId();
        switch(id){
        case R.id.delete_rl:                            // 删除活动
            showDeleteDialog();
            break;
        case R.id.starttime_tv:                         // 开始时间
            showStartTime();
            break;
        case R.id.endtime_tv:                           // 结束时间
            showEndTime();
            break;
        case R.id.preferential_type_tv:                 // 优惠类型
            showPreferentialDialog();
            break;
        }
    }


    private void showDeleteDialog() {
        // Built on first use and reused afterwards, so the confirm and cancel listeners are
        // created once.
        if(deleteDialog != null) {
            deleteDialog.show();
        } else {
            deleteDialog    = new ConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelete();

                    deleteDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            }, getString(R.string.activity_delete_confirm));
            // Not cancelable, so only the two buttons close it.
            deleteDialog.setCancelable(false);
            deleteDialog.show();
        }
    }

    private void onDelete() {
        // The loading dialog is removed in onResponse for any code other than 0.
        showDialog(DIALOG_ID_LOADING);

        DeleteActivityReq req = new DeleteActivityReq();
        req.setId(vo.getId());
        // REQCODE_DELETE makes onResponse finish with isDelete set to true.
        httpLoader.deleteActvity(req, REQCODE_DELETE, this, 1);
    }

    private void showPreferentialDialog(){
        // Created once with the VO held at that moment. The user's choice comes back through
        // onPreferentialSelected.
        if(preferentialDialog == null){
            preferentialDialog = new PreferentialDialog(this, vo, this);
        }
        preferentialDialog.show();
    }

    private void showStartTime(){
        // Reusing the dialog keeps the picker at the last chosen position. The isShowing check
        // avoids showing it a second time.
        if(startDatetimeMain != null && startDateDialog != null){
            if(!startDateDialog.isShowing()){
                startDateDialog.show();
            }
        }else{
            LayoutInflater inflater = LayoutInflater.from(this);
            final View timepickerview = inflater.inflate(R.layout.component_datetime, null);
            ScreenInfo screenInfo = new ScreenInfo(this);
            startDatetimeMain = new DatetimeMain(timepickerview, true);
            startDatetimeMain.screenheight  = screenInfo.getHeight();
            // With no start time yet the picker opens at the current time. Because the calendar is
            // set here, cancelling leaves that instant in place, and checkInput then rejects it as
            // not later than now.
            if(startCalendar == null){
                startCalendar = Calendar.getInstance();
            }
            int year = startCalendar.get(Calendar.YEAR);
            int month = startCalendar.get(Calendar.MONTH);
            int day = startCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
            int min = startCalendar.get(Calendar.MINUTE);
            hour = startCalendar.get(Calendar.HOUR_OF_DAY);
            startDatetimeMain.initDateTimePicker(year, month, day, hour, min); // 初期化日期控件
            startDateDialog = new AlertDialog.Builder(this).setView(timepickerview).setCancelable(false)
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDateDialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picker's text is parsed with this pattern. The VO, the label and
                            // startCalendar are updated together, so the display, the model and
                            // validation agree.
                            Date startDate = DateUtils.parseDate(startDatetimeMain.getTime(), "yyyy-MM-dd HH:mm");
                            vo.setStartTime(startDate.getTime());
                            startTimeTv.setText(vo.getDetailStartTimeString());
                            startCalendar.setTimeInMillis(startDate.getTime());
                            startDateDialog.dismiss();
                        }
                    }).create();
            startDateDialog.show();
        }
    }


    private synchronized void showEndTime(){
        // Mirrors showStartTime for the end time and endCalendar.
        if(endDatetimeMain != null && endDateDialog != null){
            if(!endDateDialog.isShowing()){
                endDateDialog.show();
            }
        }else{
            LayoutInflater inflater = LayoutInflater.from(this);
            final View timepickerview= inflater.inflate(R.layout.component_datetime, null);
            ScreenInfo screenInfo = new ScreenInfo(this);
            endDatetimeMain = new DatetimeMain(timepickerview, true);
            endDatetimeMain.screenheight = screenInfo.getHeight();
            if(endCalendar == null){
                endCalendar = Calendar.getInstance();
            }
            int year = endCalendar.get(Calendar.YEAR);
            int month = endCalendar.get(Calendar.MONTH);
            int     day = endCalendar.get(Calendar.DAY_OF_MONTH);
            int hour = endCalendar.get(Calendar.HOUR_OF_DAY);
            int min = endCalendar.get(Calendar.MINUTE);
            hour = endCalendar.get(Calendar.HOUR_OF_DAY);
            endDatetimeMain.initDateTimePicker(year, month, day, hour, min); // 初期化日期控件
            endDateDialog = new AlertDialog.Builder(this).setView(timepickerview).setCancelable(false)
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener(){

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            endDateDialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Despite its name, this local holds the chosen end time.
                            Date startDate  = DateUtils.parseDate(endDatetimeMain.getTime(), "yyyy-MM-dd HH:mm");
                            vo.setEndTime(startDate.getTime());
                            endTimeTv.setText(vo.getDetailEndTimeString());
                            endCalendar.setTimeInMillis(startDate.getTime());
                            endDateDialog.dismiss();
                        }
                    }).create();
            endDateDialog.show();
        }
    }

    @Override
    public void onNavRight() {
        // 查看且活动已经开始或已经结束
        if(!isCreate && (vo.isStarting() || vo.isEnd())){
            // In view mode the button just closes the screen without saving.
            finish();
        }else{
            // The order matters: checkInput copies the widget values into vo, and
            // saveActivityToServer reads only from vo.
            if(checkInput()){
                saveActivityToServer();
            }
        }
    }

    // 保存活动到服务器
    private void saveActivityToServer(){
        showDialog(DIALOG_ID_LOADING);

        SaveActivityReq  request = new SaveActivityReq();

        // The id is blank for a new activity. Every field comes from vo as checkInput left it.
        request.setId(vo.getId());
        request.setName(vo.getName());
        request.setStartTime(vo.getStartTime());
        request.setEndTime(vo.getEndTime());
        request.setRemind(vo.isRemind());
        request.setPreferentialType(vo.getPreferentialType());
        // A discount is sent only for the two discount types. Product reduction sends none.
        if(vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value ||
                vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
            request.setDiscount(vo.getDiscount());
        }

        // The reply arrives in onResponse with reqCode equal to REQCODE_SAVE.
        httpLoader.saveActvity(request, REQCODE_SAVE, this, 0);
    }

    // 校验
    private boolean checkInput(){
        // The checks run in order, and the first failure shows its toast and leaves result false.
        // Example: with a name but no start calendar, only the start-time tip appears.
        boolean result = false;
        BigDecimal discountB = null;
        if(StringUtils.isBlank(nameEt.getText().toString().trim())){
            AustriaUtil.toast(this, R.string.activity_input_name_tip);
        }else if(startCalendar == null){
            AustriaUtil.toast(this, R.string.activity_input_start_time_tip);
        }else if(endCalendar == null){
            AustriaUtil.toast(this, R.string.activity_input_end_time_tip);
        }else if(startCalendar.getTimeInMillis() <= System.currentTimeMillis()){
            AustriaUtil.toast(this, R.string.activity_input_right_starttime_tip);
        }else if(startCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()){
            AustriaUtil.toast(this, R.string.activity_input_right_time_tip);
        }else if(vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value ||
                vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
            // 店铺折扣或活动商品折扣
            if(StringUtils.isBlank(shopDiscountEt.getText().toString().trim())){
                AustriaUtil.toast(this, R.string.activity_input_discount_tip);
                shopDiscountEt.requestFocus();
            }else{
                // Text that is not a number becomes zero, which the range check then rejects.
                // Example: "abc" is rejected, "8.5" is accepted, and "10" or "0" is rejected
                // because both bounds are exclusive.
                try{
                    discountB = new BigDecimal(shopDiscountEt.getText().toString().trim());
                }catch(NumberFormatException e){
                    discountB = BigDecimal.ZERO;
                }
                if(discountB.doubleValue() >= 10 || discountB.doubleValue() <= 0){
                    AustriaUtil.toast(this, R.string.activity_input_right_discount_tip);
                    shopDiscountEt.requestFocus();
                }else{
                    result = true;
                }
            }
        }else{
            result = true;
        }
        if(result){
            // The values are copied only after the field checks pass. vo keeps them even if the
            // conflict check below rejects the save.
            vo.setName(nameEt.getText().toString().trim());
            vo.setStartTime(startCalendar.getTimeInMillis());
            vo.setEndTime(endCalendar.getTimeInMillis());
            vo.setRemind(remindTb.isChecked());
            if(discountB != null){
                // Example: 8.5 typed is stored as 0.85. discountB stays null for product
                // reduction, so vo's discount is left unchanged.
                vo.setDiscount(discountB.doubleValue() / 10);
            }

            // ActivityHelper judges the updated vo. A conflict shows its tip and blocks the save.
            boolean isConfict = ActivityHelper.getInstance().isConfict(vo);
            if(isConfict){
                AustriaUtil.toast(this, R.string.activity_time_conflict_tip);
                result = false;
            }
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each result that arrives here closes this screen. Without a save from this screen, the
        // result and data are passed through unchanged.
        if(!isSaveToServer){
            // 未发生过保存操作,直接返回
            setResult(resultCode,data);
            finish();
        }else{
            // The save happened here but the product screen returned without OK, so the caller
            // still receives OK with this screen's saved vo.
            if(resultCode != Activity.RESULT_OK){
                // 活动商品界面未做保存操作
                Intent intent   = new Intent();
                intent.putExtra("activityVO", vo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                // 活动商品界面中的保存
                setResult(resultCode, data);
                // The product screen's own OK result and data are passed on as they are.
                finish();
            }
        }
    }

    @Override
    public void onPreferentialSelected(int preferentialType) {
        // initTop is rerun so the right nav label switches between "next step" and "finish" for
        // the new type.
        vo.setPreferentialType(preferentialType);
        initTop();
        // Only the two discount types show the discount row. A type matching none of the three
        // branches leaves the label and row as they were.
        if(vo.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value){
            preferentialTypeTv.setText(R.string.activity_shop_discount);
            shopDiscountLl.setVisibility(View.VISIBLE);
        }else if(vo.getPreferentialType() == EActivityPreferentialType.ACTIVITY_PRODUCT_DISCOUNT.value){
            preferentialTypeTv.setText(R.string.activity_activity_product_discount);
            shopDiscountLl.setVisibility(View.VISIBLE);
        }else if(vo.getPreferentialType() == EActivityPreferentialType.PRODUCT_REDUCTION_PRICE.value){
            preferentialTypeTv.setText(R.string.activity_reduction_price);
            shopDiscountLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(int code, Object jsonObject, int reqCode, Object userData) {
        super.onResponse(code, jsonObject, reqCode, userData);

        // Code 0 keeps the loading dialog up, and every other code removes it.
        if(code != 0){
            removeDialog(DIALOG_ID_LOADING);
        }
        switch (code) {
        case 0: {
            Log.v(TAG, "onResponse()::code=start, ...");
            break;
        }
        case 1: {
            Log.v(TAG,
                    "onResponse()::code=success, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString())
                            + ",reqCode=" + reqCode + ", userData=" + userData);

            // Set on any successful reply, delete included. onActivityResult reads it to decide
            // what to return.
            isSaveToServer = true;

            if(reqCode == REQCODE_SAVE){
                // The server's copy of the saved activity. If it is null, a failure toast shows
                // and the screen stays open.
                ActivityVO activityVO =(ActivityVO) ((BaseHttpResponse)jsonObject).getData();
                if(activityVO == null){
                    AustriaUtil.toast(this, R.string.common_failure);
                }else{
                    // The form is refreshed from the server's VO, so a later save carries the
                    // server id.
                    vo  = activityVO;
                    initView();
                    if(isCreate){
                        // 创建
                        if(activityVO.getPreferentialType() == EActivityPreferentialType.SHOP_DISCOUNT.value){
                            // 优惠类型为店铺折扣时直接返回(进行保存)
                            saveAndBack(vo,false);
                        }else{
                            // 跳入编辑活动商品的细节
                            IntentManager.goActivityProductActivityForResult(this, 0, vo,true);
                        }
                    }else if(beforePreferentialType == EActivityPreferentialType.SHOP_DISCOUNT.value
                            && vo.getPreferentialType() != EActivityPreferentialType.SHOP_DISCOUNT.value){ // 编辑页面
                        // An edit that changed the type away from shop discount goes on to the
                        // product screen. Example: shop discount changed to product reduction
                        // opens the product screen, while a discount edited without a type change
                        // returns directly.
                        IntentManager.goActivityProductActivityForResult(this, 0, vo,true);
                    }else{
                        saveAndBack(activityVO,false);
                    }
                }
            }else if(reqCode == REQCODE_DELETE){
                // A successful delete returns the current vo with isDelete set to true.
                saveAndBack(vo,true);
            }
            break;
        }
        case 2: {
            Log.v(TAG,
                    "onResponse()::code=done, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString())
                            + ",reqCode=" + reqCode + ", userData=" + userData);

            // When the reply is a BaseHttpResponse, its server message is shown. Otherwise a
            // generic failure toast appears.
            if(jsonObject != null && jsonObject instanceof BaseHttpResponse) {
                BaseHttpResponse response = (BaseHttpResponse) jsonObject;
                AustriaUtil.toast(this, response.getMoreInfo());
            } else{
                AustriaUtil.toast(this, R.string.common_failure);
            }

            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
        case 3: {
            Log.v(TAG,
                    "onResponse()::code=fail, jsonObject=" + (jsonObject == null ? "null" : jsonObject.toString())
                            + ",reqCode=" + reqCode + ", userData=" + userData);
            AustriaUtil.toast(this, R.string.common_failure);

            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
        case 4: {
            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
        default:
            super.onResponse(code, jsonObject, reqCode, userData);
            break;
        }
    }


    /**
     * Ends the screen with RESULT_OK, giving the caller the VO under "activityVO" and the delete
     * flag under "isDelete".
     */
    private void saveAndBack(ActivityVO v,boolean isDelete){
        Intent intent   = new Intent();
        intent.putExtra("activityVO", v);
        intent.putExtra("isDelete", isDelete);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
