/*
 * Gives pages an action bar whose up arrow, switched on by setActionBarTitle, acts as the back
 * button. Every activity result is also handed to the route controller, so navigation handling
 * that all pages share runs on each one.
 */
package uk.co.galvibex.core.pages;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import uk.co.galvibex.core.core.RouteControllerManager;

/**
 * Base of the framework's pages with an action bar: the home button goes back.
 */
public class BaseActionBarActivity extends AppCompatActivity {

    /**
     * Does nothing when the activity has no action bar, e.g. under a theme without one; otherwise
     * it sets the title and shows the up arrow.
     */
    public static void setActionBarTitle(ActionBar actionBar, String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the home item as handled, so the superclass does not process it
            // again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pops of the pages above this one cascade through here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RouteControllerManager.getRouteControllerInstance().onActivityResultCommon(this, requestCode, resultCode, data);
    }
}
