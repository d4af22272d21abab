/*
 * A horizontal, centred row of dot views that marks the current guide page. setCount and
 * setDotSize only store values, so they must be called before createDots, which builds that many
 * dots in the off state. setPaginator then turns dots on and off by index.
 */
package com.zalrotro.korea.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

public class GuidePaginator extends LinearLayout {

	public GuidePaginator(Guide_Activity ctxt, Context context) {
		super(context);
		this.activity = ctxt;
		this.context = context;
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		dots  = new ArrayList();
	}

	final Guide_Activity activity;
	private Context context;
	private ArrayList dots;
	private int count = 0;
	private	int dotSize = 30;

	public void createDots() {
		// A single LayoutParams object is shared by every dot, giving each dot a dotSize square
		// and a left margin of 15.
		LayoutParams params = new LayoutParams(dotSize, dotSize);
		
		for(int i=0;i<count;i++){
			View v = new View(context);
			v.setBackgroundResource(R.drawable.img_help_page_off);
			params.leftMargin = 15;
			v.setLayoutParams(params);
			dots.add(v);
		
			addView(v);
		}	
	}
	
	public void setDotSize(int dotSize) {
		this.dotSize = dotSize;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPaginator(int i) {
		// Only the dot at i and its direct neighbours change. With count 11 and i 5, dots 4 and 6
		// go off and dot 5 goes on; i 0 lights dot 0 only; i 10 lights dot 10 and clears dot 9. An
		// i outside 0..count-1 makes ArrayList.get throw.
		if(i==0){
			((View) (dots.get(i))).setBackgroundResource(R.drawable.img_help_page_on);
		}else if(i== count-1){
			((View) (dots.get(i))).setBackgroundResource(R.drawable.img_help_page_on);
			((View) (dots.get(i-1))).setBackgroundResource(R.drawable.img_help_page_off);
		}else{
			((View) (dots.get(i-1))).setBackgroundResource(R.drawable.img_help_page_off);
			((View) (dots.get(i))).setBackgroundResource(R.drawable.img_help_page_on);
			((View) (dots.get(i+1))).setBackgroundResource(R.drawable.img_help_page_off);
		}		
	}
 
}
