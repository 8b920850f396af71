/*
 * Holds app-wide data in the one Application object. onCreate records the instance in a static
 * field and sets the default server address; after that, screens fill and read the fields through
 * plain setters and getters. Nothing is persisted, so in a fresh process every value except the
 * server address is null, zero or false until something sets it. getInstance returns non-null only
 * once the framework has run onCreate, which happens before any activity or service of the app
 * starts.
 */
package com.fenvatro.AppConfig;

import android.app.Application;
import android.graphics.Bitmap;

import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.FenvatroCommonVariable;
import com.fenvatro.bean.Navigation;
import com.fenvatro.e12112811101896.R;

import java.util.ArrayList;

/**
 * 全局数据：启动页加载后保存，其他界面读取
 */
public class MyApp extends Application {
	/**
	 * Set once in onCreate; a process has a single Application, so after startup getInstance
	 * always returns this one object.
	 */
	private static MyApp instance;
	private String appId;
	private String serverUrl; //服务器地址
	private FenvatroCommonVariable commonVariable; //栏目、菜单等
	private ArrayList<Adbanners> adbanners_list; //商家广告
	private ArrayList<Bitmap> adbanners_pictures; //广告图片
	private ArrayList<Bitmap> menusPicturesD; //菜单图片
	private ArrayList<Navigation> listnavigation; //栏目
	private int mWidth; //广告宽
	private int mHeigth; //广告高
	private boolean isLbs; //是否显示地图

	@Override
	public void onCreate() {
		super.onCreate();
		// Publishing the instance first lets code that holds no Context reach the shared data.
		instance = this;
		// 启动页只在读取保存的地址时才设置，默认为内置地址
		serverUrl = getResources().getString(R.string.serverurlhead);
	}

	public static MyApp getInstance() {
		return instance;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public FenvatroCommonVariable getCommonVariable() {
		return commonVariable;
	}

	public void setCommonVariable(FenvatroCommonVariable commonVariable) {
		this.commonVariable = commonVariable;
	}

	public ArrayList<Adbanners> getAdbanners_list() {
		return adbanners_list;
	}

	public void setAdbanners_list(ArrayList<Adbanners> adbanners_list) {
		this.adbanners_list = adbanners_list;
	}

	public ArrayList<Bitmap> getAdbanners_pictures() {
		return adbanners_pictures;
	}

	public void setAdbanners_pictures(ArrayList<Bitmap> adbanners_pictures) {
		this.adbanners_pictures = adbanners_pictures;
	}

	public void setMenusPicturesD(ArrayList<Bitmap> menusPicturesD) {
		this.menusPicturesD = menusPicturesD;
	}

	public void setListnavigation(ArrayList<Navigation> listnavigation) {
		this.listnavigation = listnavigation;
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeigth() {
		return mHeigth;
	}

	public void setmHeigth(int mHeigth) {
		this.mHeigth = mHeigth;
	}

	public void setIsLbs(boolean isLbs) {
		this.isLbs = isLbs;
	}
}
