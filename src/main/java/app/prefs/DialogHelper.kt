/*
 * Builds and shows this app's dialogs from a Context, which must be an AppCompatActivity because
 * its support fragment manager is used. Message dialogs go through MessageDialogFragment, and any
 * fragment already registered under the same tag is removed first, so the new dialog replaces it
 * instead of stacking. Confirmation dialogs go through SaveDataDialogFragment. The two-button
 * prompt is a plain Dialog built in code: a vertical message layout, a horizontal row and two
 * weighted buttons, shown without a title. A title resource ID of -1 selects the default error
 * title throughout, and getErrorMessageId maps a Throwable to the matching message resource.
 */
package app.prefs

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import de.evvono.R
import de.evvono.ui.dialogs.MessageDialogFragment
import de.evvono.ui.dialogs.SaveDataDialogFragment
import de.evvono.utils.DialogMessageCreationObject
import app.fragments.FragmentNavigator
import app.util.ConnectivityChecker
import retrofit2.HttpException

class DialogHelper {

    companion object DialogFactory {

        /**
         * Passing -1 as titleResID uses dia_title_error. The dialog is always cancelable, and an
         * empty tag falls back to "error_dialog" further down.
         */
        fun showErrorDialog(mContext: Context, titleResID: Int, msgResID: Int, tag: String) {
            val title: String
            if (titleResID == -1) {
                title = mContext.getString(R.string.dia_title_error)
            } else {
                title = mContext.getString(titleResID)
            }

            val msg = mContext.getString(msgResID)
            showMessageDialog(mContext, DialogMessageCreationObject(title, msg, true), tag)
        }

        /**
         * Same as showMessageWithListener with no OK listener.
         */
        fun showMessage(mContext: Context, titleResID: Int, message : Any, cancelable: Boolean) {
            showMessageWithListener(mContext, titleResID, message, cancelable, null)
        }

        /**
         * message may be a string resource ID (Int) or a String. Any other type fails the cast
         * with ClassCastException. The null tag means the dialog is shown, and replaces others,
         * under "error_dialog".
         */
        fun showMessageWithListener(mContext: Context, titleResID: Int, message : Any, cancelable: Boolean, listener : View.OnClickListener?) {
            val title: String
            val messageString: String
            if(message is Int) {
                messageString = mContext.getString(message)
            }
            else {
                messageString = message as String
            }
            if (titleResID == -1) {
                title = mContext.getString(R.string.dia_title_error)
            } else {
                title = mContext.getString(titleResID)
            }
            showMessageDialogWithListener(mContext, DialogMessageCreationObject(title, messageString, cancelable), null, listener)
        }

        /**
         * A null error or an HttpException gives msg_error_retry. Any other Throwable gives
         * msg_error_api while connected and msg_error_connection when offline. The initial value
         * is overwritten on every path.
         */
        fun getErrorMessageId(connectivityManager: ConnectivityChecker, error: Throwable?): Int {
            var errorMessageId = R.string.msg_error_api
            if (error != null && error !is HttpException) {
                if (connectivityManager.isConnected()) {
                    errorMessageId = R.string.msg_error_api
                } else {
                    errorMessageId = R.string.msg_error_connection
                }
            } else {
                errorMessageId = R.string.msg_error_retry
            }
            return errorMessageId
        }

        fun showDeleteSearchDialog(context: Context) {
            showSaveDataDialog(context, SaveDataDialogFragment.TypeSearch, R.string.delete_search_msg, "delete_search_dialog")
        }

        /**
         * Uses -1 as the dialog type instead of one of the SaveDataDialogFragment type constants.
         */
        fun showLogoutDialog(context: Context) {
            showSaveDataDialog(context, -1, R.string.logout_message, "logout_dialog")
        }

        /**
         * true selects parking_on_msg and false selects parking_off_msg. The tag is
         * "unpark_search_dialog" in both cases.
         */
        fun showParkingDialog(context: Context, parking: Boolean) {
            val messageId: Int =
                if(parking)  {
                    R.string.parking_on_msg
                }
                else {
                    R.string.parking_off_msg
                }
            showSaveDataDialog(context, SaveDataDialogFragment.TypeParked, messageId, "unpark_search_dialog")
        }

        /**
         * The Dialog is created here so both click listeners can capture it and dismiss it. The
         * first button starts the login activity and then dismisses; the second only dismisses.
         */
        fun showParkPrompt(parentActivity: AppCompatActivity, fragmentManager: FragmentNavigator) {
            val mContext = parentActivity as Context
            val dialog = Dialog(mContext)
            showTwoButtonDialog(mContext, dialog, R.string.park_prompt
                , R.string.btn_login, View.OnClickListener { _ ->
                fragmentManager.startLoginActivity(parentActivity)
                dialog.dismiss()
            }
                , R.string.app_rate_btn_no, View.OnClickListener{ _ ->
                dialog.dismiss()
            })
        }

        /**
         * Shows a message dialog.<br></br>
         * If the tag is null or empty, "error_dialog" is used as the tag.
         *
         * @param context
         */
        private fun showMessageDialog(context: Context?, messageObject: DialogMessageCreationObject, tag: String?) {
            // A null tag becomes "" and then "error_dialog" below. Passing -1 for button text and
            // icon, with no second button, gives the fragment's defaults.
            showMessageFragment(context, messageObject, tag ?: "", -1, -1, false)
        }

        private fun showMessageFragment(context: Context?, messageObject: DialogMessageCreationObject,
                                        tag: String, btnText: Int, iconId: Int, showSecondButton: Boolean) {
            var tag = tag
            // isEmpty is true for both null and "", so every message dialog ends up with a
            // non-empty tag.
            if (TextUtils.isEmpty(tag)) {
                tag = "error_dialog"
            }
            val fragmentManager = (context as AppCompatActivity).supportFragmentManager
            // Finding and removing an earlier fragment under this tag keeps one dialog per tag.
            // The removal commit is queued before the show transaction, so it runs first.
            val df: Fragment? = fragmentManager.findFragmentByTag(tag)
            if (df != null) {
                fragmentManager.beginTransaction().remove(df).commit()
            }
            MessageDialogFragment.newInstance(messageObject, btnText, iconId, showSecondButton).show(fragmentManager, tag)
        }

        private fun showMessageFragmentWithListener(context: Context?, messageObject: DialogMessageCreationObject,
                                        tag: String?, btnText: Int, iconId: Int, showSecondButton: Boolean, listener : View.OnClickListener?) {
            var tag = tag
            if (TextUtils.isEmpty(tag)) {
                tag = "error_dialog"
            }
            val fragmentManager = (context as AppCompatActivity).supportFragmentManager
            val df: Fragment? = fragmentManager.findFragmentByTag(tag)
            if (df != null) {
                fragmentManager.beginTransaction().remove(df).commit()
            }
            val messageFragment = MessageDialogFragment.newInstance(messageObject, btnText, iconId, showSecondButton)
            // The listener, which may be null, is attached before show so it is in place when the
            // dialog appears.
            messageFragment.setOkListener(listener)
            messageFragment.show(fragmentManager, tag)
        }

        private fun showMessageDialogWithListener(context: Context?, messageObject: DialogMessageCreationObject, tag: String?, listener : View.OnClickListener?) {
            showMessageFragmentWithListener(context, messageObject, tag, -1, -1, false, listener)

        }

        /**
         * Unlike the message dialogs, no existing fragment under the tag is removed before
         * showing.
         */
        private fun showSaveDataDialog(context: Context?, type: Int, mesageId: Int, tag: String) {
            val fragmentManager = (context as AppCompatActivity).supportFragmentManager
            val message = context.getString(mesageId)
            val dialog = SaveDataDialogFragment.newInstance(type, message)
            dialog.show(fragmentManager, tag)
        }

        /**
         * Creates and shows a dialog with a message and two buttons, each with its own callback.
         *
         * @param context             Context
         * @param dialog              Dialog to fill and show
         * @param titleId             String id of the message
         * @param id1st               String id for the 1st Button
         * @param callback1st         Will be done, if 1st button is pressed
         * @param id2nd               String id for the 2nd Button
         * @param callback2nd         Will be done, if the 2nd button is pressed
         */
        fun showTwoButtonDialog(context: Context, dialog: Dialog, titleId: Int,
                                        id1st: Int, callback1st: View.OnClickListener, id2nd: Int,
                                        callback2nd: View.OnClickListener) {
            // The message text is parsed as HTML in createMessageLayout. Neither callback is
            // wrapped, so each callback must dismiss the dialog itself, as showParkPrompt does.
            val string = context.getString(titleId)
            val layout2 = createMessageLayout(context, string)

            // Creating Horizontal Button Layout
            val buttonRow2 = createButtonRow(context)

            //create buttons
            //1st button
            val btnLabel = context.getString(id1st)
            val button = createButton(context, btnLabel)
            button.setOnClickListener(callback1st)

            // Add button to horizontal layout
            buttonRow2.addView(button)

            //2nd
            val btnLabel2 = context.getString(id2nd)
            val button2 = createButton(context, btnLabel2)
            button2.setOnClickListener(callback2nd)

            // Add button to horizontal layout
            buttonRow2.addView(button2)

            // Adding button layout to main layout
            layout2.addView(buttonRow2)
            // The button row is added after the message label, so the buttons sit below the text.
            showDialogLayout(dialog, layout2)
        }

        /**
         * requestWindowFeature must run before setContentView, or Android throws. The Dialog
         * passed in must therefore not have content yet.
         */
        private fun showDialogLayout(dialog: Dialog, layout: LinearLayout) {
            // Adding main layout to dialog
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(layout)
            // Showing the dialog
            dialog.show()
        }


        /**
         * Creates the vertical layout holding the message, leaving space for the buttons.
         *
         * @param context     Context
         * @param message     String for message
         * @return LinearLayout object
         */
        private fun createMessageLayout(context: Context, message: String) : LinearLayout {
            // Width stays MATCH_PARENT with WRAP_CONTENT height, so the buttons added later grow
            // the layout vertically.
            val messageLayout = LinearLayout(context)
            messageLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // minimumWidth and the padding below are raw pixels, not dp, so their visual size
            // varies with screen density.
            messageLayout.minimumWidth = 480
            messageLayout.orientation = LinearLayout.VERTICAL
            messageLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
            messageLayout.setPadding(20,30,20,25)
            // Creating TextView for Message
            val message_lbl = TextView(context)
            message_lbl.layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            // API 24 and above use the FROM_HTML_MODE_LEGACY overload. Older versions need the
            // deprecated one-argument form, which is why the suppression annotation is there.
            message_lbl.text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(message)
                }
            // 19sp scales with the user's font size setting; the margins below are raw pixels.
            message_lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f)
            message_lbl.gravity = Gravity.CENTER
            (message_lbl.layoutParams as LinearLayout.LayoutParams).bottomMargin = 40
            (message_lbl.layoutParams as LinearLayout.LayoutParams).topMargin = 10
            // Adding Message to MAIN layout
            messageLayout.addView(message_lbl)

            return messageLayout
        }

        /**
         * Creates horizontal linear layout
         *
         * @param context Context
         * @return LinearLayout object
         */
        private fun createButtonRow(context: Context) : LinearLayout {
            // Gravity.CENTER keeps the buttons centred if they do not fill the row.
            val buttonRow = LinearLayout(context)
            buttonRow.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            buttonRow.orientation = LinearLayout.HORIZONTAL
            buttonRow.gravity = Gravity.CENTER
            return buttonRow
        }

        /**
         * Creates a button with a layout weight of 1
         * @param context Context Context object
         * @param lbl Label of button
         * @return Button object with weight=1
         */
        private fun createButton(context: Context, lbl: String): Button {
            // Both buttons have MATCH_PARENT width and weight 1, so they split the row equally.
            // For a row width of 1000, the excess is 1000 - 2000 = -1000, and each button gets
            // 1000 - 500 = 500.
            val button = Button(context)
            button.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            )
            button.text = lbl
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Two minimum lines give one-line and two-line labels the same button height.
            button.minLines = 2
            button.gravity = Gravity.CENTER
            return button
        }

    }
}
