/*
 * Parses a login reply with promoter data through JsonResponseParser, stores the promoter with
 * UserDao and then the login with LoginDao, and reads the login back by the promoter's id. It also
 * checks that the database helper reports the app's versionCode as its schema version, and that
 * the product table exists and starts empty.
 */
package com.torbeno.android.hotshop.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.DataBaseHelper;
import com.torbeno.android.hotshop.domain.usr.LoginResp;
import com.torbeno.android.hotshop.domain.vo.LoginVO;
import com.torbeno.android.hotshop.network.parser.impl.JsonResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 登录信息存库后，启动时（AppApplication.initUserInfo）能连同推广员信息读回 */
@RunWith(RobolectricTestRunner.class)
public class LoginDaoTest {

	@Test
	public void loginWithPromotersSurvivesDatabase() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		LoginResp resp = new JsonResponseParser().fromJson("{\"errorCode\":0,\"data\":{\"sessionId\":\"s1\","
				+ "\"client\":\"2\",\"promoters\":{\"id\":\"u7\",\"phone\":\"13800000000\",\"name\":\"张三\"}}}",
				LoginResp.class);
		LoginVO login = resp.getData();
		// 与 BaseActivity.setLoginState(LoginVO) 相同的保存顺序
		new UserDao(ctx).addUser(login.getPromoters());
		// LoginDao is read back by id, so the login takes the promoter's id before it is saved;
		// getLogin("u7") below only finds it because of this step.
		login.setId(login.getPromoters().getId());
		new LoginDao(ctx).addLogin(login);

		LoginVO saved = new LoginDao(ctx).getLogin("u7");
		assertEquals("s1", saved.getSessionId());
		// Promoter fields are asserted through the login that was read back, not through UserDao,
		// so they also cover the link between the two rows.
		assertEquals("13800000000", saved.getPromoters().getPhone());
		assertEquals("张三", saved.getPromoters().getName());

		// 数据库版本取自 versionCode，商品等表也已建立
		int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		assertEquals(versionCode, OpenHelperManager.getHelper(ctx, DataBaseHelper.class)
				.getReadableDatabase().getVersion());
		assertNotNull(DaoFactory.getInstance(ctx).getProductDao());
		assertEquals(0, DaoFactory.getInstance(ctx).getProductDao().countOf());
	}
}
