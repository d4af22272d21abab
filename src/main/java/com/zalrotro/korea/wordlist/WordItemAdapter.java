/*
 * Binds WordItem objects to list rows, reusing a recycled row when one is given and inflating the
 * layout otherwise. getView fills the number, word and explanation, shows or hides the check box
 * and sets its state, greys out excluded words, and hides the explanation for list type 0.
 * Position lookups go through positionOf, which uses lastIndexOf on the same list passed to the
 * ArrayAdapter superclass.
 */
package com.zalrotro.korea.wordlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

public class WordItemAdapter extends ArrayAdapter {
	private ArrayList items;
	private LayoutInflater inflater;	
	private int layoutId;
	private Context context;
	
	public WordItemAdapter(Context context, int layoutId, ArrayList objects) {
		super(context, layoutId , objects);
		this.context = context;
		this.layoutId = layoutId;
		this.items = objects;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
			
	public int positionOf(WordItem item) {
		// Matches with equals and returns the last matching position, or -1 when the item is
		// absent.
		return items.lastIndexOf(item);
	}
	
	public WordItem getItemAt(int position) {
		return (WordItem) items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public int getPosition(Object item) {
		return positionOf((WordItem) item);
	};
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view to reuse.
		if( v == null ){
			   v = inflater.inflate(layoutId, null);			 	   
		}
		WordItem item = getItemAt(position);
		// A null item leaves a recycled row showing its previous contents.
		if(item != null){
			int listType = item.getListType();
			
			((TextView)v.findViewById(R.id.number)).setText(String.valueOf(item.getNumber()));
			TextView wordView = (TextView)v.findViewById(R.id.word);
			TextView explainView = (TextView)v.findViewById(R.id.explain);
			explainView.setText(item.getExplain());
			
			CheckBox cb = (CheckBox)v.findViewById(R.id.word_check);
			// The box shows only in check mode 1, so a recycled row that showed it hides it again.
			cb.setVisibility(item.getCheckMode()==1 ? View.VISIBLE : View.GONE);

			// The checked state is set on every call, so a recycled row never keeps the previous
			// item's state.
			cb.setChecked(item.isChecked());

			// 나만의 단어목록 제외 단어는 색상을 바꾼다.
			if( item.isExcluded() ){ // 나만의 단어 제외
				// Excluded words get grey text (0xff808080 for the word, 0xffc0c0c0 for the
				// explanation), and other words get opaque white, so a recycled row is always
				// repainted.
				wordView.setTextColor(0xff808080);
				explainView.setTextColor(0xffc0c0c0);
			}
			else{
				wordView.setTextColor(0xffffffff);
				explainView.setTextColor(0xffffffff);
			}
			
			// list type 에 따라 춯력을 결정
			if(listType==0){
				// INVISIBLE rather than GONE keeps the explanation's space in the layout, so rows
				// of both list types stay the same height.
				explainView.setVisibility(View.INVISIBLE);
			}else{
				explainView.setVisibility(View.VISIBLE);
			}
			wordView.setText(item.getWord());
			explainView.setText(item.getExplain());
		}
		
		return v;
	}	
}
