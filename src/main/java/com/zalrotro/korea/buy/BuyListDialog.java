/*
 * Presents a translucent, dimmed, title-less dialog that lists two purchase options named from the
 * buy_item string array, with cancel and buy buttons wired to caller-supplied listeners. onCreate
 * builds BuyItem entries with positions 0 and 1 and hands them to a BuyItemAdapter. The buy button
 * starts disabled, and ItemClickListener enables it once a row is tapped. The buyButton and
 * context fields are package-visible because that listener reaches them through the adapter.
 */
package com.zalrotro.korea.buy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

public class BuyListDialog extends Dialog  {
	private ListView listView;
	private ImageButton cancelButton;
	ImageButton buyButton;
	private View.OnClickListener cancelListener,buyListener;
	private ArrayList items;
	private BuyItemAdapter adapter;
	private String[] itemNames = new String[2];
	Context context;

	public BuyListDialog(Context context, View.OnClickListener cancelListener,
			View.OnClickListener buyListener)
	{
		super(context, android.R.style.Theme_Translucent);
		this.context = context;
		this.cancelListener = cancelListener;
		this.buyListener = buyListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams. FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_list_dialog);
		
		// Only the first two entries are read below, so the array needs at least two.
		itemNames = getContext().getResources().getStringArray(R.array.buy_item);
		
        listView = (ListView)findViewById(R.id.lv_buy_listview);
        cancelButton = (ImageButton) findViewById(R.id.ib_cancel);
		buyButton = (ImageButton) findViewById(R.id.ib_buy);
		// A disabled button takes no clicks, so the buy listener cannot run until a row has been
		// chosen.
		buyButton.setEnabled(false);
		
		cancelButton.setOnClickListener(cancelListener);
		buyButton.setOnClickListener(buyListener);
        
		items = new ArrayList();
		
		// The indices 0 and 1 passed here match each item's place in the list.
		items.add(new BuyItem(itemNames[0], false, 0));
		items.add(new BuyItem(itemNames[1], false, 1));

        adapter = new BuyItemAdapter(this,context, items);
        listView.setAdapter(adapter);	
		
	}

	
}
