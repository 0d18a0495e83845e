/*
 * Opens the country picker, clicks the second row and checks that the result intent carries that
 * row's country code id.
 */
package uk.co.galvibex.flypayaccountui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.galvibex.core.classes.CountryCode;
import uk.co.galvibex.flypayaccountui.auth.mvp.activities.CountryCodeActivity;

/** Country code picker. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    @Test
    public void pickingACountryReturnsItsCode() {
        AccountRig.start();
        CountryCodeActivity activity = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_code_listview);
        // Robolectric does not lay out list rows by itself. populateItems creates them, so
        // performItemClick has a row at position 1.
        shadowOf(list).populateItems();
        CountryCode second = (CountryCode) list.getAdapter().getItem(1);
        shadowOf(list).performItemClick(1);

        // The -1 default makes a missing extra fail the comparison instead of passing silently.
        assertEquals(second.getCountryCodeId(), shadowOf(activity).getResultIntent()
                .getIntExtra("COUNTRY_CODE_DATA_CONTROLLER_COUNTRY_CODE_ID", -1));
    }
}
