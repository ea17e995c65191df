/*
 * Lets the user pick a company for the province and recommendation code passed in the launching
 * Intent. initData requests the company list, fills the ListView with the company names, and keeps
 * the full CompanyVO objects in a parallel list. Tapping a row returns that CompanyVO to the
 * caller with RESULT_OK and closes the screen. The loading dialog is shown before the request and
 * removed in onFinish, whatever the outcome.
 */
package com.torbeno.android.hotshop.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbeno.android.hotshop.domain.shop.GetCompanyResp;
import com.torbeno.android.hotshop.domain.vo.CompanyVO;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择所在省份的商家(公司), 选中的CompanyVO以"COMPANY_VO"返回
 */
public class Company2Activity extends BaseActivity {

	/**
	 * Both Intent extras may be null if the caller left them out; they are passed to the request
	 * unchanged.
	 */
	private String proviceId;
	private String recomCode;
	private ListView listView;
	/**
	 * Row i in the adapter is built from element i here, so a clicked position indexes straight
	 * into this list.
	 */
	private final List<CompanyVO> companys = new ArrayList<CompanyVO>();

	@Override
	protected void initPreData() {
		proviceId = getIntent().getStringExtra("proviceId");
		recomCode = getIntent().getStringExtra("recomCode");
	}

	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableNormalTitle(true, "商家选择");
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_company);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Putting the object as an extra requires CompanyVO to be Serializable or
				// Parcelable.
				data.putExtra("COMPANY_VO", companys.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		showDialog(DIALOG_ID_LOADING);
		mClient.getCompanyListJson(recomCode, proviceId, "", new AustriaAsynchResponseHandler(mClient) {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				super.onSuccess(status, headers, body);
				// An empty body, like a parse failure or a null result below, returns with no
				// toast, so the list simply stays empty.
				if (body == null || body.length == 0) {
					return;
				}
				GetCompanyResp resp;
				try {
					resp = mGson.fromJson(new String(body), GetCompanyResp.class);
				} catch (JsonParseException ex) {
					return;
				}
				if (resp == null) {
					return;
				}
				// Only errorCode 0 together with a non-null data list counts as success; any other
				// code shows the server's moreInfo text.
				if (resp.getErrorCode() == 0 && resp.getData() != null && resp.getData().getList() != null) {
					// Clearing first means a repeated load replaces the companies instead of
					// appending duplicates.
					companys.clear();
					companys.addAll(resp.getData().getList());
					List<String> names = new ArrayList<String>();
					for (CompanyVO vo : companys) {
						names.add(vo.getCompany());
					}
					listView.setAdapter(new ArrayAdapter<String>(Company2Activity.this,
							android.R.layout.simple_list_item_1, names));
				} else {
					AustriaUtil.toast(Company2Activity.this, resp.getMoreInfo());
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
				super.onFailure(status, headers, body, e);
				AustriaUtil.toast(Company2Activity.this, R.string.common_network_unavaiable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog never stays up.
				removeDialog(DIALOG_ID_LOADING);
			}
		});
	}
}
