/*
 * Static helpers behind the contact buttons: callPhone, QQ and onLine each log an analytics event
 * through MobclickAgent with a YouMengID key, then start an activity from the passed context.
 * callPhone and QQ read their targets from static fields of MainActivity. QQ falls back to
 * OnlineKeFuActivity when isApkInstalled does not find the checked package, and onLine opens the
 * intent built by MQIntentBuilder.
 */
package com.vallelor.dangao.basetools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.vallelor.dangao.activity.onlinekefu.OnlineKeFuActivity;
import com.vallelor.dangao.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class PhoneQQTools
{

	/**
	 * 直接拨打客服电话
	 * @param context
	 */
	public static void callPhone(Context context)
	{
		MobclickAgent.onEvent(context, YouMengID.PHONE);//添加友盟统计
		// Hyphens are stripped, so a value such as 1-2-3 dials as 123; ACTION_CALL dials at once
		// and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" +
						Uri.parse(MainActivity.tel.replaceAll("-", ""))));
		context.startActivity(intent);
	}

	/**
	 * QQ
	 * @param context
	 */
	public static void QQ(Context context)
	{
		MobclickAgent.onEvent(context, YouMengID.QQ);//QQ咨询统计
		if (isApkInstalled(context, "com.tencent.mobileqq"))
		{
			String urlQQ = "mqqwpa://im/chat?chat_type=wpa&uin=" +
					MainActivity.qq.replace("-", "");
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(urlQQ)));

		}
		else
		{
			Intent intent = new Intent(context,OnlineKeFuActivity.class);
			context.startActivity(intent);
		}
	}

	// 判断是否安装目标应用
	public static boolean isApkInstalled(Context context,
	                                      String packageName)
	{
		boolean hasInstalled = false;
		PackageManager pm = context.getPackageManager();
		try
		{
			// Throws NameNotFoundException for an unknown package, which leaves hasInstalled
			// false; the flag also matches packages uninstalled with their data kept.
			pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			hasInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return hasInstalled;
	}

	/**
	 * 在线咨询
	 *
	 * @param context
	 */
	public static void onLine(Context context)
	{

		MobclickAgent.onEvent(context, YouMengID.ZXZX);//添加友盟统计

		Intent intent = new MQIntentBuilder(context).build();
		context.startActivity(intent);

	}

}
