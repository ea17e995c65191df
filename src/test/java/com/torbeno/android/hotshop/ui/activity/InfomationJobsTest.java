/*
 * Drives two screens through Robolectric. The first is the information list, whose adapter groups
 * articles so that one list row holds several clickable items. The second is the share-binding
 * screen, whose Sina Weibo button toggles the binding. Each test builds its activity fresh with
 * setup() and finds views by id. It then checks the started intent, the shown label or the flag on
 * the ShareManager singleton.
 */
package com.torbeno.android.hotshop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvetor.saleschampion.R;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.ui.activity.setting.ShareBuildActivity;

/** 资讯中心与新浪微博绑定。 */
@RunWith(RobolectricTestRunner.class)
public class InfomationJobsTest {

	@Test
	public void newsItemOpensTheArticle() {
		InfomationActivity info = Robolectric.buildActivity(InfomationActivity.class).setup().get();
		ListView list = (ListView) info.findViewById(R.id.infomation_list);
		ListAdapter adapter = list.getAdapter();
		// Header views come before the data rows, so the first data group sits at the header
		// count; asking for position 0 would return a header instead.
		int first = list.getHeaderViewsCount();
		View group = adapter.getView(first, null, list);
		LinearLayout items = (LinearLayout) group.findViewById(R.id.infomation_layout);
		// The first group must hold exactly three article views, and clicking the first of them
		// must open WebActivity.
		assertEquals(3, items.getChildCount());
		items.getChildAt(0).performClick();
		Intent web = shadowOf(info).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Only the string form of the extras is searched, so the check passes whatever extra key
		// the activity uses for the asset URL.
		assertTrue(web.getExtras().toString().contains("file:///android_asset/information.html"));
		// 最后一组（只有一条）也能取到
		assertEquals(1, ((com.torbeno.android.hotshop.domain.vo.InfomationsVO) adapter.getItem(first + 2)).getInfomation().size());
	}

	@Test
	public void sinaWeiboIsBoundAndCleared() {
		ShareBuildActivity build = Robolectric.buildActivity(ShareBuildActivity.class).setup().get();
		TextView state = (TextView) build.findViewById(R.id.sina_build_state_tv);
		Button button = (Button) build.findViewById(R.id.sina_build_btn);
		assertEquals("未绑定", state.getText().toString());
		button.performClick();
		assertEquals("已绑定", state.getText().toString());
		assertTrue(ShareManager.getInstance().isSinaAnthorize());
		// A second click on the same button unbinds, so both the label and the singleton's flag
		// must go back to their starting values.
		button.performClick();
		assertEquals("未绑定", state.getText().toString());
		assertFalse(ShareManager.getInstance().isSinaAnthorize());
	}
}
