/*
 * Static helpers that turn pay-at-table data into what the UI shows: the outcome of a web-view
 * payment result, a coloured circle avatar with initials, and a display name. The avatar path
 * chains getInitials and getUserColor. getUserColor maps the user's hex colour onto one of six
 * theme colours. The app Context comes from DataManager.
 */
package uk.co.galvibex.payattableui.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import uk.co.galvibex.core.core.DataManager;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.core.utils.UtilBitmap;
import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattableui.R;

public class PayAtTableUserHelper {

  public static String RESULT_WEBVIEW_PROCESS = "result_webview_process";
  public static int REQUEST_ID_WEBVIEW_BARCLAYS = 1100;

  /**
   * Returns a three-way Boolean. It is null when the result is not OK and the request code is not
   * REQUEST_ID_WEBVIEW_BARCLAYS. Otherwise it is the extra's value, or false when the extra is
   * absent. Because the test uses OR, request 1100 with RESULT_CANCELED and no data yields false,
   * while request 5 with RESULT_CANCELED yields null.
   */
  public static Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK || requestCode == REQUEST_ID_WEBVIEW_BARCLAYS) {
      if (data != null && data.hasExtra(RESULT_WEBVIEW_PROCESS)) {
        return data.getBooleanExtra(RESULT_WEBVIEW_PROCESS, false);
      }
      return false;
    }

    return null;
  }

  public static Bitmap getPlaceholderImage(PayAtTableUser payAtTableUser) {
    return UtilBitmap.getColoredCircleWithText(
        DataManager.getInstance().getContext(),
        getUserColor(DataManager.getInstance().getContext().getResources(),
            payAtTableUser.color()),
        DataManager.getInstance().getContext().getResources().getColor(R.color.fp_theme_text_color),
        getInitials(payAtTableUser).toUpperCase(),
        (int) UtilTools.convertDpToPixel(16),
        40,
        40
    );
  }

  /**
   * Takes the first letter of the first and the last space-separated words. For example, "Ada Mary
   * Lovelace" gives "AL" and "Ada" gives "A". " Bob" gives "B" because the empty first word is
   * skipped. A null or empty name gives "".
   */
  public static String getInitials(PayAtTableUser payAtTableUsers) {
    String initialsToUse = "";

    if (payAtTableUsers.name() != null
        && !payAtTableUsers.name().isEmpty()) {

      String[] initials = payAtTableUsers.name().split(" ");

      if (initials.length > 0 && !initials[0].isEmpty()) {
        initialsToUse += initials[0].substring(0, 1);
      }

      if (initials.length > 1 && !initials[initials.length - 1].isEmpty()) {
        initialsToUse += initials[initials.length - 1].substring(0, 1);
      }
    }

    return initialsToUse;
  }

  public static String getDisplayName(User user, PayAtTableUser payAtTableUser) {
    String displayName = payAtTableUser.name();

    // A null name shows "?" and the signed-in user's own entry shows "Me". Otherwise the part
    // before the first underscore is capitalised, so "john_x1" gives "John" and "_x1" gives "?".
    if (displayName == null) {
      displayName = "?";
    } else if (payAtTableUser.userId().equals(user.getUserId())) {
      displayName = "Me";
    } else {
      String name = payAtTableUser.name().split("_")[0];
      if (name.length() > 0) {
        name = name.substring(0, 1).toUpperCase() + name.substring(1);
      }

      displayName = name.equals("") ? "?" : name;
    }
    return displayName;
  }

  /**
   * Color.parseColor reads "#RRGGBB" with full alpha, so only such opaque values can equal the
   * constants below. Any other colour falls back to the content background, and an unparseable
   * string throws IllegalArgumentException.
   */
  private static int getUserColor(Resources resources, String colorHex) {
    // Map the user's hex colour to the matching theme colour

    switch (Color.parseColor(colorHex)) {
      case USER_COLOR_1:
        return resources.getColor(R.color.fp_theme_user_color_1);
      case USER_COLOR_2:
        return resources.getColor(R.color.fp_theme_user_color_2);
      case USER_COLOR_3:
        return resources.getColor(R.color.fp_theme_user_color_3);
      case USER_COLOR_4:
        return resources.getColor(R.color.fp_theme_user_color_4);
      case USER_COLOR_5:
        return resources.getColor(R.color.fp_theme_user_color_5);
      case USER_COLOR_6:
        return resources.getColor(R.color.fp_theme_user_color_6);
      default:
        return resources.getColor(R.color.fp_theme_content_background_color);
    }
  }

  /**
   * Switch case labels need compile-time constants, which these static final literals are;
   * declaring them after the switch is allowed.
   */
  private static final int USER_COLOR_1 = 0xff975291;
  private static final int USER_COLOR_2 = 0xff8ad2f4;
  private static final int USER_COLOR_3 = 0xffc43c52;
  private static final int USER_COLOR_4 = 0xfff4df8a;
  private static final int USER_COLOR_5 = 0xff3cc492;
  private static final int USER_COLOR_6 = 0xfff59641;
}
