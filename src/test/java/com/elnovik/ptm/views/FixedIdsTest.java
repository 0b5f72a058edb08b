/*
 * Checks that every static int id in the committed R classes, except styleable, resolves in the
 * built app to a resource of the same type and name. The number of checked ids is fixed at 21. The
 * test also checks the styleable attrs and an id from a second R class. Finally it loads a string,
 * colour and drawable and inflates the header and footer layouts to find their child views.
 */
package com.elnovik.ptm.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.elnovik.ptm.views.wdl.WaterDropView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids of the committed R files name the same resources in the built app. */
@RunWith(RobolectricTestRunner.class)
public class FixedIdsTest {

    @Test
    public void committedIdsResolveToTheirResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            // Styleable holds int arrays and index constants, not resource ids, so its int fields
            // would fail the name check.
            if (type == R.styleable.class) {
                continue;
            }
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                    int id = field.getInt(null);
                    // The field name is the failure message; R.color.pink, for example, must
                    // resolve to "color/pink".
                    assertEquals(field.getName(), type.getSimpleName() + "/" + field.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        // Adding or removing a field in the committed R classes changes this count, so the number
        // must be updated with them.
        assertEquals(21, checked);
        for (int i = 0; i < R.styleable.WaterDropView.length; i++) {
            assertEquals("attr", res.getResourceTypeName(R.styleable.WaterDropView[i]));
        }
        // The index constant must pick the max_circle_radius slot of the array.
        assertEquals("max_circle_radius", res.getResourceEntryName(R.styleable.WaterDropView[R.styleable.WaterDropView_max_circle_radius]));
        assertEquals("string/app_name", res.getResourceTypeName(com.jaltavan.oss.R.string.app_name) + "/"
                + res.getResourceEntryName(com.jaltavan.oss.R.string.app_name));

        assertTrue(res.getString(R.string.listfooterview_normal).length() > 0);
        assertTrue(res.getString(com.jaltavan.oss.R.string.app_name).length() > 0);
        // An alpha of 0xFF means the colour resolves as fully opaque.
        assertEquals(0xFF, Color.alpha(res.getColor(R.color.pink, null)));
        assertNotNull(res.getDrawable(R.drawable.wdl_refresh_arrow, null));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; only the child views' presence and types are checked.
        View header = inflater.inflate(R.layout.waterdroplistview_header, null);
        assertTrue(header.findViewById(R.id.waterdroplist_waterdrop) instanceof WaterDropView);
        assertNotNull(header.findViewById(R.id.waterdroplist_header_progressbar));
        View footer = inflater.inflate(R.layout.waterdroplistview_footer, null);
        for (int id : new int[] {R.id.waterdroplistview_footer_content, R.id.progresslayout,
                R.id.waterdroplistview_footer_progressbar, R.id.txt_progresstext,
                R.id.waterdroplistview_footer_hint_textview}) {
            // The id's entry name is the failure message, so a missing view is named.
            assertNotNull(res.getResourceEntryName(id), footer.findViewById(id));
        }
    }
}
