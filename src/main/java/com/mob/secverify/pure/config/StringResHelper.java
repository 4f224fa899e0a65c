/*
 * Resolves string resource IDs through the SDK context's Resources, looked up on first use and
 * then reused.
 */
package com.mob.secverify.pure.config;

import android.content.res.Resources;

import com.mob.MobSDK;
import com.mob.tools.utils.ResHelper;

public class StringResHelper extends ResHelper {

	private static Resources resources;

	public static String getString(int id) {
		if (resources == null)
			resources = MobSDK.getContext().getResources();
		return resources.getString(id);
	}

}
