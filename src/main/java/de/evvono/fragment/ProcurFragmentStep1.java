/*
 * Drives the first step of a vehicle lookup: the user picks a brand, then a model, then a month
 * and a year, and each later choice is unlocked by a server response for the earlier one. Brands,
 * models and year ranges arrive through JsonApi callbacks, which reveal the next row and re-enable
 * the picker buttons. The picker dialogs report back through the two onFinishDialog methods, which
 * reset the dependent rows and start the next fetch. The chosen labels are copied into fieldsData
 * when the view is destroyed and written back when it is rebuilt, and the next button opens step
 * two with the model id and a year-month string.
 */
package de.evvono.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.JsonApi;
import de.evvono.api.RequestCallback;
import de.evvono.api.data.Brand;
import de.evvono.api.data.Brands;
import de.evvono.api.data.Model;
import de.evvono.api.data.Years;
import de.evvono.enums.Preference;
import de.evvono.enums.Screens;
import de.evvono.fragment.dialog.BrandDialogFragment;
import de.evvono.fragment.dialog.SinglePickerFragment;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.listener.SinglePickerDialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogBrandAnswerObject;
import de.evvono.fragment.object.DialogBrandsCreationObject;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.interfaces.RequestListener;
import de.evvono.util.ConnectionManager;
import de.evvono.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Implements both dialog listener interfaces because brand and model choices come back as a
 * DialogAnswerObject, while month and year come back as an id plus a string.
 */
public class ProcurFragmentStep1 extends ProcurBaseFragment implements OnNavigationDrawableClosed,
        SinglePickerDialogListener, DialogListener {
    /**
     * Bundle keys under which newInstance stores the menu position and the page type that onCreate
     * reads back.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_TYPE = "type";
    @BindView(R.id.progress_mark)
    ProgressBar mProgressMark;// brand progress
    @BindView(R.id.progress_model)
    ProgressBar mProgressModel;
    @BindView(R.id.progress_year)
    ProgressBar mProgressYear;
    @BindView(R.id.txt_sub_label_brand)
    TextView mtvSub_Brand;
    @BindView(R.id.txt_sub_label_model)
    TextView mtvSub_Model;
    @BindView(R.id.txt_sub_label_month)
    TextView mtvSub_Month;
    @BindView(R.id.txt_sub_label_year)
    TextView mtvSub_Year;
    @BindView(R.id.mark_btn)
    RelativeLayout mrlMarkBtn;
    @BindView(R.id.model_btn)
    RelativeLayout mrlModelBtn;
    @BindView(R.id.month_btn)
    RelativeLayout mrlMonthkBtn;
    @BindView(R.id.year_btn)
    RelativeLayout mrlYearBtn;
    @BindView(R.id.tr_model)
    LinearLayout mllModel;
    @BindView(R.id.tr_first_lease)
    LinearLayout mllFirstLease;
    @BindView(R.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_search)
    Button mbtnNext;
    private Unbinder unbinder;
    /**
     * Saved labels in the order brand, model, month, year. A null entry means that row was hidden
     * when the view was destroyed, and a non-null brand entry makes onCreateView restore instead
     * of fetching brands.
     */
    private String[] fieldsData;
    private View rootView;
    /**
     * Models of the currently chosen brand, replaced on each successful model fetch and wrapped
     * into a dialog by ModelClick.
     */
    private List<Model> m;
    /**
     * Brands from the last successful brand fetch, handed to the brand dialog.
     */
    private Brands b;
    /**
     * Month display names shown in the month picker; they are also the keys of monthsMap.
     */
    private String[] month_names;
    /**
     * Id of the last chosen model, set when a model answer arrives and sent on to step two.
     */
    private String modelId;
    private String date;
    /**
     * Maps each month display name to the month key at the same index, kept in resource order;
     * goToStep2Click uses it to build the date string.
     */
    private Map<String, String> monthsMap;
    /**
     * Year range of the chosen model; YearClick lists every year from its lower bound to its upper
     * bound.
     */
    private Years y;
    private JsonApi api;
    private int mPosition;
    private int mType; // Procurement, Gutachten
    /**
     * Chooses the layout, the title and the analytics screen name; it stays true when no arguments
     * are supplied.
     */
    private boolean isProcurementPage;

    /**
     * State is allocated in the constructor, so fieldsData lives as long as this instance and
     * outlasts each destroyed view.
     */
    public ProcurFragmentStep1() {
        monthsMap = new LinkedHashMap<>();
        fieldsData = new String[4];
        isProcurementPage = true;
    }

    /**
     * Creates the fragment with its menu position and page type as arguments, which onCreate reads
     * back.
     */
    public static ProcurFragmentStep1 newInstance(int menu_position, int type) {
        ProcurFragmentStep1 fragment = new ProcurFragmentStep1();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, menu_position);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mPosition = b.getInt(ARG_POSITION);
            mType = b.getInt(ARG_TYPE);
            isProcurementPage = StringUtils.isProcurementPage(mType);
        }
        // Pairs the two month arrays by index, so month_value needs at least as many entries as
        // month. For example, month_value[2] becomes the key for month[2].
        month_names = getResources().getStringArray(R.array.month_value);
        String[] keys = getResources().getStringArray(R.array.month);
        for (int i = 0; i < keys.length; i++) {
            monthsMap.put(month_names[i], keys[i]);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        // Both layouts are bound to the same view fields, so each layout must contain every bound
        // view.
        rootView = inflater.inflate(isProcurementPage ? R.layout.fragment_procurement_step1 :
                R.layout.fragment_car_valuation_step1, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle(isProcurementPage ? Screens.PROCUREMENT.getScreenTitle() : Screens.CAR_VAL.getScreenTitle());
        // The brand button stays disabled until a brand list has arrived or saved data has been
        // restored.
        mrlMarkBtn.setEnabled(false);
        api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);
        // Clears the base-class flag so that callbacks act on this view again; the lock, unlock,
        // check and callback code all skip their work while the flag is set.
        cancelAllRequests = false;
        // A saved brand label means this instance was shown before, so the labels are put back
        // instead of starting again with the brand fetch.
        if (fieldsData[0] != null) {
            restoreData();
        } else {
            getProcurBrands();
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Hands the parent layout to the base class before its teardown runs. The labels are then
        // snapshotted while the bound views still exist, and unbind nulls them afterwards, so
        // updateSavedFieldData must come before unbind.
        super.rlParent = rlParent;
        super.onDestroyView();
        updateSavedFieldData();
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name of the current variant on every resume.
        mAnalyticListener.sendOpenScreenAnalytics(getString(isProcurementPage ? R.string.analytics_screen_procurement : R.string.analytics_screen_car_val));
    }

    private void updateSavedFieldData() {
        // A label is recorded only if its row is visible, so restoreData later reveals exactly the
        // rows that were shown. Month and year both follow the first-lease row, and the brand
        // follows its own label.
        fieldsData[0] = mtvSub_Brand.getVisibility() == View.VISIBLE ? mtvSub_Brand.getText().toString() : null;
        fieldsData[1] = mllModel.getVisibility() == View.VISIBLE ? mtvSub_Model.getText().toString() : null;
        fieldsData[2] = mllFirstLease.getVisibility() == View.VISIBLE ? mtvSub_Month.getText().toString() : null;
        fieldsData[3] = mllFirstLease.getVisibility() == View.VISIBLE ? mtvSub_Year.getText().toString() : null;
    }

    /**
     * this method disable progressBar and enable fragment content based on parent UI Activity
     */
    @Override
    public void loadFragmentContent() {
        mProgressBar.setVisibility(View.GONE);
        rlParent.setVisibility(View.VISIBLE);
    }


    private void restoreData() {
        // Writes the saved labels back and shows their rows. The brand, model and year-range data
        // in b, m and y stay in their fields and are not fetched again.
        if (fieldsData[0] != null) {
            mtvSub_Brand.setText(fieldsData[0]);
            mProgressMark.setVisibility(View.GONE);
            mtvSub_Brand.setVisibility(View.VISIBLE);
        }
        if (fieldsData[1] != null) {
            mtvSub_Model.setText(fieldsData[1]);
            mllModel.setVisibility(View.VISIBLE);
        }
        if (fieldsData[2] != null) {
            mllFirstLease.setVisibility(View.VISIBLE);
            mtvSub_Month.setText(fieldsData[2]);
            mtvSub_Year.setText(fieldsData[3]);
        }
        // Re-enables the next button if month and year are set, then unlocks the pickers.
        checkFiledData();
        unlockContols();
    }

    /**
     * fetch all available brands
     */
    private void getProcurBrands() {
        // Locks every picker while the request runs. On success the brand spinner gives way to the
        // label and the list is stored. On failure the error is shown and the fragment is closed,
        // but only when a listener is attached. Results that arrive after cancelAllRequests was
        // set are dropped.
        lockControls();
        api.getProcurBrands(new RequestCallback<List<Brand>>(new RequestListener<List<Brand>>() {
            @Override
            public void onSuccess(List<Brand> response) {
                if (!cancelAllRequests) {
                    mProgressMark.setVisibility(View.GONE);
                    mtvSub_Brand.setVisibility(View.VISIBLE);
                    unlockContols();
                    b = new Brands().setBrands(response);
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                // Logs only a non-empty message; the error is handled below whatever its text is.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Log.e("getProcurBrands", error.getMessage());
                }
                if (!cancelAllRequests) {
                    if (mProcurementListener != null) {
                        mProcurementListener.showRetrofitException(error);
                        mProcurementListener.closeFragment();
                    }
                }
            }
        }
        ));
    }

    /**
     * fetch all available models for selected brandId
     *
     * @param id brandId
     */
    private void getProcurModelsByBrandId(String id) {
        // Requests the models of a brand with the pickers locked. Success reveals the model row
        // and stores the list. Failure hides the spinner, puts the prompt back on the brand label
        // so the user picks again, and unlocks the pickers.
        lockControls();
        api.getProcurModelsByBrendId(id, new RequestCallback<List<Model>>(new RequestListener<List<Model>>() {
            @Override
            public void onSuccess(List<Model> response) {
                if (!cancelAllRequests) {
                    mProgressModel.setVisibility(View.GONE);
                    mllModel.setVisibility(View.VISIBLE);
                    // The LinkedList constructor copies the elements, so m does not share the
                    // callback's list.
                    m = new LinkedList<Model>(response);
                    unlockContols();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Log.e("getModelsByBrandId", error.getMessage());
                }
                if (!cancelAllRequests) {
                    mProgressModel.setVisibility(View.GONE);
                    mtvSub_Brand.setText(R.string.txt_label_bitte_select);
                    unlockContols();
                    mProcurementListener.showRetrofitException(error);
                }
            }
        }));
    }


    /**
     * Requests the year range of a model with the pickers locked. Success reveals the
     * month-and-year row and stores the range for YearClick. Failure hides the spinner and puts
     * the prompt back on the model label.
     */
    private void getProcurYearsByModelId(String id) {
        lockControls();
        api.getProcurYearsByModelId(id, new RequestCallback<Years>(new RequestListener<Years>() {
            @Override
            public void onSuccess(Years response) {
                if (!cancelAllRequests) {
                    Log.i("getYearsByModelId", response.toString());
                    mProgressYear.setVisibility(View.GONE);
                    mllFirstLease.setVisibility(View.VISIBLE);

                    y = response;
                    unlockContols();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    Log.e("getYearsByModelId", error.getMessage());
                }
                if (!cancelAllRequests) {
                    mProgressYear.setVisibility(View.GONE);
                    mtvSub_Model.setText(R.string.txt_label_bitte_select);
                    unlockContols();
                    mProcurementListener.showRetrofitException(error);
                }
            }
        }
        ));
    }


    @OnClick(R.id.mark_btn)
    public void MarkClick() {
        // Opens the brand dialog with the stored brand list; the answer comes back through
        // onFinishDialog(DialogAnswerObject).
        checkFiledData();
        DialogBrandsCreationObject obj = new DialogBrandsCreationObject().setBrands(b).setId(Preference.BRAND.getId());
        if (obj != null) {
            DialogFragment f = BrandDialogFragment.newInstance(obj, 1, getString(R.string.txt_label_bitte_select));
            showDialog(f, "fragment_brand");
        }
    }

    @OnClick(R.id.model_btn)
    public void ModelClick() {
        checkFiledData();
        // Wraps the current model list in one placeholder brand with id "0", named after the
        // chosen brand, so the same brand dialog can list models.
        Brand containerModel = new Brand();
        containerModel.setId("0");
        containerModel.setName(mtvSub_Brand.getText().toString());
        containerModel.setModels(m);
        List<Brand> brandList = new LinkedList<>();
        brandList.add(containerModel);
        Brands brands = new Brands().setBrands(brandList);

        DialogBrandsCreationObject obj = new DialogBrandsCreationObject().setBrands(brands).setId(Preference.MODEL_VARIANT.getId());
        if (obj != null) {
            DialogFragment f = BrandDialogFragment.newInstance(obj, 2, getString(R.string.txt_label_bitte_select));
            showDialog(f, "fragment_model");
        }
    }


    @OnClick(R.id.month_btn)
    public void MonthClick(View v) {
        // Preselects the month currently shown. While the label still holds its prompt, no entry
        // matches and the index is -1.
        DialogFragment f = SinglePickerFragment.newInstance(0, getString(R.string.txt_label_month), month_names, getIndexOfArray(month_names, mtvSub_Month.getText().toString()));
        showDialog(f, "fragment_month");
    }

    @OnClick(R.id.year_btn)
    public void YearClick(View v) {
        // Builds the inclusive year range. A range from 10 to 12 gives a length of 12 - 10 + 1 = 3
        // and the values "10", "11" and "12".
        String[] values = new String[y.getTo() - y.getFrom() + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + y.getFrom() + "";
        }
        DialogFragment f = SinglePickerFragment.newInstance(1, getString(R.string.txt_label_year), values, getIndexOfArray(values, mtvSub_Year.getText().toString()));
        showDialog(f, "fragment_year");
    }

    /**
     * Linear search with TextUtils.equals, so null entries compare without throwing; it returns
     * the first matching index or -1.
     */
    private int getIndexOfArray(String[] array, String search_value) {
        for (int i = 0; i < array.length; i++) {
            if (TextUtils.equals(array[i], search_value)) {
                return i;
            }
        }
        return -1;
    }

    private void showDialog(DialogFragment f, String fName) {
        // The cast requires the host activity to be a WelcomeActivity; the dialog is shown under
        // the given tag.
        FragmentManager fm = ((WelcomeActivity) getActivity()).getSupportFragmentManager();
        if (f != null) {
            f.show(fm, fName);
        }
    }

    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        // Handles brand and model answers and ignores any other answer type. A null key means
        // nothing was chosen, which puts the prompt back and unlocks the pickers.
        if (obj instanceof DialogBrandAnswerObject) {
            DialogBrandAnswerObject d = (DialogBrandAnswerObject) obj;
            switch (obj.id) {
                case 0: // brand
                    // The model label is reset in either branch, so an old model never stays next
                    // to a new brand.
                    mtvSub_Model.setText(R.string.txt_label_bitte_select);
                    if (d.getKey() == null) {
                        mtvSub_Brand.setText(R.string.txt_label_bitte_select);
                        unlockContols();
                    } else {
                        // A new brand invalidates the model and first-lease choices. Both rows and
                        // their spinners are hidden, the model spinner is shown, and the models of
                        // the new brand are fetched.
                        mProgressYear.setVisibility(View.GONE);
                        mllFirstLease.setVisibility(View.GONE);
                        mProgressModel.setVisibility(View.GONE);
                        mllModel.setVisibility(View.GONE);
                        mtvSub_Brand.setText(d.getBrand());
                        fieldsData[0] = d.getBrand();
                        mProgressModel.setVisibility(View.VISIBLE);
                        checkFiledData();
                        getProcurModelsByBrandId(d.getKey());
                    }
                    break;
                case 1: // model
                    // Month and year revert to their prompts first, which makes checkFiledData
                    // disable the next button until both are picked again for the new model.
                    mtvSub_Month.setText(R.string.txt_label_month);
                    mtvSub_Year.setText(R.string.txt_label_year);
                    if (d.getKey() == null) {
                        mtvSub_Model.setText(R.string.txt_label_bitte_select);
                        unlockContols();
                    } else {
                        mProgressYear.setVisibility(View.GONE);
                        mllFirstLease.setVisibility(View.GONE);
                        mtvSub_Model.setText(d.getBrand());
                        fieldsData[1] = d.getBrand();
                        mProgressYear.setVisibility(View.VISIBLE);
                        checkFiledData();
                        // Kept for goToStep2Click, which sends it to step two.
                        modelId = d.getKey();
                        getProcurYearsByModelId(modelId);
                    }
                    break;

            }
        }
    }

    /**
     * get value of selected month or year
     */
    @Override
    public void onFinishDialog(int answerId, String value) {
        // Id 0 is the month picker and id 1 the year picker, matching the ids passed in MonthClick
        // and YearClick; other ids are ignored.
        switch (answerId) {
            case 0: // month
                mtvSub_Month.setText(value);
                fieldsData[2] = value;
                checkFiledData();
                break;
            case 1:// year
                mtvSub_Year.setText(value);
                fieldsData[3] = value;
                checkFiledData();
                break;
        }
    }


    private void checkFiledData() {
        // Enables next only when the first-lease row is visible and neither month nor year still
        // shows its prompt text. Nothing changes while requests are cancelled.
        if (!cancelAllRequests) {
            if (!mtvSub_Month.getText().toString().equals(getString(R.string.txt_label_month))
                    && !mtvSub_Year.getText().toString().equals(getString(R.string.txt_label_year)) && mllFirstLease.getVisibility() == View.VISIBLE) {
                mbtnNext.setEnabled(true);
            } else {
                mbtnNext.setEnabled(false);
            }
        }
    }


    /**
     * go to step 2 fragment
     */
    @OnClick(R.id.btn_search)
    public void goToStep2Click() {
        // Step two is opened only with a network connection; without one, just an error message is
        // shown.
        if (ConnectionManager.isNetworkOnline(getActivity())) {
            // Joins the year label and the key of the shown month name. Year 10 with a month whose
            // key is 03 gives "10-03".
            date = mtvSub_Year.getText().toString() + "-" + monthsMap.get(mtvSub_Month.getText().toString());
            Log.i("goToStep2Click", modelId + "/" + date);
            mProcurementListener.openProcureStep2(modelId, date, mtvSub_Brand.getText().toString(), mtvSub_Model.getText().toString(), mType);
        } else {
            mProcurementListener.showMessage(-1, R.string.msg_error_connection);
        }
    }

    /**
     * Disables the four picker buttons but not the next button; it is skipped once requests are
     * cancelled.
     */
    private void lockControls() {
        if (!cancelAllRequests) {
            mrlMarkBtn.setEnabled(false);
            mrlModelBtn.setEnabled(false);
            mrlMonthkBtn.setEnabled(false);
            mrlYearBtn.setEnabled(false);
        }
    }

    private void unlockContols() {
        // Enables all four pickers whichever rows are currently visible.
        if (!cancelAllRequests) {
            mrlMarkBtn.setEnabled(true);
            mrlModelBtn.setEnabled(true);
            mrlMonthkBtn.setEnabled(true);
            mrlYearBtn.setEnabled(true);
        }
    }


    /**
     * clear all data like brand, model ...
     * and remove saved data
     */
    public void clearAll() {
        // Nulling every entry makes a later onCreateView fetch brands again instead of restoring.
        for (int i = 0; i < fieldsData.length; i++) {
            fieldsData[i] = null;
        }
        // Puts the brand prompt back, hides the model and first-lease rows with their spinners,
        // and disables next. The model, month and year labels keep their text, and b, m and y are
        // left as they are.
        mtvSub_Brand.setText(R.string.txt_label_bitte_select);
        mProgressYear.setVisibility(View.GONE);
        mllFirstLease.setVisibility(View.GONE);
        mProgressModel.setVisibility(View.GONE);
        mllModel.setVisibility(View.GONE);
        mbtnNext.setEnabled(false);
    }

}
