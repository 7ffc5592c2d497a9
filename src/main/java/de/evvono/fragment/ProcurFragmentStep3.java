/*
 * Runs the last procurement step: the user picks a state in a dialog and enters a name and phone
 * number, and the fragment sends them to the API as a lead update. Its arguments go into a Bundle
 * in newInstance and are read back in onCreate; onCreateView then fills the promo and price texts
 * from the lead answer. onFinishDialog stores the chosen region id, while region_name carries the
 * state label across view rebuilds through onDestroyView and restoreData. On success, updateLead
 * reports analytics and an Adjust event and then opens step 1. The inherited cancelAllRequests
 * flag makes the UI helpers and request callbacks return early once it is set.
 */
package de.evvono.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.data.Lead;
import de.evvono.api.data.LeadAnswer;
import de.evvono.api.data.LeadUpdate;
import de.evvono.enums.Screens;
import de.evvono.fragment.dialog.ProcureStateDialogFragment;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.interfaces.RequestListener;
import de.evvono.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProcurFragmentStep3 extends ProcurBaseFragment implements OnNavigationDrawableClosed, DialogListener {

  /**
   * Bundle keys shared by newInstance and onCreate; each value must be written and read under the
   * same constant.
   */
  private static final String ARG_POSITION = "position";
  private static final String ARG_LEAD_ANSWER = "lead_answer";
  private static final String ARG_LEAD = "lead";
  private static final String ARG_BRAND_NAME = "brand_name";
  private static final String ARG_MODEL_NAME = "model_name";
  private static final String ARG_SOURCE = "source";
  /**
   * Tells isEdtEmpty which format rule to apply after its empty check.
   */
  private static final byte CHK_NAME = 0;
  private static final byte CHK_PHONE = 1;
  /**
   * Allows one or more characters from: ASCII and accented Latin letters, space, comma, period,
   * apostrophe and hyphen. For example, "Ab-Cd'e" matches, while any digit makes the whole name
   * fail.
   */
  private static final Pattern namePattern = Pattern.compile("^[a-zA-ZàáâäãåąčćęèéêëėįìíîïłńòóôöõøùúûüųūÿýżźñçčšžÀÁÂÄÃÅĄĆČĖĘÈÉÊËÌÍÎÏĮŁŃÒÓÔÖÕØÙÚÛÜŲŪŸÝŻŹÑßÇŒÆČŠŽ∂ð ,.'-]+$");
  @BindView(R.id.rl_parent) RelativeLayout rlParent;
  @BindView(R.id.tr_state) LinearLayout mllState;
  @BindView(R.id.tr_name) LinearLayout mllName;
  @BindView(R.id.progressBar) ProgressBar mProgressBar;
  @BindView(R.id.tr_phone) LinearLayout mllPhone;
  @BindView(R.id.state_btn) RelativeLayout mrlStateBtn;
  @BindView(R.id.txt_sub_label_state) TextView mtvSub_State;
  @BindView(R.id.edt_name) EditText mEdtName;
  @BindView(R.id.edt_phone) EditText mEdtPhone;
  @BindView(R.id.btn_search) Button mbtnNext;
  @BindView(R.id.text_price) TextView mTvPrice;
  @BindView(R.id.text_promo) TextView mTvPromo;
  private int mPosition;
  private LeadAnswer leadAnswer;
  private Lead lead;
  private String brand_name;
  private String model_name;
  private View rootView;
  /**
   * Set only from the state dialog result and sent as the lead's region id; null until a state is
   * picked or after the dialog reports no selection.
   */
  private Long region_id;
  /**
   * Holds the state label between onDestroyView and the next onCreateView, so the choice survives
   * a view rebuild while the fragment instance is kept.
   */
  private String region_name;
  /**
   * Chooses between the valuation and the procurement analytics labels and Adjust event, and is
   * passed on to openProcureStep1.
   */
  private int mSource;
  // Retrofit Manager
  private JsonApi api;
  private Unbinder unbinder;

  /**
   * Use this factory method to create a new instance of this fragment using the provided parameters.
   *
   * @param position page position
   * @param leadAnswer , lead answer object
   * @param lead , lead object
   * @param brand_name , name of brand
   * @param model_name , name of model
   * @param source
   * @return A new instance of fragment ProcurFragmentStep3.
   */
  public static ProcurFragmentStep3 newInstance(int position, LeadAnswer leadAnswer, Lead lead, String brand_name,
      String model_name, int source) {
    ProcurFragmentStep3 fragment = new ProcurFragmentStep3();
    Bundle args = new Bundle();
    args.putInt(ARG_POSITION, position);
    args.putParcelable(ARG_LEAD_ANSWER, leadAnswer);
    args.putParcelable(ARG_LEAD, lead);
    args.putString(ARG_BRAND_NAME, brand_name);
    args.putString(ARG_MODEL_NAME, model_name);
    args.putInt(ARG_SOURCE, source);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments the fields keep their defaults. leadAnswer then stays null, and
    // onCreateView throws a NullPointerException at getCar_name.
    Bundle b = getArguments();
    if (b != null) {
      mPosition = b.getInt(ARG_POSITION);
      leadAnswer = b.getParcelable(ARG_LEAD_ANSWER);
      lead = b.getParcelable(ARG_LEAD);
      brand_name = b.getString(ARG_BRAND_NAME);
      model_name = b.getString(ARG_MODEL_NAME);
      mSource = b.getInt(ARG_SOURCE);
    }
    // Keeps the soft keyboard hidden when the fragment is created.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
    // Inflate the layout for this fragment
    rootView = inflater.inflate(R.layout.fragment_procurement_step3, container, false);
    // Must run before any bound field below is used.
    unbinder = ButterKnife.bind(this, rootView);

    // set title
    getActivity().setTitle(Screens.PROCUREMENT3.getScreenTitle());

    // Fills the promo format string with the car name from leadAnswer.
    mTvPromo.setText(String.format(getString(R.string.procurement_promo_text3_1), leadAnswer.getCar_name()));
    // set price
    mTvPrice.setText(getPriceString());

    // create client
    api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);

    // Cleared before restoreData because checkFiledData and unlockContols do nothing while the
    // flag is set.
    cancelAllRequests = false;
    // restore saved data
    restoreData();

    return rootView;
  }

  /**
   * Joins the low and high valuated prices, each passed through Double.valueOf and
   * StringUtils.getCurrencyString, into the form "X,- bis Y,-".
   */
  private String getPriceString() {
    String priceString =
        StringUtils.getCurrencyString(Double.valueOf(leadAnswer.getValuated_price_low())) + ",- bis "
            + StringUtils.getCurrencyString(Double.valueOf(leadAnswer.getValuated_price_high()))
            + ",-";
    return priceString;
  }

  @Override
  public void onDestroyView() {
    // Passes the bound layout to the base class field before the base onDestroyView runs.
    super.rlParent = rlParent;
    super.onDestroyView();
    // save not commited data
    updateSavedFieldData();
    // updateSavedFieldData reads mtvSub_State, so it must run before the views are unbound here.
    unbinder.unbind();
    rootView = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Sends the screen-open event on every resume, not only on the first display.
    mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_procurement3));
    loadFragmentContent();
  }

  @Override
  public void loadFragmentContent() {
    // Hides the spinner and shows the form; updateLead shows the spinner again while its request
    // runs.
    mProgressBar.setVisibility(View.GONE);
    rlParent.setVisibility(View.VISIBLE);
  }

  private void updateSavedFieldData() {
    // Saves the label only while it is visible; a hidden label saves null, which makes restoreData
    // skip.
    region_name = (mtvSub_State.getVisibility() == View.VISIBLE) ? mtvSub_State.getText().toString() : null;
  }

  private void restoreData() {
    // Reapplies only the label text and refreshes the button and control states; region_id is not
    // touched here.
    if (region_name != null) {
      mtvSub_State.setText(region_name);
      checkFiledData();
      unlockContols();
    }
  }

  @OnClick(R.id.state_btn)
  public void StateClick() {
    // Refreshes the next button's state before the dialog opens; the selection itself arrives
    // later in onFinishDialog.
    checkFiledData();
    ProcureStateDialogFragment f = ProcureStateDialogFragment.newInstance(getString(R.string.txt_label_state));
    showDialog(f, "fragment_state");
  }

  private void showDialog(DialogFragment f, String fName) {
    // The host activity must be a WelcomeActivity, or this cast throws ClassCastException. A null
    // dialog is simply not shown.
    FragmentManager fm = ((WelcomeActivity) getActivity()).getSupportFragmentManager();
    if (f != null) {
      f.show(fm, fName);
    }
  }

  private void updateLead() {
    // Controls stay locked and the spinner visible until a callback arrives. Failure undoes both;
    // success hides the spinner and navigates to step 1 without unlocking.
    lockControls();
    mProgressBar.setVisibility(View.VISIBLE);

    LeadUpdate leadUpdate = new LeadUpdate();
    leadUpdate.setName(mEdtName.getText().toString());
    leadUpdate.setPhone(mEdtPhone.getText().toString());
    leadUpdate.setRegion_id(region_id);
    // The token goes both into the request body and as the first argument of updateLead.
    leadUpdate.setToken(leadAnswer.getToken());
    leadUpdate.setValuated(true);
    api.updateLead(leadAnswer.getToken(), leadUpdate, new RequestCallback<Response>(new RequestListener<Response>() {

      @Override
      public void onSuccess(Response model) {
        // Once cancelAllRequests is set, a late response touches no UI and sends no analytics.
        if (cancelAllRequests) {
          return;
        }

        Log.i("updateLead", model.toString());

        // send mixpanel
        mAnalyticListener.sendProcureInfo(getString(R.string.mixpanel_procure_appointment_requested), lead, brand_name, model_name,
            true, false, getString(R.string.analytics_procure_appointment_name), getString(R.string.analytics_procure_appointment_category),
            getString(R.string.analytics_procure_appointment_action), "", 150L);

        // send analytics
        if (StringUtils.isCarVal3Page(mSource)) {
          // mSource picks the analytics labels, and the same test selects the Adjust event below.
          mAnalyticListener.sendAnalytics(null, "Valuation", "Appointment", "Valuation - Appointment Request");
        } else {
          mAnalyticListener.sendAnalytics(null, "Procurement", "Appointment", "Procurement - Appointment Request");
        }
        AdjustEvent event = new AdjustEvent(getString(StringUtils.isCarVal3Page(mSource) ? R.string.adjust_car_val_appointment : R.string.adjust_procure_appointment));
        Adjust.trackEvent(event);

        mProgressBar.setVisibility(View.GONE);
        mProcurementListener.showMessage(R.string.procure_succes_title, R.string.procure_succes_msg);
        // go to step1
        mProcurementListener.openProcureStep1(mSource);
      }

      @Override
      public void onFailure(RetrofitError error) {
        // Logging happens before the cancel check, so failures are logged even for cancelled
        // requests.
        if (!TextUtils.isEmpty(error.getMessage())) {
          Log.e("updateLead", error.getMessage());
        }
        if (cancelAllRequests) {
          return;
        }

        mProcurementListener.showRetrofitException(error);
        mProgressBar.setVisibility(View.GONE);
        // Re-enables the controls so the user can send again.
        unlockContols();
      }
    }));
  }

  @OnClick(R.id.btn_search)
  public void goToStep3Click() {
    // The lead is sent only when both the name and phone checks pass.
    if (validate()) {
      updateLead();
    }
  }

  @Override
  public void onFinishDialog(DialogAnswerObject obj) {
    if (obj instanceof DialogSingleAnswerObject) {
      DialogSingleAnswerObject d = (DialogSingleAnswerObject) obj;
      // Only dialog id 0, the state choice, is handled. A null id resets the label and clears the
      // previous region_id.
      switch (obj.id) {
        case 0:
          // defined state
          if (d.getLongId() == null) {
            // clean text and set default text
            mtvSub_State.setText(getString(R.string.txt_label_bitte_select));
            region_id = null;
            // The next button stays disabled until a state is chosen.
            mbtnNext.setEnabled(false);
          } else {
            // defined state id, save it to variable
            mtvSub_State.setText(d.getValue());
            region_id = d.getLongId();
            checkFiledData();
          }
          // Both branches end with the controls re-enabled.
          unlockContols();
          break;
      }
    }
  }

  private void checkFiledData() {
    if (cancelAllRequests) {
      return;
    }

    // Disables next only while the label equals the txt_label_bitte_enter string. Any other text,
    // including a chosen state, enables it and moves focus to it.
    if (TextUtils.equals(mtvSub_State.getText().toString(), getString(R.string.txt_label_bitte_enter))) {
      mbtnNext.setEnabled(false);
    } else {
      mbtnNext.setEnabled(true);
      mbtnNext.requestFocus();
    }
  }

  private void lockControls() {
    if (cancelAllRequests) {
      return;
    }

    mrlStateBtn.setEnabled(false);
    mEdtName.setEnabled(false);
    mEdtPhone.setEnabled(false);
    // Uses setClickable instead of setEnabled, so the enabled state set by checkFiledData is kept
    // while clicks are blocked.
    mbtnNext.setClickable(false);
  }

  private void unlockContols() {
    if (cancelAllRequests) {
      return;
    }

    mrlStateBtn.setEnabled(true);
    mEdtName.setEnabled(true);
    mEdtPhone.setEnabled(true);
    mbtnNext.setClickable(true);
  }

  private boolean validate() {
    // Short-circuit evaluation means the phone is checked only once the name passes, so at most
    // one field shows an error at a time.
    return !isEdtEmpty(mEdtName, CHK_NAME) && !isEdtEmpty(mEdtPhone, CHK_PHONE);
  }

  private boolean isValidName(CharSequence s) {
    // The input is trimmed first, so surrounding spaces pass. Whitespace-only input is not empty
    // for isEdtEmpty, but it trims to "" and fails, because the pattern needs at least one
    // character.
    Matcher matcher = namePattern.matcher(s.toString().trim());
    return matcher.matches();
  }

  /**
   * Returns true when the field fails a check (empty, invalid name, or invalid phone). On failure
   * it sets an error on the field, focuses it, and clears the error after 1000 ms. On success it
   * clears any error and returns false.
   */
  private boolean isEdtEmpty(final EditText edt, byte check_type) {
    if (TextUtils.isEmpty(edt.getText())) {
      edt.setError(getString(R.string.cont_error));
      edt.requestFocus();
      // The Handler posts to the calling thread's looper; the callers here run from click handlers
      // on the UI thread.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          edt.setError(null);
        }
      }, 1000);
      return true;
    } else if (check_type == CHK_NAME && !isValidName(edt.getText())) {
      edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.txt_label_name));
      edt.requestFocus();
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          edt.setError(null);
        }
      }, 1000);
      return true;
    } else if (check_type == CHK_PHONE && !Patterns.PHONE.matcher(edt.getText().toString()).matches()) {
      edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.txt_label_phone));
      edt.requestFocus();
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          edt.setError(null);
        }
      }, 1000);
      return true;
    } else {
      edt.setError(null);
    }
    return false;
  }
}
