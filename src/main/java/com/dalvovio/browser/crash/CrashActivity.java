/*
 * Shows the crash screen started by CrashHandler, putting the trace text from the "log" extra into
 * a text view. The OK button and the back key both finish the activity.
 */
package com.dalvovio.browser.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvovio.browser.R;

public class CrashActivity extends Activity {

	private RelativeLayout crashContent ; 
	private TextView okButton ;
	private TextView logText ; 
	private Boolean showLog = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// String.valueOf turns a missing extra into the text "null" rather than a null reference.
		String log = String.valueOf(intent.getStringExtra("log")) ;	
		setContentView(R.layout.crashactivity);	
		crashContent = findViewById(R.id.crash_content) ; 
		logText = findViewById(R.id.log_txt) ; 
		logText.setText(log) ;
		okButton = findViewById(R.id.ok) ; 
		okButton.setOnClickListener(new CrashClickListener(this));
		// When showLog is true, the crash content is hidden and the log text is shown instead. Its
		// initial value is false.
		if(showLog){
			crashContent.setVisibility(View.INVISIBLE) ; 
			logText.setVisibility(View.VISIBLE) ;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key finishes the activity on key up, and the event is still passed to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){  
        	this.finish() ; 
        } 
		return super.dispatchKeyEvent(event);
	}
}
