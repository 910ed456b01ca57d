/*
 * A process-wide uncaught exception handler kept as a lazily created singleton. init stores a
 * context and installs the instance as the default handler, so init must run before any crash. On
 * an uncaught exception it prints the trace and formats the exception and its stack frames into a
 * "log" extra. It then starts CrashActivity with that extra and kills the current process.
 */
package com.dalvovio.browser.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	private Context context ; 
	
	/**
	 * 本类单例对象*/
	private static CrashHandler instance = null ; 
	
	/**
	 * 获取本类单例对象*/
	public static CrashHandler getInstance() {
        // The instance is created on first call; the lock stops two threads from both creating
        // one.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                	instance = new CrashHandler();
                }
            }
        }
        return instance;
    }
	
	/**
	 * CrashHandler初始化，设置本类默认异常捕捉Handler。
	 * 
	 * @param context*/
	public void init(Context context) {
		this.context = context;
		// This replaces any earlier default handler, and that handler is not called afterwards.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 异常处理过程。
	 * 
	 * @param exception
	 * @return boolean*/
	private boolean handleException(Throwable exception) {
		return false ; 
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		if (exception != null) {
			exception.printStackTrace() ; 
			handleException(exception);
		}
		Intent intent = new Intent(context,CrashActivity.class) ; 	
		// The context is the Application, which starts an activity only in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
		// The log text has one line per frame, each ending in CRLF: the exception's toString
		// first, then each StackTraceElement.
		StringBuilder sb = new StringBuilder() ; 
		sb.append(exception.toString()+"\r\n") ; 
		StackTraceElement[] se=exception.getStackTrace() ; 
		for(StackTraceElement s:se){
			sb.append(s.toString()+"\r\n") ; 
		}
		intent.putExtra("log", sb.toString()) ; 
		context.startActivity(intent) ; 
		// If the stored context is an Activity, it is finished before the process is killed.
		if(context instanceof Activity){
			((Activity)context).finish() ; 
		}
		// Ends the current process right after the crash screen is requested.
		Process.killProcess(Process.myPid());
	}
}
