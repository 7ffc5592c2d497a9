/*
 * Shows the address and imprint data of one dealer, loaded from the server by the dealer id passed
 * to newInstance. onCreateView binds the layout and, for an id above 0, starts an asynchronous
 * request with this fragment as its callback. success adds one key/value row for each non-empty
 * field and hides the loading overlay; failure reports the error to the host and asks it to go
 * back. With an id of 0 no request is made, so the loading overlay is never hidden.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.JsonApi;
import de.evvono.api.data.Dealer;
import de.evvono.enums.Screens;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class DealerInfoFragment extends BaseFragment implements Callback<Dealer>, DialogListener {

    private static final String ARG_POSITION = "position";
    /**
     * Key for the dealer id in the arguments bundle.
     */
    private static final String ARG_EXTRA = "long";
    @BindView(R.id.fl_loading)    FrameLayout    flLoading;
    @BindView(R.id.ll_di_props)    LinearLayout    llProps;
    private Unbinder unbinder;
    private View rootView;
    private OnFragmentInteractionListener mListener;
    private int mPosition;
    /**
     * Dealer id; 0 when missing, which skips the request.
     */
    private long id;
    JsonApi api;

    public static DealerInfoFragment newInstance(int page_number, long id) {
        DealerInfoFragment fragment = new DealerInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, page_number);
        args.putLong(ARG_EXTRA, id);
        fragment.setArguments(args);
        return fragment;
    }

    public DealerInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
            id = getArguments().getLong(ARG_EXTRA, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dealer_imprint, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle(Screens.DEALER_INFO.getScreenTitle());
        // Ids of 0 or below are treated as absent, so no request is sent.
        if (id > 0) {
            api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);
            api.getDealersDetails(id, this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls flLoading and llProps; success checks flLoading to ignore a response that comes
        // after the view is gone.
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
        // Cleared so a failure after detach does not call into the old activity.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_dealer_info));
    }

    @Override
    public void success(Dealer result, Response response) {
        // flLoading is null once unbound, so a late response after onDestroyView changes nothing.
        if (flLoading != null){
            // Only 200 and 201 count as success; other statuses and a null body are just logged,
            // and the loading overlay stays visible.
            if (response.getStatus() == 200 || response.getStatus() == 201) {
                if (result == null) {
                    Timber.d("" + response);
                } else {
                    flLoading.setVisibility(View.GONE);
                    // The labels are fixed German strings shown in this order; all imprint rows
                    // are skipped when getImpressum() is null.
                    addKeyValueToLayout("Adresse",result.getFormatedAddress(), this.llProps);
                    if (result.getImpressum() != null) {
                        addKeyValueToLayout("Telefon",result.getImpressum().getPhone(), this.llProps);
                        addKeyValueToLayout("Telefax",result.getImpressum().getFax(), this.llProps);
                        addKeyValueToLayout("E-Mail",result.getImpressum().getEmail(), this.llProps);
                        addKeyValueToLayout("Handelsregisternummer",result.getImpressum().getHr_number(), this.llProps);
                        addKeyValueToLayout("Handelsregister/Sitz \nGericht",result.getImpressum().getHr_domicile_and_court(), this.llProps);
                        addKeyValueToLayout("Umsatzsteuer-ID",result.getImpressum().getUst_idnr(), this.llProps);
                        addKeyValueToLayout("Steuernummer",result.getImpressum().getTax_reference_number(), this.llProps);
                        addKeyValueToLayout("Vertretungsberechtigter",result.getImpressum().getAuthorized_to_represent(), this.llProps);
                        addKeyValueToLayout("Weitere Angaben zum Impressum",result.getImpressum().getFurther_imprint(), this.llProps);
                    }
                    flLoading.setVisibility(View.GONE);
                }
            } else {
                // status neither 200 nor 201
                Timber.d("" + response);
            }
        }
    }

    /**
     * Inflates one key/value row and appends it to layout; a null or empty value adds nothing, so
     * missing data leaves no blank rows. Example: a dealer whose fax is "" gets no Telefax row.
     */
    private void addKeyValueToLayout(String key, String value, ViewGroup layout) {
        if (!TextUtils.isEmpty(value)) {
            // Inflated without a parent, so the row gets its layout params from addView rather
            // than from the root of the XML.
            LinearLayout ll = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.key_value_item, null);
            TextView txtKey = (TextView) ll.findViewById(R.id.txt_key);
            TextView txtValue = (TextView) ll.findViewById(R.id.txt_value);
            txtKey.setText(key);
            txtValue.setText(value);
            layout.addView(ll);
        }
    }

    /**
     * While attached, shows the error through the host and then leaves this screen through the
     * host's back handling.
     */
    @Override
    public void failure(RetrofitError error) {
        if (mListener != null) {
            mListener.showRetrofitException(error);
            mListener.onBackPressedHighPriority();
        }
    }

    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        // A null answer is ignored.
        if (obj != null)
            switch (obj.id) {

            }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnFragmentInteractionListener {
        void onBackPressedHighPriority();

        void showRetrofitException(RetrofitError error);
    }

}
