/*
 * Handles a tap on a purchase row. It enables the dialog's buy button, parses the row's position
 * text, reports that number to the hosting Start_Activity through setPurchaseType, and then marks
 * only the matching item as checked. It relies on the dialog having been created with a
 * Start_Activity as its context, because the cast fails otherwise.
 */
package com.zalrotro.korea.buy;

import android.view.View;
import android.widget.TextView;

import com.zalrotro.korea.activity.Start_Activity;
import com.zalrotro.korea.phone.relayi.R;

class ItemClickListener
        implements
            android.view.View.OnClickListener
{
    final BuyItemAdapter adapter;

    ItemClickListener(BuyItemAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
    	adapter.dialog.buyButton.setEnabled(true);

        int position = 
        		Integer.valueOf(((TextView)view.findViewById(R.id.list_position)).getText().toString());
        
        ((Start_Activity)adapter.dialog.context).setPurchaseType(position);
        
        // only the clicked item stays checked
        for(int i=0; i<adapter.items.size(); i++){
        	if(i != position){
        		((BuyItem)adapter.items.get(i)).setChecked(false);
        	}else{
        		((BuyItem)adapter.items.get(i)).setChecked(true);
        	}
        }
        
        // Rebinds every row so that checkboxes and name colours follow the new flags.
        adapter.notifyDataSetChanged();

    }
}
