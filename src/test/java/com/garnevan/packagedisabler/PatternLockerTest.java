/*
 * Drives LockerActivity under Robolectric by sending made-up touch events at the cell centres of
 * PatternView, then checks the message text, the view's display mode and pattern, and the pattern
 * string kept in default preferences. Cells are numbered 0 to 8 row by row, so the drawing 0, 3,
 * 6, 7 is stored as "0367". Tests that create a pattern start the locker with the create action,
 * and the others write a saved pattern into preferences first. The timed clearing of a wrong
 * pattern is observed by advancing the main looper by one second.
 */
package com.garnevan.packagedisabler;

import static com.garnevan.packagedisabler.TestDevice.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.garnevan.packagedisabler.activities.LockerActivity;
import com.garnevan.packagedisabler.activities.PackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The locker pattern is drawn twice to be saved; a mismatch shows and then clears; an existing
 * locker accepts only the saved pattern and guards the package list.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockerTest {
    /**
     * Preference key whose value is the saved pattern as a string of cell digits; saved() reads it
     * back, with null meaning no pattern is stored.
     */
    private static final String PREF = "com.garnevan.packagedisabler.prefs.locker.pattern";

    /**
     * setup runs create, start and resume, so the view is laid out before any touch is sent.
     */
    private static Activity start() {
        Intent intent = new Intent(TestDevice.context(), LockerActivity.class)
                .setAction("com.garnevan.packagedisabler.action.locker.create");
        return Robolectric.buildActivity(LockerActivity.class, intent).setup().get();
    }

    private static PatternView view(Activity activity) {
        return activity.findViewById(R.id.pv_pattern);
    }

    /**
     * Cell to grid position: column is cell % 3 and row is cell / 3. For example, cell 7 gives
     * column 1 and row 2, the bottom middle cell.
     */
    private static MotionEvent event(PatternView view, int action, int cell) {
        return MotionEvent.obtain(0, 0, action, view.centerX(cell % 3), view.centerY(cell / 3), 0);
    }

    /** Presses the first cell, moves through the others and lifts on the last. */
    private static void draw(PatternView view, int... cells) {
        view.dispatchTouchEvent(event(view, MotionEvent.ACTION_DOWN, cells[0]));
        for (int i = 1; i < cells.length; i++) {
            view.dispatchTouchEvent(event(view, MotionEvent.ACTION_MOVE, cells[i]));
        }
        // The lift repeats the last cell's coordinates, so ACTION_UP adds no new cell and only
        // ends the drawing.
        view.dispatchTouchEvent(event(view, MotionEvent.ACTION_UP, cells[cells.length - 1]));
    }

    private static String message(Activity activity) {
        return TestDevice.text(activity.getWindow().getDecorView(), R.id.tv_locker_message);
    }

    private static String saved() {
        return prefs().getString(PREF, null);
    }

    @Test
    public void samePatternTwiceIsSaved() {
        Activity activity = start();
        // The touch coordinates come from centerX and centerY, which depend on the laid-out size.
        assertTrue(view(activity).getWidth() > 0 && view(activity).getHeight() > 0);
        assertEquals("Draw an unlock pattern", message(activity));
        draw(view(activity), 0, 3, 6, 7);
        assertEquals("Draw the pattern again to confirm", message(activity));
        draw(view(activity), 0, 3, 6, 7);
        // The stored value is the drawn cells joined in order: 0, 3, 6, 7 becomes "0367".
        assertEquals("0367", saved());
        assertEquals("Pattern saved", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentSecondPatternIsShownWrongThenCleared() {
        Activity activity = start();
        PatternView view = view(activity);
        draw(view, 0, 1, 2);
        draw(view, 0, 4, 8);
        // The second drawing, the diagonal 0, 4, 8, differs from the top row 0, 1, 2, so the view
        // shows Wrong and keeps the second drawing's three cells.
        assertEquals(PatternDisplayMode.Wrong, view.displayMode);
        assertEquals(3, view.pattern.size());
        assertEquals("The patterns did not match. Try again.", message(activity));
        // The shown pattern and its mode survive a state save, through a Parcel, and restore.
        Parcel parcel = Parcel.obtain();
        // Goes through writeToParcel and CREATOR.createFromParcel, the same route the platform
        // uses to keep state across process death.
        view.onSaveInstanceState().writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; without this the read would start after the written
        // data.
        parcel.setDataPosition(0);
        PatternView restored = new PatternView(activity);
        restored.onRestoreInstanceState(
                (Parcelable) PatternView.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(PatternDisplayMode.Wrong, restored.displayMode);
        assertEquals(3, restored.pattern.size());
        // chosen is indexed [row][column], so cells 0, 4 and 8 map to [0][0], [1][1] and [2][2];
        // this shows that the second drawing is the one restored.
        assertTrue(restored.chosen[0][0] && restored.chosen[1][1] && restored.chosen[2][2]);
        // After one second of looper time, the wrong drawing is cleared and the mode returns to
        // Correct, with nothing saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, view.pattern.size());
        assertEquals(PatternDisplayMode.Correct, view.displayMode);
        assertNull(saved());
    }

    @Test
    public void withoutCreateActionOnlyTheSavedPatternIsAccepted() {
        // commit writes at once, so the activity reads the pattern when it starts.
        prefs().edit().putString(PREF, "0367").commit();
        // With no action the locker checks the pattern rather than creating one.
        Activity activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
        assertEquals("Draw your pattern", message(activity));
        PatternView view = view(activity);
        // 0, 3, 6 is the start of "0367" but is shorter, and it still counts as wrong.
        draw(view, 0, 3, 6);
        assertEquals(PatternDisplayMode.Wrong, view.displayMode);
        assertEquals("Wrong pattern. Try again.", message(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, view.pattern.size());
        assertFalse(activity.isFinishing());
        draw(view, 0, 3, 6, 7);
        // RESULT_OK is what the calling screen reads as a successful unlock.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Starts the package list, answers its locker with the given drawing or Back, and pauses. */
    private static PackageActivity unlock(int... cells) {
        ActivityController<PackageActivity> list = Robolectric.buildActivity(PackageActivity.class);
        // On setup the list asks for the locker with startActivityForResult; the captured intent
        // is used to start the locker itself.
        Intent asked = shadowOf(list.setup().get()).getNextStartedActivityForResult().intent;
        Activity locker = Robolectric.buildActivity(LockerActivity.class, asked).setup().get();
        assertEquals("Draw your pattern", message(locker));
        if (cells.length > 0) {
            draw(view(locker), cells);
        } else {
            locker.onBackPressed();
        }
        // Robolectric does not connect the two activities, so the locker's result code is handed
        // back to the list by hand.
        shadowOf(list.get()).receiveResult(asked, shadowOf(locker).getResultCode(), null);
        // The list is paused so that isFinishing shows whether it closed itself in response to the
        // result.
        return list.pause().get();
    }

    @Test
    public void savedPatternIsAskedForWhenThePackageListStarts() {
        prefs().edit().putString(PREF, "0367").commit();
        assertFalse(unlock(0, 3, 6, 7).isFinishing());
        // Pressing Back sets no result, so the locker reports the default RESULT_CANCELED and the
        // list closes.
        assertTrue(unlock().isFinishing());
    }

    @Test
    public void afterMismatchDrawingStartsOverKeepsNewPattern() {
        Activity activity = start();
        PatternView view = view(activity);
        draw(view, 0, 1, 2);
        draw(view, 0, 4, 8);
        // After a mismatch, a third drawing becomes a new first attempt rather than being compared
        // with the old one, so the confirm prompt appears.
        draw(view, 2, 4, 6);
        assertEquals("Draw the pattern again to confirm", message(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The earlier wrong-pattern timer does not clear the new drawing: its three cells remain
        // after a second.
        assertEquals(3, view.pattern.size());

        // One fast swipe: the pass over the middle cell arrives as a historical point.
        view.dispatchTouchEvent(event(view, MotionEvent.ACTION_DOWN, 2));
        MotionEvent swipe = event(view, MotionEvent.ACTION_MOVE, 4);
        // addBatch moves the cell 4 point into history and makes column 0, row 2 (cell 6) the
        // current point. The view records 4 between 2 and 6 only if it reads historical points.
        swipe.addBatch(0, view.centerX(0), view.centerY(2), 1, 1, 0);
        view.dispatchTouchEvent(swipe);
        view.dispatchTouchEvent(event(view, MotionEvent.ACTION_UP, 6));
        // The one-swipe confirmation matches 2, 4, 6, so "246" is saved.
        assertEquals("246", saved());
        assertTrue(activity.isFinishing());
    }
}
