/*
 * Builds the list of filter choices for the beauty effects UI and gives a strength factor for each
 * filter. Each FilterItem pairs a label string, a selector drawable and the absolute path of a
 * model file under the filter_portrait directory. Item values come first from a caller array, and
 * then the user's stored selection overrides the value of the selected item. getFilterFactor and
 * getFilterItems share the same index order, with index 0 being the original image with no model.
 */
package syvavan.senseme.com.effects.utils;

import androidx.annotation.NonNull;

import com.gj.basemodule.model.UserInfoConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import syvavan.senseme.com.effects.R;
import syvavan.senseme.com.effects.view.FilterItem;

import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.UiUtils;

public final class SenseFilterData {

    /**
     * This is resolved once, when the class is initialized, so UiUtils must already have a context
     * the first time this class is touched; every model path is built on it.
     */
    public static final String FILTER_DIR =
            FileUtils.getFileDir(UiUtils.getContext(), "filter_portrait").getAbsolutePath();

    private SenseFilterData() {
    }
    /**
     * Maps a filter index, in the same order as the list from getFilterItems, to a strength
     * factor; for example, index 3 gives 0.6 and index 9 gives 0.5, while any index outside 0..10
     * falls to default and keeps 1.0.
     */
    public static float getFilterFactor(int filterIndex) {
        float f = 1.0f;
        switch (filterIndex) {
            case 0:
                f = 1.0f;
                break;
            case 1:
                f = 1.0f;
                break;
            case 2:
                f = 1.0f;
                break;
            case 3:
                f = 0.6f;
                break;
            case 4:
                f = 0.7f;
                break;
            case 5:
                f = 0.6f;
                break;
            case 6:
                f = 1.0f;
                break;
            case 7:
                f = 0.7f;
                break;
            case 8:
                f = 0.7f;
                break;
            case 9:
                f = 0.5f;
                break;
            case 10:
                f = 1.0f;
                break;
            default:
                break;
        }
        return f;

    }

    public static List<FilterItem> getFilterItems(int[] sizeList) {
        // Item 0 has a null model path, meaning the original image with no filter, and items 3 to
        // 10 also pass a fourth number to the FilterItem constructor.
        FilterItem filterItem_0 = new FilterItem(UiUtils.getString(R.string.sense_filter_original),
                R.drawable.filter_original_selector, null);//原图
        FilterItem filterItem_1 = new FilterItem(UiUtils.getString(R.string.sense_filter_tender),
                R.drawable.filter_tender_selector, getAbsoluteModelPath("filter_style_tender_new.model"));
        FilterItem filterItem_2 = new FilterItem(UiUtils.getString(R.string.sense_filter_sofina),
                R.drawable.filter_sofina_selector, getAbsoluteModelPath("filter_style_sofina_new.model"));
        FilterItem filterItem_3 = new FilterItem(UiUtils.getString(R.string.sense_filter_peach),
                R.drawable.filter_peach_selector, getAbsoluteModelPath("filter_style_peach_new.model"), 25);
        FilterItem filterItem_4 = new FilterItem(UiUtils.getString(R.string.sense_filter_ruby),
                R.drawable.filter_ruby_selector, getAbsoluteModelPath("filter_style_ruby_new.model"), 22);
        FilterItem filterItem_5 = new FilterItem(UiUtils.getString(R.string.sense_filter_ol),
                R.drawable.filter_ol_selector, getAbsoluteModelPath("filter_style_ol_new.model"), 25);
        FilterItem filterItem_6 = new FilterItem(UiUtils.getString(R.string.sense_filter_se),
                R.drawable.filter_se_selector, getAbsoluteModelPath("filter_style_se_new.model"), 15);
        FilterItem filterItem_7 = new FilterItem(UiUtils.getString(R.string.sense_filter_cherry),
                R.drawable.filter_cherry_selector, getAbsoluteModelPath("filter_style_cherry_new.model"), 22);
        FilterItem filterItem_8 = new FilterItem(UiUtils.getString(R.string.sense_filter_pretty),
                R.drawable.filter_pretty_selector, getAbsoluteModelPath("filter_style_pretty_new.model"), 22);
        FilterItem filterItem_9 = new FilterItem(UiUtils.getString(R.string.sense_filter_scarlet),
                R.drawable.filter_scarlet_selector, getAbsoluteModelPath("filter_style_scarlet_new.model"), 30);
        FilterItem filterItem_10 = new FilterItem(UiUtils.getString(R.string.sense_filter_lovely),
                R.drawable.filter_lovely_selector, getAbsoluteModelPath("filter_style_lovely_new.model"), 15);

        List<FilterItem> list = new ArrayList<>();
        list.add(filterItem_0);
        list.add(filterItem_1);
        list.add(filterItem_2);
        list.add(filterItem_3);
        list.add(filterItem_4);
        list.add(filterItem_5);
        list.add(filterItem_6);
        list.add(filterItem_7);
        list.add(filterItem_8);
        list.add(filterItem_9);
        list.add(filterItem_10);
        // Values from sizeList are copied by position only up to the shorter length; with a
        // 5-element array, items 0..4 take its values and items 5..10 keep their constructor
        // values, and a null or empty array changes nothing.
        if (sizeList != null && sizeList.length > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < sizeList.length) {
                    FilterItem filterItem = list.get(i);
                    filterItem.value = sizeList[i];
                }
            }
        }

        // The saved selection wins over sizeList for its item; if senseFilter is 4 and
        // senseFilterValue is 80, item 4's value becomes 80 and it is marked selected. The stored
        // index must lie in 0..10, because list.get throws for any other index.
        int filterIndex = UserInfoConfig.getInstance().senseFilter;
        int filterValue = UserInfoConfig.getInstance().senseFilterValue;
        FilterItem filterItem = list.get(filterIndex);
        filterItem.value = filterValue;
        filterItem.isSelected = true;
        return list;
    }

    /**
     * Joins FILTER_DIR and the name with the platform separator, so "filter_style_ruby_new.model"
     * becomes FILTER_DIR + "/filter_style_ruby_new.model"; it does not check that the file exists.
     */
    @NonNull
    public static String getAbsoluteModelPath(
            @NonNull String modelName) {
        return FILTER_DIR + File.separator + modelName;
    }
}
