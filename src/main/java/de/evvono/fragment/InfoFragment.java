/*
 * Shows a static text screen whose text appears one second after start, with a progress bar until
 * then. Each onStart posts a delayed task; the task hides the progress bar and shows the text only
 * if the views are still bound, since unbind nulls them. onResume reports the screen view to
 * analytics.
 */
package de.evvono.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.enums.Screens;

public class InfoFragment extends BaseFragment {

    @BindView(R.id.progressBar)    ProgressBar mProgressBar;
    @BindView(R.id.txt_data_security)    TextView        mMainText;
    private View rootView;
    private Unbinder unbinder;

    /**
     * Takes no arguments, so no bundle is set.
     */
    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_info, container, false);
        // Binding must happen before the delayed task can touch mProgressBar or mMainText.
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle(Screens.INFO.getScreenTitle());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_info));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the screen repeats the delay.
        loadFragmentContent();
    }

    private void loadFragmentContent() {
        // show the text after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task can fire after onDestroyView has nulled the views; this check skips it
                // then.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                    if (mProgressBar != null)
                        mMainText.setVisibility(View.VISIBLE);
                }

            }
        }, 1000);
    }

}
