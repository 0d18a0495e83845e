package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class TextUtils {
	/**
	 * String that contains an empty string.
	 */
	public static String EMPTY_STRING = "";

	public static String createOfferDetailTimeFromString(Date dateFrom, Date dateTill) {

		// Hours and minutes are read in UTC, not the device zone.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

		calendar.setTime(dateFrom);
		int fromMin = calendar.get(Calendar.MINUTE);
		int fromHour = calendar.get(Calendar.HOUR_OF_DAY);

		calendar.setTime(dateTill);
		int tillMin = calendar.get(Calendar.MINUTE);
		int tillHour = calendar.get(Calendar.HOUR_OF_DAY);

		String dateString = String.format(Locale.getDefault(), " %02d:%02d - %02d:%02d", fromHour, fromMin, tillHour, tillMin);
		return dateString;
	}

	public static String extractVersionString(String version) {
		// Regex that retrieves first occurrence of version string.
		//
		// Example:
		// input: "2.b.c-12-r55.ffre"
		// returns: 2.0.0
		//
		// Example:
		// input: "2.2.2-12-r55.ffre"
		// returns: 2.2.2

		Timber.d("Extracting version string from: %s", version);

		// Matches one to three leading numeric parts; "2.b.c" matches only "2".
		String regex = "^((\\d+)(\\.\\d+(\\.\\d+)?)?)";

		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(version);
		String versionString = null;
		if (m.lookingAt()) {
			// Attempt to append missing versioning information (so that version of 2.*.*
			// becomes 2.0.0)
			versionString = m.group(0);

			// "2" splits into one part, so ".0" is appended twice, giving "2.0.0".
			int dots = versionString.split("\\.").length;
			for (int i = dots; i < 3; i++) {
				versionString += ".0";
			}

			Timber.d("Got version string: %s", versionString);
		}

		return versionString;
	}

	/**
	 * Urls without exactly one "://" are returned unchanged.
	 */
	public static String fixFacebookUrlIfInvalid(String url) {
		// Rewrites the url to the m. host: a leading www. is replaced,
		// any other host gets m. prepended, an m. host is left untouched.
		String[] pieces = url.split("://");
		StringBuilder sb = new StringBuilder();
		if (pieces.length == 2) {
			String protocol = pieces[0].toLowerCase();
			String correctFb = pieces[1].toLowerCase();

			sb.append(protocol).append("://").append("m.");
			if (correctFb.startsWith("www.")) {
				sb.append(correctFb.substring(correctFb.lastIndexOf("www.") + 4));
			} else if (!correctFb.startsWith("m.")) {
				sb.append(correctFb);
			} else {
				// Returns the original url, keeping its case, whereas rewritten urls come back
				// lowercased.
				return url;
			}
			url = sb.toString();
		}
		return url;
	}

	public static Date getDate(String input) {
		try {
			// The 'Z' is a literal, so the time is parsed in the device zone, not as UTC. Returns
			// null when unparseable.
			SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
			return outputSdf.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getDateString(Date input) {
		SimpleDateFormat outputSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
		return outputSdf.format(input);
	}

	public static String getDateStringWithTime(Date mDate) {
		SimpleDateFormat outputSdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
		return outputSdf.format(mDate);
	}

	public static String getDistanceAsString(double metersDistance) {

		String distString = null;
		// -1 is excluded, but values between -1 and 0 still pass.
		if (metersDistance > -1) {
			// Only non-negative distances are formatted (in miles).
			// Otherwise returns null.
			double milesDistance = LocationUtils.metersToMiles(metersDistance);
			distString = String.format(Locale.getDefault(), "%.2f", milesDistance);
		}
		return distString;
	}

	public static int getLineCount(String text, float textSize, TextView textView) {
		Rect bounds = new Rect();
		Paint textPaint = textView.getPaint();
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int width = textView.getWidth();
		// Estimates lines as total text width divided by view width, rounded up; a view of width 0
		// makes the division infinite. Also changes the view's paint text size as a side effect.
		return (int) Math.ceil((double) bounds.width() / width);
	}

	/**
	 * Returns th, rd, nd or st
	 * @param date day of month
	 * @return the suffix, or an empty string if the day is outside 1..31
	 */
	public static String getNumberSuffix(int date) {
		String dateSuffix = "";
		if (date < 1 || date > 31){
			return dateSuffix;
		}
		// 11, 12 and 13 take "th" even though they end in 1, 2 and 3.
		if (date >= 11 && date <= 13) {
			return "th";
		}
		switch (date % 10) {
			case 1:
				dateSuffix = "st";
				break;
			case 2:
				dateSuffix = "nd";
				break;
			case 3:
				dateSuffix = "rd";
				break;
			default:
				dateSuffix = "th";
		}
		return dateSuffix;
	}

	public static String getShortDateString(Date date) {
		SimpleDateFormat outputSdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		return outputSdf.format(date);
	}

	public static String getThemeString(Context c, int strResourceId) {
		return ThemeHolder.Companion.get(c).string(strResourceId);
	}

	public static String getThemeString(Context c, int strResourceId, int no) {
		String s = getThemeString(c, strResourceId);
		// The theme string must hold a format specifier for the number.
		return String.format(s, no);
	}

	/**
	 * Wraps the text into an HTML document if it contains "&lt;html&gt;",
	 * otherwise keeps it as it is. Then newlines are turned into line breaks
	 * and some special characters are escaped manually.
	 * @param description A text in HTML format.
	 * @param title Title used when the text gets wrapped.
	 * @return An embedd-able text in HTML format.
	 */
	public static String htmlify(String description, String title) {
		if (description == null) {
			return null;
		}

		String contents;
		if (description.contains("<html>")) {
			contents = "<html>" + "<head><title>"
					+ title + "</title></head>"
					+ "<body>" + "<p>" + description + "</p>"
					+ "</body></html>";
		} else {
			contents = description;
		}
		// Android needs a special treatment for the "\n" characters...
		contents = contents.replaceAll("\n", "<br>");

		// Special chars escaping....
		contents = contents.replaceAll("%", "%25");
		contents = contents.replaceAll("#", "%23");
		// Replaces backslashes, not apostrophes, with "%27".
		contents = contents.replaceAll("\\\\", "%27");
		contents = contents.replaceAll("\\?", "%3f");

		return contents;
	}

	/**
	 * Email validation
	 */
	public static boolean isEmailValid(String emailStr) {
		// Anything before @, then one or more domain labels each followed by a dot,
		// then a top level domain of at least two letters.
		Pattern emailPattern = Pattern.compile("^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$", Pattern.CASE_INSENSITIVE);

		return emailPattern.matcher(emailStr).matches();
	}

	/**
	 * Convenience method to check whether EditText component is null or empty,
	 * basically just an alias for isEmptyOrNull(Editable), with the exception
	 * that this does an additional null-check first.
	 *
	 * @param et - EditText component to be tested
	 * @return true if EditText is null or empty, false otherwise
	 */
	public static boolean isEmptyOrNull(EditText et) {
		return et == null || isEmptyOrNull(et.getText());
	}

	/**
	 * Returns true if given Editable instance is null or empty, false otherwise.
	 *
	 * @param etNullable - Editable text buffer to be tested
	 * @return true if Editable is null or empty, false otherwise, and this method
	 * can handle null input without error.
	 */
	public static boolean isEmptyOrNull(Editable etNullable) {
		return etNullable == null || isEmptyOrNull(etNullable.toString());
	}

	/**
	 * Returns true if given String instance is null or empty, false otherwise.
	 *
	 * @param strNullable - String to be tested
	 * @return true if string is null or empty, false otherwise, and this method
	 * can handle null input without error.
	 */
	public static boolean isEmptyOrNull(String strNullable) {
		// Whitespace-only strings count as empty.
		return strNullable == null || strNullable.trim().length() <= 0;
	}

	/**
	 * Returns true if the given char sequence is null or empty
	 * @param cs - char sequence to be tested
	 * @return true if the sequence is null or blank, false otherwise
	 */
	public static boolean isEmptyOrNull(CharSequence cs){
		return cs == null || cs.toString().trim().length() <= 0;
	}

	/**
	 * If `str` is not null, uses its toString method to return a string
	 * representation, otherwise we return a given default string value instead.
	 * This method ensures that we don't get any null pointer exeptions.
	 *
	 * @param str - a string value or Object's instance that utilises toString method
	 * @return string representation of the input object, or defaultValue.
	 */
	public static String nullSafeStr(Object str, String defaultValue) {
		return str != null ? str.toString() : defaultValue;
	}

	/**
	 * Returns the leading part of the post code, its length taken from resources.
	 * Post codes of up to two characters are returned as they are.
	 * If input is null or empty, then ""
	 * @param postCode post code to be parsed
	 * @return the shortened post code
	 */
	public static String parsePostCode(String postCode, Context ctx) {
		int numberOfLetters = ctx.getResources().getInteger(R.integer.postcode_letters_count);
		if (postCode == null || postCode.length() == 0) {
			return "";
		} else if (postCode.length() <= 2) {
			return postCode;
		} else {
			// A post code shorter than the configured count but longer than two characters is
			// returned whole.
			return postCode.substring(0, Math.min(numberOfLetters, postCode.length()));
		}
	}

	/**
	 * Checks if url is a gif;
	 *
	 */
	public static boolean urlContainsGif(String url) {
		boolean containsGif = false;

		// Urls of five characters or fewer are never treated as gifs.
		if (url != null && url.length() > 5) {
			String gifEnding = ".gif";

			String urlEnding = url.substring(url.length() - gifEnding.length());
			// The "?" check is case-sensitive, unlike the ending check below.
			boolean containsGifSubstring = url.contains(gifEnding + "?");
			boolean hasGifEnding = urlEnding.equalsIgnoreCase(gifEnding);

			containsGif = containsGifSubstring || hasGifEnding;
		}

		return containsGif;
	}

	/**
	 * Checks if the url is an image
	 */
	public static boolean urlIsAnImage(String url) {
		// Throws on null. Matches these extensions anywhere in the url, not just at the end.
		String urlLowerCase = url.toLowerCase();
		boolean isAnImage =
				urlLowerCase.contains(".jpg") || urlLowerCase.contains(".jpeg") ||
						urlLowerCase.contains(".png") || urlLowerCase.contains(".gif") ||
						urlLowerCase.contains(".bmp") || urlLowerCase.contains(".webp");

		return isAnImage;
	}
}
