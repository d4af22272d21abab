/*
 * Caches one row's name text, position text and checkbox so that recycled rows skip repeated
 * lookups.
 */
package com.zalrotro.korea.buy;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder {
    TextView nameText, positionText;
    CheckBox checkBox;
    final BuyItemAdapter adapter;

    ItemViewHolder(BuyItemAdapter adapter)
    {
    	this.adapter = adapter;
    }
}
