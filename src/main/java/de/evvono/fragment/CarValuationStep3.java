/*
 * Third page of the car valuation flow, which shows the predicted price and the price bands of a
 * lead. newInstance packs the position, the LeadAnswer, the Lead and the brand and model names
 * into arguments, and onCreate unpacks them into fields. onCreateView then fills the text views
 * from leadAnswer and lead, so both must be non-null by then. onResume reports the screen to
 * analytics and calls loadFragmentContent, which hides the progress bar and shows the content. The
 * search button hands all stored data to the procurement listener to open the next step.
 */
package de.evvono.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.data.Lead;
import de.evvono.api.data.LeadAnswer;
import de.evvono.enums.Screens;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.util.StringUtils;

public class CarValuationStep3 extends ProcurBaseFragment implements OnNavigationDrawableClosed {

    private static final String ARG_POSITION = "position";
    private static final String ARG_LEAD_ANSWER = "lead_answer";
    private static final String ARG_LEAD = "lead";
    private static final String ARG_BRAND_NAME = "brand_name";
    private static final String ARG_MODEL_NAME = "model_name";
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.text_price)
    TextView mTvPrice;
    @BindView(R.id.text_promo)
    TextView mTvPromo;
    @BindView(R.id.price_best_value)
    TextView mTvPriceBest;
    @BindView(R.id.price_super_value)
    TextView mTvPriceSuper;
    @BindView(R.id.price_fair_value)
    TextView mTvPriceFair;
    @BindView(R.id.price_verh_value)
    TextView mTvPriceVerh;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    private Unbinder unbinder;
    private View rootView;
    private int mPosition;
    private LeadAnswer leadAnswer;
    private Lead lead;
    private String brand_name;
    private String model_name;

    /**
     * Both leadAnswer and lead must be non-null. onCreateView calls methods on them without a null
     * check.
     */
    public static CarValuationStep3 newInstance(int position, LeadAnswer leadAnswer, Lead lead, String brand_name, String model_name) {
        CarValuationStep3 fragment = new CarValuationStep3();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putParcelable(ARG_LEAD_ANSWER, leadAnswer);
        args.putParcelable(ARG_LEAD, lead);
        args.putString(ARG_BRAND_NAME, brand_name);
        args.putString(ARG_MODEL_NAME, model_name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Bundle b = getArguments();

        // Without arguments the fields keep their defaults: position 0 and null objects.
        if (b != null) {
            mPosition = b.getInt(ARG_POSITION);
            leadAnswer = b.getParcelable(ARG_LEAD_ANSWER);
            lead = b.getParcelable(ARG_LEAD);
            brand_name = b.getString(ARG_BRAND_NAME);
            model_name = b.getString(ARG_MODEL_NAME);
        }
        // Keeps the soft keyboard hidden whenever this page's window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        rootView = inflater.inflate(R.layout.fragment_car_valuation_step3, container, false);
        // Must run before any view field is touched; the generated binding assigns rlParent,
        // mProgressBar and the text views here.
        unbinder = ButterKnife.bind(this, rootView);

        // Uses the title of PROCUREMENT3, not of CAR_VAL3.
        getActivity().setTitle(Screens.PROCUREMENT3.getScreenTitle());

        // The promo string resource is a format with one placeholder, filled with the car name
        // from the lead answer.
        mTvPromo.setText(String.format(getString(R.string.car_val_promo_text3_1), leadAnswer.getCar_name()));
        // The headline price and the best-value field both show the predicted price.
        mTvPrice.setText(getPriceString(lead.getPredicted_price()));
        mTvPriceBest.setText(getPriceString(lead.getPredicted_price()));
        // The super band is labelled "bis" with price_cut_good. The fair band ("bis") and the
        // over-priced band ("ab") both use price_cut_high, so the two bands meet at one boundary.
        mTvPriceSuper.setText("bis " + getPriceString(lead.getPrice_cut_good()));
        mTvPriceFair.setText("bis " + getPriceString(lead.getPrice_cut_high()));
        mTvPriceVerh.setText("ab " + getPriceString(lead.getPrice_cut_high()));

        return rootView;
    }

    /**
     * Appends ",-" to the text from StringUtils.getCurrencyString, so the result is that currency
     * text followed by a comma and a dash.
     */
    private String getPriceString(Long price) {
        return StringUtils.getCurrencyString(price) + ",-";
    }


    @Override
    public void onDestroyView() {
        // Hands rlParent to the base class before its onDestroyView runs and before unbind sets
        // the field to null, so the base can still reach the view.
        super.rlParent = rlParent;
        super.onDestroyView();
        // After this call every bound view field is null, and a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
        rootView = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics event is sent on every resume, not only on first display.
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_car_val3));
        // Content has no asynchronous load here, so the progress bar is switched off at once.
        loadFragmentContent();
    }

    @Override
    public void loadFragmentContent() {
        // Hides the progress bar and shows the parent layout; needs bound views, so it must only
        // run between onCreateView and onDestroyView.
        mProgressBar.setVisibility(View.GONE);
        rlParent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_search)
    public void goToStep3Click() {
        // Passes the screen id of PROCUREMENT, which is 1, together with the position this page
        // was created with.
        mProcurementListener.openProcureStep3(leadAnswer, lead, brand_name, model_name, Screens.PROCUREMENT.getScreenId(), mPosition);
    }
}
