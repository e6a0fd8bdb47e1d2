/*
 * A second WebView shown over the game for same-origin links followed from MyWebView. setLayout
 * must run once, while the view is still in its inflated layout, before showUrl or showBackButton:
 * it records the parent and detaches the back button. showUrl re-attaches the view to that parent
 * and loads a page, and the back button is attached again after each finished load. Page script
 * reaches startFunction, openActivityWeb and speedRecharge through the "gotoLayer" interface.
 * startFunction posts its view work to the UI thread and its game calls to the GL thread.
 */
package com.solvilix.dianfengddz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyActivityWebView  extends WebView 
{
    /**
     * Static and overwritten by each constructor; dip2px reads it, so an instance must exist
     * before dip2px is called.
     */
    private static Context m_context = null;
    private MyActivityWebView m_activityWeb = null;
    protected ImageView m_back;
    private  ViewGroup m_parents;
    public  MyActivityWebView (Context context) 
    {
        super(context);
        m_context = context;
        m_activityWeb = this;
    }
    public MyActivityWebView (Context context, AttributeSet attrs) 
    {
    	super(context, attrs);	
    	m_context = context;
    	m_activityWeb = this;
    }

    public void setLayout(RelativeLayout layout)
    {
    	// The parent is captured here, while the view is still attached; showUrl later re-adds the
    	// view to this same group after it has been removed.
    	m_parents = (ViewGroup) m_activityWeb.getParent();
 		m_activityWeb.setVisibility(View.INVISIBLE);
 		m_activityWeb.setWebViewClient(new MyActivityWebViewClient());
 		m_activityWeb.setDrawingCacheEnabled(true);
 		m_activityWeb.getSettings().setJavaScriptEnabled(true);
 		m_activityWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
 		m_activityWeb.getSettings().setLoadWithOverviewMode(true);
 		m_activityWeb.setBackgroundColor(Color.TRANSPARENT);
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
 			m_activityWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
 		else
 			m_activityWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
 		// Exposes this object's public methods to page script under the name "gotoLayer".
 		m_activityWeb.addJavascriptInterface(this, "gotoLayer");
 		// showBackButton aligns the back button to id 234, so the two values must change together.
 		m_activityWeb.setId(234);
    	m_back = (ImageView)layout.findViewById(R.id.backB);
 		((ViewGroup) m_back.getParent()).removeView(m_back);
 		m_back.setVisibility(View.INVISIBLE); 
 	    m_back.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 showBackButton(false);
				 if (m_activityWeb.getParent() != null) 
					 ((ViewGroup) m_activityWeb.getParent()).removeView(m_activityWeb);
			 }
		 });
    }
    public void showUrl(String url)
    {
    	// Loading an empty document before the new URL keeps the previous page from showing while
    	// the next one loads.
    	m_activityWeb.clearView();
    	m_activityWeb.loadDataWithBaseURL(null,"", "text/html", "UTF-8", null);
	    if (m_activityWeb.getParent() != null) 
	   		((ViewGroup) m_activityWeb.getParent()).removeView(m_activityWeb);
    	// Inserted at the back button's index so the button stacks above the page; if the button
    	// is detached, indexOfChild returns -1 and addView appends the view at the end.
    	m_parents.addView(m_activityWeb,m_parents.indexOfChild(m_back));
	    m_activityWeb.setVisibility(View.VISIBLE);
    	m_activityWeb.requestFocus();
    	m_activityWeb.loadUrl(url);
    }
    
    
	class MyActivityWebViewClient extends WebViewClient {  
		
        @Override //同站链接都在本WebView内打开,外站链接交给浏览器
        public boolean shouldOverrideUrlLoading(WebView view, String url)  
        {  
        	if (MyWebView.isSameOrigin(url, view.getUrl()))
        		view.loadUrl(url);
        	else
        		m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        	// Returning true stops the WebView's default handling; the branch above has already
        	// chosen where the URL opens.
        	return true;       
        }  
        
    	@Override
    	public void onPageFinished(WebView view, String url)
    	{
    		super.onPageFinished(view, url);
    		showBackButton(true);
    	}
        
    	@Override
    	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    	{
    		// Only non-null URLs reach the default history handling.
    		if(url != null)
    		{
    			super.doUpdateVisitedHistory(view, url, isReload);
    		}
    	}
        
    }
    
    
    public void showBackButton(boolean ifShowBack)
    {
    	// The button is always detached first, so addView below never gets a child that already
    	// has a parent; with false, removal is all that happens.
    	if (m_back.getParent() != null) 
			((ViewGroup) m_back.getParent()).removeView(m_back);
    	if (ifShowBack == false)
    		return;
    	// Keeps the button's inflated size and pins it to the web view's top-left corner (id 234),
    	// offset 15dp right and 10dp down.
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(m_back.getLayoutParams());
    	layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 234);
    	layoutParams.addRule(RelativeLayout.ALIGN_TOP, 234);
    	layoutParams.topMargin = dip2px(10);
    	layoutParams.leftMargin = dip2px(15);
    	m_back.setLayoutParams(layoutParams);
    	m_back.setVisibility(View.VISIBLE); 
    	m_parents.addView(m_back);
    }
    
    
    public static int dip2px(float dpValue)
	{
	      // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 1.5
	      // gives 15.5 and then 15.
	      final float scale = m_context.getResources().getDisplayMetrics().density;
	      return (int) (dpValue * scale + 0.5f);
	}
 	
 	/**
 	 * Called from page script. The view is removed on the UI thread and ddz.gotoLayer runs on the
 	 * GL thread; these are separate posts to separate threads, so neither is ordered before the
 	 * other.
 	 */
 	public void startFunction(final int layer,final int lab)
    {
 		 Log.e("activity", "*************startFunction return layer="+layer+",lab="+lab+"************");
 		((Cocos2dxActivity)m_context).runOnUiThread(new Runnable() 
 		{ 
 	    	@Override 
 	    	public void run() 
 	    	{  	
 	    		if (m_activityWeb.getParent() != null) 
 	 				((ViewGroup) m_activityWeb.getParent()).removeView(m_activityWeb);
 	    		showBackButton(false);
 	    	} 
 	     }); 
 		
	    ((Cocos2dxActivity)m_context).runOnGLThread(new Runnable() 
	    { 
	    	@Override 
	    	public void run() 
	    	{  	
	    		ddz.gotoLayer(layer,lab);
	    	} 
	     }); 
    }
 	
 	 public void openActivityWeb()
 	{ 
 		Log.e("activity", "*************openActivityWeb return layer************");
 	}
 
 	
 	/**
 	 * Only forwards the value to ddz.speedRecharge on the GL thread; the page stays open.
 	 */
 	public void speedRecharge(final long goldValue)
    {
 		 Log.e("test", "*************speedRecharge return layer="+goldValue+"************");
		    ((Cocos2dxActivity)m_context).runOnGLThread(new Runnable() 
		    { 
		    	@Override 
		    	public void run() 
		    	{  	
		    		ddz.speedRecharge(goldValue);
		    	} 
		     }); 
    }
 	
 	
 	/**
 	 * While the view is visible, Back detaches it and hides the back button, and the event is
 	 * consumed; otherwise default WebView handling applies.
 	 */
 	public boolean onKeyDown(int keyCode, KeyEvent event) 
 	{ 
 		//表示按返回键时的操作 
 		boolean ret = false;
 		if(keyCode==KeyEvent.KEYCODE_BACK) 
 		{ 
 			 //后退 
 			if(m_activityWeb.getVisibility() == View.INVISIBLE)
 				ret = super.onKeyDown(keyCode, event);
 			else
 			{
 				if (m_activityWeb.getParent() != null) 
 	 				((ViewGroup) m_activityWeb.getParent()).removeView(m_activityWeb);
 				showBackButton(false);
 				ret = true;
 			}
 		} 
 		else 
 		{ 
 			ret = super.onKeyDown(keyCode, event);
 		} 
 		return ret;
 	}
}
