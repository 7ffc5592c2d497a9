/*
 * Shows a form where the user enters first name, last name, e-mail, phone and a message, and sends
 * them to the server as a contact request for one car id. The fields are refilled from shared
 * preferences in onCreateView and written back in onPause, so entries survive leaving the screen.
 * sendClick checks the fields in order, locks the inputs and starts an asynchronous Retrofit call
 * with this fragment as its callback. success and failure then restore the controls and notify the
 * host activity, and success also reports analytics. The sending flag blocks a second request
 * while one is in flight, and isClosable() exposes whether a send is underway.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.adapter.NothingSelectedSpinnerAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.data.Contact;
import de.evvono.api.data.ContactResponse;
import de.evvono.enums.Screens;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactFragment extends BaseFragment implements Callback<ContactResponse> {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String ARG_CAR_ID = "car_id";
    private static final String ARG_OWNER_ID = "owner_id";
    private static final String ARG_PRICE = "price";
    private static final String ARG_PRICE_CLASS = "price_class";
    private static final String ARG_POSITION = "position";
    /**
     * Shared preference keys under which the form fields are kept between visits; loadFromPrefs
     * and onPause both use them.
     */
    private static final String uFirstName = "uFirstName";
    private static final String uLastName = "uLastName";
    private static final String uMail = "uMail";
    private static final String uPhone = "uPhone";
    private static final String uMessage = "uMessage";

    /**
     * Matches a whole string of one or more characters, each an ASCII letter, one of the
     * characters listed as Unicode escapes, a space, comma, period, apostrophe or hyphen; digits
     * and other symbols make the match fail. Used for both first and last names.
     */
    private static final Pattern namePattern = Pattern.compile
            ("^[a-zA-Z\u00e0\u00e1\u00e2\u00e4\u00e3\u00e5\u0105\u010d\u0107\u0119\u00e8\u00e9\u00ea\u00eb\u0117\u012f\u00ec\u00ed\u00ee\u00ef\u0142\u0144\u00f2\u00f3\u00f4\u00f6\u00f5\u00f8\u00f9\u00fa\u00fb\u00fc\u0173\u016b\u00ff\u00fd\u017c\u017a\u00f1\u00e7" +
                    "\u010d\u0161\u017e\u00c0\u00c1\u00c2\u00c4\u00c3\u00c5\u0104\u0106\u010c\u0116\u0118\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u012e\u0141\u0143\u00d2\u00d3\u00d4\u00d6\u00d5\u00d8\u00d9\u00da\u00db\u00dc\u0172\u016a\u0178\u00dd\u017b\u0179\u00d1\u00df\u00c7\u0152\u00c6" +
                    "\u010c\u0160\u017d\u2202\u00f0 ,.'-]+$");
    /**
     * Selects which format check isEdtEmpty applies after its emptiness check; each value maps to
     * one branch there.
     */
    private static final byte CHK_MAIL = 0;
    private static final byte CHK_NAME = 1;
    private static final byte CHK_SERNAME = 2;
    private static final byte CHK_PHONE = 3;
    /**
     * Car id from the arguments, sent with the contact request and reported to analytics; 0 when
     * the key is absent.
     */
    private long id;
    private long owner_id;
    /**
     * Price from the arguments, -1 when the key is missing; only passed on to the analytics call
     * after a successful send.
     */
    private double price;
    private String price_class;
    /**
     * These view fields are filled by ContactFragment_ViewBinding and set back to null on unbind,
     * so they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.edt_cont_first_name)
    EditText mEdtContFirstName;
    @BindView(R.id.edt_cont_last_name)
    EditText mEdtContLastName;
    @BindView(R.id.edt_cont_mail)
    EditText mEdtContMail;
    @BindView(R.id.edt_cont_phone)
    EditText mEdtContPhone;
    @BindView(R.id.sp_reasons)
    Spinner mSpinner;
    @BindView(R.id.edt_cont_msg)
    EditText mEdtContMsg;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Event names read from string resources at bind time; only success uses them, to label the
     * tracking calls.
     */
    @BindString(R.string.adjust_send_mail)
    String adjust_dealer_contacted;
    @BindString(R.string.analytics_event_dealer_on_mail_send)
    String google_dealer_contacted;
    @BindString(R.string.mixpanel_dealer_contacted)
    String mixpanel_dealer_contacted;
    /**
     * Set in onCreateView and cleared in onDestroyView; the callbacks test it for null to learn
     * whether the bound views still exist.
     */
    private View rootView;
    private OnFragmentInteractionListener mListener;
    private int mPosition;
    /**
     * True from the moment a request starts until success or failure runs; sendClick ignores
     * clicks while it is set.
     */
    private boolean sending;
    private Unbinder unbinder;
    /**
     * False while a send is being checked or is in flight; set back to true after a failed
     * validation and in both callbacks.
     */
    private boolean isClosable = true;
    /**
     * E-mail captured at send time, because the views may already be unbound when success needs it
     * for analytics.
     */
    private String sentMail;
    JsonApi api;

    /**
     * Puts the page number, car id, owner id, price and price class into the arguments bundle,
     * which the system keeps when it recreates the fragment through the empty constructor.
     */
    public static ContactFragment newInstance(int page_number, long id, long owner_id, double price, String price_class) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, page_number);
        args.putLong(ARG_CAR_ID, id);
        args.putLong(ARG_OWNER_ID, owner_id);
        args.putDouble(ARG_PRICE, price);
        args.putString(ARG_PRICE_CLASS, price_class);
        fragment.setArguments(args);
        return fragment;
    }

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all fields keep their Java defaults (0, 0.0, null), not the fallback
        // values passed to the getters below.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
            id = getArguments().getLong(ARG_CAR_ID, 0);
            owner_id = getArguments().getLong(ARG_OWNER_ID, 0);
            price = getArguments().getDouble(ARG_PRICE, -1);
            price_class = getArguments().getString(ARG_PRICE_CLASS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Binding must come before loadFromPrefs and the spinner access, since both use the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);
        loadFromPrefs();
        // wrap the Spinner's adapter so it shows a "nothing selected" row
        SpinnerAdapter adapter = mSpinner.getAdapter();
        // Wraps the adapter given by the layout, so the spinner can show a placeholder row before
        // the user picks anything.
        mSpinner.setAdapter(
                new NothingSelectedSpinnerAdapter(
                        adapter,
                        R.layout.spinner_nothing_selected_row,
                        getActivity()));
        getActivity().setTitle(Screens.CONTACT.getScreenTitle());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; rootView is cleared too, so Retrofit callbacks that arrive
        // later skip all view updates.
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails early, with a clearer message, when the host activity does not implement the
            // listener interface.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks arriving after detach do not call into the old activity.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reports the screen view again.
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_contact));
    }

    /**
     * Overwrites only fields whose key is stored, so a missing key leaves the text from the
     * layout. The message field falls back to the default message text when no key is stored.
     */
    private void loadFromPrefs() {
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        if (sp.contains(uFirstName))
            mEdtContFirstName.setText(sp.getString(uFirstName, ""));
        if (sp.contains(uLastName))
            mEdtContLastName.setText(sp.getString(uLastName, ""));
        if (sp.contains(uMail))
            mEdtContMail.setText(sp.getString(uMail, ""));
        if (sp.contains(uPhone))
            mEdtContPhone.setText(sp.getString(uPhone, ""));
        if (sp.contains(uMessage))
            mEdtContMsg.setText(sp.getString(uMessage, getString(R.string.cont_msg_text)));
        else
            mEdtContMsg.setText(R.string.cont_msg_text);
    }

    /**
     * Validation stops at the first bad field. If all pass, the inputs are disabled, the e-mail is
     * remembered and the request is sent with the car id. Example: a complete form whose e-mail is
     * "abc" fails the mail check, so the controls are enabled again and isClosable returns to
     * true.
     */
    public void sendClick() {
        isClosable = false;
        if (!sending) {
            if (validate()) {
                mProgressBar.setVisibility(View.VISIBLE);
                mEdtContFirstName.setEnabled(false);
                mEdtContLastName.setEnabled(false);
                mEdtContMail.setEnabled(false);
                mEdtContPhone.setEnabled(false);
                mEdtContMsg.setEnabled(false);
                // Builds the API proxy from the application's shared RestAdapter on each send.
                api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);
                // Set before the call so a second click cannot start a duplicate request.
                sending = true;
                // Concatenating with "" turns the field's Editable into a String copy of its
                // current text.
                sentMail = "" + mEdtContMail.getText();
                // Asynchronous call; the result comes back through this fragment's success or
                // failure.
                api.doContact(
                        new Contact()
                                .setFirstname("" + mEdtContFirstName.getText())
                                .setLastname("" + mEdtContLastName.getText())
                                .setPhone("" + mEdtContPhone.getText())
                                .setMail("" + mEdtContMail.getText())
                                .setContact_note("" + mEdtContMsg.getText()),
                        id,
                        this);
            } else {
                // Re-enables the host's send button through the listener, along with the fields.
                enableControls();
                isClosable = true;
            }
        }
    }

    /**
     * Saves every field each time the fragment pauses, even while a request is running.
     */
    @Override
    public void onPause() {
        // store values to share prefs
        SharedPreferences.Editor edit = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences().edit();
        saveToPref(edit, uFirstName, mEdtContFirstName);
        saveToPref(edit, uLastName, mEdtContLastName);
        saveToPref(edit, uMail, mEdtContMail);
        saveToPref(edit, uPhone, mEdtContPhone);
        saveToPref(edit, uMessage, mEdtContMsg);
        // apply writes in the background, so onPause does not wait for the disk.
        edit.apply();
        super.onPause();
    }

    /**
     * Empty text removes the key instead of storing an empty string. For the message this means
     * the default text comes back on the next visit.
     */
    private void saveToPref(SharedPreferences.Editor edit, String key, EditText edt) {
        if (TextUtils.isEmpty(edt.getText()))
            edit.remove(key);
        else
            edit.putString(key, "" + edt.getText());
    }

    private boolean isValidName(CharSequence name) {
        return namePattern.matcher(name).matches();
    }

    /**
     * Returns true when the field fails: first the emptiness check, then the format chosen by
     * check_type. On failure it shows an error on the field and focuses it; on success it clears
     * any old error. Example: a first name "Anna2" with CHK_NAME is not empty, but fails
     * namePattern because of the digit, so it gets the wrong-first-name message.
     */
    private boolean isEdtEmpty(EditText edt, byte check_type) {
        if (TextUtils.isEmpty(edt.getText())) {
            edt.setError(getString(R.string.cont_error));
            edt.requestFocus();
            return true;
        } else if (check_type == CHK_NAME && !isValidName(edt.getText())) {
            edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.cont_firstname_label));
            edt.requestFocus();
            return true;
        } else if (check_type == CHK_SERNAME && !isValidName(edt.getText())) {
            edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.cont_lastname_label));
            edt.requestFocus();
            return true;
        } else if (check_type == CHK_MAIL && !Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString()).matches()) {
            edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.cont_mail_label));
            edt.requestFocus();
            return true;
        } else if (check_type == CHK_PHONE && !Patterns.PHONE.matcher(edt.getText().toString()).matches()) {
            edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.cont_phone_label));
            edt.requestFocus();
            return true;
        } else {
            edt.setError(null);
            return false;
        }
    }

    private boolean validate() {
        // The && chain stops at the first field that fails, so only that field shows an error and
        // gets focus, and the fields after it are not checked. The message field is not checked.
        boolean validate = !isEdtEmpty(mEdtContFirstName, CHK_NAME)
                && !isEdtEmpty(mEdtContLastName, CHK_SERNAME)
                && !isEdtEmpty(mEdtContMail, CHK_MAIL)
                && !isEdtEmpty(mEdtContPhone, CHK_PHONE);
        return validate;
    }

    /**
     * Tracks the contact with Adjust and, when an analytics listener is set, with Google and
     * Mixpanel events. It restores the UI only while attached: the full controls if the view still
     * exists, otherwise just the host's send button.
     */
    @Override
    public void success(ContactResponse contactResponse, Response response) {
        /* Adjust */
        AdjustEvent sent_mail_to_dealer_event = new AdjustEvent(adjust_dealer_contacted);
        // Every successful send reports the same fixed revenue, whatever the car's price.
        sent_mail_to_dealer_event.setRevenue(20, "EUR");
        Adjust.trackEvent(sent_mail_to_dealer_event);

        // Analytics
        if (mAnalyticListener != null) {
            mAnalyticListener.sendAnalytics(null,
                    "Dealer",
                    "Mail",
                    google_dealer_contacted);
            mAnalyticListener.sendMixpanelInfo(
                    mixpanel_dealer_contacted,
                    this.id, owner_id, this.price, this.price_class,
                    sentMail);
        }
        // Views are only touched while bound, and the host only while attached.
        if (mListener != null) {
            // rootView is null after onDestroyView, and the bound fields are null then as well.
            if (rootView != null) {
                mProgressBar.setVisibility(View.GONE);
                enableControls();
            } else {
                mListener.enableSendButton();
            }
            mListener.showRetrofitSuccess();
        }
        // Reset in every case, even when detached, so the next sendClick is not blocked.
        sending = false;
        isClosable = true;
    }

    /**
     * Does the same UI restore as success, without analytics, and hands the error to the host to
     * show.
     */
    @Override
    public void failure(RetrofitError error) {
        if (mListener != null) {
            if (rootView != null) {
                mProgressBar.setVisibility(View.GONE);
                enableControls();
            } else {
                mListener.enableSendButton();
            }
            mListener.showRetrofitException(error);
        }
        sending = false;
        isClosable = true;
    }

    /**
     * Needs mListener and the bound views to be non-null; both callbacks call it only after
     * checking the two.
     */
    private void enableControls() {
        this.mListener.enableSendButton();
        mEdtContFirstName.setEnabled(true);
        mEdtContLastName.setEnabled(true);
        mEdtContMail.setEnabled(true);
        mEdtContPhone.setEnabled(true);
        mEdtContMsg.setEnabled(true);
    }

    /**
     * Lets callers check whether a send is underway before leaving the screen.
     */
    public boolean isClosable() {
        return this.isClosable;
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void showRetrofitException(RetrofitError error);

        void showRetrofitSuccess();

        void enableSendButton();
    }

}
