/*
 * Shows an interstitial ad as an activity: the "mediatype" extra picks either HTML markup rendered
 * in a WebView or an image file decoded in the background, and close, prev and next buttons are
 * laid over the content. Swipes and button taps become "com.dorretec.android.action.FLICKER"
 * broadcasts carrying an opr_type code. A nonzero "type" extra switches on rolling mode, which
 * registers a receiver for the FINISH action and picks slide transitions for entry and exit.
 * Impression and click tracking URLs from the DataNTSSP extra are sent through simpleServerapi and
 * requestSSPClick. Landing taps open the target URL in a new task and set isLandingGo so onDestroy
 * leaves the pending request running.
 */
package com.dorretec.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorretec.android.share.AdInfoKey;
import com.brilavik.common.MZBtnUtils;
import com.brilavik.common.MzLog;
import com.brilavik.common.network.Nt;
import com.brilavik.common.network.data.DataNTSSP;
import com.brilavik.common.network.request.OnConnectionListener;
import com.brilavik.common.network.request.RequestNTCommon;
import com.brilavik.common.network.request.RequestSimple;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Implements AdInfoKey, whose TYPE_HTML, TYPE_SSP_ADM and TYPE_IMAGE values are what onCreate
 * switches on to build the content.
 */
@SuppressLint("NewApi")
public class InterstitialView extends Activity implements AdInfoKey {
	/**
	 * Zero means single mode: back and close end the activity directly and prev/next are hidden.
	 * Any other value means rolling mode, driven by FLICKER broadcasts out and a FINISH broadcast
	 * in.
	 */
	private int c_type = 0;

	private WebView myWebView;
	/**
	 * Touch-down position, kept so that ACTION_UP can measure how far the finger moved sideways.
	 */
	public float m_fFirstX = 0;
	public float m_fFirstY = 0;
	/**
	 * Sideways threshold in touch pixels. Example: down at x=300 and up at x=240 gives 60 > 50
	 * with the finger moving left, so opr_type 1 is sent; a 40-pixel move counts as a tap
	 * (opr_type 0).
	 */
	private final int GAP_SIZE = 50;
	/**
	 * bNext comes from the "bnext" extra and picks the entry slide. bTNext records the last user
	 * direction and picks the exit slide in finish; it starts as true.
	 */
	private boolean bNext = true;
	private boolean bTNext = true;

	private int resID_slide_in_right;
	private int resID_slide_out_right;
	private int resID_slide_in_left;
	private int resID_slide_out_left;
	private ImageView btn_close;
	private ImageView btn_prev;
	private ImageView btn_next;

	/**
	 * Set only in onBackPressed. It makes finish use the in_right/out_right pair, and it stops
	 * onDestroy from broadcasting a second close.
	 */
	private boolean bExist = false;
	private String a_publisher = "";
	private String a_media = "";
	private String a_section = "";
	private String viewInfo = "";
	/**
	 * Written by the decoding thread and read by showViewHandler once the message arrives.
	 */
	private Bitmap mAdBitmap = null;
	
	private int mediaType = 0;
	private DataNTSSP sspData;
	/**
	 * True while a landing intent is being launched, so onDestroy does not cancel the click
	 * request still in flight; onResume clears it when the user comes back.
	 */
	private boolean isLandingGo = false;
	
	/**
	 * Requested ad size from the "width" and "height" extras, converted through getdp; a zero in
	 * either one skips resize.
	 */
	private int w;
	private int h;
	
	/**
	 * Static, so it is shared by every instance: it holds the i_request_key of the last SSP click
	 * that succeeded. onCreate clears it, so each newly opened interstitial may report a click
	 * once again.
	 */
	public static String SAVEREQUESTKEY = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which createBtn calls further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		c_type = intent.getIntExtra("type", 0);
		mediaType = intent.getIntExtra("mediatype", 0);
		bNext = intent.getBooleanExtra("bnext", true);
		viewInfo = intent.getStringExtra("viewinfo");
		a_publisher = intent.getStringExtra("a_publisher");
		a_media = intent.getStringExtra("a_media");
		a_section = intent.getStringExtra("a_section");
		w = intent.getIntExtra("width", 0);
		h = intent.getIntExtra("height", 0);
		SAVEREQUESTKEY = "";
		
		// sspData may stay null; every tracking step checks for it before sending anything.
		if(intent.getParcelableExtra("sspdata") != null) sspData = (DataNTSSP) intent.getParcelableExtra("sspdata");
		// Only rolling mode listens for FINISH. Single mode nulls the receiver so the null checks
		// in finish and onDestroy skip unregistering.
		if (c_type != 0) {
			registerFinishReceiver();
			resID_slide_in_right = intent.getIntExtra("in_right", 0);
			resID_slide_out_right = intent.getIntExtra("out_right", 0);
			resID_slide_in_left = intent.getIntExtra("in_left", 0);
			resID_slide_out_left = intent.getIntExtra("out_left", 0);
			// Arriving through "next" slides in from the right; arriving through "prev" slides in
			// from the left.
			if (bNext)
				overridePendingTransition(resID_slide_in_right, resID_slide_out_right);
			else
				overridePendingTransition(resID_slide_in_left, resID_slide_out_left);
		} else {
			FinishReceiver = null;
		}
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(params);
		// Any other media type leaves the root holding only the buttons.
		switch(mediaType){
		case TYPE_HTML:
		case TYPE_SSP_ADM:
			htmlTypeSetting(root); 
			break;
		case TYPE_IMAGE: 
			imageTypeSetting(root); 
			break;
		default:
			break;
		}
		
		// Runs after the content view is added, so the buttons draw on top of the ad.
		createBtn(root);

		// Resizing runs last, after setContentView, and by default the window is fit to the
		// requested ad size.
		int resizeStyle = intent.getIntExtra("isdialog", AdInterstitialView.VIEWSTYLE.RESIZE);
		switch(resizeStyle){
		case AdInterstitialView.VIEWSTYLE.NONE: 
			break;
		case AdInterstitialView.VIEWSTYLE.RESIZE: 
			resize();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onResume() {
		// Returning from a landing page makes onDestroy cancel requests again.
		isLandingGo = false;
		super.onResume();
	}

	// 사이즈 조절
	private void resize(){
		// Fits the requested size to the screen and keeps its aspect ratio. Example at 320 dpi
		// (rate 2) on a 720x1280 screen: w=400 and h=300 give 800x600; only the width is too
		// large, so the gap is 0.9 and the window becomes 720x540. A size that already fits is
		// used unscaled.
		if(w>0 && h>0){
			DisplayMetrics disp = getApplicationContext().getResources().getDisplayMetrics();
			float deviceW = disp.widthPixels;
			float deviceH = disp.heightPixels;
			float dpW = getdp(w);
			float dpH = getdp(h);
			int realW = 0;
			int realH = 0;
			// When both sides are too large, the width is fitted first and the height is checked
			// again.
			if(dpW>deviceW && dpH>deviceH){
				realW = (int) deviceW;
				float gap = deviceW/dpW;
				realH = (int) (gap*dpH);
				if(realH>deviceH){
					// Example: 800x1600 on 720x1280 gives a first gap of 0.9, which makes realH
					// 1440, still too tall. The new gap is 1280/1440 ≈ 0.889, so the window
					// becomes 640x1280.
					gap = deviceH / realH;
					realH = (int) deviceH;
					realW = (int) (gap*realW);
				}
			}
			else if(dpW>deviceW && dpH<=deviceH){
				realW = (int) deviceW;
				float gap = deviceW/dpW;
				realH = (int) (gap*dpH);
			}else if(dpW<=deviceW && dpH>deviceH){
				realH = (int) deviceH;
				float gap = deviceH/dpH;
				realW = (int) (gap*dpW);
			}else{
				realW = (int) dpW;
				realH = (int) dpH;
			}
			
			// Writes into the window's own attribute object, not into a copy.
			getWindow().getAttributes().width = realW;
			getWindow().getAttributes().height = realH;
		}
	}	
	// dp 계산
	private int getdp(int base){
		// Scales by densityDpi/160 and truncates the result. Example: at 480 dpi the rate is 3, so
		// 100 becomes 300.
		int density = getResources().getDisplayMetrics().densityDpi;
		
		float rate = density / (float) DisplayMetrics.DENSITY_DEFAULT;

		return (int) (base * rate);
		
	}

	// 웹뷰 처리
	private void htmlTypeSetting(RelativeLayout root){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The WebView is built with the application context, not the activity.
		myWebView = new WebView(getApplicationContext());
		myWebView.setLayoutParams(params);
		root.addView(myWebView);

		myWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				// Swipe handling exists only in rolling mode. In single mode every touch falls
				// through to the WebView.
				if (c_type != 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						m_fFirstX = event.getX();
						m_fFirstY = event.getY();
						break;
					}
					case MotionEvent.ACTION_UP: {
						// 가로로 GAP_SIZE 이상 움직이면 플리킹, 아니면 클릭으로 처리
						if (Math.abs(m_fFirstX - event.getX()) > GAP_SIZE) {

							if (m_fFirstX > event.getX()) {
								sendFlickerEvent(1);
								bTNext = true;
								return true;
							} else if (m_fFirstX < event.getX()) {
								sendFlickerEvent(2);
								bTNext = false;
								return true;
							}
						} else {
							sendFlickerEvent(0);
						}

						break;
					}
					case MotionEvent.ACTION_MOVE: {
						break;
					}
					default:
						break;
					}
				}

				return false;
			}

		});
		// For the HTML types viewInfo holds markup, which LoadingURL loads as page content. Empty
		// markup closes the activity at once.
		if(viewInfo != null && viewInfo.length() > 0){
			LoadingURL(viewInfo, false);
		}else{
			finish();
		}
	}
	
	// 이미지 처리
	private void imageTypeSetting(RelativeLayout root){		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// FIT_XY stretches the bitmap to the full view, whatever its aspect ratio.
		imageView = new ImageView(getApplicationContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(params);
		root.addView(imageView);

		// Here viewInfo is a file path, and it is decoded off the main thread. If the file is
		// missing or cannot be decoded, nothing is shown and no impression is sent.
		new Thread(new Runnable() {
            public void run() {
                try {
            		FileInputStream fileinputStream = new FileInputStream(viewInfo); 
					if (fileinputStream != null) {
						mAdBitmap = BitmapFactory.decodeStream(fileinputStream);
						// A message is posted only when decoding succeeded, which makes mAdBitmap
						// safe to read in the handler.
						if(mAdBitmap !=null) showViewHandler.sendEmptyMessage(0);
						fileinputStream.close();
					}
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

	}
	
	private ImageView imageView;
	/**
	 * Created during field initialisation on the activity's thread, so dispatchMessage runs there.
	 * It handles any message regardless of what value it carries.
	 */
	Handler showViewHandler = new Handler(){
		public void dispatchMessage(Message msg) {
			imageView.setImageDrawable(new BitmapDrawable(getResources(), mAdBitmap));
			// Impressions are sent only once the image is actually on screen.
			if(sspData != null){
				if(sspData.getSsp_imp() != null && !"".equals(sspData.getSsp_imp())){
					Message message = new Message();
					message.obj = "Ssp_imp";
					simpleServerapi(sspData.getSsp_imp(), message);
				}
				if(sspData.getDsp_imp() != null && !"".equals(sspData.getDsp_imp())){
					Message message = new Message();
					message.obj = "Dsp_imp";
					simpleServerapi(sspData.getDsp_imp(), message);
				}
			}
			// The click listener is added only after the image appears, so taps before loading do
			// nothing.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MZBtnUtils.setDelayClick(new Callable<Boolean>() {
						@Override
						public Boolean call() throws Exception {
							sspLanding();
							return true;
						}
					});
				}
			});
		};
	};
	
	// 랜딩이동
	private void sspLanding(){
		// Nothing happens without a landing URL. Otherwise the SSP click is reported at most once
		// per key, the DSP click is sent on every tap, and the URL is opened from a thread named
		// "TouchThread".
		if(sspData != null && sspData.getLanding_url()!=null && !"".equals(sspData.getLanding_url())){
			isLandingGo = true;
			requestSSPClick();
			if(sspData.getDsp_click() != null && !"".equals(sspData.getDsp_click())){
				Message message = new Message();
				message.obj = "Dsp_click";
				simpleServerapi(sspData.getDsp_click(), message);
			}
			new Thread(new Runnable() {
	            public void run() {
	                try {
	                	Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sspData.getLanding_url()));
	        			webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        			startActivity(webIntent);
	                } catch(Exception e) {
	                	// If the launch fails, onDestroy goes back to cancelling the request.
	                	isLandingGo = false;
	                    e.printStackTrace();
	                }
	            }
	        },"TouchThread").start();
		}
	}

	// 버튼 리소스 생성(close, next, prev)
	private void createBtn(RelativeLayout root) {

		// Close sits top right with a 10-pixel margin; prev and next are centred vertically on the
		// left and right edges.
		btn_close = new ImageView(this);
		addImageView(root, btn_close, getCloseImage(), createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_TOP, 0, 10, 10, 0));

		btn_prev = new ImageView(this);
		addImageView(root, btn_prev, getNextImage(false), createImageViewLayout(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL, 10, 0, 0, 10));

		btn_next = new ImageView(this);
		addImageView(root, btn_next, getNextImage(true), createImageViewLayout(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, 0, 0, 10, 10));

		// The root becomes the content view only after all buttons have been added.
		setContentView(root);

		if (c_type == 0) {
			btn_prev.setVisibility(View.GONE);
			btn_next.setVisibility(View.GONE);
		}
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In single mode finish is enough, because onDestroy then broadcasts opr_type 3.
				// In rolling mode opr_type 3 is sent and the activity waits for FINISH, leaving
				// with the "next" exit slide.
				if (c_type == 0){
					finish();
				} else { 
					sendFlickerEvent(3);
					bTNext = true;
				}
			}
		});

		btn_prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendFlickerEvent(2);
				bTNext = false;
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendFlickerEvent(1);
				bTNext = true;
			}
		});
	}

	// 버튼 이미지 레이아웃 지정
	private RelativeLayout.LayoutParams createImageViewLayout(int verb1, int verb2, int left, int top, int right, int bottom){
		// Both verbs are added as rules with no anchor view, and the margins are raw pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(verb1);
		lp.addRule(verb2);
		lp.setMargins(left, top, right, bottom);

		return lp;
	}

	// 버튼 이미지 추가
	private void addImageView(RelativeLayout root, ImageView targetView, Drawable drawable,
			RelativeLayout.LayoutParams lp) {
		targetView.setImageDrawable(drawable);
		targetView.setLayoutParams(lp);
		root.addView(targetView);
	}

	// 플리킹 이벤트 전송
	private void sendFlickerEvent(int value){
		// Codes sent from this class: 0 tap, 1 next, 2 prev, 3 close, 5 back in rolling mode.
		Intent intent = new Intent("com.dorretec.android.action.FLICKER");
		intent.putExtra("opr_type", value);
		sendBroadcast(intent);
	}

	@Override
	public void finish(){
		// The transition is overridden after super.finish so that it applies to this exit.
		super.finish();
		if (c_type != 0){ // 0이아니면 무조건 롤링인거다
			if(!bExist){ //exist 버튼(x)이나 닫기 버튼은 뒤집히지 않게 예외처리
				// Going back leaves with the in_right/out_right pair and going forward with
				// in_left/out_left, mirroring the entry direction in onCreate.
				if(!bTNext){ // 이전 버튼을 눌렀으면
					overridePendingTransition(resID_slide_in_right, resID_slide_out_right);
				}else{ // 다음버튼을 눌렀으면
					overridePendingTransition(resID_slide_in_left, resID_slide_out_left);
				}
			}else{
				overridePendingTransition(resID_slide_in_right, resID_slide_out_right);		
			}
		}
		// unregisterFinishReceiver nulls the field, so a later call from onDestroy skips a second
		// unregister.
		if(FinishReceiver != null) unregisterFinishReceiver();
	}
	
	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
		// Covers finishing by the close button or a landing click in single mode.
		if (c_type == 0 && !bExist) { // the back key has already reported the close
			Interstital_Close();
		}
		if(FinishReceiver != null) unregisterFinishReceiver();
		buttonRemove(btn_close);
		buttonRemove(btn_prev);
		buttonRemove(btn_next);
		if( myWebView != null ) myWebView.clearCache(true);
		// Cancels only the request most recently stored in nt, and does so only when no landing is
		// in progress.
		if(!isLandingGo && nt != null) nt.cancel(true);
		isLandingGo = false;
	}
	
	
	// 이미지 삭제
	private void buttonRemove(ImageView btn) {
		// Releases the bitmap behind each button's image.
		if (btn != null) {
			recycleBitmap(btn);
			btn.setBackgroundDrawable(null);
		}
	}
	
	@Override
	public void onBackPressed() {

		if (c_type == 0) {
			// In single mode the back key first walks back through the page history and closes
			// only when none is left.
			if(myWebView !=null && myWebView.canGoBack()){ 
				myWebView.goBack(); 
				return; 
			} 
			// Marks the close as already reported, so onDestroy does not send opr_type 3 again.
			bExist = true;
			sendFlickerEvent(3);
		} else {
			bExist = true;
			sendFlickerEvent(5);
		}
		super.onBackPressed();
	}

	// 이미지뷰의 비트맵 해제
	private static void recycleBitmap(ImageView iv) {
		// Also clears the drawable's callback so it no longer points at the view.
		Drawable d = iv.getDrawable();
		if (d != null && d instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable)d).getBitmap();
			if (b!=null) {
				b.recycle();
			}
		}
		if( d!=null )
			d.setCallback(null);
	}
	
	/**
	 * Wraps an image URL in a minimal page; the URL is inserted as given, without escaping.
	 */
	public String creHtml(String url) {
		StringBuffer sb = new StringBuffer("<HTML>");
		sb.append("<HEAD>");
		sb.append("</HEAD>");
		sb.append("<body style='margin:0,padding:0',text-align:center,>");
		sb.append("<img width='100%'height='100%'src=\"" + url + "\">");
		sb.append("</body>");
		sb.append("</html?");
		return sb.toString();
	}	
	
	/**
	 * strURL is HTML markup, not an address. The WebView settings and client are set before
	 * anything is loaded.
	 */
	public void LoadingURL(String  strURL, boolean bType){
		myWebView.clearView();
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setVerticalScrollbarOverlay(true);
		myWebView.getSettings().setGeolocationEnabled(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		myWebView.getSettings().setLoadsImagesAutomatically(true);
		myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Every link the page follows is treated as a landing click. Returning true keeps the
		// WebView from navigating on its own; the URL opens outside the app and the activity then
		// finishes.
		myWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				MZBtnUtils.setDelayClick(new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						isLandingGo = true;
						requestSSPClick();
						
						new Thread(new Runnable() {
				            public void run() {
				                try {
									// Three app-link schemes are opened directly; any other URL
									// goes to a plain ACTION_VIEW.
									if(url.startsWith("intent:")||url.startsWith("kakaolink:")||url.startsWith("market:")) {
										Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
										if(url.startsWith("intent:")) {
											// An intent: link carries its own action, data and package; like a
											// browser, it may open only browsable activities, not a named one.
											intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
											intent.addCategory(Intent.CATEGORY_BROWSABLE);
											intent.setComponent(null);
											intent.setSelector(null);
										}
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}else{
										Intent webIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
										webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(webIntent);
									}
									// Runs only after a successful launch; on failure isLandingGo
									// is cleared and the ad stays open.
									finish();
								} catch (Exception e) {
									isLandingGo = false;
				                    e.printStackTrace();
								}
				            }
				        }).start();
						
						return true;
					}
				});
				
				return true;
			}
		});
		
		// The SSP impression goes out when loading starts, not when the page finishes.
		if(sspData != null && sspData.getSsp_imp() != null && !"".equals(sspData.getSsp_imp())){
			Message message = new Message();
			message.obj = "Ssp_imp";
			simpleServerapi(sspData.getSsp_imp(), message);
		}
		myWebView.setWebChromeClient(new MyWebChromeClient());
		try {
			// Base64 encoding means characters such as '#' and '%' in the markup need no
			// percent-escaping. If encoding fails, the activity closes.
			String base64 = Base64.encodeToString(strURL.getBytes("UTF-8"), Base64.DEFAULT);
			myWebView.loadData(base64, "text/html; charset=utf-8", "base64");
		} catch (Exception e) {
			finish();
		}
	}
	
	/**
	 * Shows page alerts and confirms as native dialogs. Returning true means the page waits until
	 * a dialog button confirms or cancels its JsResult.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(InterstitialView.this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				} })
				.setCancelable(true)
				.create()
				.show();
			return true;
		};
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(InterstitialView.this)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				} })
				.setNegativeButton(android.R.string.cancel, 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.create()
				.show();
			return true;
		};
	}

	public Drawable getCloseImage(){
		AssetManager asset = this.getAssets();
		InputStream is = null;
		int density = 0;
		Drawable d = null;
		try {
			density = getResources().getDisplayMetrics().densityDpi;  
			// Low, medium and high density share the "high" asset; 400, 560, xxhigh and every
			// other density use "exxhigh".
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_HIGH:
				is=asset.open("close_high.png");
				break; 
			case DisplayMetrics.DENSITY_XHIGH:
				is=asset.open("close_exhigh.png");
				break;
			case DisplayMetrics.DENSITY_400:
			case DisplayMetrics.DENSITY_560:
			case DisplayMetrics.DENSITY_XXHIGH:
				is=asset.open("close_exxhigh.png");
				break;
			default:
				is=asset.open("close_exxhigh.png");
				break;
			} 
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Declaring the asset as 160 dpi scales it to the device density. Example: at 320 dpi
			// a 40-pixel asset decodes at 80 pixels.
			options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
			options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
			options.inScaled = true;
			d = new BitmapDrawable(BitmapFactory.decodeStream(is, null, options));
			is.close();
		} catch(Exception e) { 
			 
		} 
		return d;
	}

	public Drawable getNextImage(boolean bnext){
		InputStream is = null;
		int density = 0;
		Drawable d = null;
		try {
			density = getResources().getDisplayMetrics().densityDpi;
			// Same density buckets as getCloseImage; bnext picks the next or prev asset.
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_HIGH:
				is = requestAssetImage(bnext, "next_high", "prev_high");
				break; 
			case DisplayMetrics.DENSITY_XHIGH:
				is = requestAssetImage(bnext, "next_exhigh", "prev_exhigh");
				break; 
			case DisplayMetrics.DENSITY_400:
			case DisplayMetrics.DENSITY_560:
			case DisplayMetrics.DENSITY_XXHIGH:
				is = requestAssetImage(bnext, "next_exxhigh", "prev_exxhigh");
				break; 
			default:
				is = requestAssetImage(bnext, "next_exxhigh", "prev_exxhigh");
				break;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
			options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
			options.inScaled = true;
			d = new BitmapDrawable(BitmapFactory.decodeStream(is, null, options));
			is.close();
		}catch(Exception e){
			
		}
		return d;
	}
	
	/**
	 * Appends ".png" to the chosen name; the caller closes the stream.
	 */
	private InputStream requestAssetImage(boolean bnext, String next, String prev) throws IOException{
		AssetManager asset = getAssets();
		InputStream is = null;
		if ( bnext ) {
			is=asset.open(next+".png");
		}else{
			is=asset.open(prev+".png");
		}
		return is;
	}
	
	// 팝업 닫을 때 호출
	private void Interstital_Close() { 
		// Sends the same broadcast as sendFlickerEvent(3).
		Intent intent = new Intent("com.dorretec.android.action.FLICKER");
		intent.putExtra("opr_type", 3);
		sendBroadcast(intent); 
	}

	// 종료 리시버
	private BroadcastReceiver FinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent){
			// Unregisters before calling finish, which nulls the field, so finish skips
			// unregistering a second time.
			unregisterFinishReceiver();
			finish();
		}
	};
	
	// 종료시그널을 받기위한 등록함수
	private void registerFinishReceiver(){
		// Called only in rolling mode.
		IntentFilter filter = new IntentFilter("com.dorretec.android.action.FINISH");
		this.registerReceiver(FinishReceiver, filter);
	}

	// 종료시그널을 받기위한 등록제거함수
	private void unregisterFinishReceiver(){
		this.unregisterReceiver(FinishReceiver);
		// Nulling the field is what keeps the later null checks from unregistering twice.
		FinishReceiver=null;
	}
	//브라우저 액션셋 인텐트
	private Intent requestBrowser(Intent intent, String url) {
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		return intent;
	}

	//브라우저 실행
	private void StartBrowserAdvertise(String url) {
		// Tries two fixed browser packages first. Failing that, it takes every app that resolves a
		// browsable VIEW of the URL and orders them by APK file time, oldest first; unknown
		// packages get Long.MAX_VALUE and sort last. The first one with a launch intent opens the
		// URL, and an empty URL does nothing.
		if(url !=null && url.length()>0){
			Intent bintent;
			bintent = getPackageManager().getLaunchIntentForPackage("com.android.browser");
			if( bintent != null ){
				startActivity(requestBrowser(bintent, url));
			} else {
				bintent = getPackageManager().getLaunchIntentForPackage("com.android.chrome");
				if( bintent != null){
					startActivity(requestBrowser(bintent, url));
				}else{
					Map map = new HashMap();
					PackageManager packageManager = getPackageManager(); 
					Intent intent = new Intent();
					intent = requestBrowser(intent,  url);

					List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
					if(list.size() > 0){
						for(ResolveInfo resolveInfo : list) {
							String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
							try {
								ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
								String appFile = appInfo.sourceDir;
								// File.lastModified gives 0 for a missing file, which sorts that
								// package first.
								long installed = new File(appFile).lastModified();
								map.put(pkgName, installed);
							} catch (PackageManager.NameNotFoundException e) {
								map.put(pkgName, Long.MAX_VALUE);
							}
						}
					}			

					if(map.size() > 0){
						Iterator iterator = sortByValue(map).iterator();
						while(iterator.hasNext()) {
							String key = (String)iterator.next();
							if(key !=null && key.length()>0){
								bintent = getPackageManager().getLaunchIntentForPackage(key);
								if(bintent !=null){
									bintent.setAction(Intent.ACTION_VIEW);
									bintent.addCategory(Intent.CATEGORY_BROWSABLE);
									Uri uri = Uri.parse(url);
									bintent.setData(uri);
									startActivity(bintent);
									break;
								}
							}

						}
					}				
				}
			}			
		}
	}
	
	/**
	 * Each request overwrites this field, so only the latest one can be cancelled in onDestroy.
	 */
	private Nt nt;
	/**
	 * Both callbacks are empty, so requests run without any progress UI.
	 */
	private Nt.OnProgressbarListener progressbarListener = new Nt.OnProgressbarListener() {
		@Override
		public void show() {}
		@Override
		public void hide() {}
	};
	
	private void requestSSPClick(){
		// The click is skipped if this data is already marked YES or its i_request_key matches
		// SAVEREQUESTKEY. Example: two interstitials that share a key report once. On success the
		// data is marked YES and the key is stored.
		if(sspData != null){
			if(sspData.getSsp_click() != null && !"".equals(sspData.getSsp_click())){
				if(!DataNTSSP.SSPCLICK.YES.equals(sspData.getChk_ssp_click())){
					Uri uri = Uri.parse(sspData.getSsp_click());
					final String request_key = uri.getQueryParameter("i_request_key");
					
					MzLog.d("SAVEREQUESTKEY -->" + SAVEREQUESTKEY + " : " + "request");
					MzLog.d("request_key -->" + request_key + " : " + "request");
					MzLog.d("sendapi -->" + sspData.getSsp_click() + " : " + "request");
					// 같은 요청키로는 클릭을 한 번만 보낸다
					if(!SAVEREQUESTKEY.equals(request_key)){
						nt = new Nt(this, new Handler(), false, false);
						nt.setProgressbarListener(progressbarListener);
						
						RequestSimple imp = new RequestSimple(this, sspData.getSsp_click(), null);
						imp.setConnectionListener(new OnConnectionListener() {
							
							@Override
							public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
								MzLog.d("sendapi -->" + sspData.getSsp_click() + " : " + "onInternetNotSupport");
							}
							
							@Override
							public void onConnection(Context context,
									RequestNTCommon.CONNECTION isConnection, RequestNTCommon request,
									Message msg) {
								if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS){
									MzLog.d("sendapi -->" + sspData.getSsp_click() + " : " + "success");
									sspData.setChk_ssp_click(DataNTSSP.SSPCLICK.YES);
									SAVEREQUESTKEY = request_key;
								}else MzLog.d("sendapi -->" + sspData.getSsp_click() + " : " + "fail");
							}
						});
						nt.execute(imp);
					}else{
						MzLog.d("sendapi -->" + sspData.getSsp_click() + " : " + "이미 보냈음 안보냄");
					}
				}
			}else{
				MzLog.d("sendapi -->" + sspData.getSsp_click() + " : " + "이미 보냈음 안보냄");
			}
		}
	}
	
	public void simpleServerapi(String url, Message msg) {
		// msg.obj must be a String; it serves only as the log label.
		final String act = (String)msg.obj;
		MzLog.d("sendapi -->" + act + " : " + "request");
		// Fire-and-forget: the result is only logged and never retried.
		nt = new Nt(this, new Handler(), false, false);
		nt.setProgressbarListener(progressbarListener);
		
		RequestSimple imp = new RequestSimple(this, url, msg);
		imp.setConnectionListener(new OnConnectionListener() {
			
			@Override
			public void onInternetNotSupport(Context context, RequestNTCommon request, Message msg) {
				MzLog.d("sendapi -->" + act + " : " + "onInternetNotSupport");
			}
			
			@Override
			public void onConnection(Context context,
					RequestNTCommon.CONNECTION isConnection, RequestNTCommon request,
					Message msg) {
				if(isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) MzLog.d("sendapi -->" + act + " : " + "success");
				else MzLog.d("sendapi -->" + act + " : " + "fail");
			}
		});
		nt.execute(imp);
	}
	
	
	////// 맵의 키를 value값 오름차순으로 정렬 (null 값은 뒤로)
	public static List sortByValue(final Map m) {
		List keys = new ArrayList();
		keys.addAll(m.keySet());
		Collections.sort(keys, new Comparator() { 

			@Override
			public int compare(Object o1, Object o2) {
				Object v1 = m.get(o1); 
				Object v2 = m.get(o2); 
				// A null value sorts after anything else; values that are not Comparable compare
				// as equal.
				if (v1 == null) { 
					return (v2 == null) ? 0 : 1; 
				} 
				else if (v1 instanceof Comparable) { 
					return ((Comparable) v1).compareTo(v2); 
				} 
				else { 
					return 0;  //not sortable
				} 
			}

		});

		return keys;

	}
}
