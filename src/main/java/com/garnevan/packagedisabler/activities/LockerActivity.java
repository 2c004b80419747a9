package com.garnevan.packagedisabler.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.packagedisabler.ClearPatternRunnable;
import com.garnevan.packagedisabler.PatternDisplayMode;
import com.garnevan.packagedisabler.PatternView;
import com.garnevan.packagedisabler.R;

import java.util.List;

/**
 * Creates the locker pattern: the user draws a pattern, draws it again to confirm, and the
 * confirmed pattern is saved.
 */
public class LockerActivity extends AppCompatActivity {

    static final String PREF_PATTERN = "com.garnevan.packagedisabler.prefs.locker.pattern";

    TextView messageView;

    PatternView patternView;

    /**
     * The first drawing as cell indexes, or null while waiting for the first drawing.
     */
    String firstPattern;

    /**
     * Pending clear after a mismatch, dropped if the user starts drawing before it runs.
     */
    Runnable clearRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker);
        messageView = (TextView) findViewById(R.id.tv_locker_message);
        patternView = (PatternView) findViewById(R.id.pv_pattern);
        patternView.setCallback(new LockerPatternListener(this));
        messageView.setText(R.string.locker_draw);
    }

    /**
     * A new drawing began: drop any pending clear and show the prompt for this step.
     */
    void onPatternStart() {
        if (clearRunnable != null) {
            patternView.removeCallbacks(clearRunnable);
            clearRunnable = null;
        }
        messageView.setText(firstPattern == null ? R.string.locker_draw : R.string.locker_draw_again);
    }

    void onPatternDetected(List pattern) {
        final String drawn = toIndexes(pattern);
        if (firstPattern == null) {
            firstPattern = drawn;
            messageView.setText(R.string.locker_draw_again);
        } else if (firstPattern.equals(drawn)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(PREF_PATTERN, drawn).apply();
            Toast.makeText(this, R.string.locker_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            firstPattern = null;
            patternView.setDisplayMode(PatternDisplayMode.Wrong);
            messageView.setText(R.string.locker_wrong);
            clearRunnable = new ClearPatternRunnable(patternView);
            patternView.postDelayed(clearRunnable, 1000);
        }
    }

    /**
     * Joins the cells' indexes (row * 3 + column) into one string, e.g. "0125".
     */
    static String toIndexes(List pattern) {
        final StringBuilder builder = new StringBuilder();
        for (Object item : pattern) {
            final PatternView.Cell cell = (PatternView.Cell) item;
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }
}
