/*
 * Supplies the item lists for the beauty and filter panels through one shared instance. The base
 * and current beauty lists come from LocalDataStore, and filters come from SenseFilterData. The
 * face, eye, nose and lip lists are built here on every call from EffectType constants, localized
 * strings and drawable pairs. Callers get the instance from getCenter, which creates it on first
 * use. The two getCurrent methods refill a list the caller owns rather than returning a new one.
 */
package syvavan.senseme.com.effects.utils

import syvavan.senseme.com.effects.R
import syvavan.senseme.com.effects.view.BeautyItem
import syvavan.senseme.com.effects.view.FilterItem
import syvavan.senseme.com.effects.view.widget.EffectType
import tv.zenlemex.core.util.UiUtils

class LocalDataCenter private constructor() : ILocalDataCenter{
    companion object {

        // Lazily created shared instance
        private var instan: LocalDataCenter? = null
            get() {
                // Assigning to instan goes through the default setter, which stores the new object
                // in the backing field. The following read of field therefore sees it, and later
                // reads skip creation.
                if (field == null) {
                    instan = LocalDataCenter()
                }
                return field
            }

        /**
         * Synchronized on the companion, so two threads calling at once cannot both see a null
         * field and build separate instances. The !! cannot throw here, because the getter has
         * just filled the field.
         */
        @Synchronized
        fun getCenter(): LocalDataCenter {
            return instan!!
        }
    }

    /**
     * Unlike the face, eye, nose and lip lists, this one is not built here: the list
     * LocalDataStore holds is returned as is.
     */
    override fun getBeautyBaseList(): List<BeautyItem> {
        return LocalDataStore.getInstance().beautyBaseList
    }

    /**
     * Each call builds a new list and rereads the strings, so edits a caller makes to one result
     * never reach the next.
     */
    override fun getBeautyFaceList(): List<BeautyItem> {
        return createFaces()
    }

    override fun getBeautyEyeList(): List<BeautyItem> {
        return createEyes()
    }

    override fun getBeautyNoseList(): List<BeautyItem> {
        return createNoses()
    }

    override fun getBeautyLipList(): List<BeautyItem> {
        return createLips()
    }

    /**
     * A null filterParams is handed straight to SenseFilterData.getFilterItems, and
     * getCurrentFilters depends on that.
     */
    override fun getFilterList(filterParams: IntArray?): List<FilterItem> {
        return SenseFilterData.getFilterItems(filterParams)
    }

    /**
     * Fills the caller's list in place. Clearing first makes repeated calls replace the contents
     * instead of appending. It copies beautyList, not the beautyBaseList that getBeautyBaseList
     * returns.
     */
    fun getCurrentEffects(items: ArrayList<BeautyItem>) {
        items.clear()
        items.addAll(LocalDataStore.getInstance().beautyList)
    }

    /**
     * Same in-place refill for filters, always with null params.
     */
    fun getCurrentFilters(items: ArrayList<FilterItem>) {
        items.clear()
        items.addAll(getFilterList(null))
    }

    /**
     * Eleven face items in a fixed order: three TYPE_BASIC entries first, then the TYPE_MX and
     * TYPE_WZH entries. Each BeautyItem takes an effect type, its label, and the unselected and
     * selected drawables in that order.
     */
    private fun createFaces(): List<BeautyItem> {
        val beautyItemList = ArrayList<BeautyItem>()

        beautyItemList.add(BeautyItem(
                EffectType.TYPE_BASIC_1, UiUtils.getString(R.string.basic_whiten), R.drawable.beauty_whiten_unselected, R.drawable.beauty_whiten_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_BASIC_4, UiUtils.getString(R.string.basic_redden), R.drawable.beauty_redden_unselected, R.drawable.beauty_redden_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_BASIC_5, UiUtils.getString(R.string.basic_smooth), R.drawable.beauty_smooth_unselected, R.drawable.beauty_smooth_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_MX_1, UiUtils.getString(R.string.reshape_shrink_face), R.drawable.beauty_shrink_face_unselected, R.drawable.beauty_shrink_face_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_MX_3, UiUtils.getString(R.string.reshape_shrink_jaw), R.drawable.beauty_small_face_unselected, R.drawable.beauty_small_face_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_MX_4, UiUtils.getString(R.string.reshape_narrow_face), R.drawable.beauty_narrow_face_unselected, R.drawable.beauty_narrow_face_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_2, UiUtils.getString(R.string.plastic_thin_face), R.drawable.beauty_thin_face_unselected, R.drawable.beauty_thin_face_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_3, UiUtils.getString(R.string.plastic_chin_length), R.drawable.beauty_chin_unselected, R.drawable.beauty_chin_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_16, UiUtils.getString(R.string.plastic_wrinkle), R.drawable.beauty_remove_nasolabial_folds_unselected, R.drawable.beauty_remove_nasolabial_folds_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_18, UiUtils.getString(R.string.plastic_cheekbone), R.drawable.beauty_thin_cheekbone_unselected, R.drawable.beauty_thin_cheekbone_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_4, UiUtils.getString(R.string.plastic_hairline_height), R.drawable.beauty_forehead_unselected, R.drawable.beauty_forehead_selected))
        return beautyItemList
    }

    /**
     * Four eye items, two TYPE_MX followed by two TYPE_WZH, built fresh on each call like the face
     * list.
     */
    private fun createEyes(): List<BeautyItem> {
        val beautyItemList = ArrayList<BeautyItem>()
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_MX_2, UiUtils.getString(R.string.reshape_enlarge_eye), R.drawable.beauty_enlargeeye_unselected, R.drawable.beauty_enlargeeye_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_MX_5, UiUtils.getString(R.string.reshape_round_eye), R.drawable.beauty_round_eye_unselected, R.drawable.beauty_round_eye_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_14, UiUtils.getString(R.string.plastic_bright_eye), R.drawable.beauty_bright_eye_unselected, R.drawable.beauty_bright_eye_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_15, UiUtils.getString(R.string.plastic_black_eye), R.drawable.beauty_remove_dark_circles_unselected, R.drawable.beauty_remove_dark_circles_selected))

        return beautyItemList
    }

    /**
     * Two nose items and, below, two lip items. Every entry here is a TYPE_WZH type.
     */
    private fun createNoses(): List<BeautyItem> {
        val beautyItemList = ArrayList<BeautyItem>()
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_6, UiUtils.getString(R.string.plastic_narrow_nose), R.drawable.beauty_thin_nose_unselected, R.drawable.beauty_thin_nose_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_7, UiUtils.getString(R.string.plastic_nose_length), R.drawable.beauty_long_nose_unselected, R.drawable.beauty_long_nose_selected))
        return beautyItemList
    }

    private fun createLips(): List<BeautyItem> {
        val beautyItemList = ArrayList<BeautyItem>()
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_9, UiUtils.getString(R.string.plastic_mouth_size), R.drawable.beauty_mouth_type_unselected, R.drawable.beauty_mouth_type_selected))
        beautyItemList.add(BeautyItem(
                EffectType.TYPE_WZH_17, UiUtils.getString(R.string.plastic_white_teeth), R.drawable.beauty_white_teeth_unselected, R.drawable.beauty_white_teeth_selected))
        return beautyItemList
    }
}
