/*
 * Shows a pull-to-refresh list of information items grouped by date, filled with three groups that
 * are built in code. initView creates the adapter and attaches it to the XListView, with this
 * activity as the listener. initData then fills that adapter through loadInfomationList, which
 * dereferences mAdapter, so initView must have run first. The refresh and load-more callbacks only
 * reset the paging fields and stop the list's indicators; they do not reload the list.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.torbeno.android.hotshop.domain.vo.InfomationVO;
import com.torbeno.android.hotshop.domain.vo.InfomationsVO;
import com.torbeno.android.hotshop.ui.adapter.InfomationAdapter;
import com.torbeno.android.hotshop.ui.dialog.TipDialog;
import com.garvetor.saleschampion.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class InfomationActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Id passed to showDialog for the loading tip; onCreateDialog maps it to a TipDialog.
     */
    private final static int DIALOG_LOADING = 1001;

    private InfomationAdapter mAdapter;
    private XListView mList;
    /**
     * One-based page counter that onRefresh resets to 1.
     */
    private int mCurrentPageIndex = 1;
    private final int mCurrentPageSize = 20;
    /**
     * Decides what onLoadMore does: while true, a load-more stops both indicators; otherwise only
     * the load-more one stops. Only onRefresh writes it, always setting it back to true.
     */
    private boolean isAllow2Paged = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dlg = null;
        switch (id) {
            case DIALOG_LOADING:
                dlg = new TipDialog(this, getString(R.string.common_dialog_loading));
                break;
            default:
                dlg = super.onCreateDialog(id, args);
                break;
        }
        return dlg;
    }

    @Override
    protected void initPreData() {

    }

    @Override
    protected void initTop() {
        enableTop(true);
        enableBack(true);
        enableNormalTitle(true, "资讯中心");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_infomation);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        // The adapter must be created here because loadInfomationList, reached from initData,
        // clears and fills it.
        mAdapter = new InfomationAdapter(this);
        mList = (XListView) findViewById(R.id.infomation_list);
        // Both pull directions are enabled, and this activity receives their onRefresh and
        // onLoadMore callbacks.
        mList.setPullLoadEnable(true);
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(this);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A ParseException from loading is only printed, and the adapter is left as it was.
        try {
            loadInfomationList();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds three date groups, each an InfomationsVO holding its own list of InfomationVO items
     * and a date string in year-month-day hour:minute:second form. The groups are added to the
     * list in that order and then handed to the adapter.
     */
    private void loadInfomationList() throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<InfomationsVO> infomationList = new ArrayList<InfomationsVO>();
        List<InfomationVO> child = null;

        InfomationsVO mInfomationsWeekVO = new InfomationsVO();
        InfomationVO mInfomationVO = null;
        // A fresh child list is made for each group, so no two groups share one list.
        child = new ArrayList<InfomationVO>();
        mInfomationVO = new InfomationVO();
        mInfomationVO.setId("1");
        mInfomationVO.setTitle("互联网电视国庆放大招 厉害了我的哥");
        mInfomationVO.setAuthor("大有网");
        mInfomationVO.setImgUrl("");
        child.add(mInfomationVO);
        mInfomationVO = new InfomationVO();
        mInfomationVO.setId("2");
        mInfomationVO.setTitle("质地板起拱开裂怎么办？用这些小妙招轻松解决");
        mInfomationVO.setAuthor("卖霸向前冲");
        mInfomationVO.setImgUrl("");
        child.add(mInfomationVO);
        mInfomationVO = new InfomationVO();
        mInfomationVO.setId("3");
        mInfomationVO.setTitle("诠释美到极致是自然——单色釉茶具");
        mInfomationVO.setAuthor("中邮中南公司");
        mInfomationVO.setImgUrl("");
        child.add(mInfomationVO);
        mInfomationsWeekVO.setInfomation(child);
        String strDate = "2016-8-30 11:33:22";
        mInfomationsWeekVO.setInfomationDate(strDate);
        infomationList.add(mInfomationsWeekVO);

        InfomationsVO mInfomationsMonthVO = new InfomationsVO();
        InfomationVO mInfomationMonthVO = null;
        child = new ArrayList<InfomationVO>();
        mInfomationMonthVO = new InfomationVO();
        mInfomationMonthVO.setId("4");
        mInfomationMonthVO.setTitle("抱枕，永远少那么一枚");
        mInfomationMonthVO.setAuthor("大有网");
        mInfomationMonthVO.setImgUrl("");
        child.add(mInfomationMonthVO);
        mInfomationMonthVO = new InfomationVO();
        mInfomationMonthVO.setId("5");
        mInfomationMonthVO.setTitle("酬金扫码功能还不错");
        mInfomationMonthVO.setAuthor("卖霸向前冲");
        mInfomationMonthVO.setImgUrl("");
        child.add(mInfomationMonthVO);
        mInfomationsMonthVO.setInfomation(child);
        strDate = "2016-7-1 11:33:22";
        mInfomationsMonthVO.setInfomationDate(strDate);
        infomationList.add(mInfomationsMonthVO);


        InfomationsVO mInfomationsVO = new InfomationsVO();
        InfomationVO mInfomationVOMon = null;
        child = new ArrayList<InfomationVO>();
        mInfomationVOMon = new InfomationVO();
        mInfomationVOMon.setId("4");
        mInfomationVOMon.setTitle("麻雀虽小五脏俱全 大疆发布Mavic Pro无");
        mInfomationVOMon.setAuthor("大有网");
        mInfomationVOMon.setImgUrl("");
        child.add(mInfomationVOMon);
        mInfomationsVO.setInfomation(child);
        strDate = "2016-5-1 11:34:22";
        mInfomationsVO.setInfomationDate(strDate);
        infomationList.add(mInfomationsVO);

        // clearAll runs before updateList so that earlier contents are dropped before the new
        // groups are passed in.
        mAdapter.clearAll();
        mAdapter.updateList(infomationList);
    }



    /**
     * Ends both the refresh and the load-more animations; the callbacks below use it to close
     * whichever indicator started them.
     */
    public void reqByRefresh() {
        mList.stopRefresh();
        mList.stopLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A pull-down restarts paging from page 1 and allows load-more again, then labels the last
        // refresh time before stopping the header.
        mCurrentPageIndex = 1;
        isAllow2Paged = true;
        reqByRefresh();
        mList.setRefreshTime("刚刚");
        mList.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Both branches end the load-more indicator, so the footer does not stay spinning; when
        // paging is allowed, the refresh header is stopped as well.
        if (isAllow2Paged) {
            reqByRefresh();
        } else {
            mList.stopLoadMore();
        }
    }

}
