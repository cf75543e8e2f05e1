/*
 * Maps a single process-wide branding variant to the drawable, colour and string resources the
 * dialer screens should use. A caller sets the variant once through setAppVariant, and every
 * getter then switches on that shared static string on each call, so nothing is cached and a later
 * change affects only lookups made after it. Images are swapped by mapping a base drawable id to a
 * branded one, strings by picking one index from a per-variant string array, and colours by
 * returning a fixed resource id per variant. The default branch of every switch returns exactly
 * what the "csl" branch returns, so an unknown variant behaves like "csl". The trailing alias
 * getters delegate to the switching ones, so a screen's look is changed in one place.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;

import com.obmemex.sdk86easy.R;

public class AppVariantUtil {

    /**
     * Shared by every getter and read on each call. Matching uses String.equals in the switches,
     * so it is exact and case-sensitive: "CSL" or "1010 " fall to the default branches and get the
     * csl look. A null value makes every switching getter throw NullPointerException, because
     * switching on a null String does.
     */
    private static String appVariant = "csl";

    /**
     * Stores the value without checking it, so an unrecognised name silently yields the csl look,
     * while null breaks every later lookup. Views that already resolved their resources keep them,
     * because this class only hands out ids; screens must look them up again to pick up a change.
     */
    public static void setAppVariant(String appVariant) {
        AppVariantUtil.appVariant = appVariant;
    }

    /**
     * Takes a base drawable id, as used by the csl look, and returns the variant's replacement, or
     * the same id when the variant has no replacement for it. For example, with the variant
     * "clubsim", R.drawable.keypad becomes R.drawable.keypad_clubsim, while with "csl" it comes
     * back unchanged. Ids that appear in no branch, including ones from other resource types, pass
     * through untouched, so callers can route every image through here.
     */
    public static int getImageResourceId(int imageResourceId) {
        switch (appVariant) {
            case "1010":
                if (imageResourceId == R.drawable.add_call) {
                    return R.drawable.add_call_1010;
                } else if (imageResourceId == R.drawable.icon_call) {
                    return R.drawable.icon_call_1010;
                } else if (imageResourceId == R.drawable.keypad_back) {
                    return R.drawable.keypad_back_1010;
                } else if (imageResourceId == R.drawable.keypad) {
                    return R.drawable.keypad_1010;
                } else if (imageResourceId == R.drawable.mute) {
                    return R.drawable.mute_1010;
                } else if (imageResourceId == R.drawable.mute2) {
                    return R.drawable.mute2_1010;
                } else if (imageResourceId == R.drawable.search || imageResourceId == R.drawable.icon_search) {
                    return R.drawable.search_1010;
                } else if (imageResourceId == R.drawable.select1) {
                    return R.drawable.select1_1010;
                } else if (imageResourceId == R.drawable.select2) {
                    return R.drawable.select2_1010;
                } else if (imageResourceId == R.drawable.speaker) {
                    return R.drawable.speaker_1010;
                } else if (imageResourceId == R.drawable.asset1) {
                    return R.drawable.asset1_1010;
                } else if (imageResourceId == R.drawable.key_hash) {
                    return R.drawable.key_hash_1010;
                } else if (imageResourceId == R.drawable.key0 || imageResourceId == R.drawable.key0) {
                    return R.drawable.key0_1010;
                } else if (imageResourceId == R.drawable.key1) {
                    return R.drawable.key1_1010;
                } else if (imageResourceId == R.drawable.key2) {
                    return R.drawable.key2_1010;
                } else if (imageResourceId == R.drawable.key3) {
                    return R.drawable.key3_1010;
                } else if (imageResourceId == R.drawable.key4) {
                    return R.drawable.key4_1010;
                } else if (imageResourceId == R.drawable.key5) {
                    return R.drawable.key5_1010;
                } else if (imageResourceId == R.drawable.key6 || imageResourceId == R.drawable.key6) {
                    return R.drawable.key6_1010;
                } else if (imageResourceId == R.drawable.key7) {
                    return R.drawable.key7_1010;
                } else if (imageResourceId == R.drawable.key8) {
                    return R.drawable.key8_1010;
                } else if (imageResourceId == R.drawable.key9) {
                    return R.drawable.key9_1010;
                } else if (imageResourceId == R.drawable.key0) {
                    return R.drawable.key0_1010;
                } else if (imageResourceId == R.drawable.icon_contact) {
                    return R.drawable.icon_contact_1010;
                } else if (imageResourceId == R.drawable.icon_edit) {
                    return R.drawable.icon_edit_1010;
                } else if (imageResourceId == R.drawable.csl_logo) {
                    return R.drawable.logo_1010;
                } else if (imageResourceId == R.drawable.icon_recents) {
                    return R.drawable.icon_recents_1010;
                } else if (imageResourceId == R.drawable.icon_setting || imageResourceId == R.drawable.icon_setting_2) {
                    return R.drawable.icon_setting_1010;
                }
                // Any base drawable without a 1010 counterpart keeps its csl artwork, so adding a
                // new image needs a new branch here only if it must differ.
                return imageResourceId;

            // The base drawables already are the csl artwork, so no mapping is needed.
            case "csl":
                return imageResourceId;

            // Covers much the same base images as the 1010 branch but in a different order. The
            // logo maps to icon_clubsim rather than to a logo_ name.
            case "clubsim":
                if (imageResourceId == R.drawable.keypad_back) {
                    return R.drawable.keypad_back_clubsim;
                } else if (imageResourceId == R.drawable.csl_logo) {
                    return R.drawable.icon_clubsim;
                } else if (imageResourceId == R.drawable.icon_contact) {
                    return R.drawable.icon_contact_clubsim;
                } else if (imageResourceId == R.drawable.icon_edit) {
                    return R.drawable.icon_edit_clubsim;
                } else if (imageResourceId == R.drawable.icon_recents) {
                    return R.drawable.icon_recents_clubsim;
                } else if (imageResourceId == R.drawable.icon_setting ||imageResourceId == R.drawable.icon_setting_2) {
                    return R.drawable.icon_setting_clubsim;
                } else if (imageResourceId == R.drawable.asset1) {
                    return R.drawable.asset1_clubsim;
                } else if (imageResourceId == R.drawable.key_hash) {
                    return R.drawable.key_hash_clubsim;
                } else if (imageResourceId == R.drawable.key0 || imageResourceId == R.drawable.key0) {
                    return R.drawable.key0_clubsim;
                } else if (imageResourceId == R.drawable.key1) {
                    return R.drawable.key1_clubsim;
                } else if (imageResourceId == R.drawable.key2) {
                    return R.drawable.key2_clubsim;
                } else if (imageResourceId == R.drawable.key3) {
                    return R.drawable.key3_clubsim;
                } else if (imageResourceId == R.drawable.key4) {
                    return R.drawable.key4_clubsim;
                } else if (imageResourceId == R.drawable.key5) {
                    return R.drawable.key5_clubsim;
                } else if (imageResourceId == R.drawable.key6 || imageResourceId == R.drawable.key6) {
                    return R.drawable.key6_clubsim;
                } else if (imageResourceId == R.drawable.key7) {
                    return R.drawable.key7_clubsim;
                } else if (imageResourceId == R.drawable.key8) {
                    return R.drawable.key8_clubsim;
                } else if (imageResourceId == R.drawable.key9) {
                    return R.drawable.key9_clubsim;
                } else if (imageResourceId == R.drawable.key0) {
                    return R.drawable.key0_clubsim;
                } else if (imageResourceId == R.drawable.icon_call) {
                    return R.drawable.icon_call_clubsim;
                } else if (imageResourceId == R.drawable.keypad) {
                    return R.drawable.keypad_clubsim;
                } else if (imageResourceId == R.drawable.mute) {
                    return R.drawable.mute_clubsim;
                } else if (imageResourceId == R.drawable.mute2) {
                    return R.drawable.mute2_clubsim;
                } else if (imageResourceId == R.drawable.search || imageResourceId == R.drawable.icon_search) {
                    return R.drawable.search_clubsim;
                } else if (imageResourceId == R.drawable.select1) {
                    return R.drawable.select1_clubsim;
                } else if (imageResourceId == R.drawable.select2) {
                    return R.drawable.select2_clubsim;
                } else if (imageResourceId == R.drawable.speaker) {
                    return R.drawable.speaker_clubsim;
                }
                return imageResourceId;

            // Unknown variants get the base csl artwork, matching the "csl" branch.
            default:
                return imageResourceId;
        }
    }

    /**
     * Returns text for either a string resource id or one of three string-array ids. For the three
     * arrays, the variant picks the element: "csl" and unknown variants take index 0, "1010" takes
     * index 1 and "clubsim" takes index 2. For example, with the variant "clubsim", passing
     * R.array.E504 returns the third entry of that array. Each of these arrays therefore needs at
     * least three entries, or the clubsim lookup throws ArrayIndexOutOfBoundsException. Any other
     * id is resolved with Context.getString.
     */
    public static String getStringResource(Context ctx, int stringResourceId) {
        switch (appVariant) {
            case "1010":
                if (stringResourceId == R.array.E119) {
                    return ctx.getResources().getStringArray(R.array.E119)[1];
                } else if (stringResourceId == R.array.E999) {
                    return ctx.getResources().getStringArray(R.array.E999)[1];
                } else if (stringResourceId == R.array.E504) {
                    return ctx.getResources().getStringArray(R.array.E504)[1];
                } else {
                    // Every id other than the three arrays is treated as a plain string resource
                    // and is the same for all variants.
                    return ctx.getString(stringResourceId);
                }

            case "csl":
                if (stringResourceId == R.array.E119) {
                    return ctx.getResources().getStringArray(R.array.E119)[0];
                } else if (stringResourceId == R.array.E999) {
                    return ctx.getResources().getStringArray(R.array.E999)[0];
                } else if (stringResourceId == R.array.E504) {
                    return ctx.getResources().getStringArray(R.array.E504)[0];
                } else {
                    return ctx.getString(stringResourceId);
                }

            case "clubsim":
                if (stringResourceId == R.array.E119) {
                    return ctx.getResources().getStringArray(R.array.E119)[2];
                } else if (stringResourceId == R.array.E999) {
                    return ctx.getResources().getStringArray(R.array.E999)[2];
                } else if (stringResourceId == R.array.E504) {
                    return ctx.getResources().getStringArray(R.array.E504)[2];
                } else {
                    return ctx.getString(stringResourceId);
                }

            // Index 0 here mirrors the "csl" branch, so an unrecognised variant shows the csl
            // wording.
            default:
                if (stringResourceId == R.array.E119) {
                    return ctx.getResources().getStringArray(R.array.E119)[0];
                } else if (stringResourceId == R.array.E999) {
                    return ctx.getResources().getStringArray(R.array.E999)[0];
                } else if (stringResourceId == R.array.E504) {
                    return ctx.getResources().getStringArray(R.array.E504)[0];
                } else {
                    return ctx.getString(stringResourceId);
                }
        }
    }

    /**
     * The colour getters return colour resource ids, from the app's R.color or from
     * android.R.color, not ARGB values, so callers must resolve them through a Context or
     * Resources before applying them. Under 1010 the dial pad sits on black (see
     * getDialPad_background_color), hence the light grey input text instead of black.
     */
    public static int getDialPad_UserInput_textColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.black;
            default:
                return android.R.color.black;
        }
    }

    /**
     * Returns a drawable id rather than a colour, one button style per variant.
     */
    public static int getCallSegmentBtnBackground() {
        switch (appVariant) {
            case "1010":
                return R.drawable.enable_button_style_1010;
            case "csl":
                return R.drawable.enable_button_style_csl;
            case "clubsim":
                return R.drawable.enable_button_style_clubsim;
            default:
                return R.drawable.enable_button_style_csl;
        }
    }

    /**
     * Clubsim is the only variant with white text, which its clubsim button style needs for
     * contrast.
     */
    public static int getCallSegmentBtn_TextColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.black;
        }
    }

    public static int getDialPad_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * The status bar and navigation bar both use the black system colour for 1010 and clubsim,
     * while csl uses its own two colours.
     */
    public static int getStatusBarColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return R.color.cslStatusBar;
            case "clubsim":
                return android.R.color.black;
            default:
                return R.color.cslStatusBar;
        }
    }

    public static int getNavBarColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return android.R.color.black;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * Unselected call-log tabs take their background from here and their text from
     * getCallLogTabTextColor_notHighlight; for 1010 that is light grey on black.
     */
    public static int getCallLogTabBackgroungColor_notHighlight() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.tab_background_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getCallLogTabTextColor_notHighlight() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return R.color.cslOrangeLight;
            case "clubsim":
                return R.color.tab_text_clubsim;
            default:
                return R.color.cslOrangeLight;
        }
    }

    /**
     * The csl and default branches return the clubsim tab text colour id.
     */
    public static int getCallLogTabTextColor_highlight() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return R.color.tab_text_clubsim;
            case "clubsim":
                return android.R.color.black;
            default:
                return R.color.tab_text_clubsim;
        }
    }

    /**
     * Yellow for 1010, orange for csl and pink for clubsim form the accent trio that recurs across
     * the later getters, such as contact-list, clipboard, sidebar and segment colours.
     */
    public static int getCallLog_edit_text_color() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getCallLogTabUnderlineColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getCallLog_recyclerView_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * Returns a border drawable id. Clubsim reuses the csl border, so only 1010 has its own.
     */
    public static int getCallLogBtnGroupBackground() {
        switch (appVariant) {
            case "1010":
                return R.drawable.layout_border_1010;
            case "csl":
                return R.drawable.layout_border_csl;
            case "clubsim":
                return R.drawable.layout_border_csl;
            default:
                return R.drawable.layout_border_csl;
        }
    }

    public static int getCallLogItem_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.black;
            default:
                return android.R.color.black;
        }
    }

    /**
     * The greys swap places between looks: on the black 1010 screens the index letters use dark
     * grey, while on white csl and clubsim screens they use light grey.
     */
    public static int getContactIndex_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "csl":
                return R.color.light_grey;
            case "clubsim":
                return R.color.light_grey;
            default:
                return R.color.light_grey;
        }
    }

    public static int getContactPhone_Color() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey_1010;
            case "csl":
                return R.color.lighter_grey;
            case "clubsim":
                return R.color.lighter_grey;
            default:
                return R.color.lighter_grey;
        }
    }

    public static int getContactName_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.black;
            default:
                return android.R.color.black;
        }
    }

    public static int getContactList_AllContact_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getContactList_AllContact_Color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getContactList_recyclerView_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * Paired with getUserNumGroupBackgroundColor. That gives light grey text on dark_grey_1010 for
     * 1010, black on light grey for csl, and white on black for clubsim, so a change to either
     * getter must keep the pair readable.
     */
    public static int getUserNumGroupTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return android.R.color.black;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.black;
        }
    }

    public static int getUserNumGroupBackgroundColor() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey_1010;
            case "csl":
                return R.color.light_grey;
            case "clubsim":
                return android.R.color.black;
            default:
                return R.color.light_grey;
        }
    }

    /**
     * Sidebar text follows the accent trio except for csl, which uses light blue instead of
     * orange.
     */
    public static int getSidebar_TextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.light_blue;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.light_blue;
        }
    }

    public static int getClipboardBackgroundColor() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getClipboardTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * For 1010 the input field background is dark grey, which sits under the light grey text from
     * getDialPad_UserInput_textColor.
     */
    public static int getDialPad_userInput_baground_color() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "csl":
                return R.color.lighter_grey;
            case "clubsim":
                return R.color.lighter_grey;
            default:
                return R.color.lighter_grey;
        }
    }

    /**
     * The call-screen text getters below assume this background: light grey and yellow on black
     * for 1010, and dark grey and accent colours on white otherwise.
     */
    public static int getInCallScreen_background_color() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getCallScreenCallingNumTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return R.color.dark_grey;
            case "clubsim":
                return R.color.dark_grey;
            default:
                return R.color.dark_grey;
        }
    }

    public static int getCallScreenCallingNameTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    public static int getCallScreenRegionTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.light_grey;
            case "csl":
                return R.color.dark_grey;
            case "clubsim":
                return R.color.dark_grey;
            default:
                return R.color.dark_grey;
        }
    }

    public static int getCallScreenCallingInfoColor() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "csl":
                return R.color.lighter_grey;
            case "clubsim":
                return R.color.lighter_grey;
            default:
                return R.color.lighter_grey;
        }
    }

    /**
     * The divider uses the darker grey on 1010's black screens and the lighter grey on white ones,
     * so it stays faint against either.
     */
    public static int getHRline_Color() {
        switch (appVariant) {
            case "1010":
                return R.color.dark_grey;
            case "csl":
                return R.color.light_grey;
            case "clubsim":
                return R.color.light_grey;
            default:
                return R.color.light_grey;
        }
    }

    /**
     * Selected segments fill with the accent colour, and getSegmentTextColor_select then gives the
     * text on that fill. Under 1010 that is black on yellow, and in the others white on orange or
     * pink.
     */
    public static int getSegmentColor_select() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * Unselected segments use the screen background colour, with accent-coloured text from
     * getSegmentTextColor_notSelect, which inverts the selected look.
     */
    public static int getSegmentColor_notSelect() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getSegmentTextColor_select() {
        switch (appVariant) {
            case "1010":
                return android.R.color.black;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    public static int getSegmentTextColor_notSelect() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return R.color.cslOrange;
            case "clubsim":
                return R.color.pink_clubsim;
            default:
                return R.color.cslOrange;
        }
    }

    /**
     * Only 1010 tints the title in its accent yellow; the others use white.
     */
    public static int getAppTitleTextColor() {
        switch (appVariant) {
            case "1010":
                return R.color.yellow_1010;
            case "csl":
                return android.R.color.white;
            case "clubsim":
                return android.R.color.white;
            default:
                return android.R.color.white;
        }
    }

    /**
     * The names the SDK screens use for the looks above: each returns the same value as the
     * getter it calls.
     */
    public static int getAppTitleText() {
        // Unlike the colour getters, this returns a string resource id that is the same for every
        // variant.
        return R.string.service_title;
    }

    public static int getButtonTextColor() {
        // Button text shares the call-screen number colour, so changing that getter recolours
        // both.
        return getCallScreenCallingNumTextColor();
    }

    public static int getCallScreenCallingTimerTextColor() {
        // The call timer shares the number colour too: light grey for 1010 and dark grey
        // otherwise.
        return getCallScreenCallingNumTextColor();
    }

    public static int getCallLogItem_RegionTextColor() {
        // Call-log region text reuses the call-screen region colour rather than a
        // call-log-specific one.
        return getCallScreenRegionTextColor();
    }

    public static int getPhoneNumTextColor() {
        // Phone number and remaining-balance text both resolve to the user-number-group text
        // colour, and their background to the matching group background, keeping the pair readable
        // per variant.
        return getUserNumGroupTextColor();
    }

    public static int getPhoneNumBackgroundColor() {
        return getUserNumGroupBackgroundColor();
    }

    public static int getRemainingTextColor() {
        return getUserNumGroupTextColor();
    }

    public static int getUserGroupBarColor() {
        // The user group bar follows the navigation bar: black for 1010 and clubsim, and orange
        // for csl.
        return getNavBarColor();
    }

    public static int getSegmentStartSelectColor() {
        // The start and end selected colours are the same accent, so a gradient built from them is
        // a flat fill.
        return getSegmentColor_select();
    }

    public static int getSegmentEndSelectColor() {
        return getSegmentColor_select();
    }

    /**
     * The outline of the unselected segments, in the accent colour.
     */
    public static int getSegmentUnSelectColor() {
        return getSegmentColor_select();
    }

    public static int getSegmentTextSelectColor() {
        // The selected and unselected text aliases delegate to separate getters, which give black
        // or white on the accent fill and accent-coloured text on the background.
        return getSegmentTextColor_select();
    }

    public static int getSegmentTextUnSelectColor() {
        return getSegmentTextColor_notSelect();
    }
}
