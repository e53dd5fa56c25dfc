/*
 * Shows the personal-centre screen and routes taps on its rows to other screens. onCreate inflates
 * the layout, binds the annotated views with ViewUtils and registers this activity as the click
 * listener for the rows. onResume then switches the header between the profile view and the login
 * row according to the current user's isLogin flag. onClick is the single dispatcher: most rows
 * require isLogin and otherwise show a toast. Logging out goes through a confirmation dialog whose
 * confirm button is routed back into onClick.
 */
package com.example.cxtree;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.cxtree.MainActivity;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.data.cxtree.NormalLoadPictrue;
import com.hiflying.smartlink.v3.SnifferSmartLinkerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.shop.cxtree.AdassActivity;
import com.shop.cxtree.ForShopActivity;
import com.shop.cxtree.Orders_Activity;
import com.ui.cxtree.FeedBack;
import com.ui.cxtree.LoginActivity;
import com.ui.cxtree.ModifyActivity;
import com.ui.cxtree.UnBundling;
import com.utils.cxtree.ActivityTaskManeger;
import com.utils.cxtree.ToastUtil;
import com.view.cxtree.CircleImageView;

public class PersonalActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.per_layout)
    private RelativeLayout per_layout;
    @ViewInject(R.id.per_user_image)
    private CircleImageView per_user_image;
    @ViewInject(R.id.per_user_name)
    private TextView per_user_name;
    @ViewInject(R.id.per_orders)
    private RelativeLayout per_orders;
    @ViewInject(R.id.per_login)
    private RelativeLayout per_login;
    //申请店铺
    @ViewInject(R.id.per_huiyuanshenqing)
    private RelativeLayout huiyuanshengqing;
    //我的奖金
    @ViewInject(R.id.per_money)
    private RelativeLayout money;
    //设备管理
    @ViewInject(R.id.per_shebeiguanli)
    private RelativeLayout shebeigyuanli;
    //附近站点
    @ViewInject(R.id.per_site)
    private RelativeLayout site;
    //配置WIFI
    @ViewInject(R.id.per_wifi)
    private RelativeLayout wifi;
    //意见反馈
    @ViewInject(R.id.per_yijianfankui)
    private RelativeLayout yijianfankui;
    //关于创造
    @ViewInject(R.id.per_guanyuchuangzao)
    private RelativeLayout guanyuchuangzao;
    //退出登陆
    @ViewInject(R.id.per_tuichudenglu)
    private TextView tuicchudengs;
    /**
     * Created anew each time the logout row is tapped; the cancel listener and the confirm case
     * both dismiss whichever dialog this field holds at that moment.
     */
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ViewUtils.inject(this);
        inint();
    }
    @Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume rather than only in onCreate, so returning from the login screen
		// with isLogin set shows the profile header, avatar and nickname and hides the login row;
		// when logged out only the logout row is hidden here.
		if(getCurrentUser().isLogin){
			per_layout.setVisibility(View.VISIBLE);
			per_login.setVisibility(View.GONE);
			tuicchudengs.setVisibility(View.VISIBLE);
			// The avatar comes from user_img and the name from nickname of the object returned by
			// User.getIntence(), not from getCurrentUser().
			NormalLoadPictrue pictrue = new NormalLoadPictrue();
			pictrue.getPicture(User.getIntence().user_img, per_user_image);
			per_user_name.setText(User.getIntence().nickname);
		}else{
			tuicchudengs.setVisibility(View.GONE);
		}
	}
    /**
     * Each clickable row and the logout text get this activity as listener, so their taps arrive
     * in onClick; the confirm button of the logout dialog is wired separately when the dialog is
     * built.
     */
    private void inint(){
        per_layout.setOnClickListener(this);
        per_login.setOnClickListener(this);
        shebeigyuanli.setOnClickListener(this);
        money.setOnClickListener(this);
        site.setOnClickListener(this);
        wifi.setOnClickListener(this);
        yijianfankui.setOnClickListener(this);
        guanyuchuangzao.setOnClickListener(this);
        tuicchudengs.setOnClickListener(this);
        huiyuanshengqing.setOnClickListener(this);
        per_orders.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id; the profile header, the login row and the orders row open
        // their screens without checking isLogin, while the other rows go through the login check
        // below.
        switch (v.getId()){
        //个人中心
            case R.id.per_layout:
                startActivity(ModifyActivity.class);
                break;
            //登录/注册
            case R.id.per_login:
                startActivity(new Intent(mActivity,LoginActivity.class));
                break;
            //我也要做代言人
            case R.id.per_huiyuanshenqing:
				if(getCurrentUser().isLogin){
					startActivity(new Intent(mActivity, ForShopActivity.class));
				}else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            //奖金
            case R.id.per_money:
				if(getCurrentUser().isLogin){
					startActivity(new Intent(mActivity, My_Money_Activity.class));
				}else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            case R.id.per_orders:
                startActivity(Orders_Activity.class);
                break;
            //设备管理
            case R.id.per_shebeiguanli:
            	if(getCurrentUser().isLogin){
					startActivity(new Intent(mActivity, UnBundling.class));			}
				else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            //配置WIFI
            case R.id.per_wifi:
				if(getCurrentUser().isLogin){
					startActivity(new Intent(mActivity, SnifferSmartLinkerActivity.class));
				}else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            //附近站点
            case R.id.per_site:
				if(getCurrentUser().isLogin){
					startActivity(new Intent(mActivity, AdassActivity.class));
				}else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            //意见反馈
            case R.id.per_yijianfankui:
				if(getCurrentUser().isLogin){
					startActivity(new Intent(mActivity, FeedBack.class));
				}else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            //关于创造
            case R.id.per_guanyuchuangzao:
				if(getCurrentUser().isLogin){
					// Even when logged in this row opens no screen, it only shows a toast.
					ToastUtil.showShort(mActivity, "努力建设中");
				}else{
					ToastUtil.showShort(mActivity, "请登录重试");
				}
                break;
            //退出登录
            case R.id.per_tuichudenglu:
            	// A fresh builder and dialog are made on each tap, with the custom layout as
            	// content and zero padding around it.
            	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	    	dialog=builder.create();
    	    	LayoutInflater factory = LayoutInflater.from(this);
    			View mView = factory.inflate(R.layout.dialog_out_longin,null);
    			TextView queding = (TextView) mView.findViewById(R.id.tuichudenglu);
    			TextView quxiao = (TextView) mView.findViewById(R.id.quxiaodangqian);
    			quxiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
    			// Passing this activity routes the confirm tap to onClick, where it matches the
    			// tuichudenglu case below.
    			queding.setOnClickListener(this);
    		    dialog.setView(mView, 0, 0, 0, 0);
    		    // Touches outside the dialog are ignored, so the user answers through the confirm
    		    // or cancel button.
    		    dialog.setCanceledOnTouchOutside(false);
    		    dialog.show();
                break;
            case R.id.tuichudenglu:
            	// The flag and the id are cleared before the tracked activities are closed, so the
            	// restarted MainActivity sees the logged-out state. It gets type 1 as an extra.
            	getCurrentUser().isLogin = false;
            	getCurrentUser().id = "";
            	dialog.dismiss();
            	ActivityTaskManeger.newInstance().closeAllActivity();
        		Intent intent = new Intent(mActivity,MainActivity.class);
        		intent.putExtra("type", 1);
        		startActivity(intent);
                break;
        }
    }
}
