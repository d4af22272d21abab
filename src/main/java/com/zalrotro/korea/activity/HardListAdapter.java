/*
 * Feeds the hard-mode relay list by binding each RelayHardItem to a row layout that holds two
 * overlapping sets of views. Type 0 items fill the icon, word and meaning views of the first set
 * and hide the second set. Type 1 items do the reverse and may add an example sentence, shown only
 * for premium users or when the activity's pointBalance is positive. The adapter keeps the list it
 * was given and reads it on each call.
 */
package com.zalrotro.korea.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;

import java.util.ArrayList;

public class HardListAdapter extends ArrayAdapter {

    final RelayHard_Activity activity;

	private Context context;
	private LayoutInflater inflater;

	private ArrayList items;
	private int itemLayout;

	public HardListAdapter(RelayHard_Activity activity, Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);

        this.activity = activity;
        this.context = context;

		this.itemLayout = textViewResourceId;
		this.items = objects;

		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Uses lastIndexOf, so an entry present more than once reports its last position, and an
	 * absent one gives -1.
	 */
	public int indexOfEntry(RelayHardItem e) {
		return this.items.lastIndexOf(e);
	}

	public RelayHardItem getEntry(int index) {

		return (RelayHardItem) this.items.get(index);
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public int getPosition(Object item) {
		RelayHardItem e = (RelayHardItem) item;
		return indexOfEntry(e);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewLayout = convertView;
		// Recycled rows keep the visibility of their previous item, which is why each branch sets
		// every view's visibility explicitly.
		if (viewLayout == null) {

			viewLayout = this.inflater.inflate(this.itemLayout, null);

		}
		RelayHardItem aItem = getEntry(position);

		if (aItem != null) {
			// Types other than 0 and 1 match no case and leave the row as it was.
			switch (aItem.getType()) {
			case 0:
				ImageView headIcon = (ImageView) viewLayout.findViewById(R.id.comimage);
				
				viewLayout.findViewById(R.id.insertitem1).setVisibility(View.INVISIBLE);
				viewLayout.findViewById(R.id.sol1).setVisibility(View.INVISIBLE);
				viewLayout.findViewById(R.id.sentence1).setVisibility(View.GONE);
				
				headIcon.setVisibility(View.VISIBLE);
				TextView headText = (TextView) viewLayout.findViewById(R.id.insertitem0);
				headText.setVisibility(View.VISIBLE);
				TextView headMeaning = (TextView) viewLayout.findViewById(R.id.sol0);
				headMeaning.setVisibility(View.VISIBLE);
				
				headIcon.setImageResource(aItem.getImageResId());
				headText.setText(aItem.getWord());
				headMeaning.setText(aItem.getMeaning());
				break;
			case 1:
				TextView leftTitle = (TextView) viewLayout.findViewById(R.id.insertitem1);
				TextView leftMeaning = (TextView) viewLayout.findViewById(R.id.sol1);
				TextView leftExample = (TextView) viewLayout.findViewById(R.id.sentence1);

				viewLayout.findViewById(R.id.comimage).setVisibility(View.INVISIBLE);
				viewLayout.findViewById(R.id.insertitem0).setVisibility(View.INVISIBLE);
				viewLayout.findViewById(R.id.sol0).setVisibility(View.INVISIBLE);
				
				leftTitle.setVisibility(View.VISIBLE);
				leftMeaning.setVisibility(View.VISIBLE);

				if(RelayPrefs.isPremiumUser() || (activity.pointBalance > 0)){
					
					// An example whose trimmed length is under 5, such as "abc", is treated as
					// missing and hidden; otherwise the word is highlighted in red inside it.
					if(aItem.getExample().trim().length() < 5){		//Check Valid Example
						leftExample.setVisibility(View.GONE);
					}
					else{
						leftExample.setVisibility(View.VISIBLE);
						leftExample.setText(aItem.getExample());
						activity.highlightMatch(leftExample, aItem.getExample(), aItem.getWord().trim(), Color.RED);
					}
				}
				else{
					leftExample.setVisibility(View.GONE);
				}
				
				// Inactive entries are drawn in light grey (0xFFC0C0C0) instead of black.
				if(aItem.isActive())
					leftTitle.setTextColor(Color.BLACK);
				else
					leftTitle.setTextColor(0xFFC0C0C0);
				
				leftTitle.setText(aItem.getWord());
				leftMeaning.setText(aItem.getMeaning());
				break;
			}
		}

		return viewLayout;
	}
}
