/*
 * Offers a share list whose row clicks dispatch to a Sina path, a Tencent path, mail or SMS, and
 * each path sends the static text strs. Static fields carry state across activity instances. The
 * Tencent bind leaves for ShareWeb, which relaunches this activity with an "authurl" extra.
 * onCreate then uses status, oauth and auth, set earlier by qq(), to finish the token exchange;
 * without that extra it records the share text instead. Tokens live in AuthoSharePreference, where
 * empty strings mean unbound, and the context menu resets them.
 */
package com.fenvatro.WeiboShare;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenvatro.AppConfig.AuthoSharePreference;
import com.fenvatro.adapter.MoreAdapter;
import com.fenvatro.e12112811101896.R;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.Configuration;
import com.tencent.weibo.utils.OAuthClient;
import com.tencent.weibo.utils.TokenStore;
import com.weibo.net.AccessToken;
import com.weibo.net.DialogError;
import com.weibo.net.Oauth2AccessTokenHeader;
import com.weibo.net.Utility;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;

public class ShareListActivity extends ListActivity {
	private ListView listview;
	private MoreAdapter ada;
	/**
	 * Static so the request token built in qq() survives the round trip through ShareWeb; getToken
	 * later replaces it with the exchange result.
	 */
	public static OAuth oauth;
	public static OAuthClient auth;
	/**
	 * Text that every share path sends; a relaunch carrying authurl leaves it as an earlier
	 * instance set it.
	 */
	public static String strs;
	public static String goods_id;
	/**
	 * qq() sets 1 and sina() sets 0; onCreate completes the Tencent exchange only when it reads 1.
	 */
	public static int status = 0; // 0为新浪
	private String clientIp;

	/**
	 * Writes onto the static oauth, so qq() must have built a fresh OAuth before calling this.
	 */
	public void setToken(String token, String token_secret) {
		oauth.setOauth_token(token);
		oauth.setOauth_token_secret(token_secret);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_share);
		Button exitButton = (Button) findViewById(R.id.backButton);
		Button sendWeibo = (Button) findViewById(R.id.rightButton);
		TextView textView = (TextView) findViewById(R.id.titleTextView);

		textView.setText("分享");

		exitButton.setVisibility(View.GONE);
		sendWeibo.setVisibility(View.GONE);
		boolean AdBottom = getIntent()
				.getBooleanExtra("AdBottom", false);// 广告条

		// The extra defaults to false, so the back button shows unless the caller passes AdBottom
		// as true.
		if (!AdBottom) {
			exitButton.setVisibility(View.VISIBLE);

		}
		clientIp = Configuration.wifiIp;
		String oauth_url = getIntent().getStringExtra("authurl");
		// A non-null authurl means ShareWeb caught the Tencent callback URL and passed it back
		// here.
		if (oauth_url != null) {
			Uri uri = Uri.parse(oauth_url);
			try {
				if (status == 0) {

				}
				if (status == 1) {
					// The callback's query carries the verifier and the authorized request token
					// that getToken exchanges.
					getToken(uri.getQueryParameter("oauth_verifier"),
							uri.getQueryParameter("oauth_token"));
					String oauth_token_qq = oauth.getOauth_token();
					String oauth_token_secret = oauth.getOauth_token_secret();
					// Saves the pair if the exchange did not fail and either part is non-empty.
					if (oauth.getStatus() != 2 && (!oauth_token_qq.equals("")
							|| !oauth_token_secret.equals(""))) {
						AuthoSharePreference
								.putQQToken(this, oauth_token_qq);
						AuthoSharePreference.putQQTokenSecret(this,
								oauth_token_secret);
						showToast(this, "腾讯微博帐号绑定成功，可以点击微博分享！");

					}

				}
			} catch (Exception e) {
				// A failure during the exchange is only logged; the list below is still built.
				Log.v("tag", "" + e.getMessage());
			}

		} else {
			goods_id = getIntent().getStringExtra("goods_id");
			String url_path = getIntent().getStringExtra("urls");
			strs = goods_id + url_path;

		}

		listview = (ListView) findViewById(android.R.id.list);
		registerForContextMenu(getListView());

		String[] names = { "新浪分享", "腾讯分享" };
		int[] types = { R.drawable.more_icon_sina,
				R.drawable.more_icon_tencent };
		// names and types are parallel arrays: row i shows names[i] with the icon types[i].
		ada = new MoreAdapter(this, names, types);

		listview.setAdapter(ada);

	}

	// 短信
	public void sms() {
		// "smsto:" with no number leaves the recipient to the user; the message body is strs.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", strs);
		startActivity(intent);
	}

	// 邮件
	public void mail() {
		Intent intent = new Intent(Intent.ACTION_SEND);

		String tolist = "";
		intent.putExtra(Intent.EXTRA_EMAIL, tolist);
		intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
				R.string.app_name)
				+ "分享");

		// The chooser lets the user pick the sending app, with strs as the body.
		intent.putExtra(Intent.EXTRA_TEXT, strs);
		intent.setType("image/jpeg");
		startActivity(Intent.createChooser(intent, "Email:"));

	}

	public void qq() {
		// Set first so that onCreate, on return from ShareWeb, knows the callback belongs to the
		// Tencent flow.
		status = 1;
		String oauth_token_qq = AuthoSharePreference.getQQToken(this);
		String oauth_token_secret = AuthoSharePreference.getQQTokenSecret(this);
		oauth = new OAuth(getResources().getString(R.string.QQ_KEY),
				getResources().getString(R.string.QQ_SECRET), getResources()
						.getString(R.string.AppId)
						+ "://"
						+ getResources().getString(R.string.QQ_Back_Url_02));

		// Either empty part counts as unbound and prompts binding; only a full stored pair posts
		// directly.
		if (oauth_token_qq.equals("") || oauth_token_secret.equals("")) {
			// 未绑定时提示绑定
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否需要现在绑定帐号")
					.setIcon(R.drawable.icon)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									CookieSyncManager
											.createInstance(ShareListActivity.this);
									CookieManager manager = CookieManager
											.getInstance();
									// Clearing web cookies makes the authorize page start without
									// a session left from before.
									manager.removeAllCookie();
									try {

										// Kept in the static auth because getToken, in a later
										// onCreate, exchanges through this same client.
										auth = new OAuthClient();
										oauth = auth.requestToken(oauth);

										// requestToken reports failure as status 1; otherwise the
										// request token goes into the authorize URL opened in
										// ShareWeb.
										if (oauth.getStatus() == 1) {
											System.out
													.println("Get Request Token failed!");
										} else {
											String httpurl = "https://open.t.qq.com/cgi-bin/authorize?oauth_token="
													+ oauth.getOauth_token();
											Intent intent = new Intent();
											intent.setClass(
													ShareListActivity.this,
													ShareWeb.class);
											intent.putExtra("url", httpurl);
											startActivity(intent);
										}

									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();

		} else {
			// 继续
			setToken(oauth_token_qq, oauth_token_secret);
			T_API api = new T_API();
			String response;
			try {
				// Posts strs as a new message in JSON format, passing the Wi-Fi address read from
				// Configuration.
				response = api.add(oauth, "json", strs, clientIp);
				// A null response shows no toast and is only printed.
				if (response != null) {
					JSONObject jo = JSONObject.parseObject(response);
					int errcode = jo.getInteger("errcode");
					int ret = jo.getInteger("ret");
					String msg = jo.getString("msg");
					// Success needs both codes at zero, while errcode 13 or 25 alone also counts
					// as done but reports a duplicate. For example, errcode 25 with ret 4 shows
					// the already-shared toast. A missing errcode or ret fails unboxing and lands
					// in the catch below.
					if ((errcode == 0 && ret == 0) || errcode == 13
							|| errcode == 25) {
						if (errcode == 13 || errcode == 25) {
							showToast(this, "这条信息已经在微博上分享了");

						} else {
							showToast(this, "已成功分享信息！");
						}
					} else {
						showToast(this, "腾讯微博发送失败发生异常,原因：" + msg + ".");
					}
				}
				System.out.println(response);
			} catch (Exception e) {
				showToast(this, "腾讯微博发送失败");
				e.printStackTrace();
			}

		}

	}

	public static void showToast(Context cont, int tip) {
		Toast.makeText(cont, tip, Toast.LENGTH_LONG).show();
	}

	// 显示Toast
	public static void showToast(Context cont, String tip) {
		Toast.makeText(cont, tip, Toast.LENGTH_LONG).show();
	}

	// 微博
	public void goPlayActivity() {
		try {
			// Shares strs with an empty URL; a failure is only printed, with no toast.
			share2weibo(strs, "");
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	}

	public void authroized() {
		Weibo weibo = Weibo.getInstance();
		// Configures the shared Weibo singleton with the app key and secret before opening the
		// authorize dialog, whose result arrives in AuthDialogListener.
		weibo.setupConsumerConfig(getResources().getString(R.string.SINA_KEY),
				getResources().getString(R.string.SINA_SECRET));

		weibo.setRedirectUrl("http://app.example/");
		weibo.authorize(ShareListActivity.this, new AuthDialogListener());
	}

	// 验证框
	class AuthDialogListener implements WeiboDialogListener {

		@Override
		public void onComplete(Bundle values) {

			// Stores the new token and expiry fields, rebuilds the singleton's AccessToken from
			// the stored token, then shares at once.
			String token = values.getString("access_token");
			AuthoSharePreference.putToken(ShareListActivity.this, token);
			String token1 = AuthoSharePreference
					.getToken(ShareListActivity.this);
			// The AccessToken pairs the token with the app secret as its secret part.
			AccessToken accessToken = new AccessToken(token1,
					getResources().getString(R.string.SINA_SECRET));

			Weibo.getInstance().setAccessToken(accessToken);

			String expires_in = values.getString("expires_in");
			AuthoSharePreference.putExpires(ShareListActivity.this, expires_in);
			String remind_in = values.getString("remind_in");
			AuthoSharePreference.putRemind(ShareListActivity.this, remind_in);
			String uid = values.getString("uid");
			AuthoSharePreference.putUid(ShareListActivity.this, uid);
			goPlayActivity();

		}

		@Override
		public void onError(DialogError e) {
			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	public void login() {
		// Reuses the stored token with an OAuth 2 header instead of authorizing again; sina()
		// calls this only when the token is non-empty.
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
		String token = AuthoSharePreference.getToken(ShareListActivity.this);
		AccessToken accessToken = new AccessToken(token, getResources()
				.getString(R.string.SINA_SECRET));
		Weibo.getInstance().setAccessToken(accessToken);
		goPlayActivity();

	}

	// 新浪
	public void sina() {
		status = 0;
		String token = AuthoSharePreference.getToken(ShareListActivity.this);
		// An empty stored token means unbound, so the authorize dialog runs first and its
		// onComplete does the sharing.
		if (token.equals("")) {
			// 验证
			authroized();
		} else {
			login();
		}
	}

	private void share2weibo(String text, String url) throws WeiboException {
		Weibo weibo = Weibo.getInstance();
		// Reads the token pair from the singleton, so login() or onComplete must have set it
		// before this runs.
		weibo.share2weibo(this, weibo.getAccessToken().getToken(), weibo
				.getAccessToken().getSecret(), text, url);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.v("TAG", "" + id);
		// Dispatches on the adapter's row id; the checks are independent, so one id runs at most
		// one action.
		if (id == 0) {
			sina();
		}
		if (id == 1) {
			qq();

		}
		if (id == 2) {
			mail();

		}
		if (id == 3) {
			sms();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The same single item appears for every row; which binding it removes depends on the row
		// pressed, read in onContextItemSelected.
		menu.add("删除绑定");

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Log.v("TAG", "" + info.id);
		// Row 0 clears all four Sina fields and row 1 clears the Tencent token pair; empty strings
		// are what sina() and qq() read as unbound.
		if (info.id == 0) {
			AuthoSharePreference.putToken(this, "");
			AuthoSharePreference.putExpires(this, "");
			AuthoSharePreference.putRemind(this, "");
			AuthoSharePreference.putUid(this, "");
			showToast(this, "已成功删除新浪微博绑定");
		}
		if (info.id == 1) {
			AuthoSharePreference.putQQToken(this, "");
			AuthoSharePreference.putQQTokenSecret(this, "");
			showToast(this, "已成功删除腾讯微博绑定");
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * auth must already be set by the bind dialog in qq(). If accessToken throws, oauth keeps the
	 * request token and verifier and is marked failed. Status 2 marks failure, and only other
	 * results are stored.
	 */
	public void getToken(String oauth_verifier, String oauth_token_qq) {
		// Both values come from the callback URL and must be on oauth before the exchange.
		oauth.setOauth_verifier(oauth_verifier);
		oauth.setOauth_token(oauth_token_qq);

		clientIp = Configuration.wifiIp;
		try {
			oauth = auth.accessToken(oauth);
		} catch (Exception e) {
			e.printStackTrace();
			oauth.setStatus(2);
		}
		if (oauth.getStatus() == 2) {
			System.out.println("Get Access Token failed!");
		} else {

			// Only a non-failed result is saved through TokenStore; onCreate separately copies the
			// pair into AuthoSharePreference.
			TokenStore.store(this, oauth);
		}

	}

	public void back(View v) {
		// Closes the screen without setting a result.
		this.finish();
	}

}
