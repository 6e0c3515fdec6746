/*
 * Groups resource IDs for seven tag categories into parallel arrays. Each TAG_INDEX constant
 * selects the same position in every array, giving a category's title, its "my" title, text color,
 * normal background and selected background. All five arrays have seven entries, so an index from
 * 0 to 6 is valid in any of them.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import com.yidui.jiaoyouba.R;

public interface TagResources {

    /**
     * Each index picks the same category from every array below, for example TAG_INDEX_2 gives the
     * title1 string, color_4d94ff, bg_tag_5 and bg_tag_12.
     */
    int TAG_INDEX_0 = 0;
    int TAG_INDEX_1 = 1;
    int TAG_INDEX_2 = 2;
    int TAG_INDEX_3 = 3;
    int TAG_INDEX_4 = 4;
    int TAG_INDEX_5 = 5;
    int TAG_INDEX_6 = 6;

    int[] TAG_TITLES = new int[]{
            R.string.social_interest_tags_title,
            R.string.social_personality_tags_title,
            R.string.social_interest_tags_title1,
            R.string.social_interest_tags_title2,
            R.string.social_interest_tags_title3,
            R.string.social_interest_tags_title4,
            R.string.social_interest_tags_title5
    };

    int[] MY_TAG_TITLES = new int[]{
            R.string.social_my_inserest_tags,
            R.string.social_my_personality_tags,
            R.string.social_my_personality_tags1,
            R.string.social_my_personality_tags2,
            R.string.social_my_personality_tags3,
            R.string.social_my_personality_tags4,
            R.string.social_my_personality_tags5
    };

    int[] TAG_COLORS = new int[]{
            R.color.a_text_color_666666,
            R.color.color_7166F9,
            R.color.color_4d94ff,
            R.color.color_0ccab6,
            R.color.color_fc9024,
            R.color.color_00b0fc,
            R.color.color_ff596a
    };

    int[] TAG_BACKGROUNDS = new int[]{
            R.drawable.bg_tag_1,
            R.drawable.bg_tag_4,
            R.drawable.bg_tag_5,
            R.drawable.bg_tag_6,
            R.drawable.bg_tag_7,
            R.drawable.bg_tag_8,
            R.drawable.bg_tag_9
    };

    /**
     * Index 0 uses bg_tag_1 here as well as in TAG_BACKGROUNDS, so selecting a tag in that
     * category does not change its background.
     */
    int[] SELECTED_TAG_BACKGROUNDS = new int[]{
            R.drawable.bg_tag_1,
            R.drawable.bg_tag_11,
            R.drawable.bg_tag_12,
            R.drawable.bg_tag_13,
            R.drawable.bg_tag_14,
            R.drawable.bg_tag_15,
            R.drawable.bg_tag_16
    };
}
