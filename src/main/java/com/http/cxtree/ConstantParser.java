/*
 * Holds the app's server addresses, endpoint paths, timing values and page keys as static
 * constants, plus two helpers that pick and create cache directories. The host is read from a
 * system property when the class loads, and the base URLs are built from it at that time. The
 * endpoint paths are relative, and CenterHttpUtil joins them with query strings. Each helper
 * chooses external storage or the app's cache directory, creates the directory if it is absent,
 * logs it and returns the path.
 */
package com.http.cxtree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.utils.cxtree.LogUtil;
import com.utils.cxtree.ScreenUtils;

import java.io.File;

/**
 * (访问接口Uri解析类)
 * 
 */

public class ConstantParser {

	public static final String ACCESS_TOKEN = "access_token";
	/**
	 * Not final and never assigned in this class, so it stays null until other code sets it.
	 */
	public static String TOKEN;

	/**
	 * Read from the cxtree.host system property, falling back to the built-in default when the
	 * property is unset.
	 */
	public static final String HOST = System.getProperty("cxtree.host", "203.0.113.10");// 服务器地址
	/**
	 * Built during class initialisation, so setting cxtree.host after ConstantParser is first used
	 * changes neither this value nor the URLs derived from it.
	 */
	public static final String HTTP_HANDER = "http://" + HOST;// http基本头
	public static final String LOCATION_HANDER = System.getProperty("cxtree.location", "http://api.map.baidu.com");// IP定位
	public static final String HTTP_CENTER = "/Demo/public/Index";// http中心头
	public static final String HTTP_STORE = "/Demo/public/Store";// http商城头

	/**
	 * Joins the scheme, the host and HTTP_CENTER in that order; HTTP_URI_STORE is built the same
	 * way with HTTP_STORE.
	 */
	public static final String HTTP_URI = HTTP_HANDER + HTTP_CENTER;


	public static final String HTTP_URI_STORE = HTTP_HANDER + HTTP_STORE;

	public static final String IMG_HANDER = HTTP_HANDER  + "/uploads";

	public static final String LOGIN = "/login";
	public static final String MESSGS = "/sendCode";
	public static final String ZHUCE = "/checkAndReg";
	public static final String WHOLE = "/getType";
	public static final String DETAILS = "/getAllEquipment";
	public static final String SINGLETON = "/getOneEquipment";
	public static final String BUNDLING = "/bindEquipment";
	public static final String USEREQMNET = "/boundEquipment";
	public static final String TYPE = "/setAInfo";
	public static final String DETECTION = "/getAInfo";
	public static final String FUNCTION = "/setOption";
	public static final String FUNCTIONSCAY = "/getBInfo";
	public static final String INTELTION = "/setModel";
	public static final String MODEL = "/getEInfo";
	public static final String UNBUNDING = "/removeEquip";
	public static final String FEEFBACK = "/feedBack";
	public static final String XIUGAIMIMA = "/updatePwd";
	public static final String OUTDOOR = "/cityWeather";
	public static final String INFOR = "/runTime";
	public static final String NA_MELOGO = "/getHeadImg";
	public static final String NA_ME = "/updateNickname";
	public static final String SHOPALL = "/getAllGoods";


	public static final String MEMBERSHIP = "/applyMember";
	public static final String SINGLE = "/getOneGoods";
	public static final String SHOPCART = "/addGoodsCart";
	public static final String SHOPPING = "/getGoodsCart";
	public static final String DELETECART = "/deleteCart";
	public static final String ADDNEW = "/addNewAddress";
	public static final String UPDATEADRESS = "/updateAddress";//修改地址信息
	public static final String GETADDRESS = "/getUserAddress";//用户所有地址
	public static final String DELETEADDRESS = "/deleteAddress";
	public static final String UPDATENUMBER = "/updateGoodsCart";
	/**
	 * CREATE below holds the same value, as do the pairs MODIFY and UPODERSTATUS, and ALL and
	 * SHOWORDERS, so either name in a pair reaches the same path.
	 */
	public static final String CREATEORDERS = "/createOrder";
	public static final String UPODERSTATUS = "/updateOrderStatus";
	public static final String SHOWORDERS = "/showUserOrder";



	public static final String SETTLEMENT = "/clearGoods";
	public static final String OBTAIN = "/showClearInfo";
	public static final String CREATE = "/createOrder";
	public static final String MODIFY = "/updateOrderStatus";


	public static final String ALL = "/showUserOrder";
	public static final String CANCEL = "/deleteUserOrder";


	
	public static final String USERORDER = "/Shopping/Shopping_swf";



	/** 用户中心头像上传 单图上传 HTTP_HANDER + CENTER_CHANGEHEAD **/
	public static final String CENTER_CHANGEHEAD = "/uploads";

	/** 购物车图片 **/
	public static final String SHNGFENZHENG = "/upCartImg";
	
	public static final int TIME=500;
	public static final int IMAGE_CHANGE_TIMER=2000;
	public static final int IMAGE_CHANGE_TIMERS=5000;

	public static final String MAIN_PAGE_IN = "information";// 资讯
	public static final String MAIN_PAGE_FI = "find";// 发现
	public static final String MAIN_PAGE_SH = "shopping";// 购物
	public static final String MAIN_PAGE_EQ = "equipment";// 设备

	/**
	 * 获取图片缓存路径
	 * 
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getImageCachePath(Context context) {
		String imageCachePath;
		// External storage is used when it is mounted, or when it is not removable. Only otherwise
		// does the path fall back to the app's private cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			imageCachePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/imagescache";

		} else {
			imageCachePath = context.getCacheDir().getPath()
					+ "/imagescache";
		}
		File dir = new File(imageCachePath);
		boolean exists = dir.exists();
		if (!exists) {
			// mkdir creates only the final directory, not missing parents, and its boolean result
			// is not checked.
			dir.mkdir();
		}

		LogUtil.e("当前DownloadApkCachePath缓存地址------->" + imageCachePath
				+ "/imagescache");
		return imageCachePath;
	}

	/**
	 * 获取应用 APK 下载地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getDownloadApkCachePath(Context context) {
		String downloadApkCachePath = "";
		// Millisecond time gives each call its own subdirectory, so a call at 1000 ms ends in
		// "AppCachePath/1000".
		String APP_TIME = System.currentTimeMillis() + "";
		// 判断手机中的SD卡是否存在
		if (ScreenUtils.checkSDCard()) {
			// SD卡目录
			downloadApkCachePath = Environment.getExternalStorageDirectory()
					+ "/" + "AppCachePath/" + APP_TIME;
		} else {
			// 应用自己的缓存目录
			downloadApkCachePath = context.getCacheDir().getPath()
					+ "/" + "AppCachePath/" + APP_TIME;
		}
		File dir = new File(downloadApkCachePath);
		boolean exists = dir.exists();
		if (!exists) {
			// mkdirs also creates AppCachePath itself if it does not exist yet.
			dir.mkdirs();
		}
		LogUtil.e("当前DownloadApkCachePath缓存地址------->" + downloadApkCachePath);
		// Returns the path whether or not mkdirs succeeded.
		return downloadApkCachePath;
	}
}
