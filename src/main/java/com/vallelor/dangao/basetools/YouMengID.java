/*
 * Event keys that PhoneQQTools passes to MobclickAgent.onEvent.
 */
package com.vallelor.dangao.basetools;

public class YouMengID
{
	public static String ZXZX="zaixianzixun";
	public static String PHONE="phonezixun";
	public static String QQ="qqzixun";

}
