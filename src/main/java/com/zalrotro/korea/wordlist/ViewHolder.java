/*
 * Caches one result row's text views and check box, so WordResultAdapter skips repeated
 * findViewById lookups when a row is recycled.
 */
package com.zalrotro.korea.wordlist;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
  TextView numberView;
  TextView wordView;
  TextView explainView;
  CheckBox checkBox;
  final WordResultAdapter adapter;
	  
  ViewHolder(WordResultAdapter adapter){
	  this.adapter = adapter;	  
  }
	  
}
