package com.fenvatro.WeiboShare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenvatro.AppConfig.AuthoSharePreference;
import com.fenvatro.e12112811101896.R;

public class ShareWeb extends Activity{

	ProgressDialog pd;
	LinearLayout statu;
	String uurl;
	boolean first = true;

	/**
	 * Counts forwarded callbacks; the check in onPageStarted lets only the first one through.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.xwebview);
		WebView webv = (WebView) this.findViewById(R.id.webview);
		webv.clearCache(true);
		webv.getSettings().setJavaScriptEnabled(true);
		webv.getSettings().setSupportZoom(true);
		webv.getSettings().setBuiltInZoomControls(true);
		WebSettings settings = webv.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		webv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Opens uurl, the first page loaded with its query, in an outside viewer rather
				// than the file URL, then closes.
				Uri uri = Uri.parse(uurl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
			}
		});
		webv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Created only once, and the dismiss below does not reset pd, so later page starts
				// show no dialog.
				if (pd == null) {
					pd = new ProgressDialog(ShareWeb.this);
					pd.setMessage("正在打开网页...");
					pd.show();
				}

				if (url
						.contains(getResources().getString(R.string.AppId)
								+ "://"
								+ getResources().getString(
										R.string.QQ_Back_Url_02)) && index == 0) {
					index++;
					Intent intent = new Intent(ShareWeb.this,
							ShareListActivity.class);
					intent.putExtra("authurl", url);
					// Clears activities above an existing ShareListActivity in the task, so the
					// list comes to the top with the callback extra.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 网页结束加载，去掉加载提示
				pd.dismiss();
			}

		});

		String url = this.getIntent().getExtras().getString("url");
		// With no usable URL, it goes back to the share list.
		if (url == null || url.length() <= 0) {
			startActivity(new Intent(this, ShareListActivity.class));
			finish();
		} else {
			uurl = addQuery(url);
			webv.loadUrl(uurl);
		}
	}

	// 在链接后追加用户参数
	private String addQuery(String url) {
		String un = AuthoSharePreference.getUser(this);
		String useInfo = AuthoSharePreference.getTempuser(this);
		String query;
		if (!"".equals(un)) {
			query = "z=" + un;
		} else {
			query = "l=" + useInfo;
		}
		Uri uri = Uri.parse(url);
		if (uri.getQuery() == null) {
			url += "?" + query;
		} else {
			url += "&" + query;
		}
		return url;
	}

}
