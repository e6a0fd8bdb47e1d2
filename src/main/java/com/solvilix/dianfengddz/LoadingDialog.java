/*
 * Shows a centered popup with a loading message and removes it again. showPopWindow first
 * dismisses any popup this instance still holds, then inflates the loading layout, sets its text
 * and shows it, so each instance tracks at most one popup. mContext is static, so each new
 * LoadingDialog replaces the context that every instance inflates with.
 */
package com.solvilix.dianfengddz;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

public class LoadingDialog {
	
	private static Context mContext;
	
	private PopupWindow mPopupWindow;
	
	LayoutInflater layoutInflater; 
    
    View popupView = null;  
	
	public LoadingDialog(Context context ){
		mContext = context;
	} 
	 
     public void showPopWindow(String LoadingStr){ 
    	 // Dismissing first keeps an earlier popup from staying on screen with no reference left
    	 // to close it.
    	 dismiss();
    	//为了加载出一个自定义弹出框体,这里我加载了一个自定义的布局 
    	 layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         popupView = layoutInflater.inflate(R.layout.loading, null);
		TextView text = (TextView)popupView.findViewById(R.id.loadingText);
		text.setText(LoadingStr);
    	mPopupWindow= new PopupWindow(popupView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);      
     }  
     
     /**
      * Safe to call repeatedly: the field is cleared, so a second call does nothing.
      */
     public void dismiss(){
    	 if(mPopupWindow != null){
    		 mPopupWindow.dismiss();
    		 mPopupWindow = null;
    	 }
     }
}
