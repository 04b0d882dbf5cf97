package com.calribex.app.lib;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Function: SDK资源；首次使用时按字段名从 conR 的资源中查找 <br/>
 */
public final class R {

	public static Context conR;

	private static void load(Class<?> type) {
		for (Field field : type.getFields()) {
			try {
				field.setInt(null, conR.getResources().getIdentifier(field.getName(), type.getSimpleName(),
						conR.getPackageName()));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static final class layout {
		public static int informationnew_account, xmw_dialog, xmw_login, xmw_pay, xmw_info;
		static {
			load(layout.class);
		}
	}

	public static final class id {
		public static int inf_webaccount, inf_hotnews_ll2, xmw_top_title, inf_hotnews_fanhui,
				inf_hotnews_fanhuiyouxi, xmw_dialog_title, xmw_dialog_message, xmw_dialog_edit, xmw_dialog_ok,
				xmw_dialog_cancel, xmw_login_account, xmw_login_password, xmw_login_onekey, xmw_pay_info,
				xmw_info_account;
		static {
			load(id.class);
		}
	}
}
