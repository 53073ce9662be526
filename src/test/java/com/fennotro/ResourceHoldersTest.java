/*
 * Checks by reflection that the static int constants of each resource holder agree with the
 * generated R class and with the resource table. For each pair in HOLDERS it loads
 * com.fennotro.R$type. Every constant must equal R's field of the same name and must resolve at
 * run time to an entry of that name and type.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every constant of the resource holders names the resource of the same name and type in R and in the app's table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceHoldersTest {
    private static final Object[][] HOLDERS = {
        {Strings.class, "string"}, {IdRes.class, "id"}, {LayoutRes.class, "layout"}, {DrawableRes.class, "drawable"},
        {com.google.android.material.DrawableIds.class, "drawable"}, {ColorRes.class, "color"}, {MenuRes.class, "menu"},
        {XmlResources.class, "xml"},
    };

    @Test
    public void everyHolderConstantMatchesR() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Object[] holder : HOLDERS) {
            String type = (String) holder[1];
            Class<?> r = Class.forName("com.fennotro.R$" + type);
            for (Field field : ((Class<?>) holder[0]).getDeclaredFields()) {
                // Instance fields and static fields of other types, such as arrays, are not
                // resource ids and are skipped.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                int value = field.getInt(null);
                assertEquals(type + "/" + field.getName(), r.getField(field.getName()).getInt(null), value);
                assertEquals(type + "/" + field.getName(), field.getName(), context.getResources().getResourceEntryName(value));
                assertEquals(type + "/" + field.getName(), type, context.getResources().getResourceTypeName(value));
                checked++;
            }
        }
        // The floor keeps the test from passing when holders lose their constants and little or
        // nothing gets checked.
        assertTrue(checked >= 910);
    }
}
