/*
 * Home screen. onCreate binds the views, attaches listeners and starts a worker thread. That
 * thread reads menus, ad banners and ad bitmaps from MyApp and posts message 1 (or -1 on failure)
 * to UIHander. On the main thread the handler fills the gallery, adds one indicator dot per bitmap
 * and wires up to five menu buttons. While the screen is resumed, a Timer posts to
 * handler_gallery, which fakes a fling so the gallery advances. Gallery selection moves the
 * checked dot, a gallery click opens the matching banner through GotoUtility, and the custom
 * button opens Web with typed text appended to a shortcut URL.
 */
package com.fenvatro.e12112811101896;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.AppConfig.MyApp;
import com.fenvatro.adapter.FenvatroMainGalleryAdapter;
import com.fenvatro.bean.Adbanners;
import com.fenvatro.bean.Menus;
import com.fenvatro.content.Web;
import com.fenvatro.tools.FenvatroActivity;
import com.fenvatro.tools.GotoUtility;
import com.fenvatro.tools.Tool;
import com.fenvatro.widgetInit.FocusGallery;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 * 
 * 该类功能：
 *      获取参数
 *      获取APP关联信息
 *      绑定界面气件
 *      按钮跳转等
 */
public class MainActivity extends FenvatroActivity {
	private Button zd_btn; //自定义button
	private EditText zd_et; //自定义文本框
	private LayoutInflater inflater;
	private Gallery gallery; //商家广告
	private LinearLayout layout ;
	private RadioButton[] gallery_point; //图片小圆点
	private RadioGroup gallery_points; //圆点的放置位置
	/**
	 * Replaced by the list read in r; its size sets the number of dots and is the modulus for
	 * gallery positions in the click listener.
	 */
	private ArrayList<Bitmap> sys_ads_img = new ArrayList<Bitmap>(); //存放网络图片图片
	
	/**
	 * Five slots for index_button01..05; click listeners are set only on the first menus.size() of
	 * them, and only when there are at most five menus.
	 */
	private Button[] button = new Button[5];
    private MyApp myApp ; //获取全局数据
    private String[] btnTitle;  //button 名称
    private Thread rn;  //运行
    private ArrayList<Menus> menus; //主页按钮图片和菜单地址 
    private ArrayList<Adbanners> adbanners; //商家广告网址 
    private GotoUtility gotoUtil ; //地址重定向工具
    /**
     * Created while the activity is constructed on the main thread, so its handleMessage runs
     * there even though r sends from a worker thread.
     */
    private Handler handler = new UIHander(); //handler
    private Timer time = null ;  //自动滚动界面，计数器
    private TimerTask tt = null;  //自动滚动界面，任务
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.index);
	    Log.i("跳到了主页：", "===>index");
	    // findId must run before addlistener, because addlistener sets listeners on the views
	    // findId looks up.
	    findId();
	    addlistener();
	    rn = new Thread(r);
	    rn.start();
	}
	/**
	 * 启动滚动
	 */
	@Override
	protected void onResume() {
		//程序加载时加载程滚动
		autogallery();
		super.onResume();
	}

	
	/**
	 * 关闭滚动
	 */
	@Override
	protected void onPause() {
		// time and tt are non-null here because onResume, which creates them, always runs before
		// onPause.
		time.cancel();
		tt.cancel();
		super.onPause();
	}
	/**
	 * 事件监听
	 */
	private void addlistener() {
		zd_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//自定义链接
				String url = myApp.getCommonVariable().getShortcutUrl()+zd_et.getText().toString().trim();
				Intent it = new Intent();
				it.setClass(MainActivity.this, Web.class);
				it.putExtra("url",url);
				// With AdBottom false, Web shows its back button and the back key simply closes
				// it.
				it.putExtra("AdBottom",false);
				it.putExtra("title", getResources().getString(R.string.app_name));
				startActivity(it);
			}
		});
		
		//获取焦点监听
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			//获取焦点了
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 // Dot ids were set to 0..n-1 in UIHander, so the id matches the index; for
				 // example, position 7 with 3 dots checks dot 1.
				 gallery_points.check(gallery_point[position % gallery_point.length].getId());
			}

			//未获取焦点
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		//item 监听
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gotoUtil = new GotoUtility(MainActivity.this, myApp.getAppId(), myApp.getServerUrl());
				// Uses the position modulo the bitmap count as an index into adbanners. This
				// relies on WelcomeActivity building exactly one bitmap per banner, in banner
				// order.
				gotoUtil.gotoAdClick(adbanners.get(position%sys_ads_img.size()));
			}
        	
        });
        
	}
	
	
	/**
	 * 绑定气件
	 */
	public void findId() {
		inflater = LayoutInflater.from(getApplicationContext());
		myApp = (MyApp) this.getApplicationContext();
		
		zd_et = (EditText) findViewById(R.id.home_et);
		zd_btn = (Button) findViewById(R.id.home_zd);
		gallery = (FocusGallery) findViewById(R.id.focusGallery);  //广告图片自动滚动
		gallery_points = (RadioGroup) findViewById(R.id.galleryRaidoGroup); //广告小点
		
		gotoUtil  = new GotoUtility(this, myApp.getAppId(), myApp.getServerUrl());
		
		//初如化视图
		Button backbtn = (Button) findViewById(R.id.backButton); //返回按钮
		Button menubtn = (Button) findViewById(R.id.rightButton); //菜单按钮
		TextView titletext = (TextView) findViewById(R.id.titleTextView); //栏目名称栏
        
		titletext.setText(getResources().getString(R.string.app_name));
		// INVISIBLE keeps the button's space in the header, unlike GONE.
		backbtn.setVisibility(View.INVISIBLE);
		menubtn.setVisibility(View.VISIBLE);
		menubtn.setBackgroundResource(R.drawable.more_button);
		menubtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent it = gotoUtil.gotoMore(false);
				startActivity(it);
				
			}
			
		});
		doubleBackToggle(true); //双击退出
		
		button[0] = (Button) findViewById(R.id.index_button01);
		button[1] = (Button) findViewById(R.id.index_button02);
		button[2] = (Button) findViewById(R.id.index_button03);
		button[3] = (Button) findViewById(R.id.index_button04);
		button[4] = (Button) findViewById(R.id.index_button05);
	}
	
	
	
	/**
	 * checkedId is used directly as an index into menus, so it must lie in 0..menus.size()-1.
	 */
	public void onCheckedChangeListener(int checkedId) {
		String url = menus.get(checkedId).getJsonUrl();
		String title = menus.get(checkedId).getTitle(); //栏目名称
		int category = menus.get(checkedId).getCategory();
			
        Intent it = gotoUtil.gotoJump(url, title, category, false);
		
		startActivity(it);
	}
	
	private void autogallery(){
		time = new Timer();
		tt = new TimerTask(){
			@Override
			public void run() {
				Message msg = new Message();
				handler_gallery.sendMessage(msg);
			}
			
		};
		// First tick after 8000 ms, then every 5000 ms. run executes on the timer thread, so it
		// only posts a message and the fling happens on the main thread.
		time.schedule(tt, 8000, 5000);
	}
	
	final Handler handler_gallery= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 模拟一次向左滑动，切换到下一张广告图
             MotionEvent eUp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 89.333336f, 265.33334f, 0);
             MotionEvent eDown = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300.0f, 238.00003f, 0);
             // A negative x velocity makes this a leftward fling, which moves the gallery to its
             // next item.
             gallery.onFling(eDown, eUp, -800.0f, 0.0f);
			super.handleMessage(msg);
		}
	};
	
	private Runnable r  = new Runnable() {
   	 private Message msg = new Message(); //对象实例化
		public void run() {
			msg.what = 1;
			try {
				menus = myApp.getCommonVariable().getMenus();
				adbanners = myApp.getAdbanners_list();
				sys_ads_img = myApp.getAdbanners_pictures(); //商家广告
				// -1 is sent only when both lists are null; if just one is null, 1 is sent and the
				// handler checks each list separately.
				if(sys_ads_img == null && menus == null){
					msg.what = -1;
					handler.sendMessage(msg);
				}else{
					handler.sendMessage(msg);
				}

			} catch (Exception e) {
				// Any exception while reading from MyApp produces the same -1 failure toast.
				handler.sendEmptyMessage(-1);
			}
		}
   };
	
	
	
	
	
	
	/**
	 * 监听事件
	 */
	class indexOnClick implements View.OnClickListener{
		/**
		 * Position of this button's entry in menus.
		 */
		int index;
		public indexOnClick(int index) {
			this.index = index;
		}
		
		public void onClick(View v) {
			String url = menus.get(index).getJsonUrl();
			String title = menus.get(index).getTitle(); //栏目名称
			int category = menus.get(index).getCategory();
				
	        Intent it = gotoUtil.gotoJump(url, title, category, false);
			
			startActivity(it);
		}
		
	}
	
    /**
     * 内部类
      Handler中含有两个主要的方法：
      sendMessage(msg)：发送消息
      handleMessage(msg)：接收消息后对UI进行更新
     */   
	private final class UIHander extends Handler{
		public void handleMessage(Message msg){
			switch(msg.what){
				case 1:
					if(sys_ads_img != null && sys_ads_img.size() != 0){//广告
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					
					// Scales the ad's stored width/height ratio to the screen width, multiplying
					// before the integer division. For example, a 720 px screen with a 640x320 ad
					// gives 720*320/640 = 360. The stored width must be non-zero.
					int height =(dm.widthPixels*MyApp.getInstance().getmHeigth())/MyApp.getInstance().getmWidth();
					gallery.setAdapter( new FenvatroMainGalleryAdapter(MainActivity.this, R.layout.main_image_list, sys_ads_img,R.id.imageList_img,1, gallery, dm.widthPixels,height));
							   gallery_point = new RadioButton[ sys_ads_img.size() ];  //设置radiobutton个数
								for (int i = 0; i < gallery_point.length; i++) {
									layout = (LinearLayout) inflater.inflate(R.layout.gallery_icon, null);  //设置radiobutton的父布局.每个都要一个新的装型控件
									gallery_point[i] = (RadioButton) layout.findViewById(R.id.gallery_radiobutton);  //遍历一次，得到一个新的 rabiobutton
									gallery_point[i].setId(i);  //设置radiobutton的 ID
									int size = Tool.dp2px(MainActivity.this, 10);  //初如化radiobutton 大小
									gallery_point[i].setLayoutParams(new RadioGroup.LayoutParams(size, size));  //设置radiobutton 大小
									
									RadioGroup.LayoutParams params=(RadioGroup.LayoutParams)gallery_point[i].getLayoutParams();//取radiobutton当前的布局参数 
									// setMargins takes pixels, so the 4 px gap does not scale with
									// screen density, unlike the dp-based size.
									params.setMargins(4, 0, 4, 0);// 设置左右的边距大小
									
									gallery_point[i].setLayoutParams(params);// 使设置好的布局参数应用到radiobutton上 
									// Dots only show the current selection; tapping them does
									// nothing.
									gallery_point[i].setClickable(false);  //设置点击不可跳转
									layout.removeView(gallery_point[i]);  // 将radiobutton移除这个假LinearLayout
									gallery_points.addView(gallery_point[i]);
								}
					}
					//导航按钮
					if(menus != null){
						// With more than five menus no button gets a listener, since only five
						// buttons exist.
						if(menus.size() <=5 ){
							btnTitle = new String[menus.size()];
							for (int i = 0; i < menus.size(); i++) {
								btnTitle[i] = menus.get(i).getTitle();
								button[i].setOnClickListener(new indexOnClick(i));
							}
							
						}
					}
					break;
					
				case -1:
					Toast.makeText(getApplicationContext(),"图片加载失败", 1000).show();
					break;
			}
		}
	}
	  
}
