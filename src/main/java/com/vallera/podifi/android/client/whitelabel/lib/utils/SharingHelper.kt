/*
 * Shares either plain text or an image fetched from a URL through the system share chooser. Both
 * public entry points wrap their input in a ShareData and pass through share, which drops null
 * contexts, then checkPermissions, which may first ask for storage permission, and finally
 * executeShare. Text goes straight into an ACTION_SEND chooser. Image URLs go to ShareTask, which
 * obtains a file in the background and then shares it as a FileProvider content URI.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import androidx.core.content.FileProvider
import com.intentfilter.androidpermissions.PermissionManager
import com.intentfilter.androidpermissions.models.DeniedPermissions
import com.vallera.podifi.android.client.whitelabel.lib.R
import java.io.File
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * Handles sharing of either url or text
 * <p>
 *     Supported share types:
 *     <ul>
 *         <li>String text</li>
 *         <li>Image URL</li>
 *     </ul>
 * </p>
 */
class SharingHelper {
    enum class ShareType {
        IMAGE_URL, STRING
    }

    /**
     * For IMAGE_URL the string is the URL handed to ImageUtils.getFile; for STRING it is the text
     * put into EXTRA_TEXT.
     */
    class ShareData(val str: String, val type: ShareType)

    /**
     * Checks available permissions and then executes the requested share action
     */
    private fun checkPermissions(data: ShareData, context: Context) {
        // Storage permission is only requested for image shares on Android 6 through 9
        if (AppUtils.hasAndroid6() && !AppUtils.hasAndroid10() && data.type == ShareType.IMAGE_URL) {
            val permissionManager = PermissionManager.getInstance(context)
            permissionManager.checkPermissions(
                ArrayList(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)),
                object : PermissionManager.PermissionRequestListener {
                    override fun onPermissionGranted() {
                        executeShare(data, context)
                    }

                    // On denial nothing is shared; the user only sees a short toast with the
                    // themed no-permission text.
                    override fun onPermissionDenied(permissions: DeniedPermissions) {
                        ViewUtils.shortToast(
                            TextUtils.getThemeString(context, R.string.EE_SHARING_NO_PERMISSION),
                            context
                        )
                    }
                })
        } else {
            executeShare(data, context)
        }
    }

    private fun executeShare(data: ShareData, context: Context) {
        if (data.type == ShareType.IMAGE_URL) {
            // The chooser does not open here; it opens later from onPostExecute, once the file
            // exists.
            ShareTask(context).execute(data)
        } else {
            val intent = Intent(Intent.ACTION_SEND)
            // Text shares need no file or permission, so the chooser opens right away.
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, data.str)
            context.startActivity(
                Intent.createChooser(
                    intent,
                    TextUtils.getThemeString(context, R.string.EE_SHARE)
                )
            )
        }
    }

    open class ShareTask(context: Context) : AsyncTask<ShareData, Void, File>() {
        /**
         * Held weakly so the task does not keep the context alive; once it is collected, both
         * doInBackground and onPostExecute end without sharing.
         */
        private val contextRef = WeakReference(context)

        public override fun onPostExecute(result: File?) {
            val context = contextRef.get()
            if (result != null && context != null) {
                Timber.d("Package name: %s", context.packageName)
                // The authority is the package name plus ".fileprovider", so package a.b gives
                // a.b.fileprovider; it must match a declared FileProvider, or getUriForFile
                // throws.
                val uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider", result
                )

                share(uri, context)
            }
        }

        private fun share(uri: Uri, context: Context) {
            val intent = Intent(Intent.ACTION_SEND)

            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.type = "image/*"
            // Without this grant the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            context.startActivity(
                Intent.createChooser(
                    intent,
                    TextUtils.getThemeString(context, R.string.EE_SHARE)
                )
            )
        }

        public override fun doInBackground(vararg params: ShareData?): File? {
            // Only the first ShareData is used; any further params are ignored.
            val url = params[0]?.str
            try {
                return ImageUtils.getFile(contextRef.get()!!, url)
            } catch (e: Exception) {
                // Any failure, including a collected context making the !! above throw, yields
                // null, and onPostExecute then shares nothing.
                return null
            }

        }
    }

    /**
     * With a null context this only logs a warning and nothing is shared.
     */
    private fun share(data: ShareData, context: Context?) {
        if (context != null) {
            checkPermissions(data, context)
        } else {
            Timber.w("Cannot share as context is null")
        }
    }

    fun shareImageUrl(imageUrl: String, context: Context?) {
        val data = ShareData(imageUrl, ShareType.IMAGE_URL)
        share(data, context)
    }

    fun shareText(text: String, context: Context?) {
        val data = ShareData(text, ShareType.STRING)
        share(data, context)
    }
}
