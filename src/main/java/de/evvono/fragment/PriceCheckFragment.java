/*
 * Shows a web page inside the fragment and turns taps on its links into app navigation. Site links
 * for car details, searches or the main page go to the hosting activity through
 * OnFragmentInteractionListener, magazine and catalog links load in place, and other links open
 * externally. The WebViewClient callbacks and loadFragmentContent share page_loaded and
 * page_have_error, so the page is revealed only once it has finished loading and
 * loadFragmentContent has run, unless dont_wait_ndrawer lets a finished page show at once. WebView
 * state is saved in onPause and restored in onCreateView instead of reloading mUrl.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.Search;
import de.evvono.enums.Screens;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.util.Rewrites;
import de.evvono.util.StringUtils;

public class PriceCheckFragment extends BaseFragment implements OnNavigationDrawableClosed {

    private static final String ARG_POSITION = "position";
    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DONT_WAIT_NDRAWER = "wait_ndrawer";

    @BindView(R.id.wv_price)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.unavalable_text)
    TextView mText;
    @BindView(R.id.btn_refresh)
    Button mRefresh;
    /**
     * Marks that the first of two events, page finished or loadFragmentContent, has happened;
     * whichever comes second reveals the WebView.
     */
    private volatile boolean page_loaded = false;
    private volatile boolean page_have_error = false;
    private int mPosition;
    private String mUrl;
    /**
     * String resource id used as the activity title; it also decides whether this is a magazine or
     * catalog page, which controls JavaScript, back navigation and analytics.
     */
    private int mTitle;

    private OnFragmentInteractionListener mListener;

    /**
     * When true, a finished page is shown without waiting for loadFragmentContent; the refresh
     * button sets it.
     */
    private boolean dont_wait_ndrawer = false;


    /**
     * WebView state captured in onPause; non-null means onCreateView restores the page rather than
     * loading mUrl again.
     */
    private Bundle webviewInstanceState;

    private View rootView;
    private Unbinder unbinder;

    public PriceCheckFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments go in a Bundle so they survive fragment recreation, and onCreate reads them back;
     * a position of -1 skips the isNewPage call in onCreateView.
     */
    public static PriceCheckFragment newInstance(int position, String url, int title, boolean dont_wait_ndrawer) {
        PriceCheckFragment fragment = new PriceCheckFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_URL, url);
        args.putInt(ARG_TITLE, title);
        args.putBoolean(ARG_DONT_WAIT_NDRAWER, dont_wait_ndrawer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The activity must implement OnFragmentInteractionListener, otherwise attaching fails
            // with a ClassCastException naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
            mUrl = getArguments().getString(ARG_URL);
            mTitle = getArguments().getInt(ARG_TITLE);
            dont_wait_ndrawer = getArguments().getBoolean(ARG_DONT_WAIT_NDRAWER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset for every new view, so a recreated view again waits for both the page and
        // loadFragmentContent.
        page_loaded = false;
        page_have_error = false;

        if (mPosition != -1) {
            ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        }
        rootView = inflater.inflate(R.layout.fragment_price_check, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The progress bar shows and the page stays hidden until the loading handshake finishes.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.INVISIBLE);

        getActivity().setTitle(mTitle);

        mWebView.getSettings().setAppCacheEnabled(true);
        // Cached content is preferred over the network, though the fresh-load path below clears
        // the cache first.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the URL and the WebView does not load it;
                // false lets the WebView load it.
                boolean result = false;
                if (url != null) {
                    Log.i("WebView URL", url);
                    if (StringUtils.isPKWsite(url)) {
                        // Magazine and catalog links load in the WebView itself (result stays
                        // false) under a new title, hidden behind the progress bar until
                        // onPageFinished.
                        if (StringUtils.isMagazineLink(url)) {
                            mTitle = Screens.MAGAZINE.getScreenTitle();
                            getActivity().setTitle(mTitle);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.INVISIBLE);
                        } else if (StringUtils.isKatalogLink(url)) {
                            mTitle = R.string.title_section_autokatalog;
                            getActivity().setTitle(mTitle);
                            mProgressBar.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.INVISIBLE);
                        } else if (StringUtils.isAutokreditLink(url)) {
                            // Loan links are handed to the activity after analytics tracking, and
                            // the WebView stays on its current page.
                            openBankExternalLink();
                            result = true;
                        } else {
                            // The trailing segment decides the action: a number such as 12345
                            // opens car details for id 12345, a segment holding both ? and =
                            // becomes a search, and otherwise the URL is tested as a car-listing,
                            // search or home link.
                            String last_part = StringUtils.getLastPart(url);
                            Log.i("WebView URL last_part", last_part);
                            Long car_ids = null;
                            // Any parse failure, including a non-numeric or missing segment,
                            // leaves car_ids null and falls through to the other checks.
                            try {
                                car_ids = Long.parseLong(last_part);
                            } catch (Exception e) {
                                Log.e("OverrideUrlLoading E", e.getMessage());
                            }

                            if (car_ids != null) {
                                // The saved flag comes from the application's parking collection,
                                // so the detail screen knows whether the car is already stored.
                                mListener.openCarDetails(car_ids, ((PkwApplication) getActivity()
                                        .getApplication()).getParkingCollection().isAlreadySaved(car_ids));
                                result = true;
                            } else if (last_part != null && last_part.contains("?") && last_part.contains("=")) {
                                onParamsUriClick(url);
                                result = true;
                            } else if (StringUtils.isAutosLink(url)) {
                                // A car-listing path is mapped through Rewrites to a parameterized
                                // path on the site and then parsed as a search, like any query
                                // link.
                                url = "http://www.evvono.de" + Rewrites.getValueByKey("/autos/" + last_part);
                                onParamsUriClick(url);
                                result = true;
                            } else {
                                //Searchlink
                                if (StringUtils.isSearchLink(url) || (last_part != null && last_part.equals("www.evvono.de"))) {
                                    //open main page
                                    mListener.openMainPage();
                                    result = true;
                                } else {
                                    // Any other site link opens in an external app via
                                    // ACTION_VIEW.
                                    view.getContext().startActivity(
                                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    result = true;
                                }
                            }
                        }
                    } else {
                        // Links off the site never load in the WebView; they open in an external
                        // app.
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        result = true;
                    }
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error flag makes the following onPageFinished keep the page hidden while the
                // error text and refresh button stay visible.
                page_have_error = true;
                mText.setVisibility(View.VISIBLE);
                mRefresh.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.INVISIBLE);
                super.onReceivedError(view,errorCode,description,failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The null check covers callbacks arriving after onDestroyView has unbound the
                // views.
                if (mWebView != null) {
                    // Grouped as (!dont_wait_ndrawer && !page_loaded) || page_have_error. If the
                    // page finishes before loadFragmentContent, page_loaded becomes true and the
                    // view stays hidden for loadFragmentContent to reveal; if loadFragmentContent
                    // ran first or dont_wait_ndrawer is set, the else branch reveals it now; on
                    // error only the flag is set.
                    if (!dont_wait_ndrawer && !page_loaded || page_have_error) { // first page opened
                        page_loaded = true;
                    } else {
                        mText.setVisibility(View.GONE);
                        mRefresh.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setVisibility(View.GONE);

                    // The title is recomputed from the URL actually shown, so navigation inside
                    // the WebView, including going back, keeps the title in step.
                    if (StringUtils.isMagazineLink(mWebView.getUrl()))
                        mTitle = Screens.MAGAZINE.getScreenTitle();
                    else if (StringUtils.isKatalogLink(mWebView.getUrl()))
                        mTitle = R.string.title_section_autokatalog;
                    getActivity().setTitle(mTitle);
                }
            }
        });

        // JavaScript is enabled only for magazine and catalog pages, judged by mTitle when the
        // view is created.
        if (isMagazinePage() || isKatalogPage()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // A saved state restores the page and its history from the last onPause; otherwise the
        // cache and history are cleared and mUrl is loaded fresh.
        if (webviewInstanceState != null) {
            mWebView.restoreState(webviewInstanceState);
        } else {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.loadUrl(mUrl);
        }
        return rootView;
    }

    private void onParamsUriClick(String url) {
        // Extract the url parameters and open them in the result fragment
        Uri uri = Uri.parse(url);
        uri = uri.buildUpon().build();
        Search search = new Search();
        // The Search is filled from the URI's parameters and passed to the activity with no saved
        // search.
        if (uri != null) {
            search.setParamsFromUri(uri);
        }
        mListener.openResultFragment(search, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // A new Bundle on each pause replaces the previous state; onCreateView reads it when
            // the view is recreated.
            webviewInstanceState = new Bundle();
            mWebView.saveState(webviewInstanceState);
        }
    }

    private boolean isMagazinePage() {
        return mTitle == Screens.MAGAZINE.getScreenTitle();
    }

    private boolean isKatalogPage() {
        return mTitle == R.string.title_section_autokatalog;
    }

    /**
     * Back presses go to WebView history only on magazine and catalog pages; on other pages the
     * caller handles back itself.
     */
    public boolean canGoBack() {

        return (isMagazinePage() || isKatalogPage()) && mWebView.canGoBack();
    }

    /**
     * Does not check history itself; callers are expected to check canGoBack first.
     */
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Loading stops before unbind nulls mWebView, after which the WebView can no longer be
        // reached here.
        mWebView.stopLoading();
        Log.e("WebView", "StopLoading");
        unbinder.unbind();
        rootView = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Magazine pages report their own screen name; every other title reports the price-check
        // screen.
        if (isMagazinePage())
            mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_magazine));
        else mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_price_check));
    }

    @Override
    public void loadFragmentContent() {
        // Second half of the handshake with onPageFinished: if the page already finished without
        // error it is revealed now; otherwise page_loaded is set so onPageFinished reveals it when
        // loading ends. After an error the page stays hidden either way.
        if (page_loaded && !page_have_error) {
            mProgressBar.setVisibility(View.GONE);
            mText.setVisibility(View.GONE);
            mRefresh.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);

        } else {
            page_loaded = true;
        }
    }

    private void openBankExternalLink() {
        // Tracks the click in the app's analytics and as an Adjust event before the activity opens
        // the bank link with an amount of 0.
        mAnalyticListener.sendTargoAnalytics(getString(R.string.analytics_event_targo_btn));
        //Adjust
        AdjustEvent adjustEvent = new AdjustEvent(getString(R.string.adjust_targo_details));
        Adjust.trackEvent(adjustEvent);

        mListener.openBankExternalLink(0);
    }

    @OnClick(R.id.btn_refresh)
    public void onRefreshClick() {
        // With the flags reset and dont_wait_ndrawer set, the condition in onPageFinished is false
        // unless a new error occurs, so the reloaded page appears as soon as it finishes.
        page_loaded = false;
        page_have_error = false;
        dont_wait_ndrawer = true;
        mText.setVisibility(View.GONE);
        mRefresh.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.reload();
    }

    /**
     * Callbacks the hosting activity must implement; the fragment routes every app-handled site
     * link through them.
     */
    public interface OnFragmentInteractionListener {
        void openCarDetails(Long ID, boolean isSaved);

        void openBankExternalLink(double amount);

        void openMainPage();

        void openResultFragment(Search search, SavedSearch title);
    }
}
