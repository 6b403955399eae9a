package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.fccj.ppvfic.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /** The notice shows the age, the game screen waits for it to close. */
    @Test
    public void noticeShowsTheAgeAndTheGameScreenWaitsForItsClose() throws Exception {
        // The age is read when the screen is built, so it is set first.
        Constants.age = 12;
        MainApplication.application.initSDK();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btn_age).performClick();
        View notice = first.findViewById(R.id.layout_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        String text = ((TextView) first.findViewById(R.id.jktv)).getText().toString();
        // The age number is put into the text and the placeholder word is gone.
        assertTrue(text.contains("12") && !text.contains("age"));

        // Even with X5 ready and the logos done, nothing starts while the notice is open, not even
        // 1.2 seconds later.
        TestSupport.waitFor(() -> MainApplication.x5Load && first.logosEnd, 10000);
        Thread.sleep(1200);
        assertNull(shadowOf(first).getNextStartedActivity());
        // Closing the notice is what lets the screen finish and start MainActivity.
        first.findViewById(R.id.btn_closeNotice).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        TestSupport.waitFor(() -> first.isFinishing(), 5000);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ageIconFollowsTheAge() {
        // Age to icon: 8, 12 and 16 each have their own drawable. Any other age, such as 10, hides
        // the button.
        int[][] cases = {{8, R.drawable.icon8btn}, {12, R.drawable.icon12}, {16, R.drawable.icon16}};
        for (int[] c : cases) {
            Constants.age = c[0];
            ImageView btn = Robolectric.buildActivity(FirstActivity.class).setup().get().findViewById(R.id.btn_age);
            assertEquals(c[1], shadowOf(btn.getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, btn.getVisibility());
        }
        Constants.age = 10;
        View btn = Robolectric.buildActivity(FirstActivity.class).setup().get().findViewById(R.id.btn_age);
        assertEquals(View.INVISIBLE, btn.getVisibility());
    }
}
