/*
 * A dialog that shows a pushed message with an "ignore" checkbox. Pressing OK writes modelID and
 * the checkbox state to the "SP" preferences, replacing any earlier values, and closes the dialog.
 * The dialog is cancelable, and cancelling saves nothing. setContentMsg sets the text only when
 * modelID is non-null.
 */
package com.solvilix.dianfengddz;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PushMessageDialog extends Dialog
{
	private TextView messageContent=null;
	private String modelID = null;
	private boolean isIgnoreShow = false;
	public PushMessageDialog(final Context context,String modelIDStr)
	{
		super(context, R.style.dialog);
		
		modelID = modelIDStr;
		
		LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		RelativeLayout relativeLayout=(RelativeLayout)layoutInflater.inflate(R.layout.my_push_message_dialog, null);
		
		messageContent=(TextView)relativeLayout.findViewById(R.id.my_push_message_content);
		
		CheckBox ignoreCheck=(CheckBox)relativeLayout.findViewById(R.id.my_push_message_id_check);
		Button mOk = (Button)relativeLayout.findViewById(R.id.my_push_message_id_ok);
		
		
		ignoreCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only this field changes; it is stored only when OK is pressed.
				isIgnoreShow=isChecked;
			}
		});
		
		
		mOk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("modelID", modelID);
				editor.putBoolean("isIgnoreShow", isIgnoreShow);
				// commit writes to storage synchronously before the dialog is dismissed.
				editor.commit();
				PushMessageDialog.this.dismiss();
			}
		});
		
		setContentView(relativeLayout);
		setCancelable(true);
	}
	
	public void setContentMsg(String msg)
	{
		if(modelID != null)
		{
			// msg must not be null. replaceAll treats the first argument as a regex, and "/n"
			// matches a literal slash followed by n, so "a/nb" becomes "a", CR LF, "b".
			String content = msg.replaceAll("/n", "\r\n");
			messageContent.setText(content);
		}
	}

}
