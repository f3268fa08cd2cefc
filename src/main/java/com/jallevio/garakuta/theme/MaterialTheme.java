package com.jallevio.garakuta.theme;

import com.jallevio.garakuta.commonlib.R;

import java.util.Arrays;
import java.util.List;

/**
 * The themes the app can take, each a NoActionBar style, since MainActivity sets its own toolbar.
 */
public class MaterialTheme {
    public static final MaterialTheme THEME_BLUE = new MaterialTheme(R.style.MaterialTheme_Blue, "Blue");
    private static final MaterialTheme THEME_GREEN = new MaterialTheme(R.style.MaterialTheme_Green, "Green");
    private static final MaterialTheme THEME_RED = new MaterialTheme(R.style.MaterialTheme_Red, "Red");

    private static final List<MaterialTheme> THEMES = Arrays.asList(THEME_BLUE, THEME_GREEN, THEME_RED);

    private final int mThemeResId;
    private final String mName;

    private MaterialTheme(int themeResId, String name) {
        mThemeResId = themeResId;
        mName = name;
    }

    /**
     * Every theme, blue first; SetThemeDialogFragment lists them in this order.
     */
    public static List<MaterialTheme> getThemeList() {
        return THEMES;
    }

    /**
     * The theme with that style resource id, or null when there is none.
     */
    public static MaterialTheme Find(int themeResId) {
        for (MaterialTheme theme : THEMES) {
            if (theme.mThemeResId == themeResId) {
                return theme;
            }
        }
        return null;
    }

    public int getThemeResId() {
        return mThemeResId;
    }

    public String getName() {
        return mName;
    }
}
