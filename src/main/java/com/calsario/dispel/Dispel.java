/*
 * Hosts the Cocos2d-x game activity, loads the native "game" library and sets up the purchase SDK
 * with an IAPListener. Static entry points (sayHello, buttonClick, fenxiangClick) post messages to
 * a static Handler created in onCreate, which shows a dialog, starts an order, or opens a share
 * chooser. Because of this, onCreate must run before any of them is called. The static thePayCode
 * is shared with IAPListener as a one-order-at-a-time lock. A screen wake lock is held between
 * onResume and onPause.
 */
package com.calsario.dispel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Dispel extends Cocos2dxActivity{


	/**
	 * Pay ids below 100 index this array directly, so id 5 orders itemCodeLst[5].
	 */
	private String[] itemCodeLst = new String[]{
		"30000839216608",
		"30000839216601",
		"30000839216609",
		"30000839216602",
		"30000839216610",
		"30000839216603",
		"30000839216611",
		"30000839216604",
		"30000839216612",
		"30000839216605",
		"30000839216613",
		"30000839216606",
		"30000839216614",
		"30000839216607"};
	/**
	 * Ids of 100 and up use id % 100, so 102 maps to index 2.
	 */
	private String[] itemCodeLstLB = new String[]{
	"30000839216615","30000839216615","30000839216615"};
	
	private static AlertDialog mDialog = null;


	/**
	 * -1 means no order is pending. PayItem sets it to the chosen id, and
	 * IAPListener.onBillingFinish reads it to reward the item, then resets it.
	 */
	public static int thePayCode = -1; 
	/**
	 * Used by onKeyDown as the owner of the exit dialog.
	 */
	public static Activity mActivity;

	static {
		System.loadLibrary("game");
	}

	private Context   	context;
	private IAPListener  mListener;
	private ProgressDialog  mProgressDialog;
	private PowerManager.WakeLock mWakeLock;

	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	
	public static Purchase purchase;
	private static Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");

		context = this;
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(context, iapHandler);

		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			// If init throws, onCreate stops here, so mDialog and mHandler stay unset.
			return;
		}
		// IAPListener's callbacks call dismissProgressDialog to close this.
		showProgressDialog();
		
		// Reused for every type 1 message. OK finishes the activity, and cancel only closes the
		// dialog.
		mDialog = new AlertDialog.Builder(this)
		.create();
		mDialog.setButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Dispel.this.finish();
			}
		});
		mDialog.setButton2("取消", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
					case 1:
						// The sender passes the title at index 0 and the message at index 1.
						String[] word = (String[])msg.obj;
						mDialog.setTitle(word[0]);
						mDialog.setMessage(word[1]);
						mDialog.show();
						break;
					case 2://购买
						int payCode = (Integer)msg.obj;
						// A request that arrives while an order is pending is dropped, not queued.
						if(thePayCode == -1){//上一次结束后在进行下次购买
							PayItem(payCode);
						}
						break;
					case 3://分享
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("text/plain");
						share.putExtra(Intent.EXTRA_TEXT, "我在玩《" + getApplicationInfo().loadLabel(getPackageManager()) + "》，快来和我一起玩吧！");
						startActivity(Intent.createChooser(share, "分享"));
						break;

					default:
						break;
				}
				return true;
			}
		});
	}
	
	
	/**
	 * Recreates the dialog if it is null and only shows it when hidden, so repeated calls never
	 * stack dialogs.
	 */
	private void showProgressDialog() {
		
		if (mProgressDialog == null)
		    {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		    }
		    if (!mProgressDialog.isShowing())
		    {
			mProgressDialog.show();
		    }
	}
	
	/**
	 * Public so IAPListener can close the dialog after each SDK result.
	 */
	public void dismissProgressDialog()
	{
	    	if (mProgressDialog != null && mProgressDialog.isShowing())
		    {
			mProgressDialog.dismiss();
		    }
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create a stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static native void sayHello();

	/**
	 * Can be called from any thread. The handler performs the dialog work on the thread that
	 * created it in onCreate.
	 */
	public static void sayHello(String[] txt){
		Message m = new Message();
		m.what = 1;
		m.obj = txt;
		mHandler.sendMessage(m);
	}
	
	public static void fenxiangClick(){
        Message msg = new Message();
        msg.what = 3;
        mHandler.sendMessage(msg);
    }
	
	public static void buttonClick(int type){
		Message msg = new Message();
		msg.what = 2;
		msg.obj = type;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The id is stored before ordering so the listener knows which item the result belongs to. For
	 * example, 101 stores 101 and orders itemCodeLstLB[1]. The result arrives at
	 * mListener.onBillingFinish.
	 */
	public void PayItem(int id){
		thePayCode = id;
		
		String paycode = "";
		if(id>=100){
			paycode = itemCodeLstLB[id % 100];
		}else{
			paycode = itemCodeLst[id];
		}
		purchase.order(context, paycode, 1, "", false, mListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode== KeyEvent.KEYCODE_BACK)
		{
			// "Yes" kills the whole process rather than finishing the activity, and "No" just
			// closes the dialog.
			new AlertDialog.Builder(mActivity).setTitle("提示！").setMessage("是否退出游戏？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
					return;
				}
			}).setNegativeButton("否",null).show();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Assumes onResume acquired the lock. The field is nulled so the next onResume creates a
		// fresh one.
		mWakeLock.release();
		mWakeLock = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on and bright while the game is in the foreground.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
		mWakeLock.acquire();
	}
}
