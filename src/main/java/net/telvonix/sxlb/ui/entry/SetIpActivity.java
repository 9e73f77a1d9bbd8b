/*
 * Lets the user enter a server IP and port for the outer network, and for the inner network too
 * when AppConfig.inoutnet is on, then stores them in private preferences. onCreate binds the
 * views, shows or hides the inner-network section, opens the preferences, fills the fields from
 * stored values and wires the save button. Saving validates the inputs, writes both per-network
 * pairs plus an active ip and port chosen by the outnet flag, and closes the screen.
 */
package net.telvonix.sxlb.ui.entry;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.config.AppConfig;
import net.telvonix.sxlb.ui.view.ClearEditText;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.util.Utils;

public class SetIpActivity extends Activity{
	@InjectView(R.id.headerLayout)
	HeaderLayout title;
	@InjectView(R.id.get_ip)
	ClearEditText ip;
	@InjectView(R.id.get_port)
	ClearEditText port;
	@InjectView(R.id.get_ip_inner)
	ClearEditText ip_inner;
	@InjectView(R.id.get_port_inner)
	ClearEditText port_inner;
	@InjectView(R.id.btn_conserve)
	Button save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setip_layout);
		// Injection must come before config(), which touches innet_lnr and set_ip. The preferences
		// must be opened before setView and the save handler read or write them.
		ButterKnife.inject(this);
		config();
		shared = getSharedPreferences(ADDRESS, Activity.MODE_PRIVATE);
		initTitle();
		setView();
		setData();
	}


	private void initTitle(){
		title.showLeftBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title.showTitle("配置");
	}

	/**
	 * Name of the preferences file; onCreate opens it with MODE_PRIVATE, so only this app can use
	 * it.
	 */
	private static final String ADDRESS = "address";
	private SharedPreferences shared;
	@InjectView(R.id.innet_lnr)
	LinearLayout innet_lnr;
	@InjectView(R.id.set_ip)
	TextView set_ip;
	boolean outnet = true;   // true为外网 false为内网

	private void setView() {
		// A missing flag defaults to the outer network, and saveData writes this loaded value back
		// unchanged.
		outnet = shared.getBoolean("outnet", true);
		// 设置输入框显示缓存中的值
		String tempIp = shared.getString("ip_out", null);
		String tempPort = shared.getString("port_out", null);
		String tempIp_inner = shared.getString("ip_inner", null);
		String tempPort_inner = shared.getString("port_inner", null);
		// A null from a missing key leaves the field empty.
		ip.setText(tempIp);
		port.setText(tempPort);
		ip_inner.setText(tempIp_inner);
		port_inner.setText(tempPort_inner);
	}


	private void saveData(String mIp, String mPort,String mIp_inner,String mPort_inner) {
		SharedPreferences.Editor editor = shared.edit();
		if (outnet) {
			editor.putString("ip", mIp);
			editor.putString("port", mPort);
		}else{
			editor.putString("ip", mIp_inner);
			editor.putString("port", mPort_inner);
		}
		editor.putString("ip_out", mIp);
		editor.putString("port_out", mPort);
		editor.putString("ip_inner", mIp_inner);
		editor.putString("port_inner", mPort_inner);
		editor.putBoolean("outnet", outnet);
		// commit writes synchronously, so the values are stored before finish closes the screen.
		editor.commit();
	}

	private void setData() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//网络地址
				String tempIp = ip.getText().toString();
				String tempPort = port.getText().toString();
				// The outer address is always required; an empty field stops the save with a
				// toast, and nothing is written.
				if (tempIp == null || tempIp.equals("")) {
					Utils.toast("IP不能为空！");
					return;
				}
				if (tempPort == null || tempPort.equals("")) {
					Utils.toast("端口不能为空！");
					return;
				}

				String tempIp_inner = ip_inner.getText().toString();
				String tempPort_inner = port_inner.getText().toString();
				// Inner fields are checked only when the inner section is shown. Otherwise empty
				// inner values are saved as empty strings.
				if (AppConfig.inoutnet){
					if (tempIp_inner == null || tempIp_inner.equals("")) {
						Utils.toast("IP不能为空！");
						return;
					}
					if (tempPort_inner == null || tempPort_inner.equals("")) {
						Utils.toast("端口不能为空！");
						return;
					}
				}
				saveData(tempIp, tempPort,tempIp_inner,tempPort_inner);
				Utils.toast("配置成功！");
				finish();
			}
		});
	}
	private void config(){
		// When inoutnet is off, GONE hides both the inner input row and set_ip, so they take no
		// space in the layout.
		innet_lnr.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
		set_ip.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
	}
}
