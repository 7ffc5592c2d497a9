/*
 * Lets the user enter a postal code and a search radius, or fill in the code from the device
 * location, and hands both to the hosting activity. onCreateView binds the views, maps seek bar
 * progress to kilometres and applies any location and radius from the arguments. The location
 * button starts one reactive chain: a single high-accuracy fix, reverse geocoding, then the postal
 * code of the first address, delivered on the main thread into the code field. The static
 * locationSearch flag stops a second chain from starting while one runs; the result handler, the
 * error handler and onDestroyView reset it.
 */
package de.evvono.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.location.LocationRequest;

import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogLocationAnswerObject;
import de.evvono.fragment.object.DialogLocationCreationObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.android.observables.AndroidObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LocationDialogFragment extends DialogFragment {

    /**
     * Static, so one value is shared by every instance of this dialog in the process.
     */
    private static boolean locationSearch = false;
    DialogLocationCreationObject args;
    private Unbinder unbinder;

    @BindView(R.id.edt_from) EditText mEdtFrom;
    @BindView(R.id.fl_loading) FrameLayout flLoading;
    @BindView(R.id.btn_location) Button mBtnLocation;
    @BindView(R.id.edt_km) EditText mEdtKm;
    @BindView(R.id.seekBar) SeekBar mSeekBar;

    /**
     * Holds the running location chain; onDestroyView unsubscribes it.
     */
    private Subscription addressSubscription;
    ReactiveLocationProvider locationProvider;

    private Observable<Location> locationUpdatesObservable;

    /**
     * Progress p stands for p * step + min kilometres, covering min to max.
     */
    final int step = 5;
    final int max = 200;
    final int min = 10;

    public LocationDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    public static LocationDialogFragment newInstance(DialogLocationCreationObject obj) {
        LocationDialogFragment fragment = new LocationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS", obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            args = getArguments().getParcelable("ARGS");
        }

        // set minimum to 10km maximum to 200km steps should be 5
        mSeekBar.setMax((max - min) / step);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 shows 10 and progress 38 shows 200; the listener is set before any
                // setProgress call, so the text field follows the initial value too.
                mEdtKm.setText((progress * step + min) + " ");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Progress 18 is the default of 18 * 5 + 10 = 100 km; an argument radius below may replace
        // it.
        mSeekBar.setProgress(18);

        if (args != null) {
            if (!TextUtils.isEmpty(args.getLocation())) {
                mEdtFrom.setText(args.getLocation());
                // Puts the cursor after the fifth character of the prefilled location.
                mEdtFrom.setSelection(5);
            }
            if (args.getRadius() > 0) {
                // Integer division turns a radius back into progress: 50 gives 8, and 12 gives 0,
                // which shows as 10 km.
                mSeekBar.setProgress((args.getRadius() - min) / step);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // just to be sure
        locationSearch = false;

        if (mBtnLocation != null) {
            mBtnLocation.clearAnimation();
        }
        // Stops delivery of a pending location result before the views are unbound.
        if (addressSubscription != null) {
            addressSubscription.unsubscribe();
        }

        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        getDialog().cancel();
    }

    @OnClick(R.id.btn_ok)
    public void okayDialog() {
        final String from_str = mEdtFrom.getText().toString();
        // do not save for example "1" as a correct PLZ.
        if (from_str.length() > 0 && from_str.length() < 5) {
            // Shows a warning with a button that does nothing, and the dialog stays open so the
            // code can be corrected.
            new AlertDialog.Builder(getActivity())
                    .setTitle("PLZ")
                    .setMessage(getString(R.string.bad_zip_msg))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            // An empty field sends a null location and a radius of -1; otherwise the trimmed text
            // and the seek bar radius are sent. The dialog is dismissed only when the host
            // activity implements DialogListener.
            Activity act = getActivity();
            if (act instanceof DialogListener) {
                ((DialogListener) act).onFinishDialog(
                        new DialogLocationAnswerObject()
                                .setId(args.getId())
                                .setLocation(TextUtils.isEmpty(from_str) ? null : from_str.trim())
                                .setRadius(TextUtils.isEmpty(from_str) ? -1 : mSeekBar.getProgress() * step + min));
                getDialog().dismiss();
            }
        }
    }


    @OnClick(R.id.fl_loading)
    public void onLoadingClick() {
        if (flLoading != null) {
            // Hides the loading overlay without cancelling the search, whose result can still fill
            // the field.
            flLoading.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_location)
    public void getLocation() {
        // Casts the host to WelcomeActivity and starts a search only when it reports that location
        // services are available.
        if (flLoading != null && ((WelcomeActivity) getActivity()).isGoogleServiceAvailable()) {
            flLoading.setVisibility(View.VISIBLE);
            setupSubscription();
        }
    }

    private void setupSubscription() {
        // A search already running, in this or another instance, makes the call do nothing.
        if (!locationSearch) {
            locationSearch = true;
            if (locationProvider == null) {
                locationProvider = new ReactiveLocationProvider(getActivity());
            }

            // Requests one high-accuracy update that expires after 20 seconds. Fixes with an
            // accuracy of 1000 m or worse are filtered out, and if nothing passes within 25
            // seconds the chain switches to a single null location on the main thread.
            locationUpdatesObservable = locationProvider.getUpdatedLocation(LocationRequest.create()
                    .setNumUpdates(1)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setExpirationDuration(TimeUnit.SECONDS.toMillis(20)))
                    .filter(new Func1<Location, Boolean>() {
                        @Override
                        public Boolean call(Location location) {
                            return location.getAccuracy() < 1000f;
                        }
                    })
                    .timeout(25, TimeUnit.SECONDS, Observable.from(new Location[]{null}), AndroidSchedulers.mainThread());

            // bindFragment ties delivery to this fragment. A null location is geocoded at
            // coordinates 0,0, the first address or null is kept and reduced to its postal code,
            // and the work is subscribed on the io scheduler.
            addressSubscription = AndroidObservable.bindFragment(this, locationUpdatesObservable
                    .flatMap(new Func1<Location, Observable<List<Address>>>() {
                        @Override
                        public Observable<List<Address>> call(Location location) {
                            return location == null ?
                                    locationProvider.getGeocodeObservable(0, 0, 1) :
                                    locationProvider.getGeocodeObservable(location.getLatitude(), location.getLongitude(), 1);
                        }
                    })
                    .map(new Func1<List<Address>, Address>() {
                        @Override
                        public Address call(List<Address> addresses) {
                            return (addresses != null && !addresses.isEmpty()) ? addresses.get(0) : null;
                        }
                    })
                    .map(new AddressToStringFunc())
                    .subscribeOn(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new DisplayTextOnViewAction(mEdtFrom),
                            new DisplayErrorAction());

        }
    }

    /**
     * Builds, without showing, the alert used when no position could be found; its button just
     * dismisses it.
     */
    private AlertDialog createAlert() {
        AlertDialog alert = new AlertDialog.Builder(getActivity())
                .setTitle("Fehler")
                .setMessage("Ihre Position konnte leider nicht bestimmt werden.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }
                }).create();
        return alert;
    }

    /**
     * Logs the error and shows the alert at most once per action instance, then resets the search
     * flag and hides the overlay. It does nothing once flLoading is null after the views are
     * unbound.
     */
    private class DisplayErrorAction implements Action1<Throwable> {

        private AlertDialog errorDialog;

        @Override
        public void call(Throwable throwable) {
            if (flLoading != null) {
                Timber.e(throwable, "Error occurred.");
                if (errorDialog == null) {
                    errorDialog = createAlert();
                    errorDialog.show();
                }
                locationSearch = false;
                flLoading.setVisibility(View.GONE);
            }
        }

        public void dismiss() {
            if (errorDialog != null) {
                errorDialog.dismiss();
            }
        }
    }

    private class DisplayTextOnViewAction implements Action1<String> {

        private final TextView target;

        private DisplayTextOnViewAction(final TextView target) {
            this.target = target;
        }

        @Override
        public void call(String s) {
            if (flLoading != null) {
                if (TextUtils.isEmpty(s)) {
                    createAlert().show();
                } else {
                    target.setText(s);
                }
                locationSearch = false;
                flLoading.setVisibility(View.GONE);
            }
        }
    }

    private static class AddressToStringFunc implements Func1<Address, String> {
        @Override
        public String call(Address address) {
            // A null address gives a null postal code, which DisplayTextOnViewAction handles as a
            // failure.
            return address == null ? null : address.getPostalCode();
        }
    }
}
