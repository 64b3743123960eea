/*
 * Loads a built skin package into its own Resources object and prints what it holds for chosen
 * resources. load gets an AssetManager through reflection, adds the package file and wraps it in
 * Resources that use the Robolectric application's display metrics and configuration. The test
 * reads "type/name" entries from the skin.names system property, looks each one up by name in the
 * skin package and prints its id with a value rendered by type. NightSkinTest reuses load and APK.
 */
package com.baidu.searchcraft.skin.night;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.io.IOException;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, with Robolectric standing in for the browser app: loads the skin package from its
 * file and prints what it holds for each type/name in the system property skin.names.
 */
@RunWith(RobolectricTestRunner.class)
public class NightSkinHost {
    static final String APK = "target/skin-night.apk";
    static final String PACKAGE = "com.baidu.searchcraft.skin.night";

    static Resources load(String path) throws Exception {
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        // addAssetPath returns a cookie for the added path, and 0 means the package could not be
        // added.
        if ((int) addAssetPath.invoke(assets, path) == 0) {
            throw new IOException("cannot load the skin package " + path);
        }
        Resources host = RuntimeEnvironment.getApplication().getResources();
        // Borrowing the host's metrics and configuration makes density and other qualifiers
        // resolve in the skin as they would in the host.
        return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
    }

    @Test
    public void printSkinResources() throws Exception {
        Resources skin = load(APK);
        // With the property unset, splitting "" gives one empty entry, which the check below
        // skips.
        for (String typeAndName : System.getProperty("skin.names", "").split(",")) {
            if (typeAndName.isEmpty()) {
                continue;
            }
            // Entries take the form "type/name", and the limit of 2 splits only at the first
            // slash: "color/a" gives type "color" and name "a".
            String[] parts = typeAndName.split("/", 2);
            // getIdentifier returns 0 when the package has no entry of that type and name.
            int id = skin.getIdentifier(parts[1], parts[0], PACKAGE);
            String value = id == 0 ? "not in the skin: the host keeps its own" : value(skin, parts[0], id);
            System.out.println(typeAndName + " 0x" + Integer.toHexString(id) + " " + value);
        }
    }

    private static String value(Resources skin, String type, int id) {
        switch (type) {
            case "color":
                ColorStateList colors = skin.getColorStateList(id, null);
                String normal = argb(colors.getDefaultColor());
                if (!colors.isStateful()) {
                    return normal;
                }
                // A stateful list is probed once with the pressed state, with 0 as the fallback
                // when no item matches.
                int pressed = colors.getColorForState(new int[] {android.R.attr.state_pressed}, 0);
                return "state list: default " + normal + ", pressed " + argb(pressed);
            case "dimen":
                return skin.getDimension(id) + "px";
            default:
                // Every type other than color and dimen lands here, drawable and mipmap included.
                Drawable drawable = skin.getDrawable(id, null);
                return drawable.getClass().getSimpleName() + " " + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
        }
    }

    private static String argb(int color) {
        // The int prints as 8 unsigned hex digits, so opaque black (-16777216) prints as
        // #FF000000.
        return String.format("#%08X", color);
    }
}
