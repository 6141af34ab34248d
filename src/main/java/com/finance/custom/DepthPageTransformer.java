package com.finance.custom;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages leaving to the left slide normally. The page on the right stays in place, fading and
 * shrinking, so the next page appears from underneath.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	 /**
	  * This is the smallest scale, reached at position 1.
	  */
	 private static float MIN_SCALE = 0.75f;
	 
	 @Override
	 public void transformPage(View view, float position) {
		 // Position is the page's offset in page widths from the current page.
		 int pageWidth = view.getWidth();
		    
		 if (position < -1) { // [-Infinity,-1)  
		            // This page is way off-screen to the left.  
		            view.setAlpha(0);  
		    
		        } else if (position <= 0) { // [-1,0]  
		            // Use the default slide transition when moving to the left page  
		            view.setAlpha(1);  
		            // These reset values that the (0,1] branch set earlier on the same view.
		            view.setTranslationX(0);  
		            view.setScaleX(1);  
		            view.setScaleY(1);  
		    
		        } else if (position <= 1) { // (0,1]  
		            // Fade the page out.  
		            view.setAlpha(1 - position);  
		    
		            // Counteract the default slide transition  
		            view.setTranslationX(pageWidth * -position);  
		    
		            // Scale the page down (between MIN_SCALE and 1)  
		            float scaleFactor = MIN_SCALE  
		                    + (1 - MIN_SCALE) * (1 - Math.abs(position));  
		            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875 and alpha is 0.5.
		            view.setScaleX(scaleFactor);  
		            view.setScaleY(scaleFactor);  
		    
		        } else { // (1,+Infinity]  
		            // This page is way off-screen to the right.  
		            view.setAlpha(0);   
		    
		        }
	}

}
