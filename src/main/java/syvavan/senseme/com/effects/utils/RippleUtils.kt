/*
 * Gives views the theme's selectableItemBackground as their foreground, on API 23 and later only.
 */
package syvavan.senseme.com.effects.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.View
import syvavan.senseme.com.effects.R

class RippleUtils {
    companion object{
        @TargetApi(Build.VERSION_CODES.M)
        fun setForeground(context: Context, vararg views: View){
            // View.setForeground needs API 23, so older devices are left unchanged.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                val attr= intArrayOf(R.attr.selectableItemBackground)
                val typedArray=context.obtainStyledAttributes(attr)
                // Zero comes back if the theme cannot resolve the attribute.
                val backgroundResId= typedArray.getResourceId(0,0)
                for(v in views){
                    // A drawable is fetched separately for each view.
                    v.foreground= context.getDrawable(backgroundResId)
                }
                // Recycled once the loop is done with it.
                typedArray.recycle()
            }
        }
    }

}
