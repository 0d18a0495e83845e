/*
 * Shows the user's invites as a sectioned list and lets them create new invites or cancel existing
 * ones. Each resume runs an SDK search, and the results are turned into rows: a header, a count
 * row, one row per invite, and, when there is room, an empty slot for creating an invite. The rows
 * are handed to the adapter, which replaces its list and redraws on the UI thread. Tapping an
 * invite row either confirms and deletes that invite through the host's Navigator, or opens a name
 * dialog whose input creates an invite and shares its token.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ViewHolders
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogMultipleChoiceListener
import com.vallera.podifi.android.client.whitelabel.lib.utils.SharingHelper
import com.vallera.podifi.android.client.whitelabel.lib.utils.ViewUtils
import com.vallera.podifi.android.sdk.message.CreateInviteMessage
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage
import com.vallera.podifi.android.sdk.message.MessageListener
import com.vallera.podifi.android.sdk.message.SearchResultMessage
import com.vallera.podifi.android.sdk.model.Invite
import com.vallera.podifi.android.sdk.model.Search
import com.vallera.podifi.android.sdk.model.SearchResourceTypes

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import timber.log.Timber

/**
 * Invites screen: lists invites and lets the user create or cancel them
 */
class InviteFragment : BaseFragment() {

    /**
     * Set in onViewCreated; callers use a safe call, so any results that arrive while it is null
     * are dropped.
     */
    var adapter: InviteAdapter? = null

    /**
     * Implemented by the host; executeDeleteInvite only goes ahead when the navigator it gets back
     * implements this interface.
     */
    interface Navigator {
        fun onInviteCancelClicked(invite: Invite, listener: DialogMultipleChoiceListener)
    }

    /**
     * A single list row. The invite is null for HEADER, INVITE_COUNT and the trailing create slot,
     * which is an INVITE row with no invite.
     */
    class InviteSectionItem(val section: InviteSection, val invite: Invite?)

    /**
     * The value is used directly as the RecyclerView view type, so each constant needs a distinct
     * number.
     */
    enum class InviteSection(val value: Int) {

        HEADER(0),
        INVITE_COUNT(1),
        INVITE(2);

        companion object {

            /**
             * Reverse lookup from view type to section, returning null for an unknown number.
             * onCreateViewHolder only receives numbers from getItemViewType, which are always one
             * of these three.
             */
            fun valueOf(value: Int): InviteSection? {
                for (section in InviteSection.values()) {
                    if (section.value == value) {
                        return section
                    }
                }
                return null
            }
        }
    }

    /**
     * Holds the fragment weakly, so the adapter does not keep it alive; binding and clicks do
     * nothing once it has been collected.
     */
    class InviteAdapter(fragment: InviteFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val fragmentRef: WeakReference<InviteFragment> = WeakReference(fragment)
        /**
         * A copy-on-write list, so update and remove can change it while reads run; every change
         * is followed by a notify posted to the UI thread.
         */
        private var sections = CopyOnWriteArrayList<InviteSectionItem>()

        override fun getItemCount(): Int {
            Timber.d("Returning item count: %s", sections.size)
            return sections.size
        }

        override fun getItemViewType(position: Int): Int {
            return sections[position].section.value
        }

        /**
         * HEADER needs no data. INVITE_COUNT fills in the maximum invite count, and INVITE hands
         * the row's invite, null for the create slot, to the shared card populator.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sectionItem = sections[position]
            val section = sectionItem.section

            Timber.d("Binding view holder for position: $position section: $section")

            fragmentRef.get()?.run {
                when (section) {
                    InviteSection.INVITE_COUNT -> {
                        val textView = holder.itemView.findViewById(R.id.invite_count) as TextView
                        @SuppressLint("StringFormatInvalid") val inviteCount = String.format(
                            getThemeString(R.string.EE_INVITES_COUNT),
                            app.displayableCache.configuration.maxInvites
                        )
                        textView.text = inviteCount
                    }
                    InviteSection.INVITE -> {
                        val invite = sectionItem.invite
                        // The fragment is looked up again at click time rather than captured, and
                        // a null invite here leads to the create dialog.
                        val onClick = View.OnClickListener { fragmentRef.get()?.executeInviteAction(invite) }
                        ViewUtils.populateCardInvite(holder.itemView, invite, onClick)
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Each section has its own layout, but all of them use the same generic holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val section = InviteSection.valueOf(viewType)

            val inflater = LayoutInflater.from(parent.context)
            var holder: RecyclerView.ViewHolder? = null
            Timber.d("creating view holder for section $section")

            when (section) {
                InviteSection.HEADER -> {
                    val view = inflater.inflate(R.layout.fragment_invite_header, parent, false)
                    holder = ViewHolders.generic(view)
                }

                InviteSection.INVITE_COUNT -> {
                    val view = inflater.inflate(R.layout.fragment_invite_count, parent, false)
                    holder = ViewHolders.generic(view)
                }

                InviteSection.INVITE -> {
                    val view = inflater.inflate(R.layout.card_invite, parent, false)
                    holder = ViewHolders.generic(view)
                }

                else -> {
                }
            }

            return holder!!
        }

        /**
         * Removes only the first row whose invite equals the given one, then checks whether a
         * create slot is now needed. Example: with maxInvites 3 and rows HEADER, COUNT, a, b, c,
         * deleting c leaves size 4; 4 minus 2 is 2, which is below 3, and the last row is b, so a
         * slot is appended.
         */
        fun remove(invite: Invite) {
            val count = sections.size - 1

            var i = 0
            while (i <= count) {
                if (invite == sections[i].invite) {
                    sections.removeAt(i)
                    break
                }

                i++
            }

            fragmentRef.get()?.addCreateInviteSectionIfNeeded(sections)

            ViewUtils.runOnUiThread(Runnable { notifyDataSetChanged() })

        }

        /**
         * Replaces the whole list rather than diffing it, then redraws every row.
         */
        fun update(sections: List<InviteSectionItem>) {
            this.sections.clear()
            this.sections.addAll(sections)
            Timber.d("Local sections updated")
            ViewUtils.runOnUiThread(Runnable { notifyDataSetChanged() })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_invite, container, false)
    }

    override fun getActionBarTitle(): String {
        return getThemeString(R.string.EE_INVITES_TITLE)
    }

    /**
     * Searches again on every resume, so the list reflects changes made while the screen was away.
     */
    override fun onResume() {
        super.onResume()

        executeSearchInvites()
    }

    /**
     * The adapter is created here, before onResume starts the first search in the normal lifecycle
     * order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = InviteAdapter(this)

        view.findViewById<RecyclerView>(R.id.invite_list).apply {
            // use a linear layout manager
            layoutManager = LinearLayoutManager(this@InviteFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@InviteFragment.adapter
        }

    }

    /**
     * Appends a trailing INVITE row with a null invite, the "create" slot, only when the list is
     * non-empty, the invite rows so far number fewer than maxInvites, and the last row is a real
     * invite or the count row. The last-row check keeps a second slot from being added when one is
     * already there. Example: with maxInvites 3 and rows HEADER, COUNT, invite, invite, the size
     * minus two is 2, so a slot is added.
     */
    private fun addCreateInviteSectionIfNeeded(sections: MutableList<InviteSectionItem>) {
        val inviteSection = InviteSectionItem(InviteSection.INVITE, null)

        // Check to see if we want to add the "Create Invite" section
        if (sections.size > 0 &&
            sections.size - 2 < app.appConfig.maxInvites &&
            (sections[sections.size - 1].invite != null || sections[sections.size - 1].section == InviteSection.INVITE_COUNT)) {

            // Add the section
            sections.add(inviteSection)
        }
    }

    /**
     * The name goes to the SDK. On success the share text is formatted with the new token and
     * shared; a null or failed reply shows a toast. The list is not updated here.
     */
    private fun executeCreateLink(name: String) {
        showProgress()

        app.sdk.createInvite(object : MessageListener<CreateInviteMessage> {
            override fun onMessage(message: CreateInviteMessage?) {
                hideProgress()

                if (message != null && message.type == CreateInviteMessage.Type.SUCCESS) {
                    // Format the invite token into the share text
                    SharingHelper().shareText(
                        String.format(
                            getThemeString(R.string.EE_INVITE_SHARE_TEXT), message.invite.inviteToken
                        ), context
                    )
                } else {
                    ViewUtils.shortToast(R.string.EE_INVITE_CREATE_FAILED, context)
                }
            }
        }, name)
    }

    /**
     * The host shows the confirmation. Only the right button deletes; the left button does
     * nothing, and a host that is not a Navigator gets no dialog.
     */
    private fun executeDeleteInvite(invite: Invite) {

        getNavigator(Any::class.java)?.run {
            if (this is Navigator) {
                onInviteCancelClicked(invite, object : DialogMultipleChoiceListener {

                    override fun onLeftButtonClicked() {

                    }

                    override fun onRightButtonClicked() {
                        showProgress()

                        app.sdk.deleteInvite(object : MessageListener<DeleteInviteMessage> {
                            override fun onMessage(message: DeleteInviteMessage?) {
                                hideProgress()

                                if (message != null && message.type == DeleteInviteMessage.Type.SUCCESS) {
                                    // On success the row is removed locally instead of running the
                                    // search again.
                                    adapter?.remove(invite)
                                } else {
                                    ViewUtils.shortToast(R.string.EE_INVITE_DELETE_FAILED, context)
                                }
                            }
                        }, invite)
                    }
                })
            }
        }
    }

    /**
     * Decides between delete and create by the invite's name. An invite named "Sam" is deleted; a
     * null invite, such as the create slot, or an empty name opens the create dialog.
     */
    private fun executeInviteAction(invite: Invite?) {
        // The elvis operator binds tighter than the comparison, so a missing invite or name counts
        // as length 0.
        if (invite?.name?.length ?: 0 > 0) {
            executeDeleteInvite(invite!!)
        } else {
            showInviteAlert()
        }
    }

    /**
     * Searches for invite resources near the last known location.
     */
    private fun executeSearchInvites() {

        val search = Search.Builder()
            .setLocation(app.lastKnownLocation)
            .addType(SearchResourceTypes.inviteType())
            .build()

        showProgress()

        app.sdk.search(object : MessageListener<SearchResultMessage> {
            override fun onMessage(message: SearchResultMessage?) {
                hideProgress()

                // A null message or result gives a null list, which still produces the header and
                // count rows.
                populateSections(message?.result?.invites)
            }
        }, search)
    }

    /**
     * Rows are always built in this order: header, count, invites in search order, then the
     * optional create slot.
     */
    private fun populateSections(invites: List<Invite>?) {

        val sections = mutableListOf<InviteSectionItem>()

        // Add header item
        sections.add(InviteSectionItem(InviteSection.HEADER, null))

        // Add count summary item
        sections.add(InviteSectionItem(InviteSection.INVITE_COUNT, null))

        // Add existing invites
        invites?.run {
            for (invite in invites) {
                sections.add(InviteSectionItem(InviteSection.INVITE, invite))
            }
        }

        addCreateInviteSectionIfNeeded(sections)

        adapter?.update(sections)
    }

    // Displays alert to take user input on the new invite
    @SuppressLint("InlinedApi")
    private fun showInviteAlert() {
        // Builds a dialog that asks for the name of the new invite.
        val builder = AlertDialog.Builder(context)
        val inflater = layoutInflater
        val userInputView = inflater.inflate(R.layout.alert_invite_user, null)

        builder.setView(userInputView)
        builder.setTitle(getThemeString(R.string.EE_INVITE_CREATE_ALERT_TITLE))

        // Grab the EditText view
        val editor = userInputView.findViewById<View>(R.id.editor) as EditText
        editor.inputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME

        builder.setNegativeButton(
            getThemeString(R.string.EE_INVITE_CREATE_ALERT_BUTTON_NEG)
        ) { dialog, id -> hideKeyboard() }

        builder.setPositiveButton(
            getThemeString(R.string.EE_INVITE_CREATE_ALERT_BUTTON_POS)
        ) { dialog, id ->
            hideKeyboard()
            executeCreateLink(editor.text.toString())
        }


        // Positive button active only if at least 1 char in editor
        var alert: AlertDialog? = null
        // Enables the positive button only when the editor has text. The alert is assigned after
        // the listener is added, so typing before show finds it null and skips the update.
        editor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                alert?.run { getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = s?.length ?: 0 > 0 }
            }
        })
        // The buttons exist only once the dialog is shown, so the styling and disabling below have
        // to come after this call.
        alert = builder.show()

        // Wait briefly after showing the dialog before focusing the editor and showing the keyboard
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            editor.requestFocus()
            showKeyboard()
        }, 100)

        // The minus sign marks the disabled state, so the button text is black when enabled and
        // light gray when disabled.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled),  // enabled
            intArrayOf(-android.R.attr.state_enabled) // disabled
        )

        val colors = intArrayOf(Color.BLACK,  // enabled
            Color.LTGRAY // disabled
        )

        val myList = ColorStateList(states, colors)

        alert?.run { getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(myList) }

        // Starts disabled because the editor is empty; the text watcher enables it as soon as a
        // character is typed.
        alert?.run { getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false }
    }

    companion object {

        /**
         * Creates a fragment with no arguments; the fragment takes all its data from the search it
         * runs on resume.
         */
        @JvmStatic
        fun newInstance() = InviteFragment()
    }
}
