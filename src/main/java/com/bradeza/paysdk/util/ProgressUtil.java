/*
 * Helpers that build, configure and show a cancelable ProgressDialog in one call. Each show
 * overload returns null if any step throws, so callers must check the result. setText and dismiss
 * accept null and do nothing with it, and dismiss acts only on a showing dialog that still has a
 * window, swallowing any exception from dismiss.
 */
package com.bradeza.paysdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {
	
	public static ProgressDialog show(Context context, String title, String message) {
		ProgressDialog pd = null;
		
		try {
		    pd = new ProgressDialog(context);
		    pd.setTitle(title);
		    pd.setMessage(message);
		    pd.setCancelable(true);
		    pd.show();
		}
		catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
	    return pd;
	}
	
	public static ProgressDialog show(Context context, String message, DialogInterface.OnCancelListener oldCancelListener) {
		ProgressDialog pd = null;
		
		try {
		    pd = new ProgressDialog(context);
		    pd.setMessage(message);
		    pd.setCancelable(true);
		    pd.setOnCancelListener(oldCancelListener);
		    pd.show();
		}
		catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
		
		return pd;
	}
	
	public static ProgressDialog show(Context context, String title, String message, 
			DialogInterface.OnCancelListener oldCancelListener) {
		ProgressDialog pd = null;
		
		try {
		    pd = new ProgressDialog(context);
		    pd.setTitle(title);
		    pd.setMessage(message);
		    pd.setCancelable(true);
		    pd.setOnCancelListener(oldCancelListener);
		    pd.show();
		}
		catch (Exception e) {
			e.printStackTrace();
			pd = null;
		}
	    return pd;
	}
	
	public static ProgressDialog show(Context context, int titleId, int msgId, 
	        DialogInterface.OnCancelListener oldCancelListener) {
		ProgressDialog pd = null;
		
		try {
		    pd = new ProgressDialog(context);
		    pd.setTitle(titleId);
		    // msgId is resolved through the context's resources; an unknown id throws, which the
		    // catch turns into a null return.
		    pd.setMessage(context.getText(msgId));
		    pd.setCancelable(true);
		    pd.setOnCancelListener(oldCancelListener);
	        pd.show();
	    }
		catch (Exception e) {
	        e.printStackTrace();
	        pd = null;
	    }
	    return pd;
	}
	/**
	 * 当pd有可能是空时，该设置无效
	 */
	public static void setText(ProgressDialog pd, String title, String message, DialogInterface.OnCancelListener oldCancelListener) {
		if (pd != null) {
			// A null listener, title or message leaves the current value in place, so this method
			// can't clear any of them.
			if (oldCancelListener != null) {
				pd.setOnCancelListener(oldCancelListener);
		    }
		    if (title != null) {
			    pd.setTitle(title);
		    }
		    if (message != null) {
			    pd.setMessage(message);
		    }
		}
	}
	
	public static void dismiss(ProgressDialog pd) {
		if (pd != null) {
            if (pd.isShowing() && pd.getWindow() != null) {
        	    try  {
		            pd.dismiss();
	            }
        	    catch (Exception e) {
        		    e.printStackTrace();
        	    }
            }
		}
	}

}
