/*
 * Splash screen that loads the app's data before the tab screen opens. initData reads the server
 * URL and app id from resources, stores the app id in MyApp and opens the HOST_ADRESS preferences.
 * A worker thread runs getData, which fetches the common data and ad list, downloads banner and
 * menu images and stores everything in MyApp. It then posts 1 or 0 to UIhandler: 1 opens
 * TabHostActivity and finishes, 0 shows a dialog whose buttons close the screen or run the same
 * loader again.
 */
package com.fenvatro.e12112811101896;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvatro.AppConfig.MyApp;
import com.fenvatro.bean.AdPictures;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.FenvatroCommonVariable;
import com.fenvatro.function.GetList;
import com.fenvatro.tools.Tool;

import java.util.ArrayList;

/**
 * 启动页：加载应用数据后进入主界面
 */
public class WelcomeActivity extends Activity {
	private FenvatroCommonVariable commonVariable=null;      
	/**
	 * Created on the main thread while the activity is constructed, so messages from the worker
	 * thread are handled on the UI thread.
	 */
	private UIhandler handler = new UIhandler();
	private String ServerUrl = "";
	private String AppId = "";
	private MyApp myApp = null;
	
	private final String XMLNAME="HOST_ADRESS";
	private ArrayList<Bitmap> menusPicturesD = new ArrayList<Bitmap>();
	private SharedPreferences aPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initData();
		initView();
		new Thread(r).start();
	}
	
	private void initView() {
	}

	
	private void initData() {
		ServerUrl = getResources().getString(R.string.serverurlhead);
		AppId = getResources().getString(R.string.AppId);
		
		myApp = (MyApp) WelcomeActivity.this.getApplicationContext();  //获取全局数据
		myApp.setAppId(AppId);
		
		aPreferences = getSharedPreferences(XMLNAME, Activity.MODE_PRIVATE);
		// Writes true only when the key is absent or already true, so the value never changes
		// here; getData clears it after the first fetch.
		if (aPreferences.getBoolean("IsFirst", true)) {
			aPreferences.edit().putBoolean("IsFirst",true).commit();
		}
	}

	private Runnable r= new Runnable(){
		public void run(){
			boolean isConnect = getData();
			if(isConnect){
				handler.sendEmptyMessage(1);	
			}else{
				handler.sendEmptyMessage(0);    
			}
		}
	};
	
	private class UIhandler extends Handler{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				case 0: 
					alert();
					break;
				case 1:
					Intent i = new Intent(getApplicationContext(),TabHostActivity.class);
					startActivity(i);
					WelcomeActivity.this.finish();
 					break;
			}
		}
	}
	
	/*获取数据，地址以配置文件的为准*/
	protected boolean getData(){
		try {
			ArrayList<Adbanners> adbanners = null;
			ArrayList<Bitmap> adbanners_pictures = null;
			// The first launch uses the server URL from resources. Later launches use the saved
			// Host_Adress (falling back to that resource URL) and also record it in MyApp.
			if(aPreferences.getBoolean("IsFirst", true)){
				commonVariable=GetList.GetFenvatroCommonVariable(ServerUrl,AppId);
				// Cleared right after the call, whether or not the fetch returned data.
				aPreferences.edit().putBoolean("IsFirst",false).commit();
			}else{
				myApp.setServerUrl(aPreferences.getString("Host_Adress", ServerUrl));
				commonVariable=GetList.GetFenvatroCommonVariable(myApp.getServerUrl(),AppId);
			}
			// Ad pictures always come from the resource server URL, not the saved host.
			AdPictures adp  = GetList.GetAdPictures(ServerUrl, AppId);
			if(adp != null)
				adbanners = adp.getAdbanners();   //商家广告
			// Success requires common data with a non-empty navigation list; otherwise the method
			// falls through to false and the dialog appears.
			if(commonVariable!=null&&!commonVariable.getNavigation().isEmpty()){
				myApp.setCommonVariable(commonVariable);
				myApp.setAdbanners_list(adbanners);
				if(adp != null){
					myApp.setmWidth(adp.getAdWidth());
					myApp.setmHeigth(adp.getAdHeight());
				}
				if(adbanners != null){
					adbanners_pictures = new ArrayList<Bitmap>();
					for (int i = 0; i < adbanners.size(); i++) {
						// One bitmap per banner, added in banner order, so bitmap i belongs to
						// banner i in MyApp.
						Bitmap adpictrue = Tool.GetInternetImg(adbanners.get(i).getAdUrl(), AppId,getApplication());
						adbanners_pictures.add(adpictrue);
					}
					myApp.setAdbanners_pictures(adbanners_pictures);
				}
				//检查Menus字段是否为null,如果存在就存起来
				if(commonVariable.getMenus()!=null){
					for (int i = 0; i < commonVariable.getMenus().size(); i++) {
							Bitmap bitmap = Tool.GetInternetImg(commonVariable.getMenus().get(i).getImgUrl(), AppId,getApplication());
							menusPicturesD.add(bitmap);
					}
					myApp.setMenusPicturesD(menusPicturesD);
				}
				//检查Navigation字段是否到为null,如果存在就存起来
				if(commonVariable.getNavigation()!=null &&commonVariable.getNavigation().size()!=0){
					myApp.setListnavigation(commonVariable.getNavigation());
				}
				String hostAddress = commonVariable.getServerUrl();
				if (!hostAddress.equals("")) {
					if (hostAddress.startsWith("http://")) {
						aPreferences.edit().putString("Host_Adress",commonVariable.getServerUrl()).commit();
					}
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 连接提示
	 */
	protected void alert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.fenvatro_dialog_title); //dialog 标题
		builder.setMessage(R.string.fenvatro_net_warn); //dialog 提示语
		builder.setPositiveButton(R.string.fenvatro_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				WelcomeActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.fenvatro_try_again,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retry starts a fresh thread running the same loader r.
				new Thread(r).start();
				dialog.dismiss();
			}
		});
		// Skips the dialog when the activity is already finishing, for example after the user has
		// left the screen.
		if(!isFinishing())  //判断Activity是否调用finish()
		builder.show();
	}
}
