package com.zalrotro.korea.wordlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

/**
 * Shows ResultItem rows, using a ViewHolder stored as the row's tag to avoid repeated view
 * lookups. The list is kept in items and handed to the superclass, so getCount and getView both
 * read items directly. The item's type decides how the word is shown: type 1 appears greyed with
 * an "[Unlimited Only]" prefix, and type 2 appears in white.
 */
public class WordResultAdapter extends ArrayAdapter {
	private ArrayList items;
	private int layoutId;
	private Context context;
	
	public WordResultAdapter(Context context, int layoutId,
			ArrayList objects) {
		// No list is handed to ArrayAdapter here, so its own storage stays empty and getCount must
		// read items instead.
		super(context, layoutId);
		this.context = context;
		this.layoutId = layoutId;
		this.items = objects;
	}
		
	@Override
	  public int getCount() {
	    return items.size();
	  }

	  @Override
	  public long getItemId(int position) {
	    // The row id is simply its position, so ids change whenever items are inserted or removed.
	    return position;
	  }
	  
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		  // This holder is used only for a newly inflated row; a recycled row swaps it for the
		  // holder stored in its tag.
		  ViewHolder viewHolder = new ViewHolder(this);
			
		  if (convertView == null) {
			  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  convertView = inflater.inflate(layoutId, null);
			  
			  viewHolder.numberView = (TextView)convertView.findViewById(R.id.word_number);
			  viewHolder.wordView = (TextView)convertView.findViewById(R.id.word);
			  viewHolder.explainView = (TextView)convertView.findViewById(R.id.kor);
			  viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.word_check);
			  
			  convertView.setTag(viewHolder);
		  }
		  else{
			  viewHolder = (ViewHolder) convertView.getTag();
		  }
			
		  int type = ((ResultItem)items.get(position)).getType();
		  
		  // Types other than 1 and 2 match no case, so the row keeps whatever a recycled view last
		  // showed, or the layout's defaults on a new one.
		  switch(type){
		  case 1:
			  viewHolder.wordView.setTextColor(Color.parseColor("#acacac"));
			  viewHolder.numberView.setText(""+((ResultItem )items.get(position)).getNumber());
			  viewHolder.wordView.setText("[Unlimited Only]  " + ((ResultItem )items.get(position)).getWord());
			  viewHolder.checkBox.setChecked(((ResultItem )items.get(position)).isChecked());
			  break;
		  case 2:
			  viewHolder.wordView.setTextColor(Color.parseColor("#ffffff"));
			  viewHolder.numberView.setText(""+((ResultItem )items.get(position)).getNumber());
			  viewHolder.wordView.setText(((ResultItem )items.get(position)).getWord());
			  viewHolder.checkBox.setChecked(((ResultItem )items.get(position)).isChecked());
			  break;
		  }

		return convertView;
	}

}
