/*
 * Shows a dialog where the user types a search term, fetches matching entries from the server
 * through JsonApi.getState, lists them and hands the picked entry back to the hosting activity.
 * Typing goes through setupSearchField's watcher into makeSearch. makeSearch throttles requests to
 * one per second and tags each request with an increasing id, so only the newest response fills
 * the list. Picking a real entry sets cancelAllRequests so later responses are dropped.
 * finishDialogWithResults then passes a DialogSingleAnswerObject to the activity if it implements
 * DialogListener. The soft keyboard is forced open when the view is created and hidden again when
 * it is destroyed.
 */
package de.evvono.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.adapter.StateAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.data.IdValueObject;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;
import de.evvono.interfaces.ProcurementInterface;
import de.evvono.interfaces.RequestListener;

import java.util.List;

import retrofit.RetrofitError;

public class ProcureStateDialogFragment extends DialogFragment {

    /**
     * Cleared when a search is sent and set again by the delayed runnable in makeSearch; while it
     * is false, new terms are only remembered.
     */
    private volatile boolean canMakeSearch = true;
    /**
     * Last term typed while the throttle was closed; empty means nothing is waiting. It is cleared
     * once it has been searched and on any request failure.
     */
    private volatile String lastAbortedSearchable = "";

    /**
     * Created in onCreateView from the application's rest adapter, so no search can be sent before
     * the view exists.
     */
    private JsonApi api;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls
     * every bound view field.
     */
    private Unbinder unbinder;

    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.search_field) EditText mSearchField;
    @BindView(R.id.progress_search) ProgressBar mSearchPB;

    /**
     * Keeps the title in the arguments bundle under TITLE so it survives recreation; onCreateView
     * reads it back.
     */
    public static ProcureStateDialogFragment newInstance(String title) {
        ProcureStateDialogFragment myFragment = new ProcureStateDialogFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_state, container);
        unbinder = ButterKnife.bind(this, v);

        // Without arguments the title view keeps whatever text the layout gives it.
        if (getArguments() != null)
            mTxtTitle.setText(getArguments().getString("TITLE"));

        // The cast assumes the application object is a PkwApplication.
        api = ((PkwApplication)getActivity().getApplication()).getRestAdapter().create(JsonApi.class);

        setupSearchField();

        // Focuses the field and forces the keyboard open so typing can start at once;
        // onDestroyView hides it again.
        mSearchField.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        return v;
    }

    private void setupSearchField() {
        mSearchField.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
            @Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override public void afterTextChanged(Editable editable) {
                // Empty text, e.g. after deleting every character, starts no search and leaves the
                // last list shown. Other text is trimmed first, so "  ab " searches "ab".
                if (editable.length() > 0)
                    makeSearch(editable.toString().trim());
            }
        });
    }

    /**
     * Set once a real entry is picked; from then on the callbacks return early, so a late response
     * cannot replace the list or report an error.
     */
    private boolean cancelAllRequests = false;

    /**
     * Incremented for each request sent; each callback compares it with its own id so that only
     * the newest request updates the list.
     */
    private int searchCount = 0;

    // Allows at most one search per second; a term typed in between is remembered
    // and searched once the delay is over, if it still matches the field.
    private synchronized void makeSearch(final String term) {

        if (!canMakeSearch) {
            lastAbortedSearchable = term;
            return;
        }

        // The Handler uses the calling thread's looper, which for the text watcher is the UI
        // thread, so the runnable runs there after 1000 ms.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                canMakeSearch = true;

                // Example: "ab" is searched at once and "abc", typed 300 ms later, is stored.
                // After the delay "abc" is searched only if the field still reads "abc". If the
                // field was cleared meanwhile, the stored term no longer matches and is skipped.
                if (mSearchField != null && !TextUtils.isEmpty(lastAbortedSearchable)
                        && TextUtils.equals(lastAbortedSearchable, mSearchField.getText().toString().trim())) {
                    makeSearch(lastAbortedSearchable);
                    // makeSearch has already closed the throttle and armed a new delay. Clearing
                    // the stored term keeps the same term from being searched twice.
                    canMakeSearch = false;
                    lastAbortedSearchable = "";
                }
            }
        }, 1000);

        canMakeSearch = false;
        // Example: with searchCount at 3 this request gets id 4. A response for id 3 that arrives
        // later sees 3 != 4 and is dropped.
        final int searchId = ++searchCount;
        mSearchPB.setVisibility(View.VISIBLE);

        api.getState(term, new RequestCallback<>(new RequestListener<List<IdValueObject>>() {
            @Override
            public void onSuccess(List<IdValueObject> response) {
                // mSearchPB is null after unbind, so a response that arrives once the view is gone
                // is ignored.
                if (cancelAllRequests || mSearchPB == null || searchId != searchCount) return;

                Log.i("getState", response.toString());

                // An empty result gets one placeholder row with id -1 that carries the no-state
                // text; onItemClick ignores rows with that id.
                if (response.size() == 0) {
                    IdValueObject obj = new IdValueObject();
                    obj.setId(-1L);

                    if (cancelAllRequests) return;
                    obj.setValue(getString(R.string.procure_no_state));
                    response.add(obj);
                }

                if (getActivity() != null) {
                    if (cancelAllRequests) return;
                    mListView.setAdapter(new StateAdapter(getActivity(), R.layout.list_item_model, response));
                    if (cancelAllRequests) return;
                    mListView.setVerticalScrollBarEnabled(false);
                    if (cancelAllRequests) return;
                    mListView.setHorizontalScrollBarEnabled(false);
                }

                // The spinner is hidden whether or not an activity was attached to build the
                // adapter.
                mSearchPB.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (cancelAllRequests) return;

                // Any failure drops a term waiting for the throttle, so the delayed runnable will
                // not search it.
                lastAbortedSearchable = "";

                Log.e("getState", error.getMessage());
                // Only the newest request hides the spinner, so a failed older request leaves a
                // newer one's spinner showing.
                if (mSearchPB != null && searchId == searchCount) mSearchPB.setVisibility(View.GONE);

                Activity act = getActivity();

                // The activity shows the error only if it implements ProcurementInterface;
                // otherwise the error is just logged.
                if (act instanceof ProcurementInterface)
                    ((ProcurementInterface) act).showRetrofitException(error);
            }
        }));
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Hides the keyboard forced open in onCreateView. This must run before unbind, which nulls
        // mSearchField.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, so it is done
        // right after creation.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to the full screen width, with the height fitting its content.
        if (getDialog() != null) getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        getDialog().cancel();
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (adapter.getAdapter() instanceof StateAdapter) {
            StateAdapter adpt = (StateAdapter) adapter.getAdapter();

            Object obj = adpt.getItem(position);
            if (obj != null) {
                IdValueObject id_object = (IdValueObject) obj;
                // Placeholder rows with id -1 cannot be chosen, and the dialog stays open.
                if (id_object.getId() != -1) {
                    cancelAllRequests = true;
                    DialogSingleAnswerObject d = new DialogSingleAnswerObject();
                    d.setId(0);
                    d.setLongId(id_object.getId());
                    d.setValue(id_object.getValue());
                    finishDialogWithResults(d);
                }
            }
        }
    }

    /**
     * If the activity does not implement DialogListener, nothing is delivered and the dialog stays
     * open.
     */
    private void finishDialogWithResults(DialogAnswerObject obj) {
        Activity act = getActivity();

        if (act instanceof DialogListener) {
            ((DialogListener) act).onFinishDialog(obj);
            getDialog().dismiss();
        }
    }
}
