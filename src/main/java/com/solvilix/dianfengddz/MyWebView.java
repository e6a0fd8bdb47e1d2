/*
 * The main notice WebView, shown over the game with rounded corners. The constructor inflates the
 * mywebview layout over the activity's content and takes from it the close button, the back button
 * and the MyActivityWebView. It registers this view for page script, while the view itself stays
 * hidden and detached until showUrl attaches it to the layout's parent group and loads a URL. The
 * close button, the Back key, hideWeb and startFunction close it again. Links to the same URL
 * reload here, same-origin links open in the secondary view, and any others go to an external app.
 * draw cuts the four corners with masks sized by setRadius.
 */
package com.solvilix.dianfengddz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyWebView  extends WebView {

    /**
     * Static and overwritten by each constructor; dip2px reads it.
     */
    private static Context m_context = null;
    private Paint paint1;
    private int x, y;
    private int width, height;
    private float m_radius;
    /**
     * Set true when showUrl attaches the view and false when it is closed or hidden.
     */
    private boolean isOpend = false;
    /**
     * Remembers the URL last passed to showUrl so MyWebViewClient can tell a reload of that URL
     * from a link to another page.
     */
    private String old_url = null;
    private MyActivityWebView m_activityWeb = null;
	private MyWebView m_webView = this;
    protected ImageView m_chacha;
    protected ImageView m_back;
    private  ViewGroup m_parents;
    public  MyWebView(Context context) 
    {
        super(context);
        m_context = context;

        init(context);

    }

    private void init(Context context) {

        // 设置画笔(画笔和罩层)
        paint1 = new Paint();
        paint1.setColor(Color.GREEN);
        paint1.setAntiAlias(true);// 抗锯齿
        // With DST_OUT, the drawn shape erases the pixels already beneath it, scaled by the
        // paint's alpha. The green colour never shows; because it is opaque, the corners are fully
        // cleared.
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        

        // addContentView layers the inflated layout over the existing content, filling the screen.
        RelativeLayout layout = (RelativeLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mywebview, null);	
		((Activity)m_context).addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
 

		m_chacha = (ImageView)layout.findViewById(R.id.chachaB);
		m_back = (ImageView)layout.findViewById(R.id.backB);
		m_activityWeb = (MyActivityWebView)layout.findViewById(R.id.activityWeb);
		// Must run before the close button is removed below, while the secondary view still sits
		// in the layout, so it records the same parent group.
		m_activityWeb.setLayout(layout);
		
		//初始化 bei支持webviewActivity的
		m_parents = (ViewGroup) m_chacha.getParent();
		((ViewGroup) m_chacha.getParent()).removeView(m_chacha);
		m_chacha.setVisibility(View.INVISIBLE); 
		m_back.setVisibility(View.INVISIBLE); 
		// This view is not in any layout yet; showUrl is the only place it is attached.
		m_webView.setVisibility(View.INVISIBLE);
		m_webView.setDrawingCacheEnabled(true);
		m_webView.setWebViewClient(new MyWebViewClient());
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		m_webView.getSettings().setLoadWithOverviewMode(true);
		m_webView.setBackgroundColor(Color.TRANSPARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			m_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		else
			m_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		m_webView.addJavascriptInterface(this, "gotoLayer");//增加与js交互的接口
		m_webView.setId(123);
		m_webView.requestFocus();
       
        // Closing hides and detaches this view and the close button, then notifies the game on the
        // GL thread through ddz.endNoticeWebView.
        m_chacha.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 if (isOpend)	
					 isOpend = false;
				 m_chacha.setVisibility(View.INVISIBLE);
				 m_webView.setVisibility(View.INVISIBLE);
				 if (m_webView.getParent() != null) 
					 ((ViewGroup) m_webView.getParent()).removeView(m_webView);
				 if (m_chacha.getParent() != null) 
					 ((ViewGroup) m_chacha.getParent()).removeView(m_chacha);
				 ((Cocos2dxActivity)m_context).runOnGLThread(new Runnable() 
				 { 
					 @Override 
					 public void run() 
					 {  	
						 ddz.endNoticeWebView();
					 } 
				 }); 
			 }
		 });
        m_chacha.bringToFront();

    }

    
    /**
     * May be called from any thread: old_url is set right away on the caller's thread, and all
     * view changes are posted to the UI thread.
     */
    public void showUrl(final String url,final boolean ifShowCha)
    {
    	old_url = url;
        ((Activity)m_context).runOnUiThread(new Runnable() { 
 	    	@Override 
 	    	public void run() 
 	    	{  	
 	    		m_webView.setVisibility(View.VISIBLE);
 	    		m_webView.clearView();
 	    		if (ifShowCha)
 	    		{
		 	    	if (m_chacha.getParent() != null) 
		 				((ViewGroup) m_chacha.getParent()).removeView(m_chacha);
				   // The close button goes just below the secondary view in z-order; if that view
				   // is detached, the index is -1 and the button is appended on top.
				   m_parents.addView(m_chacha,m_parents.indexOfChild(m_activityWeb));
				   m_chacha.setVisibility(View.VISIBLE);
 	    		}
 			   if (m_webView.getParent() != null) 
 			   		((ViewGroup) m_webView.getParent()).removeView(m_webView);
 			  // This view goes at the close button's index, so the button draws above it. When
 			  // ifShowCha is false and the button is detached, the index is -1 and the view is
 			  // appended last.
 			  m_parents.addView(m_webView,m_parents.indexOfChild(m_chacha));
 			  isOpend = true;
 			  // The empty document clears the old page before the new URL loads.
 			  m_webView.loadDataWithBaseURL(null,"", "text/html", "UTF-8", null);
 			  m_webView.loadUrl(url);
 			  m_webView.setBackgroundColor(Color.TRANSPARENT);
 	    	} 
 	     });
    }
    

    //带gotoLayer接口的WebView只打开与当前页同源(协议、主机、端口相同)的链接
    static boolean isSameOrigin(String url, String pageUrl)
    {
    	if (url == null || pageUrl == null)
    		return false;
    	Uri link = Uri.parse(url);
    	Uri page = Uri.parse(pageUrl);
    	return link.getScheme() != null && link.getScheme().equalsIgnoreCase(page.getScheme())
    			&& link.getHost() != null && link.getHost().equalsIgnoreCase(page.getHost()) && link.getPort() == page.getPort();
    }

    public static int dip2px(float dpValue)
	{
	      // Same rounding as in MyActivityWebView: 20dp at density 2 gives 40.5 and then 40.
	      final float scale = m_context.getResources().getDisplayMetrics().density;
	      return (int) (dpValue * scale + 0.5f);
	}
    
    
    /**
     * Hides and detaches both web views, the close button and the back button, and clears history
     * and cache (true also removes disk files). The game is not notified here; callers do that.
     */
    public void hideWeb()
    {
        if (isOpend)	
        	isOpend = false;
        m_chacha.setVisibility(View.INVISIBLE);
        m_webView.setVisibility(View.INVISIBLE);
        m_back.setVisibility(View.INVISIBLE);
        m_activityWeb.setVisibility(View.INVISIBLE);
        m_activityWeb.clearHistory();
        m_activityWeb.clearCache(true);
        m_webView.clearHistory();
        m_webView.clearCache(true);
        
        if (m_activityWeb.getParent() != null) 
			((ViewGroup) m_activityWeb.getParent()).removeView(m_activityWeb);
        if (m_webView.getParent() != null) 
			 ((ViewGroup) m_webView.getParent()).removeView(m_webView);
       if (m_chacha.getParent() != null) 
    	   ((ViewGroup) m_chacha.getParent()).removeView(m_chacha);
       if (m_back.getParent() != null) 
    	   ((ViewGroup) m_back.getParent()).removeView(m_back); 
    }
    

    /**
     * The x and y parameters hide the fields of the same names. Only width, height and m_radius
     * are kept for draw, and draw overwrites the x and y fields with scroll offsets.
     */
    public void setRadius(int x,int y,int w,int h,float radius)
    {
    	m_radius = radius;
    	width =w;
    	height = h;
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    	layoutParams.width = w;
    	layoutParams.height = h;
    	layoutParams.leftMargin = x;
    	layoutParams.topMargin = y;
    	m_webView.setLayoutParams(layoutParams);
    	
    	RelativeLayout.LayoutParams chaLayoutParams = new RelativeLayout.LayoutParams(m_chacha.getLayoutParams());
    	// The close button sits 20dp above and 15dp left of the view's top-right corner. With
    	// x=100, y=50, w=600 at density 2, it gets top 10 and left 670.
    	chaLayoutParams.topMargin = y-dip2px(20);
    	chaLayoutParams.leftMargin = w+x-dip2px(15);
    	m_chacha.setLayoutParams(chaLayoutParams);
    	
    }
    
    /**
     * Page script entry: the UI-thread post closes everything through hideWeb, and a separate
     * GL-thread post calls ddz.gotoLayer.
     */
    public void startFunction(final int layer,final int lab)
    {
 		 Log.e("test", "*************startFunction return layer="+layer+",lab="+lab+"************");
 		((Cocos2dxActivity)m_context).runOnUiThread(new Runnable() 
 		{ 
 	    	@Override 
 	    	public void run() 
 	    	{  	
 	    		hideWeb();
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
 		Log.e("test", "*************openActivityWeb return layer************");
 	}
 
 	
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
 	
    
    @Override
    public void draw(Canvas canvas) {
        // The scroll offsets are where the visible area starts in the canvas passed to draw, so
        // the corner masks follow the visible edges rather than the page origin.
        x = getScrollX();
        y = getScrollY();
        // The page must be drawn first; the corner masks then erase parts of what was just drawn.
        super.draw(canvas);
        drawLeftUp(canvas);
        drawRightUp(canvas);
        drawLeftDown(canvas);
        drawRightDown(canvas);
    }

    // 绘制左上角
    private void drawLeftUp(Canvas canvas) {
        // Starts on the left edge, r below the corner, goes to the corner and then r to the right.
        // The arc starts at -90 degrees, the top of the 2r box, which is that same point, and
        // sweeps -90 degrees to the left edge. The closed shape is the corner area outside the
        // quarter circle.
        Path path = new Path();
        path.moveTo(x, y + m_radius);
        path.lineTo(x, y);
        path.lineTo(x + m_radius, y);
        path.arcTo(new RectF(x, y, x + m_radius * 2, y + m_radius * 2),
                -90, -90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    // 绘制左下角
    private void drawLeftDown(Canvas canvas) {
        Path path = new Path();
        // The arc runs from 90 degrees, the bottom of the box at (x+r, y+height), through +90
        // degrees to the left point at (x, y+height-r), where the path began.
        path.moveTo(x, y + height - m_radius);
        path.lineTo(x, y + height);
        path.lineTo(x + m_radius, y + height);
        path.arcTo(new RectF(x, y + height - m_radius * 2, x + m_radius * 2, y
                + height), 90, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    // 绘制右下角
    private void drawRightDown(Canvas canvas) {
        Path path = new Path();
        // The arc starts at 0 degrees, the right edge at y+height-r, which is the current point,
        // and sweeps to the bottom point at x+width-r.
        path.moveTo(x + width - m_radius, y + height);
        path.lineTo(x + width, y + height);
        path.lineTo(x + width, y + height - m_radius);
        path.arcTo(new RectF(x + width - m_radius * 2, y + height - m_radius * 2,
                x + width, y + height), 0, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    // 绘制右上角
    private void drawRightUp(Canvas canvas) {
        Path path = new Path();
        // The arc runs from -90 degrees, the top point at x+width-r, to 0 degrees, the right edge
        // at y+r.
        path.moveTo(x + width, y + m_radius);
        path.lineTo(x + width, y);
        path.lineTo(x + width - m_radius, y);
        path.arcTo(
                new RectF(x + width - m_radius * 2, y, x + width, y + m_radius
                        * 2), -90, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }
    
    
	class MyWebViewClient extends WebViewClient {  
		
        @Override //重写shouldOverrideUrlLoading方法，相当于重写this刷新,同站链接替换为另外的WebView,外站链接交给浏览器
        public boolean shouldOverrideUrlLoading(WebView view, String url)  
        {  
        	// The reference check also covers both URLs being null; otherwise equals compares the
        	// text.
        	if(old_url == url || (old_url != null && old_url.equals(url)))
        	{
        		view.loadUrl(url);
        	}
        	else if (isSameOrigin(url, view.getUrl()))
        	{
        		m_activityWeb.showUrl(url);
        	}
        	else
        	{
        		m_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        	}
        	// Always handled here, so the WebView never loads a link itself.
        	return true;       
        }  
        
    	@Override
    	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    	{
    		if(url != null)
    		{
    			super.doUpdateVisitedHistory(view, url, isReload);
    		}
    	}
        
    }
	
	 /**
	  * While this view is visible, Back closes everything and sends ddz.gotoLayer(-1, 0) on the GL
	  * thread, and the event is consumed.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) 
	 { 
		//表示按返回键时的操作 
		boolean ret = false;
		if(keyCode==KeyEvent.KEYCODE_BACK) 
		{ 
			 //后退 
			if(m_webView.getVisibility() == View.INVISIBLE)
				ret = super.onKeyDown(keyCode, event);
			else
			{
				hideWeb();
				((Cocos2dxActivity)m_context).runOnGLThread(new Runnable() 
				{ 
					@Override 
					public void run() 
					{  	
						ddz.gotoLayer(-1,0);
					} 
				}); 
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
