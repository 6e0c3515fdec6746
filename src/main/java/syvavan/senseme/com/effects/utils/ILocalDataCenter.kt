package syvavan.senseme.com.effects.utils

import syvavan.senseme.com.effects.view.BeautyItem
import syvavan.senseme.com.effects.view.FilterItem

/** The beauty effects by group, and the filters, that the panels show. */
interface ILocalDataCenter {
    fun getBeautyBaseList(): List<BeautyItem>

    fun getBeautyFaceList(): List<BeautyItem>

    fun getBeautyEyeList(): List<BeautyItem>

    fun getBeautyNoseList(): List<BeautyItem>

    fun getBeautyLipList(): List<BeautyItem>

    fun getFilterList(filterParams: IntArray?): List<FilterItem>
}
