/*
 * Builds and sends the app's server requests, with one static method per call. Each method fills a
 * fresh HashMap with any form fields, appends any query values to a path constant from
 * ConstantParser, and hands the method, path, map and the caller's HttpCallBack to a send helper.
 * Methods from Rolling through Name go through HttpRequestUtil, and every method from Mebership
 * onward goes through HttpRestoreUtil. The class keeps no state, so the calls need no order among
 * themselves, and results reach the caller only through the callback passed in.
 */
package com.http.cxtree;

import android.content.Context;

import com.melsatia.cxtree.HttpCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * (外部实例提供API调用接口)
 * 
 */

public class CenterHttpUtil {

	/**
	 * Has an empty body, so calling it sends nothing and has no effect.
	 */
	public static void test() {

	}

	/**
	 * Posts an empty parameter map to the USERORDER path, so the request carries no fields of its
	 * own.
	 */
	public static void Rolling(Context context,HttpCallBack httpCallBack){
		Map<String, Object> params = new HashMap<String, Object>();
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.USERORDER, params, httpCallBack);
	}
	/**
	 * This is the only method here that uses HttpMethod.GET; every other request in the class is a
	 * POST.
	 */
	public static void getCode(Context context,String tel,HttpCallBack httpCallBack) {
		// The map stays empty and tel travels only in the URL, so tel "555" makes the path
		// "/sendCode?tel=555". A null tel is concatenated as the text "null".
		Map<String, Object> params = new HashMap<String, Object>();
		//通过GET方式拼接手机号

		HttpRequestUtil.send(context, HttpMethod.GET,ConstantParser.MESSGS+"?tel="+tel, params, httpCallBack);
	}

	//登陆页面
	public static void Login(Context context,String tel,String password,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		//手机号和密码放在post的表单里，不进地址
		params.put("tel", tel);
		params.put("password", password);
		// Sends the field names tel and password to LOGIN; ZhuCe reuses the same two names and
		// adds verify.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.LOGIN, params, httpCallBack);
	}

	//注册页面
	public static void ZhuCe(Context context,String verify,String tel,String password,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		//验证码，手机号，和密码放在post的表单里
		params.put("verify", verify);
		params.put("tel", tel);
		params.put("password", password);
		// Registration posts its three values only as form fields, so the path is the bare ZHUCE
		// constant with no query string.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.ZHUCE, params, httpCallBack);
	}

	//商品种类界面
	public static void Whole(Context context,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();



		// No fields are added, so the request posts an empty map to WHOLE.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.WHOLE, params, httpCallBack);
	}

	//商品详情界面
	public static void Details(Context context,String type,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Although this is a POST, the type value rides in the URL and the map stays empty; type
		// "3" yields "/getAllEquipment?type=3".
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.DETAILS+"?type="+type, params, httpCallBack);
	}

	//详细信息界面
	public static void Singleton(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// The id argument is sent under the query name equipId, so id "12" gives
		// "/getOneEquipment?equipId=12".
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.SINGLETON+"?equipId="+id, params, httpCallBack);
	}

	//用户绑定的设备
	public static void Bundling(Context context,String equipId,String userId,String equipNum, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Joins three query pairs in a fixed order: equipId "5", userId "9" and equipNum "A1"
		// produce "/bindEquipment?equipId=5&userId=9&equipNum=A1".
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.BUNDLING+"?equipId="+equipId+"&userId="+userId+"&equipNum="+equipNum, params, httpCallBack);
	}

	//用户绑定设备上传的数据（名称、介绍图片图片、点赞、评论--）
	public static void UserE(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Here the id argument is sent as userId, not as equipId.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.USEREQMNET+"?userId="+id, params, httpCallBack);
	}

	//----------------风扇


	//设备参数设置
	public static void Type(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Only equipId is sent to the TYPE path, and the map carries nothing.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.TYPE+"?equipId="+id, params, httpCallBack);
	}

	//设备类型检测（查询设备A表信息）---风扇
	public static void DeTion(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Has the same shape as Type but posts to DETECTION, so both paths are keyed by the same
		// equipId value.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.DETECTION+"?equipId="+id, params, httpCallBack);
	}

	//------风扇参数设置
	public static void HeaTing(Context context,String id,String fan,String light,String heating ,String speed,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Five settings follow equipId in a fixed order: id "7", fan "1", light "0", heating "0"
		// and speed "2" yield "/setOption?equipId=7&fan=1&light=0&heating=0&speed=2". Any null
		// argument becomes the text "null" in the query.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.FUNCTION+"?equipId="+id+"&fan="+fan+"&light="+light+"&heating="+heating+"&speed="+speed, params, httpCallBack);
	}

	//功能寄存器
	public static void FunCt(Context context,String equipId,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// The parameter is already named equipId and is sent under that same name to FUNCTIONSCAY.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.FUNCTIONSCAY+"?equipId="+ equipId, params, httpCallBack);
	}

	//--------智能模式与手动模式
	public static void InTel(Context context,String id,String model, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// The model string passes into the query unchanged; this method does not check what values
		// it holds.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.INTELTION+"?equipId="+id+"&model="+model, params, httpCallBack);
	}

	//查询设备的当前手动或自动模式
	public static void MoDel(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Sends only equipId, posting to MODEL with an empty map.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.MODEL+"?equipId="+id, params, httpCallBack);
	}

	//解除绑定
	public static void UbD(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// The id argument goes out under the name equipNum, the name Bundling uses for its
		// equipNum value, rather than as equipId like the device methods above.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.UNBUNDING+"?equipNum="+id, params, httpCallBack);
	}

	//-------用户资料设置界面

	//意见反馈
	/**"POST /feedBack?userId=1&content=XX"**/
	public static void FeedBc(Context context,String userid, String cont,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both values go in the form map, not the URL, so the request path stays the bare FEEFBACK
		// constant.
		params.put("userId", userid);
		params.put("content", cont);
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.FEEFBACK, params, httpCallBack);
	}

	//修改手机密码
	public static void XIUgaimi (Context context,String verify,String telephone, String newPwd,HttpCallBack httpCallBack){
		Map<String, Object> params = new HashMap<String, Object>();
		// The phone number is posted under the key telephone, unlike Login and ZhuCe, which use
		// tel.
		params.put("verify", verify);
		params.put("telephone", telephone);
		params.put("newPwd", newPwd);
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.XIUGAIMIMA, params, httpCallBack);
	}

	// 获取城市的天气实况
	public static void OutDoor(Context context,String city, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// The city name is appended to the query as given, so "abc" gives "/cityWeather?city=abc".
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.OUTDOOR+"?city="+city, params, httpCallBack);
	}

	//风扇详情界面运行时间
	public static void Infor(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Posts equipId to INFOR with an empty map.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.INFOR+"?equipId="+id, params, httpCallBack);
	}

	//获取用户的名称与LOGO的图片地址
	public static void NameLOGO(Context context,String id, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// The id argument is sent as userId.
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.NA_MELOGO+"?userId="+id, params, httpCallBack);
	}

	//名字的设置和修改
	public static void Name(Context context,String id,String name, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();

		// Unlike most single-value methods above, userId and nickname travel in the form map, and
		// the path is NA_ME with no query.
		params.put("userId", id);
		params.put("nickname", name);
		HttpRequestUtil.send(context, HttpMethod.POST,ConstantParser.NA_ME, params, httpCallBack);
	}


	//-----------购物车界面
	//申请会员（姓名，电话，身份证号码等）
	public static void Mebership(Context context,String name,String telephone,String id_card,String card_no,String grade, HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		params.put("telephone", telephone);
		params.put("id_card", id_card);
		params.put("card_no", card_no);
		params.put("grade", grade);
		// From this method on, every request is handed to HttpRestoreUtil rather than
		// HttpRequestUtil. The five applicant fields go in the form map.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.MEMBERSHIP, params, httpCallBack);
	}

	//所有商品
	public static void ShopAll(Context context,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Posts an empty map to SHOPALL.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.SHOPALL, params, httpCallBack);
	}

	//单一商品
	public static void ShopSingle(Context context,String id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id is sent as goods_id, so id "4" gives "/getOneGoods?goods_id=4".
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.SINGLE+"?goods_id="+id, params, httpCallBack);
	}

	//商品添加到购物车
	public static void ShopCart(Context context,String id,String user_id,String amount,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// amount is a String and goes into the query unchanged: goods "4", user "9" and amount "2"
		// give "/addGoodsCart?goods_id=4&user_id=9&amount=2".
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.SHOPCART+"?goods_id="+id+"&user_id="+user_id+"&amount="+amount, params, httpCallBack);
	}

	//通过用户id获取购物车的信息
	public static void Shopping(Context context,String user_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Keyed only by user_id in the query.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.SHOPPING+"?user_id="+user_id, params, httpCallBack);
	}

	//删除个人购物车某一商品
	public static void DeleteCart(Context context,String cart_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends only cart_id in the query, with an empty map.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.DELETECART+"?cart_id="+cart_id, params, httpCallBack);
	}

	//添加新地址
	public static void AddNewess(Context context,String user_id,String receive_person,String telephone,String address,String postcode,String if_default,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// All six address fields go in the form map, and if_default is passed as the String given.
		params.put("user_id", user_id);
		params.put("receive_person", receive_person);
		params.put("telephone", telephone);
		params.put("address", address);
		params.put("postcode", postcode);
		params.put("if_default", if_default);
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.ADDNEW, params, httpCallBack);
	}

	//修改地址信息
	public static void UPAddress(Context context,String address_id,String user_id,String receive_person,String telephone,String address,String postcode,String if_default,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Adds address_id to the same six keys that AddNewess sends, all in the form map.
		params.put("address_id", address_id);
		params.put("user_id", user_id);
		params.put("receive_person", receive_person);
		params.put("telephone", telephone);
		params.put("address", address);
		params.put("postcode", postcode);
		params.put("if_default", if_default);
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.UPDATEADRESS, params, httpCallBack);
	}

	//获取用户地址列表
	public static void GetAdress(Context context,String user_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends only user_id in the query to GETADDRESS.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.GETADDRESS+"?user_id="+user_id, params, httpCallBack);
	}

	//删除地址
	public static void DeleteAdress(Context context,String address_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends only address_id in the query to DELETEADDRESS.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.DELETEADDRESS+"?address_id="+address_id, params, httpCallBack);
	}

	//购物车更换商品数量
	public static void UpdateNumber(Context context,String cart_id,String amount,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// cart_id and amount both go in the query: cart "3" and amount "5" give
		// "/updateGoodsCart?cart_id=3&amount=5".
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.UPDATENUMBER+"?cart_id="+cart_id+"&amount="+amount, params, httpCallBack);
	}

	//生成订单
	public static void CreateOrders(Context context,String user_id,String cart_id,String goods_id,String order_status,String goods_pay_status,String goods_deli_status,String order_message,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only order_message goes in the form map. The other six values go in the query, where
		// goods_id comes before cart_id even though the parameters list cart_id first.
		params.put("order_message", order_message);
		// With user "9", cart "3", goods "4" and all statuses "0", the path is
		// "/createOrder?user_id=9&goods_id=4&cart_id=3&order_status=0&goods_pay_status=0&goods_deli_status=0".
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.CREATEORDERS+"?user_id="+user_id+"&goods_id="+goods_id+"&cart_id="+cart_id+"&order_status="+order_status+"&goods_pay_status="+goods_pay_status+"&goods_deli_status="+goods_deli_status, params, httpCallBack);
	}


	//根据订单号修改订单状态值
	public static void UpOderStatus(Context context,String order_id,String order_status,String goods_pay_status,String goods_deli_status,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends order_id and all three status values in the query with an empty map.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.UPODERSTATUS+"?order_id="+order_id+"&order_status="+order_status+"&goods_pay_status="+goods_pay_status+"&goods_deli_status="+goods_deli_status, params, httpCallBack);
	}

	//获取所有订单
	public static void ShowOrders(Context context,String user_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// SHOWORDERS holds the same path as ALL, but this call omits order_status.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.SHOWORDERS+"?user_id="+user_id, params, httpCallBack);
	}




	//支付结算界面
	//支付结算,添加的待处理信息	user_id , cart_id
	public static void SetTlement(Context context,String user_id,String cart_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// user_id and cart_id both go in the query for SETTLEMENT.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.SETTLEMENT+"?user_id="+user_id+"&cart_id="+cart_id, params, httpCallBack);
	}

	//获取订单
	public static void Obtain(Context context,String user_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only user_id is sent, to OBTAIN.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.OBTAIN+"?user_id="+user_id, params, httpCallBack);
	}

	//生成待收货订单
	public static void Create(Context context,String user_id,String cart_id,String goods_id,String order_status,String order_message,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_message", order_message);
		// Posts to the same CREATEORDERS path as CreateOrders, with order_message in the form map
		// but without goods_pay_status and goods_deli_status. The query here lists cart_id before
		// goods_id.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.CREATEORDERS+"?user_id="+user_id+"&cart_id="+cart_id+"&goods_id="+goods_id+"&order_status="+order_status, params, httpCallBack);
	}

	//已收到商品，继而修改订单状态
	public static void Modfiy(Context context,String order_num,String order_status,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// MODIFY holds the same path as UPODERSTATUS, but this call keys the order by order_num
		// and sends only order_status.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.MODIFY+"?order_num="+order_num+"&order_status="+order_status, params, httpCallBack);
	}



	//所属界面订单
	//所有订单，根据order_status判断属于哪一类
	public static void all(Context context,String user_id,String order_status,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both user_id and order_status go in the query to ALL, with an empty map.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.ALL+"?user_id="+user_id+"&order_status="+order_status, params, httpCallBack);
	}

	//取消订单
	public static void Cancel(Context context,String order_id,HttpCallBack httpCallBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends only order_id to CANCEL with an empty map.
		HttpRestoreUtil.send(context, HttpMethod.POST,ConstantParser.CANCEL+"?order_id="+order_id, params, httpCallBack);
	}

}
