/*
 * Robolectric shadow for Activity that keeps one Dialog per id for each activity. showDialog
 * builds it once through the activity's onCreateDialog(int, Bundle) and then reuses it.
 * dismissDialog hides it, and removeDialog drops it so the next showDialog builds a new one.
 */
package com.torbeno.android.hotshop;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * 真机的 showDialog(id) 经 onCreateDialog(id, Bundle) 建托管对话框，Robolectric 的只调用 onCreateDialog(id)，
 * 而各页面只覆盖前者。测试类用 @Config(shadows = ShadowManagedDialogActivity.class) 按真机的方式建、显示、关闭。
 */
@Implements(Activity.class)
public class ShadowManagedDialogActivity extends ShadowActivity {

	@RealObject
	private Activity real;

	private final Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog d = dialogs.get(id);
		if (d == null) {
			// Called reflectively because onCreateDialog is protected. A null dialog returns false
			// and is not cached, so a later call tries again.
			d = ReflectionHelpers.callInstanceMethod(Activity.class, real, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
			if (d == null) {
				return false;
			}
			dialogs.put(id, d);
		}
		d.show();
		return true;
	}

	@Implementation
	@Override
	protected void dismissDialog(int id) {
		Dialog d = dialogs.get(id);
		if (d == null) {
			// Dismissing an id that was never shown through showDialog throws.
			throw new IllegalArgumentException("no dialog with id " + id + " was ever shown via Activity#showDialog");
		}
		d.dismiss();
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog d = dialogs.remove(id);
		if (d != null) {
			d.dismiss();
		}
	}
}
