/*
 * Builds a sign-up form that collects email, password and a secondary field and passes them to a
 * SignUpPresenter. The submit button's state follows the license checkbox. Views are found by id
 * through a per-fragment cache, which onDestroyView empties. The presenter is created lazily from
 * the host activity and is first touched in onCreateView, where it is registered as the base
 * presenter. A tappable part of the confirm label calls presenter.openInfoLink.
 * openInfoLinkFragment shows a RegisterInfoFragment whose accept or decline sets the checkbox, and
 * the checkbox's change handler then re-evaluates the button.
 */
package de.evvono.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.OnCheckedChanged
import butterknife.OnClick
import de.evvono.R
import de.evvono.ui.dialogs.RegisterInfoFragment
import app.prefs.DialogHelper
import app.presenter.SignUpPresenter
import ui.screens.LoginRegisterBaseFragment
import app.mvp.viewstate.ParkedCarsEditView

/**
 * Sign-up screen. The submit button follows the license checkbox.
 */
class RegisterFragment : LoginRegisterBaseFragment(), ParkedCarsEditView {
    @BindView(R.id.checkBoxLicenseAccepted)
    lateinit var licenseAcceptedCheckBox: CheckBox
    @BindView(R.id.confirmLabel)
    lateinit var acceptionText: TextView
    /**
     * Creating the presenter casts activity to AppCompatActivity, so the first access must come
     * after the fragment is attached to such an activity.
     */
    val presenter: SignUpPresenter by lazy { createPresenter() }

    /**
     * Casting to non-null EditText throws if the lookup returns null, for example before the view
     * exists or after the cache has been cleared with no view present.
     */
    override val primaryInput: EditText
        get() {
            return findCachedView(R.id.edittext_email) as EditText
        }

    /**
     * The nullable cast yields null when the layout has no such field, rather than throwing.
     */
    override val secondaryInput: EditText?
        get() {
            return findCachedView(R.id.secondaryEditText) as EditText?
        }

    override val tertiaryInput: EditText
        get() {
            return findCachedView(R.id.edittext_password) as EditText
        }

    override fun openInfoLinkFragment() {
        val manager: FragmentManager = (activity as AppCompatActivity).supportFragmentManager
        val dialog = RegisterInfoFragment()
        // Setting isChecked fires the bound onLicenseAcceptedChecked handler when the state
        // actually changes, so accepting or declining also updates the submit button.
        dialog.setListener(object : RegisterInfoListener {
            override fun onAccepted() {
                licenseAcceptedCheckBox.isChecked = true
            }

            override fun onDeclined() {
                licenseAcceptedCheckBox.isChecked = false
            }
        })
        dialog.show(manager, "REGISTER_INFO_FRAGMENT")
    }

    override fun showMessage(titleId: Int, message: Any) {
        // context!! throws if the fragment is no longer attached when the presenter reports a
        // message.
        DialogHelper.showMessage(context!!, titleId, message, false)
    }

    override fun showMessageDetails(messageId: Int, actionId: Int, isCancelable: Boolean) {
        // Confirming the dialog's action is what finishes the sign-up through the presenter.
        DialogHelper.showMessageWithListener(context!!, messageId, actionId, isCancelable) {
            presenter.finishSignUp()
        }
    }

    override fun enableRegisterButton(submitEnabled: Boolean) {
        // The flag only ever disables the button. If it is true, the button copies the checkbox's
        // enabled state, so an enabled checkbox gives an enabled button. If it is false, the
        // button is disabled whatever the checkbox says.
        val isEnabled = if (submitEnabled) {
            licenseAcceptedCheckBox.isEnabled
        } else {
            submitEnabled
        }
        val submitButton = findCachedView(R.id.button_register) as Button
        submitButton.isEnabled = isEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from the checkbox's restored state, so an unchecked box leaves the button
        // disabled from the first frame.
        enableRegisterButton(licenseAcceptedCheckBox.isChecked)
        setupConfirmLabel()
    }

    private fun setupConfirmLabel() {
        val confirmText = getString(R.string.register_confirm_label)
        val spannable = SpannableString(confirmText)
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link looking like the rest of the label while it stays tappable.
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                onConfirmLabelTapped()
            }
        }
        // Characters 217 to 221 of the label form the tappable link
        spannable.setSpan(clickableSpan, 217, 217 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        acceptionText.text = spannable
        // Without LinkMovementMethod the TextView does not dispatch touches to the ClickableSpan.
        acceptionText.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped span from flashing a colored background.
        acceptionText.highlightColor = Color.TRANSPARENT
    }

    fun onConfirmLabelTapped() {
        presenter.openInfoLink()
    }

    override val progressBar: ProgressBar?
        get() {
            // Searched in the activity's view tree rather than this fragment's, so it is null when
            // detached or when the activity has no such bar.
            return activity?.findViewById(R.id.progressBar) as ProgressBar?
        }

    fun createPresenter(): SignUpPresenter {
        return SignUpPresenter(activity as AppCompatActivity)
    }

    val viewCache = mutableMapOf<Int, View>()

    @OnCheckedChanged(R.id.checkBoxLicenseAccepted)
    fun onLicenseAcceptedChecked(isAccepted: Boolean) {
        // The same handler runs for user taps and for the dialog listener's programmatic changes.
        enableRegisterButton(isAccepted)
    }

    @OnClick(R.id.submitButton)
    fun onRegisterTapped() {
        // This reads the secondary field with a non-null cast, so a layout without it throws here,
        // unlike the nullable secondaryInput getter.
        presenter.onSubmit((findCachedView(R.id.edittext_email) as EditText).text,
            (findCachedView(R.id.edittext_password) as EditText).text,
            (findCachedView(R.id.secondaryEditText) as EditText).text)
    }

    @OnClick(R.id.button_fb)
    fun onRegisterWithFacebookTapped() {
        presenter.retry()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needs a non-null container.
        val view = inflateAndBind(inflater, container!!, R.layout.fragment_register)
        setBasePresenter(presenter)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache after the view is gone keeps lookups from returning views of the
        // destroyed hierarchy.
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    interface RegisterInfoListener {
        fun onAccepted()

        fun onDeclined()
    }

    // Looks the view up in the fragment's root once and caches it by id
    fun findCachedView(id: Int): View? {
        // A miss with no view, or with no matching id, returns null and caches nothing, so a later
        // call tries the lookup again.
        return viewCache[id]
            ?: (view?.findViewById<View>(id))?.also {
                viewCache[id] = it
            }
    }
}
