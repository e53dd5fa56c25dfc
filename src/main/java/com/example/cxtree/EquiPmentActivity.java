/*
 * Shows the signed-in user's devices in a pull-to-refresh list and routes taps to the login,
 * add-device and device-detail screens. onCreate binds views and listeners once. onResume
 * re-checks login on every return, filling the header and calling loadBoundDevices when signed in.
 * loadBoundDevices fetches by User id, parses the reply into info and rebuilds the adapter. The
 * item listener reads from that same info field, which ties the fetch to the click path.
 */
package com.example.cxtree;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.cxtree.FindAdapter;
import com.base.cxtree.BaseActivity;
import com.bean.cxtree.User;
import com.bean.cxtree.UserEqment;
import com.melsatia.cxtree.HttpCallBack;
import com.data.cxtree.NormalLoadPictrue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.cxtree.CenterHttpUtil;
import com.http.cxtree.JSONParser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ui.cxtree.AddContext;
import com.ui.cxtree.AddEquimentUi;
import com.ui.cxtree.LogOutActivity;
import com.ui.cxtree.LoginActivity;
import com.utils.cxtree.DialogUtils;
import com.utils.cxtree.ToastUtil;
import com.view.cxtree.CircleImageView;

public class EquiPmentActivity extends BaseActivity {
    final String[] text = new String[]{"添加设备", "添加智能环境",

    };
    @ViewInject(R.id.listeqmnetss)
    private PullToRefreshListView listView;
    @ViewInject(R.id.circleimage)
    private CircleImageView nameloge;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.voice)
    private ImageView voice;
    @ViewInject(R.id.puls)
    private ImageView plus;
    @ViewInject(R.id.rela)
    private RelativeLayout layout;
    private FindAdapter adapter;
    /**
     * Holds the last successfully parsed device list and is replaced on each fetch that returns
     * errcode "1".
     */
    UserEqment info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equi_pment);
        // Injection must follow setContentView, since the @ViewInject ids are looked up in that
        // layout. Monitor must follow injection because it uses the bound fields.
        ViewUtils.inject(this);
        Monitor();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked here rather than in onCreate, so that returning from LoginActivity or
        // LogOutActivity updates the header and reloads the list.
        if (getCurrentUser().isLogin) {
            name.setText(User.getIntence().nickname);
            new NormalLoadPictrue().getPicture(User.getIntence().user_img, nameloge);
            // The rela layout is hidden while signed in and shown while signed out.
            layout.setVisibility(View.GONE);
            loadBoundDevices();

        } else {
            name.setText("请登录");
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void Monitor() {
        // The voice icon opens LoginActivity whatever the login state.
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivity(intent);
            }
        });
        nameloge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens login while signed out, the personal-info screen while signed in.
                Intent intent = new Intent(mActivity, getCurrentUser().isLogin ? LogOutActivity.class : LoginActivity.class);
                startActivity(intent);
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddEquimentUi.class);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(mActivity, AddContext.class);
                // The position is offset by one because list position 0 is not a data row:
                // position 1 reads info.data index 0. info is set only by a successful fetch in
                // loadBoundDevices.
                intent.putExtra("id", info.data.get(arg2 - 1).equip_number);
                intent.putExtra("name", info.data.get(arg2 - 1).name);
                startActivity(intent);
            }

        });
    }

    private void loadBoundDevices() {
        // Both callbacks close the dialog, so every reply path dismisses it.
        DialogUtils.createLoadingDialog(mActivity).show();
        CenterHttpUtil.UserE(mActivity, User.getIntence().id, new HttpCallBack() {

            @Override
            public void onSuccess(String str) {
                DialogUtils.closeLoadingDialog();
                Log.e("Rusel", str);
                // Writing "1".equals(errcode) never throws, even if errcode is null; a null value
                // falls through to the last branch.
                String errcode = JSONParser.getStringFromJsonString("errcode", str);
                if ("1".equals(errcode)) {
                    info = JSONParser.JSON2Object(str, UserEqment.class);
                    // A new adapter is built on every successful fetch, so the list shows the
                    // latest info.
                    adapter = new FindAdapter(mActivity, info.data);
                    listView.setAdapter(adapter);
                } else if ("0".equals(errcode)) {
                    ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", str));
                } else {
                    ToastUtil.showShort(mActivity, JSONParser.getStringFromJsonString("msg", str));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request only dismisses the loading dialog. No message is shown, and
                // info keeps its previous value.
                DialogUtils.closeLoadingDialog();
            }
        });
    }

}
