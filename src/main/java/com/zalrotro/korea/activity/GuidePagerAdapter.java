/*
 * Supplies the eleven guide pages of Guide_Activity's ViewPager. Each page is an inflated
 * guide_view whose GuideView shows a guide image exported for the activity's language. Pages are
 * added to the pager when they are instantiated and removed when they are destroyed. Because the
 * view itself is returned as the page key, a page is matched to its key by identity.
 */
package com.zalrotro.korea.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalrotro.korea.guideview.GuideView;
import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.utils.WordDictionaryUtils;

public class GuidePagerAdapter extends PagerAdapter{

	final Guide_Activity activity;

	public GuidePagerAdapter (Guide_Activity ctxt){
		activity = ctxt;
		// instantiateItem relies on this inflater, so it has to be built before the pager asks for
		// any page.
		inflater = LayoutInflater.from(activity.appContext);
	}
	
	public int getCount() {
		return 11;
	}

	@Override
	public Object instantiateItem(View collection,  int position) {
		View v = inflater.inflate(R.layout.guide_view, null);
		GuideView iv = (GuideView)v.findViewById(R.id.iv_guide_view);
		
		// Each language owns a block of 15 image numbers, and the pages use offsets 2 to 12 within
		// it. For example, languageIndex 1 with page 0 asks for image 17.
		String imgPath = WordDictionaryUtils
				.exportGuideImage(activity.languageIndex * 15
						+ position + 2);
		Bitmap bmp = BitmapFactory.decodeFile(imgPath);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageBitmap(null);
		iv.setImageBitmap(bmp);

		((ViewPager) collection).addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private LayoutInflater inflater;
}
