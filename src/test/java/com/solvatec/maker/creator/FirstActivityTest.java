/*
 * Checks FirstActivity's two jobs: each of its three buttons starts its own editor, and a denied
 * storage request ends the activity with a message. Both tests use the activity straight from
 * Robolectric's setup, with no other screen opened.
 */
package com.solvatec.maker.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void eachButtonOpensItsEditor() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        int[] buttons = {R.id.start_button_id, R.id.birth_button_id, R.id.visiting_button_id};
        // Paired with the button ids by index: wedding, birthday and visiting card, in that order.
        Class<?>[] editors = {MainActivity.class, Main3Activity.class, Main2Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            ((Button) first.findViewById(buttons[i])).performClick();
            // getNextStartedActivity removes each Intent as it reads it, so every round sees only
            // the Intent its own click started.
            assertEquals(editors[i].getName(),
                    shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deniedStorageClosesWithItsMessage() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // The request that FirstActivity makes on start; write storage must come first.
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Answers with request code 1 and the first two results denied, which must produce the
        // toast and finish the activity.
        first.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("NO Permission Granted, You Can't Proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
    }
}
