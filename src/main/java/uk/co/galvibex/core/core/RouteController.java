/*
 * Maps route identifiers to activity classes and moves between those activities. Forward moves
 * look up the registered class, set it as the intent's component and start it for a result.
 * Backward moves finish the current activity with a POP_PAGE_RESULT_ID code and extras that name
 * the target and start pages. Each routed activity's onActivityResult must hand its result to
 * onActivityResultCommon. That method then stops, starts a page or finishes in turn, so one pop
 * spreads down the back stack until it reaches its goal. Subclasses implement initTopLevel, and
 * identifiers must be registered before moveToPage is asked for them.
 */
package uk.co.galvibex.core.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import uk.co.galvibex.core.utils.RouteControllerIllegalRegistration;

public abstract class RouteController {

	/**
	 * Identifier-to-class registry. Insertion order is kept, so a reverse lookup by class name
	 * returns the earliest identifier registered for that class.
	 */
	private LinkedHashMap<String, Class> mPageControllers;

	public static final String FRAGMENT_IDENTIFIER = "FragmentIdentifier";

	public abstract void initTopLevel();

	/**
	 * Every access goes through here, so the registry is created on first use and never seen as
	 * null.
	 */
	private Map<String, Class> getPageClasses() {

		if (mPageControllers == null) {

			mPageControllers = new LinkedHashMap<String, Class>();
		}

		return mPageControllers;
	}

	public static class ROUTE_IDS {

		public final static String WALLET = "Wallet";

		public final static String SPLASH = "SPLASH";

		public final static String MODAL_SIGN_IN = "MODAL_SIGN_IN";
		public final static String SIGN_IN = "SIGN_IN";
		public final static String SIGN_UP = "SIGN_UP";
		public final static String REQUEST_NEW_PASSCODE_DIALOG = "REQUEST_NEW_PASSCODE_DIALOG";
		public final static String REQUEST_NEW_PASSCODE_PHONE = "REQUEST_NEW_PASSCODE_PHONE";
		public final static String REQUEST_NEW_PASSCODE_EMAIL = "REQUEST_NEW_PASSCODE_EMAIL";
		public final static String REQUEST_NEW_PASSCODE_PHONE_OR_EMAIL = "REQUEST_NEW_PASSCODE_PHONE_OR_EMAIL";
		public final static String RESET_PASSCODE_EMAIL = "RESET_PASSCODE_EMAIL";
		public final static String RESET_PASSCODE_PHONE = "RESET_PASSCODE_PHONE";
		public final static String RESET_PASSCODE = "RESET_PASSCODE";

		public final static String SIGNUP_ENTER_EMAIL = "SIGNUP_ENTER_EMAIL";
		public final static String SIGNUP_ENTER_PHONE = "SIGNUP_ENTER_PHONE";
		public final static String SIGNUP_ENTER_PASSCODE = "SIGNUP_ENTER_PASSCODE";
		public final static String VERIFICATION_SETUP = "VERIFICATION_SETUP";

		public final static String HOME = "HOME";

		public final static String SELECT_LOCATION = "SELECT_LOCATION";
		public final static String LAUNCHER = "LAUNCHER";

		public final static String ACCOUNT = "ACCOUNT";
		public final static String ACCOUNT_VERIFICATION = "ACCOUNT_VERIFICATION";

		public final static String WALLET_CHOOSE_CARD = "WALLET_CHOOSE_CARD";
		public final static String WALLET_ADD_CARD = "WALLET_ADD_CARD";
		public final static String WALLET_ADD_CARD_CARDIO = "WALLET_ADD_CARD_CARDIO";
		public final static String WALLET_EDIT_CARD = "WALLET_EDIT_CARD";

		public final static String WALLET_CHOOSE_ADD_CARD_METHOD = "WALLET_CHOOSE_ADD_CARD_METHOD";
		public final static String WEBVIEW_BARCLAYS = "WEBVIEW_BARCLAYS";

		//tables
		public final static String TABLE_NUMBER_ENTRY = "TABLE_NUMBER_ENTRY";

		public final static String ORDER_REWARDS_DIALOG = "ORDER_REWARDS_DIALOG";
		@Deprecated
		public final static String ORDER_UPSELLS_DIALOG = "ORDER_UPSELLS_DIALOG";
		public final static String ORDER_UPSELLS_DETAIL_DIALOG = "ORDER_UPSELLS_DETAIL_DIALOG";
		public final static String TERMS_AND_CONS_DIALOG = "TERMS_AND_CONS_DIALOG";

		//new orders
		public final static String ORDER_REST_MENU = "ORDER_REST_MENU";
		public final static String NO_USER_DIALOG = "NO_USER_DIALOG";

		//order
		public final static String ORDER_LOCATION = "ORDER_LOCATION";
		public final static String ORDER_CONFIRMATION = "ORDER_CONFIRMATION";
		public final static String ORDER_COMPLETED = "ORDER_COMPLETED";

		//locations
		public final static String LOCATIONS_SEARCH = "LOCATIONS_SEARCH";
		public final static String LOCATIONS_DETAIL = "LOCATIONS_DETAIL";
		public final static String COUNTRIES = "COUNTRIES";

		//bar tabs
		public final static String BAR_TABS_SECRET = "BAR_TABS_SECRET";
		public final static String BAR_TABS_CREATE_TAB = "BAR_TABS_CREATE_TAB";
		public final static String BAR_TABS_JOIN_TAB = "BAR_TABS_JOIN_TAB";
		public final static String BAR_TABS_ROUNDS = "BAR_TABS_ROUNDS";
		public final static String BAR_TABS_HOME = "BAR_TABS_HOME";
		public final static String BAR_TABS_SETTLE = "BAR_TABS_SETTLE";
		public final static String BAR_TABS_CLOSED = "BAR_TABS_CLOSED";
		public final static String BAR_TABS_PRE_AUTH = "BAR_TABS_PRE_AUTH";
		public final static String BAR_TABS_INCREASE = "BAR_TABS_INCREASE";
		public final static String BAR_TABS_INCREASE_SUCCESS = "BAR_TABS_INCREASE_SUCCESS";

		// Simple vouchers
		public final static String SIMPLE_VOUCHERS_DIALOG = "SIMPLE_VOUCHERS_DIALOG";

		public final static String UPGRADE_CARD_SECURITY = "UPGRADE_CARD_SECURITY";

		//pay at table
		public final static String PAY_AT_TABLE_SPLIT_BILL = "PAY_AT_TABLE_SPLIT_BILL";
		public final static String PAY_AT_TABLE_HOME = "PAY_AT_TABLE_HOME";
		public final static String PAY_AT_TABLE_TIP = "PAY_AT_TABLE_TIP";
		public final static String PAY_AT_TABLE_RATING = "PAY_AT_TABLE_RATING";
		public final static String PAY_AT_TABLE_CONFIRMATION = "PAY_AT_TABLE_CONFIRMATION";
		public final static String PAY_AT_TABLE_SUCCESS = "PAY_AT_TABLE_SUCCESS";

		//order at table
		public final static String ORDER_AT_TABLE_TABLE_NUMBER_ENTRY = "ORDER_AT_TABLE_TABLE_NUMBER_ENTRY";

		private static final String EXTERNAL = "EXTERNAL";

	}

	/**
	 * Extra keys for the result intents. They are private, so only this class writes and reads
	 * them.
	 */
	public static class POP_PAGE_RESULT_KEYS {

		private POP_PAGE_RESULT_KEYS() {}

		private final static String NUM_PAGES_TO_POP = "NUM_PAGES_TO_POP";

		/**
		 * For pop to page and pop to page and start page and finish
		 */
		private final static String POP_TO_PAGE_CLASS_NAME = "POP_TO_PAGE_CLASS_NAME";

		/**
		 * For pop to page and start page
		 */
		private final static String START_PAGE_CLASS_NAME = "START_PAGE_CLASS_NAME";

	}

	/**
	 * Linear scan comparing each registered class's fully qualified name with the argument. It
	 * returns the first matching key in insertion order, or null when no class matches. For
	 * example, after registerExternalPage(Foo.class) the lookup "pkg.Foo" yields "pkg.Foo", unless
	 * an earlier identifier already maps to Foo.
	 */
	public String getIdentifierFromClassName(String controller) {

		for (Map.Entry<String, Class> entry : getPageClasses().entrySet()) {

			String clName = entry.getValue().getName();

			if (clName.equals(controller)) {

				return entry.getKey();
			}

		}

		return null;
	}

	public Class getPageControllerClassFromPageIdentifier(String pageIdentifier) {

		return getPageClasses().get(pageIdentifier);
	}

	public boolean overrideAuthTimeout() {

		return false;
	}

	/**
	 * Round trip from class name to identifier and back to class. An unregistered name gives a
	 * null identifier, and get(null) then returns null unless something was registered under a
	 * null key.
	 */
	public Class getClassForPageController(String pageControllerName) {

		String pageIdentifier = getIdentifierFromClassName(pageControllerName);
		return getPageClasses().get(pageIdentifier);
	}

	public Class getActivityClass(String route) {

		return getPageClasses().get(route);
	}

	/**
	 * A null intent is replaced with a new one, so callers may pass null. Only non-null page names
	 * are added as extras. The result then reaches whichever activity started this one, through
	 * its onActivityResultCommon.
	 */
	private void popPageInternal(Activity currentActivity, int resultCode, String popNameOfPageClassName, String startNameOfPageClassName, Intent intent) {

		if (intent == null) intent = new Intent();

		if (popNameOfPageClassName != null) {

			intent.putExtra(POP_PAGE_RESULT_KEYS.POP_TO_PAGE_CLASS_NAME, popNameOfPageClassName);
		}

		if (startNameOfPageClassName != null) {

			intent.putExtra(POP_PAGE_RESULT_KEYS.START_PAGE_CLASS_NAME, startNameOfPageClassName);
		}

		currentActivity.setResult(resultCode, intent);
		currentActivity.finish();
	}

	/**
	 * Branches on resultCode. Every branch except POP_PAGE and EXIT_FRAMEWORK reads extras from
	 * intent, which popPageInternal always supplies. Any code not in POP_PAGE_RESULT_ID matches no
	 * branch and does nothing.
	 */
	public void onActivityResultCommon(Activity currentActivity, int reqCode, int resultCode, Intent intent) {

		if (resultCode == POP_PAGE_RESULT_ID.POP_PAGE.getId()) {

			// No-op

		} else if (resultCode == POP_PAGE_RESULT_ID.POP_PAGE_AND_START_PAGE.getId() || resultCode == POP_PAGE_RESULT_ID.POP_PAGE_AND_START_PAGE_FINISH.getId()) {

			// The start page value goes to moveToPage, which looks it up as a registry identifier.
			// It must therefore be a registered identifier, despite the key's name.
			String startPageName = intent.getStringExtra(POP_PAGE_RESULT_KEYS.START_PAGE_CLASS_NAME);
			moveToPage(startPageName, currentActivity, reqCode, null, intent);

			// The FINISH variant also closes this activity after launching, passing a single pop
			// back so the one below stays open.
			if (resultCode == POP_PAGE_RESULT_ID.POP_PAGE_AND_START_PAGE_FINISH.getId()) {

				currentActivity.setResult(POP_PAGE_RESULT_ID.POP_PAGE.getId(), intent);
				currentActivity.finish();
			}

		} else if (resultCode == POP_PAGE_RESULT_ID.POP_TO_PAGE.getId()) {

			String popToPageName = intent.getStringExtra(POP_PAGE_RESULT_KEYS.POP_TO_PAGE_CLASS_NAME);

			String currentPageName = getIdentifierFromClassName(currentActivity.getClass().getName());
			// The pop continues until an activity whose registered identifier equals the target.
			// For example, with stack A,B,C and C calling popToPage("A"), C finishes with code 13.
			// B does not match, so it forwards the same code and intent and finishes. A matches
			// and stays. If no activity matches, every activity in the chain finishes.
			if (currentPageName == null || !currentPageName.equals(popToPageName)) {
				currentActivity.setResult(resultCode, intent);
				currentActivity.finish();
			}

		} else if (resultCode == POP_PAGE_RESULT_ID.POP_TO_PAGE_AND_START_PAGE.getId() || resultCode == POP_PAGE_RESULT_ID.POP_TO_PAGE_AND_START_PAGE_FINISH.getId()) {

			String popToPageName = intent.getStringExtra(POP_PAGE_RESULT_KEYS.POP_TO_PAGE_CLASS_NAME);
			String startPageName = intent.getStringExtra(POP_PAGE_RESULT_KEYS.START_PAGE_CLASS_NAME);

			String currentPageName = getIdentifierFromClassName(currentActivity.getClass().getName());

			// Only the target page launches the start page. Pages above it just forward the result
			// and finish, as in the else branch.
			if (currentPageName != null && currentPageName.equals(popToPageName)) {

				// start up new page
				moveToPage(startPageName, currentActivity, reqCode, null, intent);

				// Standard finish()
				if (resultCode == POP_PAGE_RESULT_ID.POP_TO_PAGE_AND_START_PAGE_FINISH.getId()) {

					// Closing the target with a plain POP_PAGE means the activity below it stops
					// there and does nothing more.
					currentActivity.setResult(POP_PAGE_RESULT_ID.POP_PAGE.getId(), intent);
					currentActivity.finish();
				}

			} else {

				// Do results logic
				currentActivity.setResult(resultCode, intent);
				currentActivity.finish();
			}

		} else if (resultCode == POP_PAGE_RESULT_ID.POP_NUMBER_OF_PAGES.getId()) {

			// The count includes the page that called popNumberOfPages. For example,
			// popNumberOfPages(3) from D on stack A,B,C,D: D finishes, C turns 3 into 2 and
			// finishes, B turns 2 into 1 and finishes, and A turns 1 into 0 and stays. A missing
			// extra defaults to -1, becomes -2, and stops at once.
			int numPagesToPop = intent.getIntExtra(RouteController.POP_PAGE_RESULT_KEYS.NUM_PAGES_TO_POP, -1);
			numPagesToPop--;

			if (numPagesToPop > 0) {

				intent.putExtra(RouteController.POP_PAGE_RESULT_KEYS.NUM_PAGES_TO_POP, numPagesToPop);
				currentActivity.setResult(resultCode, intent);
				currentActivity.finish();
			}
		} else if (resultCode == POP_PAGE_RESULT_ID.EXIT_FRAMEWORK.getId()) {

			// The code is forwarded with no intent. Every activity reached by this result finishes
			// in turn, closing the whole chain.
			currentActivity.setResult(resultCode);
			currentActivity.finish();

		} else if (resultCode == POP_PAGE_RESULT_ID.POP_TO_PAGE_FINISH_AND_START_PAGE.getId()) {

			String popToPageName = intent.getStringExtra(POP_PAGE_RESULT_KEYS.POP_TO_PAGE_CLASS_NAME);
			String startPageName = intent.getStringExtra(POP_PAGE_RESULT_KEYS.START_PAGE_CLASS_NAME);

			String currentPageName = getIdentifierFromClassName(currentActivity.getClass().getName());

			// Unlike code 14, the target itself is popped. The activity below it then receives
			// POP_PAGE_AND_START_PAGE and launches the start page.
			if (currentPageName != null && currentPageName.equals(popToPageName)) {

				popPageAndStartPage(currentActivity, startPageName, intent);

			} else {

				// Do results logic
				currentActivity.setResult(resultCode, intent);
				currentActivity.finish();
			}

		}
	}

	/**
	 * Plain pop. The previous activity takes no routing action and simply receives data.
	 */
	public void popPage(Activity currentActivity, Intent data) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_PAGE.getId(), null, null, data);
	}

	public void popPageAndStartPage(Activity currentActivity, String startPageName, Intent intent) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_PAGE_AND_START_PAGE.getId(), null, startPageName, intent);
	}

	/**
	 * The start page comes before the activity here, the reverse of popPageAndStartPage's
	 * parameter order.
	 */
	public void popPageAndStartPageFinish(String startPageName, Activity currentActivity, Intent intent) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_PAGE_AND_START_PAGE_FINISH.getId(), null, startPageName, intent);
	}

	/**
	 * popToPageName is compared with registry identifiers, not class names.
	 */
	public void popToPage(Activity currentActivity, String popToPageName, Intent intent) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_TO_PAGE.getId(), popToPageName, null, intent);
	}

	public void popToPageAndStartPage(Activity currentActivity, String popToPageName, String startPageName, Intent intent) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_TO_PAGE_AND_START_PAGE.getId(), popToPageName, startPageName, intent);
	}

	public void popToPageAndStartPageFinish(Activity currentActivity, String popToPageName, String startPageName, Intent intent) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_TO_PAGE_AND_START_PAGE_FINISH.getId(), popToPageName, startPageName, intent);
	}

	public void popToPageFinishAndStartPage(Activity currentActivity, String popToPageName, String startPageName, Intent intent) {

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_TO_PAGE_FINISH_AND_START_PAGE.getId(), popToPageName, startPageName, intent);
	}

	/**
	 * The transition adds NEW_TASK and CLEAR_TASK, so the start page begins a fresh task and the
	 * old activities are cleared. The request code is 0.
	 */
	public void popAllAndStartPage(String startPageName, Activity currentActivity) {
		// Start page, and finish all other pages
		moveToPage(startPageName, currentActivity, 0, FUI_ROUTE_TRANSITION_TYPE.FUIRouteTransitionClearTask, null);
	}

	/**
	 * The count includes the current page, so 1 pops only the caller.
	 */
	public void popNumberOfPages(int numPagesToPop, Activity currentActivity) {

		Intent data = new Intent();
		data.putExtra(RouteController.POP_PAGE_RESULT_KEYS.NUM_PAGES_TO_POP, numPagesToPop);

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_NUMBER_OF_PAGES.getId(), null, null, data);
	}

	/**
	 * Writes the count into the caller's intent, which must be non-null. The other overload
	 * creates its own intent instead.
	 */
	public void popNumberOfPages(int numPagesToPop, Activity currentActivity, Intent intent) {

		intent.putExtra(RouteController.POP_PAGE_RESULT_KEYS.NUM_PAGES_TO_POP, numPagesToPop);

		popPageInternal(currentActivity, POP_PAGE_RESULT_ID.POP_NUMBER_OF_PAGES.getId(), null, null, intent);
	}

	/**
	 * Sends EXIT_FRAMEWORK, which every activity below finishes on and forwards.
	 */
	public void popAllPages(Activity currentActivity) {

		currentActivity.setResult(POP_PAGE_RESULT_ID.EXIT_FRAMEWORK.getId());
		currentActivity.finish();
	}

	/**
	 * A repeated identifier replaces the earlier class through put.
	 */
	public void registerPageController(String identifier, Class pageControllerClass) throws RouteControllerIllegalRegistration {

		getPageClasses().put(identifier, pageControllerClass);
	}

	/**
	 * The key is the fully qualified class name, so that string serves both as a route for
	 * moveToPage and as a match in getIdentifierFromClassName.
	 */
	public void registerExternalPage(Class exteralPageClass) {

		getPageClasses().put(exteralPageClass.getName(), exteralPageClass);
	}

	public void registerExternalPage(String key, Class pageValue) {

		getPageClasses().put(key, pageValue);
	}

	/**
	 * These overloads return false without navigating when currentActivity is null. Otherwise they
	 * delegate with defaults: request code 0, no transition type and a new intent.
	 */
	public boolean moveToPage(String pageName, Activity currentActivity, int requestCode, FUI_ROUTE_TRANSITION_TYPE transitionType) {
		if (currentActivity != null && currentActivity.getClass() != null)
			return moveToPage(pageName, currentActivity, requestCode, transitionType, null);
		else {
			return false;
		}
	}

	public boolean moveToPage(String pageName, Activity currentActivity) {
		if (currentActivity != null && currentActivity.getClass() != null)
			return moveToPage(pageName, currentActivity, 0, null, null);
		else {
			return false;
		}
	}

	public boolean moveToPage(String pageName, Activity currentActivity, Intent data) {
		if (currentActivity != null && currentActivity.getClass() != null)
			return moveToPage(pageName, currentActivity, 0, null, data);
		else {
			return false;
		}
	}

	public boolean moveToPage(String pageName, Activity currentActivity, int requestCode) {
		if (currentActivity != null && currentActivity.getClass() != null)
			return moveToPage(pageName, currentActivity, requestCode, null, null);
		else {
			return false;
		}
	}

	/**
	 * Returns false, after a Log.wtf, when pageName is not registered. Otherwise it targets the
	 * registered class inside the caller's package and returns true after starting it.
	 */
	public boolean moveToPage(String pageName, Activity currentActivity, int requestCode, FUI_ROUTE_TRANSITION_TYPE transitionType, Intent intent) {

		if (intent == null) {
			intent = new Intent();
		}

		if (getPageClasses().get(pageName) == null) {

			String error = " does not have a registered page controller!";
			Log.wtf(this.getClass().getSimpleName(), pageName + error);
		}

		if (getPageClasses().get(pageName) == null) {
			return false;
		}

		String nameOfPageClass = getPageClasses().get(pageName).getName();

		if (transitionType == FUI_ROUTE_TRANSITION_TYPE.FUIRouteTransitionClearTask) {

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}

		intent.setComponent(new ComponentName(currentActivity.getPackageName(), nameOfPageClass));

		// Starting for a result is what lets the pop codes come back to the caller's
		// onActivityResult.
		currentActivity.startActivityForResult(intent, requestCode);

		// No intent flag is set for ClearTop. The caller is finished right after the start, so the
		// new page takes its place.
		if (transitionType == FUI_ROUTE_TRANSITION_TYPE.FUIRouteTransitionTypeClearTop) {

			currentActivity.finish();
		}
		return true;
	}

	@Deprecated
	public enum FUI_ROUTE_TRANSITION_TYPE {
		FUIRouteTransitionTypeClearTop, FUIRouteTransitionClearTask
	}

	/**
	 * Result codes 10 to 18 lie apart from the platform's RESULT_CANCELED (0), RESULT_OK (-1) and
	 * RESULT_FIRST_USER (1). onActivityResultCommon tells them apart by getId().
	 */
	public enum POP_PAGE_RESULT_ID {

		POP_PAGE(10),

		POP_PAGE_AND_START_PAGE(11),

		POP_PAGE_AND_START_PAGE_FINISH(12),

		POP_TO_PAGE(13),

		POP_TO_PAGE_AND_START_PAGE(14),

		POP_TO_PAGE_AND_START_PAGE_FINISH(15),

		POP_NUMBER_OF_PAGES(16),

		EXIT_FRAMEWORK(17),

		POP_TO_PAGE_FINISH_AND_START_PAGE(18);

		private int mId;

		POP_PAGE_RESULT_ID(int id) {

			mId = id;
		}

		public int getId() {

			return mId;
		}
	}
}
