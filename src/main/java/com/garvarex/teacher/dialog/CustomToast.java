/*
 * Shows short messages through one shared toast built from a custom layout and centred on screen.
 * Each new message cancels the one still showing, and the cancel method dismisses it on demand.
 */
package com.garvarex.teacher.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvarex.teacher.R;

public class CustomToast {

    private static Toast toast = null;


	
	//自定义消息弹出框
	public static void ImageToast(Context mContext, CharSequence msg, int durtime) {
		View custom = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_toast_layout,
				null);

		TextView textView = custom.findViewById(R.id.tv_toast);
		// Cancelling first stops rapid calls from queuing several toasts.
		if (toast != null) {
			toast.cancel();
		}
		textView.setText(msg);
		toast = new Toast(mContext);

		toast.setDuration(durtime);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(custom);
		toast.show();
	}
	public static void cancleMyToast(){
		if (toast!=null){
			toast.cancel();
		}

	}


	
}
