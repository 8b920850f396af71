/*
 * Holds the bottom tab bar. onCreate starts PushService with the app id, icon and a default
 * notification title. It then reads the navigation list from MyApp and, for one to five entries,
 * adds one tab per entry. Each tab shows a TabButton with the matching bottom_btn drawable, and
 * its content is the intent built by gotoJump with true as the last argument. Category -2 marks
 * the start tab and -4 switches on the MyApp LBS flag; the start tab is selected by tag once all
 * tabs are added.
 */
package com.fenvatro.e12112811101896;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.fenvatro.AppConfig.MyApp;
import com.fenvatro.bean.Navigation;
import com.fenvatro.push.PushService;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.widgetInit.TabButton;

import java.util.ArrayList;

/**
 * 底部菜单栏切换视图
 */
public class TabHostActivity extends TabActivity {
	private static TabHost tabHost;    //TabHost对象
	private TabHost.TabSpec tabSpec;
	private MyApp myApp;     //全局变量
	private ArrayList<Navigation> listNavigation;   //栏目集合
	/**
	 * Five drawables indexed by tab position, which is why the loop below runs only for lists of
	 * at most five entries.
	 */
	private int[] btn = {R.drawable.bottom_btn1,R.drawable.bottom_btn2,R.drawable.bottom_btn3,
												R.drawable.bottom_btn4,R.drawable.bottom_btn5 };   //按钮图片
	private GotoUtility gotoUtil;    //重定向工具类
	private TabButton tabButton[];  //按钮组
	private String indexTag = null; //判断首页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		Log.i("跳入：","===========>TabHostActivity");
		//开启消息推送
		Intent mIntent = new Intent(this,PushService.class);
		mIntent.putExtra("app_id", getResources().getString(R.string.AppId));
		mIntent.putExtra("app_icon", R.drawable.icon);
		mIntent.putExtra("default_title", "优惠通知"); // 推送通知默认标题
		startService(mIntent);
		
		tabHost = this.getTabHost();
		//数据设置
		myApp = (MyApp) this.getApplicationContext();
		listNavigation = myApp.getCommonVariable().getNavigation();
		
		gotoUtil  = new GotoUtility(this, myApp.getAppId(), myApp.getServerUrl());
		if(listNavigation != null){
			if(listNavigation.size()>0){
				// A list longer than five adds no tabs at all.
				if(listNavigation.size() <= 5){
					tabButton = new TabButton[listNavigation.size()];
					for (int i = 0; i < tabButton.length; i++) {
						Intent intent = gotoUtil.gotoJump(listNavigation.get(i).getJsonUrl(), listNavigation.get(i).getTitle(), listNavigation.get(i).getCategory(), true);
						// The tag "tab"+i is the same string stored in indexTag and used by
						// setCurrentTabByTag.
						tabSpec = tabHost.newTabSpec("tab"+i); //新建TabSpec对象,为tabSpec对象设置标识符
						tabButton[i] = new TabButton(this,btn[i],listNavigation.get(i).getTitle());
						tabSpec.setIndicator(tabButton[i]);
						tabSpec.setContent(intent);
						tabHost.addTab(tabSpec);
						
						// The entry with category -2 becomes the start tab. If none has it,
						// indexTag stays null.
						if(listNavigation.get(i).getCategory() == -2){
							// If several entries have category -2, the last one wins.
							indexTag = "tab"+i;
						}
						//判断地图图标是否显示
						if(listNavigation.get(i).getCategory() == -4){
							// Only ever set to true here; nothing in this class clears it.
							myApp.setIsLbs(true);
						}
					}			
				}
			}
		}
		tabHost.setCurrentTabByTag(indexTag);
	}

	 @Override
    protected void onResume() {
        super.onResume();

    }

}
