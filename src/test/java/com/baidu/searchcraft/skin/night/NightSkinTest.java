/*
 * JUnit tests under Robolectric that check the built skin package against the generated R class.
 * Before each test the package is loaded through NightSkinHost.load, which is the same path the
 * host takes. The tests check that each R constant names the same type and entry in the skin and
 * that every drawable and mipmap inflates. Others check that colour and drawable selectors pick
 * their pressed or default colour, that a dimension scales with density, and that some shapes are
 * filled with their matching colours.
 */
package com.baidu.searchcraft.skin.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Loads the built skin package by its path, as the host does. */
@RunWith(RobolectricTestRunner.class)
public class NightSkinTest {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    /**
     * An empty state set matches only selector items that require no state, so it picks the
     * default item.
     */
    private static final int[] NO_STATE = {};

    private Resources skin;

    @Before
    public void loadSkin() throws Exception {
        skin = NightSkinHost.load(NightSkinHost.APK);
    }

    @Test
    public void everyResourceOfRStandsInTheSkinUnderItsId() throws Exception {
        // The ids compiled into R must equal the ids in the skin package, because code that uses R
        // constants would otherwise get a different entry.
        for (Class<?> type : new Class<?>[] {R.color.class, R.dimen.class, R.drawable.class, R.mipmap.class}) {
            for (Field field : type.getFields()) {
                // The fields are static ints, so getInt takes null in place of an instance.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        skin.getResourceTypeName(id) + "/" + skin.getResourceEntryName(id));
            }
        }
    }

    @Test
    public void colourSelectorGivesItsPressedPartnerWhenPressedElseItsDefault() {
        ColorStateList colors = skin.getColorStateList(R.color.sc_empty_view_btn_text_color_selector, null);
        int pressed = skin.getColor(R.color.sc_empty_view_btn_text_color_pressed, null);
        int normal = skin.getColor(R.color.sc_empty_view_btn_text_color_normal, null);
        // Different colours are required so that the two checks below can tell which item the
        // selector chose.
        assertNotEquals(pressed, normal);
        assertEquals(pressed, colors.getColorForState(PRESSED, 0));
        assertEquals(normal, colors.getColorForState(NO_STATE, 0));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensionResolvesToItsDpInPixelsOfTheDensity() {
        // xhdpi has a density scale of 2, so the expected 8 px comes from a 4dp value, and the
        // delta of 0 demands an exact match.
        assertEquals(8f, skin.getDimension(R.dimen.sc_long_click_menu_corner_radius), 0f);
    }

    @Test
    public void everyDrawableAndMipmapInflates() throws Exception {
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
            for (Field field : type.getFields()) {
                // The field name serves as the failure message, so a failure names the drawable
                // that did not inflate.
                assertNotNull(field.getName(), skin.getDrawable(field.getInt(null), null));
            }
        }
    }

    @Test
    public void selectorDrawableGivesItsPressedPartnerWhenPressedElseItsDefault() {
        Drawable selector = skin.getDrawable(R.drawable.searchcraft_bg_xz_bar_followed_selector, null);
        int pressed = skin.getColor(R.color.sc_bg_xz_bar_followed_pressed_solid_color, null);
        int normal = skin.getColor(R.color.sc_bg_xz_bar_followed_normal_solid_color, null);
        assertNotEquals(pressed, normal);
        selector.setState(PRESSED);
        // getCurrent returns the child the selector picked for its state, and the cast expects
        // each item to be a plain colour.
        assertEquals(pressed, ((ColorDrawable) selector.getCurrent()).getColor());
        selector.setState(NO_STATE);
        assertEquals(normal, ((ColorDrawable) selector.getCurrent()).getColor());
    }

    @Test
    public void shapeNamedAfterAColourIsFilledWithIt() {
        // Each row pairs a shape drawable with the colour resource that should fill it.
        int[][] shapesAndColours = {
            {R.drawable.searchcraft_browser_record_recycler_scrollbar, R.color.sc_browser_record_recycler_scrollbar},
            {R.drawable.searchcraft_homepage_star_top_mask, R.color.sc_homepage_star_top_mask},
            {R.drawable.searchcraft_laboratory_tip_enable, R.color.sc_laboratory_tip_enable_solid_color},
        };
        for (int[] shapeAndColour : shapesAndColours) {
            GradientDrawable shape = (GradientDrawable) skin.getDrawable(shapeAndColour[0], null);
            // getColor gives the shape's fill as a ColorStateList, and only its default colour is
            // compared.
            assertEquals(skin.getColor(shapeAndColour[1], null), shape.getColor().getDefaultColor());
        }
    }
}
