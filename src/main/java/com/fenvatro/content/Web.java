/*
 * Shows one web page inside the app, taking the address and header title from the intent extras
 * "url" and "title". The chrome client fills the progress bar, and the view client keeps link
 * clicks inside this same WebView. Two kinds of link leave it: tel: links open the dialer, and
 * downloads are passed to ACTION_VIEW. The back key walks the WebView history first. After that it
 * either finishes the screen or, when the "AdBottom" extra is true, needs a second press within 2
 * s before it goes to the home screen and ends the process; the static isExit flag and the static
 * tExit timer hold that state.
 */
package com.fenvatro.content;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.e12112811101896.R;
import com.fenvatro.tools.FenvatroActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 跳转到WEB浏览器
 * 
 * 显示一个内合web视图     
 */
public class Web extends FenvatroActivity {
	private ProgressBar progressBar; //网页加载进度条
	private WebView webView;  //webview 对象
	private String url;   //连接地址
	/**
	 * Read from the "AdBottom" extra in onCreate, defaulting to false; true keeps the header back
	 * button hidden and sends the back key down the double-press exit path.
	 */
	private Boolean AdBottom ; //判断是否从广告栏跳过来的
	/**
	 * Static, so it is shared by every Web instance; true means the exit hint was shown less than
	 * 2 s ago.
	 */
	private static Boolean isExit = false; //退出判断
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Android requires requestFeature before setContentView, so this call has to stay above
	    // it.
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
	    
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    setContentView(R.layout.web_zd);
	    Log.i("跳转到了----->","web");
	    
	    //获取连接参数
	    Intent intent = getIntent(); //获取意图
	    url = intent.getStringExtra("url"); //获取WEB连接地址
	    String title = intent.getStringExtra("title"); //获取栏目名称
	    
	    Button backbtn = (Button) findViewById(R.id.backButton); //返回按钮
	    Button menubtn = (Button) findViewById(R.id.rightButton); //菜单按钮
	    TextView titletext = (TextView) findViewById(R.id.titleTextView); //栏目名称栏
	    titletext.setText(title);
	    // Both header buttons start hidden; the back button is shown again just below, but only
	    // when AdBottom is false.
	    backbtn.setVisibility(View.GONE);
	    menubtn.setVisibility(View.GONE);
	    menubtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_zc_liuyan));
	    //初如化视图
	    AdBottom = intent.getBooleanExtra("AdBottom", false); //判断是否从广告栏跳过来的，true.是，false.否
        if(!AdBottom)  backbtn.setVisibility(View.VISIBLE); 
	    progressBar = (ProgressBar) findViewById(R.id.progressbar);
	    webView = (WebView) findViewById(R.id.webview);	    
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		
		
		// wcc and wvc are instance field initializers, so they already exist when onCreate runs.
		webView.setWebChromeClient(wcc);
		webView.setWebViewClient(wvc);
		// The WebView does not fetch downloads itself; the URL goes to whichever app handles
		// ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener(){

			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			
		});
		
		
		webView.loadUrl(url);
		// Shown before the first progress callback; wcc hides it again once loading reaches the
		// bar's max.
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 窗口改变
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        } 
 
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
        	
        }
	}
	/**
	 * 窗口恢复
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so any landscape orientation is switched back to portrait when the
		// screen returns.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { 
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
    	} 
	}
	
	/**
	 * 加载进度条
	 */
	WebChromeClient wcc = new WebChromeClient(){
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// Hiding the bar and resetting it to 0 at max makes the next page load start from an
			// empty bar.
			if (newProgress == progressBar.getMax()) {
				progressBar.setVisibility(View.GONE);
				progressBar.setProgress(0);
	 	    }
	 	 }
	};
	
	
	 
	/**
	 * 监听WEB
	 * shouldOverrideUrlLoading 在当前视图中打开连接
	 * onReceivedError 网页加载错误
	 */
	WebViewClient wvc = new WebViewClient(){
		private boolean loaded = false; //是否完成
		/**
		 * 呼出系统拨打电话
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links only open the dialer with the number filled in. Every other URL loads in
			// this same view and shows the bar again. Returning true in both cases tells the
			// WebView that the app has handled the URL.
			if (url.startsWith("tel:")) {
				Intent  intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
				startActivity(intent);
		  }else{
		    view.loadUrl(url);
		    progressBar.setVisibility(View.VISIBLE);
		  }
		   return true;
	}
		/**
		 * 页面加载完成
		 */
	public void onPageFinished(WebView view, String url) {
		if (loaded) {
		 }
		 super.onPageFinished(view, url);
	   }
		 
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		  super.onPageStarted(view, url, favicon);
	  }
		 
	// 网页加载错误
	 public void onReceivedError(WebView webview, int errCode, String description, String failUrl){
	 }
	};	
	
	
	/**
	 * UI事件
	 */
	public class backbutton implements View.OnClickListener{

		public void onClick(View v) {
			finish();
		}
		
	}
	/**
	 * 返回
	 * @param v
	 */
	public void back(View v){
		finish();
	}
	/**
	 * 监听android物理返回键
	 * 
	 * 条件不同
	 * 
	 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history before it closes or exits anything.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(webView.canGoBack()){
        		webView.goBack();
        	}else{
	            if(AdBottom ){
	                // First press sets the flag, shows the hint and schedules the reset; a second
	                // press before the reset takes the else branch.
	                if(isExit == false) {
	            		isExit = true;
	                	Toast.makeText(this, R.string.fenvatro_back_exit, Toast.LENGTH_SHORT).show();
	                	// A TimerTask instance can be scheduled only once, so each hint gets a new
	                	// task, which clears isExit after 2 s.
	                	tExit.schedule(new TimerTask() {
	                		public void run() {
	                			isExit = false;
	                		}
	                	}, 2 * 1000);
	                }else {
	    				// Starts the home screen as a new task, then System.exit(0) ends the whole
	    				// process, not only this activity.
	    				Intent intent = new Intent(Intent.ACTION_MAIN);
	    				intent.addCategory(Intent.CATEGORY_HOME);
	    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    				startActivity(intent);
	                	System.exit(0);
	                }	
	            }else{
	            	// Screens not opened with AdBottom close with a single press.
	            	this.finish(); 
	            }
        	}
        } else if(keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		} else {
			return super.onKeyDown(keyCode, event);
		}
        // Back and menu are handled here; other keys keep their default handling.
        return true;
        
    }
    // Static like isExit: one timer thread serves every Web instance.
    static Timer tExit = new Timer();
}
