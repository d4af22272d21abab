package com.zalrotro.korea.activity;

import android.view.View;

import com.zalrotro.korea.phone.relayi.R;

class SelectDictionaryCloseListener implements View.OnClickListener {
    final Select_Dictionary_Activity activity;

    SelectDictionaryCloseListener(Select_Dictionary_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // -1 is RESULT_OK, so closing reports success.
        this.activity.setResult(-1);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
    }
}
