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
 * Opened with the create action, creates the locker pattern: the user draws a pattern, draws it
 * again to confirm, and the confirmed pattern is saved. Opened without it (an existing locker), asks
 * for the saved pattern and finishes with RESULT_OK when it matches.
 */
public class LockerActivity extends AppCompatActivity {

    static final String PREF_PATTERN = "com.garnevan.packagedisabler.prefs.locker.pattern";

    static final String ACTION_CREATE = "com.garnevan.packagedisabler.action.locker.create";

    TextView messageView;

    PatternView patternView;

    /**
     * The first drawing as cell indexes, or null while waiting for the first drawing.
     */
    String firstPattern;

    /**
     * The pattern to match when opened without the create action, or null while creating one.
     */
    String savedPattern;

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
        if (!ACTION_CREATE.equals(getIntent().getAction())) {
            savedPattern = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(PREF_PATTERN, null);
        }
        messageView.setText(savedPattern != null ? R.string.locker_unlock : R.string.locker_draw);
    }

    /**
     * A new drawing began: drop any pending clear and show the prompt for this step.
     */
    void onPatternStart() {
        if (clearRunnable != null) {
            patternView.removeCallbacks(clearRunnable);
            clearRunnable = null;
        }
        messageView.setText(savedPattern != null ? R.string.locker_unlock
                : firstPattern == null ? R.string.locker_draw : R.string.locker_draw_again);
    }

    void onPatternDetected(List pattern) {
        final String drawn = toIndexes(pattern);
        if (savedPattern != null) {
            if (savedPattern.equals(drawn)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showWrong(R.string.locker_wrong_pattern);
            }
        } else if (firstPattern == null) {
            firstPattern = drawn;
            messageView.setText(R.string.locker_draw_again);
        } else if (firstPattern.equals(drawn)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(PREF_PATTERN, drawn).apply();
            Toast.makeText(this, R.string.locker_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            firstPattern = null;
            showWrong(R.string.locker_wrong);
        }
    }

    /**
     * Shows the drawn pattern in the Wrong mode with the message and clears it after a moment.
     */
    void showWrong(int message) {
        patternView.setDisplayMode(PatternDisplayMode.Wrong);
        messageView.setText(message);
        clearRunnable = new ClearPatternRunnable(patternView);
        patternView.postDelayed(clearRunnable, 1000);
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
