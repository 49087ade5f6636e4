/*
 * Supplies a device id that is kept in preferences under devkey, so later calls return the stored
 * value; cleanDevId blanks it so the next getId builds a new one.
 */
package edu.alsanex.zhouzhouqing.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUtil {
	private static String devkey="devkey";

	public static String getId(Context ctx) {
		String str = "";
		try{
			str = StringUtil.getNotNullStr(PreferencesUtils.getString(ctx,devkey));
			// Only an empty stored value leads to building a new id.
			if(str.equals("")){
				TelephonyManager tm = (TelephonyManager)
						ctx.getSystemService(Context.TELEPHONY_SERVICE);
				String tmDevice = "" + tm.getDeviceId();
				// Both halves come from one hashCode h, so the id depends only on that 32-bit
				// hash; e.g. h = 1 gives most bits 1 and least bits 0x0000000100000001.
				UUID deviceUuid = new UUID(tmDevice.hashCode(), ((long)tmDevice.hashCode() << 32) | tmDevice.hashCode());
				str = deviceUuid.toString().replace("-", "");
				PreferencesUtils.putString(ctx,devkey,str);
			}
		}catch(Exception e){
			// On any exception the current time in milliseconds becomes the id and is stored, so
			// later calls return it.
			str = StringUtil.getNotNullStr(System.currentTimeMillis());
			PreferencesUtils.putString(ctx, devkey, str);
		}
		return str;
	}
	public static void cleanDevId(Context ctx){
    	try{
    		PreferencesUtils.putString(ctx,devkey,"");
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
