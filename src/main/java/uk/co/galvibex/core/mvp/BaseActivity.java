package uk.co.galvibex.core.mvp;

import uk.co.galvibex.core.pages.BaseActionBarActivity;

/**
 * Base of the framework's pages without a presenter.
 */
public abstract class BaseActivity extends BaseActionBarActivity {
}
