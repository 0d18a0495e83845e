/*
 * Packs the settings of a list dialog into an Android Bundle and reads them back out.
 * DialogBuilder collects values in its own bundle and item list, and build() turns them into a
 * DialogListFragment whose arguments are a copy of that bundle. IntentBuilder wraps such a bundle,
 * which may be null, and exposes each value, falling back to shared defaults for the count, type
 * and selection mode. Both sides use the same private keys, so renaming a key changes both the
 * writer and the reader.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

object DialogListFragmentBuilders {

    // bundle keys

    private const val KEY_TITLE = "dialog_title"
    private const val KEY_LABEL = "dialog_label"
    private const val KEY_MESSAGE = "dialog_message"
    private const val KEY_TYPE = "dialog_type"
    private const val KEY_ACTION_PRIMARY = "dialog_action_primary"
    private const val KEY_ACTION_SECONDARY = "dialog_action_secondary"
    private const val KEY_SELECTION_MODE = "dialog_selection_mode"
    private const val KEY_MAX_ITEMS_BEFORE_EDITOR_VISIBLE = "items_before_editor"
    private const val KEY_LIST_CONTENTS = "list_contents"

    // defaults

    private const val defaultItemsBeforeEditorVisible = 12
    private val defaultType = DialogListFragment.Type.TEXT
    private val defaultSelectionMode = DialogListFragment.SelectionMode.CLICK_ROW

    // intent builder

    class IntentBuilder(private val bundle: Bundle?) {

        fun getBundle() = bundle

        /**
         * A null bundle or a missing list both yield an empty list, never null.
         */
        val content: List<DialogListFragment.ListItem> get() = bundle?.getParcelableArrayList(KEY_LIST_CONTENTS)
                ?: emptyList()

        val label: String? get() = bundle?.getString(KEY_LABEL)

        /**
         * Bundle.getInt returns 0 for a missing key, so the default of 12 applies only when the
         * bundle itself is null. Bundles from DialogBuilder always carry this key, because its
         * init block writes it.
         */
        val maxItemsBeforeEditorVisible: Int get() = bundle?.getInt(KEY_MAX_ITEMS_BEFORE_EDITOR_VISIBLE)
                ?: defaultItemsBeforeEditorVisible

        val message: String? get() = bundle?.getString(KEY_MESSAGE)

        val primaryActionTitle: String? get() = bundle?.getString(KEY_ACTION_PRIMARY)

        val secondaryActionTitle: String? get() = bundle?.getString(KEY_ACTION_SECONDARY)

        /**
         * valueOf throws IllegalArgumentException if the stored string is not a constant name. A
         * null bundle or a missing key gives CLICK_ROW.
         */
        val selectionMode: DialogListFragment.SelectionMode get() = DialogListFragment.SelectionMode.valueOf(bundle?.getString(KEY_SELECTION_MODE)
                ?: defaultSelectionMode.name)

        val title: String? get() = bundle?.getString(KEY_TITLE)

        /**
         * The same fallback and exception rules as selectionMode apply here. DialogBuilder always
         * writes this key in init.
         */
        val type: DialogListFragment.Type get() = DialogListFragment.Type.valueOf(
                bundle?.getString(KEY_TYPE) ?: defaultType.name)
    }

    // dialog builder

    class DialogBuilder(private val type: DialogListFragment.Type) {

        private val bundle = Bundle()
        private var items = mutableListOf<DialogListFragment.ListItem>()
        private var cancellable = true
        private var targetFagment: Fragment? = null

        /**
         * Writes defaults up front, so every built bundle holds the type and the item count even
         * if no setter is called. addItems(emptyList()) adds nothing.
         */
        init {
            addItems(emptyList())
            setMaxItemsBeforeEditorVisible(defaultItemsBeforeEditorVisible)
            setType(type)
        }

        private fun setType(type: DialogListFragment.Type): DialogBuilder {
            bundle.putString(KEY_TYPE, type.name)
            return this
        }

        /**
         * index must lie between 0 and the current size, or the list throws
         * IndexOutOfBoundsException.
         */
        fun addItem(index: Int, item: DialogListFragment.ListItem): DialogBuilder {
            items.add(index, item)
            return this
        }

        fun addItems(items: List<DialogListFragment.ListItem>): DialogBuilder {
            this.items.addAll(items)
            return this
        }

        /**
         * Items are written only here, so list changes made before this call are all included. The
         * bundle is copied, so later setter calls leave this dialog's arguments unchanged. Each
         * call returns a new fragment.
         */
        fun build(): DialogListFragment {
            val dialog = DialogListFragment()
            dialog.isCancelable = cancellable
            // The request code is always 0.
            targetFagment?.let { dialog.setTargetFragment(it, 0) }
            bundle.putParcelableArrayList(KEY_LIST_CONTENTS, ArrayList(items))
            dialog.arguments = Bundle(bundle)
            return dialog
        }

        fun getType(): DialogListFragment.Type = type

        fun setCancellable(cancellable: Boolean): DialogBuilder {
            this.cancellable = cancellable
            return this
        }

        /**
         * Replaces the list, while addItems appends to it.
         */
        fun setItems(items: List<DialogListFragment.ListItem>): DialogBuilder {
            this.items.clear()
            this.items.addAll(items)
            return this
        }

        fun setLabel(str: String): DialogBuilder {
            bundle.putString(KEY_LABEL, str)
            return this
        }

        fun setMaxItemsBeforeEditorVisible(items: Int): DialogBuilder {
            bundle.putInt(KEY_MAX_ITEMS_BEFORE_EDITOR_VISIBLE, items)
            return this
        }

        fun setMessage(message: String): DialogBuilder {
            bundle.putString(KEY_MESSAGE, message)
            return this
        }

        fun setPrimaryActionTitle(title: String): DialogBuilder {
            bundle.putString(KEY_ACTION_PRIMARY, title)
            return this
        }

        fun setSecondaryActionTitle(title: String): DialogBuilder {
            bundle.putString(KEY_ACTION_SECONDARY, title)
            return this
        }

        fun setSelectionMode(selectionMode: DialogListFragment.SelectionMode): DialogBuilder {
            bundle.putString(KEY_SELECTION_MODE, selectionMode.name)
            return this
        }

        fun setTargetFragment(fragment: Fragment): DialogBuilder {
            targetFagment = fragment
            return this
        }

        fun setTitle(title: String): DialogBuilder {
            bundle.putString(KEY_TITLE, title)
            return this
        }
    }
}
