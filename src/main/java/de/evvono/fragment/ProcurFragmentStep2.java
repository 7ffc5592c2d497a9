/*
 * Runs the second step of a car valuation or procurement wizard as a chain of selections: body,
 * model variant (engine), equipment type, then optional extras, for the car given by modelId and
 * date. Each choice clears and hides the rows below it, shows a spinner and asks JsonApi for the
 * next level's options. A level with one option is picked automatically. When the car record
 * arrives, the mileage and mail fields appear. The search button validates them, calls the
 * valuation, then creates a lead and hands it to step 3. Callbacks share the option maps, the
 * current selection fields and the base class's cancelAllRequests flag, and fieldsData keeps the
 * shown values across view re-creation.
 */
package de.evvono.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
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
import de.evvono.api.data.Engine;
import de.evvono.api.data.Engines;
import de.evvono.api.data.Extra;
import de.evvono.api.data.IdNameObject;
import de.evvono.api.data.LabelValidValues;
import de.evvono.api.data.Lead;
import de.evvono.api.data.LeadAnswer;
import de.evvono.api.data.ProcureCar;
import de.evvono.enums.Preference;
import de.evvono.enums.Screens;
import de.evvono.fragment.dialog.ProcureDialogFragment;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogListAnswerObject;
import de.evvono.fragment.object.DialogListCreationObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.interfaces.RequestListener;
import de.evvono.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

public class ProcurFragmentStep2 extends ProcurBaseFragment implements OnNavigationDrawableClosed, DialogListener{
	
	private static final String ARG_POSITION = "position";
	private static final String ARG_TYPE = "type";
	
	/**
	 * Dialog ids matched by onFinishDialog; checkIsOneAnswer is called with the literals 1, 2 and
	 * 3, which equal BODY_ID, MODEL_ID and TYPE_ID.
	 */
	private static final int BODY_ID = 1;
	private static final int MODEL_ID = 2;
	private static final int TYPE_ID = 3;
	private static final int EXTRA_ID = 4;
	
	/**
	 * Passed as check_type to isEdtEmpty; only CHK_MAIL adds the address-pattern check after the
	 * empty check.
	 */
	private static final byte CHK_MAIL = 0;
	private static final byte CHK_KM = 1;
	
	private int mPosition;
	private int mType;
	/**
	 * Defaults to true when there are no arguments; it selects screen titles, analytics strings,
	 * the Adjust event and the lead's valuation_only flag.
	 */
	private boolean isProcurementPage = true;
	/**
	 * Title passed to showMessage for no-data and valuation errors, while the activity title is
	 * always set to the PROCUREMENT2 title.
	 */
	private int mTitleId;
	
    private static final String ARG_MODEL_ID = "modelId";
    private static final String ARG_DATE = "date";
    private static final String ARG_BRAND_NAME = "brand_name";
    private static final String ARG_MODEL_NAME = "model_name";
    private String modelId, date, brand_name, model_name;
    
    /**
     * Power of the chosen engine, sent along with engine to the equipment and car requests.
     */
    private int power;

	@BindView(R.id.body_btn) RelativeLayout mrlBodyBtn;
	@BindView(R.id.model_btn) RelativeLayout mrlModelBtn;
	@BindView(R.id.type_btn) RelativeLayout mrlTypeBtn;
	@BindView(R.id.extra_btn) RelativeLayout mrlExtraBtn;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.progress_body) ProgressBar mProgressBody;
    @BindView(R.id.progress_model) ProgressBar mProgressModel;
    @BindView(R.id.progress_type) ProgressBar mProgressType;
    @BindView(R.id.progress_extra) ProgressBar mProgressExtra;
    @BindView(R.id.txt_sub_label_body) TextView mtvSub_Body;
    @BindView(R.id.txt_sub_label_model) TextView mtvSub_Model;
    @BindView(R.id.txt_sub_label_type) TextView mtvSub_Type;
    @BindView(R.id.txt_sub_label_extra) TextView mtvSub_Extra;
    @BindView(R.id.tr_model) LinearLayout mllModel;
    @BindView(R.id.tr_type) LinearLayout mllType;
    @BindView(R.id.tr_extra) LinearLayout mllExtra;
    @BindView(R.id.tr_km) LinearLayout mllKm;
    @BindView(R.id.tr_mail) LinearLayout mllMail;
    @BindView(R.id.text_promo2) TextView mTvPromo2;
    @BindView(R.id.edt_km) EditText mEdtKm;
    @BindView(R.id.edt_mail) EditText mEdtContMail;
    @BindView(R.id.btn_search) Button mbtnNext;
    @BindView(R.id.rl_parent) RelativeLayout rlParent;
    
    /**
     * Last engines response, used in onFinishDialog to map the chosen label back to its Engine for
     * engine and power.
     */
    private Engines engines;
    /**
     * Set from getProcurCar, then replaced by the valuation response, whose id, prices and extras
     * fill the lead.
     */
    private ProcureCar procureCar;
    
    /**
     * body_type holds the chosen body key and engine the chosen engine string; equipment holds the
     * chosen value (its key and value are equal) or null when the server lists no equipment;
     * milage holds digits only.
     */
    private String body_type, engine, equipment, milage;

    private View rootView;
    private Unbinder unbinder;
    
    private JsonApi api;
    
    /**
     * Insertion-ordered so dialogs list options in server order; keys are what is sent back to the
     * server, values are the labels shown.
     */
    private LinkedHashMap<String, String> bodyMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> enginesMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> equipMap = new LinkedHashMap<>();
    private LinkedHashMap<String, String> extrasMap = new LinkedHashMap<>();
    
    /**
     * Kept in step: labels pre-select the extras dialog, names are sent to the valuation request.
     */
    private List<String> checked_extras_labels = new LinkedList<>();
    private List<String> checked_extras_names = new LinkedList<>();
    
    /**
     * Slots 0 to 5 hold the body, model, type and extras labels, the mileage text and the mail;
     * null means the row was hidden. Filled in onDestroyView and kept on the instance, so a view
     * rebuilt from the back stack is restored instead of reloaded.
     */
    private String[] fieldsData = new String[6];

	
	/**
	 * Android re-creates fragments through a public no-argument constructor, so all inputs travel
	 * in the arguments Bundle.
	 */
	public ProcurFragmentStep2(){}

	/**
	 * Arguments are stored in a Bundle so they survive fragment re-creation and are read back in
	 * onCreate.
	 */
	public static ProcurFragmentStep2 newInstance(int position,
			String modelId, String date, String brand_name, String model_name, int type) {
		ProcurFragmentStep2 fragment = new ProcurFragmentStep2();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_MODEL_ID, modelId);
        args.putString(ARG_DATE, date);
        args.putString(ARG_BRAND_NAME, brand_name);
        args.putString(ARG_MODEL_NAME, model_name);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the ids and names stay null, the numbers stay zero and
        // isProcurementPage stays true.
        Bundle b = getArguments();
        if (b != null) {
        	mPosition = b.getInt(ARG_POSITION);
        	modelId = b.getString(ARG_MODEL_ID);
        	date = b.getString(ARG_DATE);
        	brand_name = b.getString(ARG_BRAND_NAME);
        	model_name = b.getString(ARG_MODEL_NAME);
        	mType = b.getInt(ARG_TYPE);
        	isProcurementPage = StringUtils.isProcurementPage(mType);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
	
	/**
	 * Builds and binds the view, wires the two focus listeners and then either restores saved
	 * values or starts the chain with the body request.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
		rootView = inflater.inflate(R.layout.fragment_procurement_step2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        mTitleId = isProcurementPage ? Screens.PROCUREMENT.getScreenTitle() : Screens.CAR_VAL.getScreenTitle();
        getActivity().setTitle(Screens.PROCUREMENT2.getScreenTitle());
		// Stays disabled until bodies arrive and unlockContols enables it.
		mrlBodyBtn.setEnabled(false);
        // On blur, the digits are formatted with StringUtils.getFormatedString plus " km", and the
        // length limit is widened to 10 to fit the separators and suffix. On focus, the text is
        // split at " km" and dots are removed, so "125.000 km" becomes "125000" for editing, with
        // input limited to 6 digits.
        mEdtKm.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                if(mEdtKm != null){
                	String value = mEdtKm.getText().toString();
                    if(!hasFocus){
                    	if(!TextUtils.isEmpty(value)) {
                    		int km = Integer.parseInt(value);
                    		mEdtKm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    		mEdtKm.setText(StringUtils.getFormatedString(km) + " km");
                    	}
                    } else {
                    	if(!TextUtils.isEmpty(value)) {
                    		String[] values = value.split(" km");
                    		if(values.length > 0) {
                    			mEdtKm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    			mEdtKm.setText(values[0].replace(".", ""));
                    			mEdtKm.setSelection(mEdtKm.getText().toString().length());
                    		}
                    	}
                    }
                }
            }
        });
        
        // Keeps the last non-empty mail in fieldsData[5] on blur; onDestroyView overwrites this
        // slot from the row state anyway.
        mEdtContMail.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                if(mEdtContMail != null){
                    String value = mEdtContMail.getText().toString();
                    if(!hasFocus && !TextUtils.isEmpty(value)){
                    	fieldsData[5] = value;
                    }
                }
            }
        });
	    	
		api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);	    	
		// Callbacks check this flag before touching views; clearing it lets requests from this new
		// view update it.
		cancelAllRequests = false;
		
    	// Slot 0 is non-null only after an earlier view had its body label visible. The option
    	// maps are fields too, so the dialogs still have their lists after a restore.
    	if(fieldsData[0] != null){
			restoreData();
    	} else getProcurBody();
		
	    return rootView;
	}
	
	/**
	 * rlParent is handed to the base class before its onDestroyView. The fields are saved before
	 * unbinding because updateSavedFieldData reads the bound views.
	 */
	@Override
	public void onDestroyView() {
		super.rlParent = rlParent;
		super.onDestroyView();
		updateSavedFieldData();
		unbinder.unbind();
		rootView = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        mAnalyticListener.sendOpenScreenAnalytics(getString(isProcurementPage ? R.string.analytics_screen_procurement2 : R.string.analytics_screen_car_val2));
		loadFragmentContent();
	}
	
	/**
	 * Hides the full-screen spinner and shows the form; Valuete shows the spinner again while it
	 * runs.
	 */
	@Override
	public void loadFragmentContent() {
		mProgressBar.setVisibility(View.GONE);
		rlParent.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A hidden row stores null, so restoreData leaves that row hidden. The body slot checks its
	 * label rather than a row.
	 */
	private void updateSavedFieldData(){
        fieldsData[0] = mtvSub_Body.getVisibility() == View.VISIBLE ? mtvSub_Body.getText().toString() : null;
        fieldsData[1] = mllModel.getVisibility() == View.VISIBLE ? mtvSub_Model.getText().toString() : null;
        fieldsData[2] = mllType.getVisibility() == View.VISIBLE ? mtvSub_Type.getText().toString() : null;
        fieldsData[3] = mllExtra.getVisibility() == View.VISIBLE ? mtvSub_Extra.getText().toString() : null;
        fieldsData[4] = mllKm.getVisibility() == View.VISIBLE ? mEdtKm.getText().toString() : null;
        fieldsData[5] = mllMail.getVisibility() == View.VISIBLE ? mEdtContMail.getText().toString() : null;
	}
	
	/**
	 * Mileage and mail are restored together, with the 10-character limit, because the saved
	 * mileage may already carry the " km" formatting. The button state is then recomputed and the
	 * controls are unlocked.
	 */
	private void restoreData(){
        if(fieldsData[0] != null){
    		mtvSub_Body.setText(fieldsData[0]);
    		mProgressBody.setVisibility(View.GONE);
    		mtvSub_Body.setVisibility(View.VISIBLE);
        }
        if(fieldsData[1] != null){
    		mtvSub_Model.setText(fieldsData[1]);
    	    mllModel.setVisibility(View.VISIBLE);
        }
        if(fieldsData[2] != null){
    		mtvSub_Type.setText(fieldsData[2]);
    	    mllType.setVisibility(View.VISIBLE);
        }
        if(fieldsData[3] != null){
    		mtvSub_Extra.setText(fieldsData[3]);
            mllExtra.setVisibility(View.VISIBLE);
        }
        if(fieldsData[4] != null || fieldsData[5] != null){
        	mEdtKm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            mEdtKm.setText(fieldsData[4]);
            mEdtContMail.setText(fieldsData[5]);
	        mllKm.setVisibility(View.VISIBLE);
	        mTvPromo2.setVisibility(View.VISIBLE);
	        mllMail.setVisibility(View.VISIBLE);
        }
        checkFiledData();
        unlockContols();
	}
	
	/**
	 * First request of the chain. Any bodies fill bodyMap and may be auto-picked. An empty list or
	 * a failure shows a message and closes the fragment, since nothing can be selected.
	 */
	private void getProcurBody(){
		lockControls();
		bodyMap.clear();
		api.getProcurBody(modelId, date, new RequestCallback<>(new RequestListener<List<IdNameObject>>() {
			@Override
			public void onSuccess(final List<IdNameObject> response) {
		    	if(!cancelAllRequests) {
			    	mProgressBody.setVisibility(View.GONE);
			    	mtvSub_Body.setVisibility(View.VISIBLE);
			    	if(response.size() > 0){
						for(IdNameObject body: response){
							bodyMap.put(body.getId(), body.getName());
						}
						unlockContols();
						checkIsOneAnswer(bodyMap, 1);
			    	} else if(!cancelAllRequests) {
			    		mProcurementListener.showMessage(mTitleId, R.string.msg_error_procure_no_data);
			    		mProcurementListener.closeFragment();
			    	}
		    	}
			}

			@Override
			public void onFailure(final RetrofitError error) {
		        if (!TextUtils.isEmpty(error.getMessage())) { 
		        	Log.e("getProcurBody", error.getMessage());
		        }
		        if(!cancelAllRequests) {
			        mProcurementListener.showRetrofitException(error);
			        mProcurementListener.closeFragment();
		        }
			}
		}));
	}
	
	
	/**
	 * Fills enginesMap from engine string to label and shows the model row. On failure, the body
	 * label returns to the placeholder and the model row stays hidden, so the user can pick a body
	 * again.
	 */
	private void getProcurEngines(){
		lockControls();
		enginesMap.clear();
		api.getProcurEngines(modelId, date, body_type, new RequestCallback<>(new RequestListener<List<Engine>>() {
			@Override
			public void onSuccess(final List<Engine> response) {
		    	if(!cancelAllRequests) {
					engines = new Engines().setEngines(response);
					if(engines.getEngines().size() > 0){
						for(Engine engine : engines.getEngines()){
							enginesMap.put(engine.getEngine(), engine.getLabel());
						}
						if(!cancelAllRequests) {
							mProgressModel.setVisibility(View.GONE);
							mllModel.setVisibility(View.VISIBLE);
							unlockContols();
							checkIsOneAnswer(enginesMap, 2);
						}
					} else if(!cancelAllRequests) {
			    		mProcurementListener.showMessage(mTitleId, R.string.msg_error_procure_no_data);
			    		mProcurementListener.closeFragment();
			    	}
		    	}
			}

			@Override
			public void onFailure(final RetrofitError error) {
		        if (!TextUtils.isEmpty(error.getMessage())) { 
		            Log.e("getProcurEngines", error.getMessage());
		        }
		        if(!cancelAllRequests) {
		            mProgressModel.setVisibility(View.GONE);
		            mtvSub_Body.setText(R.string.txt_label_bitte_select);
		            mProcurementListener.showRetrofitException(error);
		            unlockContols();
		        }
			}
		}));
	}

	
	/**
	 * An empty equipment list is not an error: equipment becomes null and the car is requested
	 * directly. In that case the type row stays hidden and its spinner keeps running until
	 * getProcurCar hides it.
	 */
	private void getProcurEquipments(){
		lockControls();
		equipMap.clear();
		api.getProcurEquipments(modelId, date, body_type, engine, power, new RequestCallback<>(new RequestListener<List<String>>() {
			@Override
			public void onSuccess(final List<String> response) {
		    	if(!cancelAllRequests) {
					if(response.size() > 0){
						for(String equip : response){
							equipMap.put(equip, equip);
						}
						if(!cancelAllRequests) {
							mProgressType.setVisibility(View.GONE);
							mllType.setVisibility(View.VISIBLE);
							unlockContols();
							checkIsOneAnswer(equipMap, 3);
						}
					} else if(!cancelAllRequests) {
						equipment = null;
						getProcurCar();
					}
		    	}
			}

			@Override
			public void onFailure(final RetrofitError error) {
		        if (!TextUtils.isEmpty(error.getMessage())) { 
		        	Log.e("getProcurEquipments", error.getMessage());
		        }
		        if(!cancelAllRequests) {
					mProgressType.setVisibility(View.GONE);
					// Resetting the model label to the placeholder keeps checkFiledData from
					// enabling the button after a failed load.
					mtvSub_Model.setText(R.string.txt_label_bitte_select);
					mProcurementListener.showRetrofitException(error);
					unlockContols();
		        }
			}
		}));
	}
	
	/**
	 * Resets extras and the checked lists, because the server marks default extras as checked in
	 * each car response. Checked labels "A" and "B" give the summary "A, B", and no checked extras
	 * gives the placeholder. When the car has no extras, the extras row stays hidden.
	 */
	private void getProcurCar(){
		lockControls();
		extrasMap.clear();
		checked_extras_labels.clear();
		checked_extras_names.clear();
		api.getProcurCar(modelId, date, body_type, engine, power, equipment, new RequestCallback<>(new RequestListener<ProcureCar>() {
			@Override
			public void onSuccess(final ProcureCar response) {
		    	if(!cancelAllRequests) {
					procureCar = response;
					if(response.getExtras() != null && response.getExtras().size() > 0){
						String sub_string_extra = "";
						for(Extra e: response.getExtras()){
							extrasMap.put(e.getName(), e.getLabel());
							if(e.isChecked()){
								checked_extras_labels.add(e.getLabel());
								checked_extras_names.add(e.getName());
								if(!sub_string_extra.isEmpty()) sub_string_extra+=", ";
							    sub_string_extra+=e.getLabel();
							}
						}
				    	if(!cancelAllRequests) {
							if(!TextUtils.isEmpty(sub_string_extra)){ 
								mtvSub_Extra.setText(sub_string_extra);
							} else mtvSub_Extra.setText(R.string.txt_label_bitte_select);
							mllExtra.setVisibility(View.VISIBLE);
				    	}
					}
					if(!cancelAllRequests) {
				        // The extras spinner is visible when this request came from a type choice.
				        // Otherwise it came from an empty equipment list and the type spinner is
				        // still running.
				        if(mProgressExtra.getVisibility() == View.VISIBLE) mProgressExtra.setVisibility(View.GONE);
				        else mProgressType.setVisibility(View.GONE);
						showIndependentControls();
						checkFiledData();
						unlockContols();
					}
		    	}
			}

			@Override
			public void onFailure(final RetrofitError error) {
		    	if(!cancelAllRequests) {
			        if (!TextUtils.isEmpty(error.getMessage())) { 
			        	Log.e("getProcurCar", error.getMessage());
			        }
			        mtvSub_Type.setText(R.string.txt_label_bitte_select);
			        if(mProgressExtra.getVisibility() == View.VISIBLE) mProgressExtra.setVisibility(View.GONE);
			        else mProgressType.setVisibility(View.GONE);
					// The mileage and mail rows are shown even on failure, with the type label
					// reset to the placeholder.
					showIndependentControls();
			        mProcurementListener.showRetrofitException(error);
			        unlockContols();
		    	}
			}
		}));
	}
	
	/**
	 * Strips the formatting from the mileage, so "125.000 km" becomes "125000", and sends it with
	 * the car id, checked extra names and date. On success, the valuated car replaces procureCar
	 * before the lead is built from it.
	 */
	private void Valuete(){
		lockControls();
		mProgressBar.setVisibility(View.VISIBLE);
		milage = mEdtKm.getText().toString();
		String[] values = milage.split(" km");
		milage = values[0].replace(".", "");
		api.getProcurValuate(procureCar.getId(), milage, checked_extras_names, date, new RequestCallback<ProcureCar>(new RequestListener<ProcureCar>() {
			@Override
			public void onSuccess(final ProcureCar response) {
		    	if(!cancelAllRequests) {
					procureCar = response;
					createLead();
		    	}
			}

			@Override
			public void onFailure(final RetrofitError error) {
		    	if(!cancelAllRequests) {
			        if (!TextUtils.isEmpty(error.getMessage())) { 
			        	Log.e("Valuete", error.getMessage());
			        }
			        mProcurementListener.showRetrofitException(error);
			        unlockContols();
			        mProgressBar.setVisibility(View.GONE);
		    	}
			}
		}));
	}
	
	/**
	 * Extra ids come from the isChecked flags in the valuation response, not from
	 * checked_extras_names; if that response has no extras, the lead's extras stay null.
	 * valuation_only is the opposite of isProcurementPage.
	 */
	private void createLead(){
		Lead lead = new Lead();
		Integer[] etras_id = null;
		List<Integer> selected_extras_ids = new LinkedList<>();
		if(procureCar.getExtras() != null){
			for(Extra e: procureCar.getExtras()){
				if(e.isChecked())selected_extras_ids.add(e.getId());
			}
			etras_id = selected_extras_ids.toArray(new Integer[selected_extras_ids.size()]);
		}
		lead.setEmail(mEdtContMail.getText().toString());
		lead.setExtras(etras_id);
		lead.setInitial_registration(date);
		lead.setMileage(milage);
		lead.setPredicted_price(procureCar.getPredicted_price());
		lead.setPrice_cut_expensive(procureCar.getPrice_cut_expensive());
		lead.setPrice_cut_fair(procureCar.getPrice_cut_fair());
		lead.setPrice_cut_good(procureCar.getPrice_cut_good());
		lead.setPrice_cut_high(procureCar.getPrice_cut_high());
		lead.setSchwacke_car_id(String.valueOf(procureCar.getId()));
		if(isProcurementPage) lead.setValuation_only(false);
		else lead.setValuation_only(true);
		api.createLead(lead, new RequestCallback<>(new RequestListener<LeadAnswer>() {
			@Override
			public void onSuccess(final LeadAnswer response) {
		    	if(!cancelAllRequests) {
					// The returned token is stored on the lead before it is passed on to analytics
					// or step 3.
					lead.setToken(response.getToken());
					// A lead that is not valuated keeps the user on this step with a message. Only
					// a valuated one records completion analytics and opens step 3.
					if(!response.isValuated()){
				    	if(!cancelAllRequests) {
					    	mProcurementListener.showMessage(mTitleId, R.string.msg_error_procure_no_valuation);
					    	mProgressBar.setVisibility(View.GONE);
					    	sendAnalytics(lead, false);
					    	unlockContols();
				    	}
					}
					else{
				    	if(!cancelAllRequests) {
							mProgressBar.setVisibility(View.GONE);
							if(isProcurementPage) mAnalyticListener.sendAnalytics(null, "Procurement", "Valuation", "Procurement - Valuation completed");
							else mAnalyticListener.sendAnalytics(null, "Valuation", "Completed", "Valuation - Valuation completed");
							sendAnalytics(lead, true);
							unlockContols();
							mProcurementListener.openProcureStep3(response, lead, brand_name, model_name, mType, mPosition);
				    	}
					}
		    	}
			}

			@Override
			public void onFailure(final RetrofitError error) {
		    	if(!cancelAllRequests) {
			        if (!TextUtils.isEmpty(error.getMessage())) { 
			        	Log.e("createLead", error.getMessage());
			        }
			        mProcurementListener.showRetrofitException(error);
			        unlockContols();
			        mProgressBar.setVisibility(View.GONE);
		    	}
			}
		}));
	}
	
	/**
	 * Reports the lead with the valuation outcome and page type, then fires the Adjust event
	 * chosen by page type.
	 */
	private void sendAnalytics(Lead lead, boolean validate){
        mAnalyticListener.sendProcureInfo(getString(R.string.mixpanel_procure_created_lead), lead, brand_name, model_name, validate, !isProcurementPage,
        		getString(R.string.analytics_procure_create_lead_name), getString(R.string.analytics_procure_create_lead_category), getString(R.string.analytics_procure_create_lead_action), "", 0L);
        AdjustEvent event = new AdjustEvent(getString(isProcurementPage ? R.string.adjust_procure_lead : R.string.adjust_car_val_lead));
		Adjust.trackEvent(event);
	}
    
    /**
     * Each row click recomputes the button state and opens a dialog only when that level's options
     * have loaded. The choice comes back through onFinishDialog with the row's id.
     */
    @OnClick(R.id.body_btn)
    public void BodyClick(){
    	checkFiledData();
    	if(bodyMap.size() > 0){
			DialogFragment f = createList(getString(R.string.txt_procure_body), new LabelValidValues().setValid_values(bodyMap), BODY_ID, false, null);
			showDialog(f, "fragment"+Preference.BODY.getSuffix());	
    	}
	}
    
    @OnClick(R.id.model_btn)
    public void ModelClick(){
    	checkFiledData();
    	if(enginesMap.size() > 0){
			DialogFragment f = createList(Preference.MODEL_VARIANT.getTitle(getActivity()), new LabelValidValues().setValid_values(enginesMap), MODEL_ID, false, null);
			showDialog(f, "fragment"+Preference.MODEL_VARIANT.getSuffix());		
    	}
	}
    
    @OnClick(R.id.type_btn)
    public void TypeClick(){
    	checkFiledData();
    	if(equipMap.size() > 0){
			DialogFragment f = createList(getString(R.string.txt_label_type), new LabelValidValues().setValid_values(equipMap), TYPE_ID, false, null);
			showDialog(f, "fragment_type");		
    	}
	}
    
    @OnClick(R.id.extra_btn)
    public void ExtraClick(){
    	checkFiledData();
    	if(extrasMap.size() > 0){
			// Extras use a multi-select dialog pre-checked with the current labels; its answer
			// arrives as a DialogListAnswerObject.
			DialogFragment f = createList(getString(R.string.txt_label_extra), new LabelValidValues().setValid_values(extrasMap), EXTRA_ID, true, checked_extras_labels);
			showDialog(f, "fragment_extras");	
    	}		
	}
    
    /**
     * The host activity must be a WelcomeActivity, or the cast throws ClassCastException.
     */
    private void showDialog(final DialogFragment f, final String fName){
        FragmentManager fm = ((WelcomeActivity) getActivity()).getSupportFragmentManager();
        if(f != null) f.show(fm, fName);
    }
	
	@OnClick(R.id.btn_search)
	public void goToStep3Click() {
		if(validate() ) {
			Valuete();
		}
	}
	
	/**
	 * With exactly one option, the selection is sent through onFinishDialog as if the user had
	 * picked it. This can cascade, for example one body auto-picks, loads engines, and a single
	 * engine is auto-picked too.
	 */
	private void checkIsOneAnswer(Map<String, String> map, int id){
		if(!cancelAllRequests && map.size() == 1) {
	    	DialogSingleAnswerObject d = new DialogSingleAnswerObject().setId(id);
	    	String key = (String) map.keySet().toArray()[0];
	    	d.setKey(key);
	    	d.setValue(map.get(key));
			onFinishDialog(d);
		}
	}

	/**
	 * Each single choice first resets the next level's label, and a null key means the choice was
	 * cleared. Otherwise the lower rows are hidden, the mileage is emptied, the next spinner is
	 * shown, the key is stored and the next request starts.
	 */
	@Override
	public void onFinishDialog(DialogAnswerObject obj) {
    	if(obj instanceof DialogSingleAnswerObject) {
    		DialogSingleAnswerObject d = (DialogSingleAnswerObject) obj;
    		switch(obj.id){
		    	case BODY_ID:
		    		mtvSub_Model.setText(R.string.txt_label_bitte_select);
		    		if(d.getKey() == null) {
		    			mtvSub_Body.setText(R.string.txt_label_bitte_select);
		    			unlockContols();
		    		} else {
				    	mllModel.setVisibility(View.GONE);
						mllType.setVisibility(View.GONE);
						mllExtra.setVisibility(View.GONE);
						mEdtKm.setText("");
						hideIndependentControls();
						mtvSub_Body.setText(d.getValue());
						mProgressModel.setVisibility(View.VISIBLE);
						body_type = d.getKey();
						checkFiledData();
						getProcurEngines();
		    		}
		    		break;
		    	case MODEL_ID:
		    		mtvSub_Type.setText(R.string.txt_label_bitte_select);
		    		if(d.getKey() == null) {
		    			mtvSub_Model.setText(R.string.txt_label_bitte_select);
		    			unlockContols();
		    		} else {
						mllType.setVisibility(View.GONE);
						mllExtra.setVisibility(View.GONE);
						mEdtKm.setText("");
						hideIndependentControls();
						mtvSub_Model.setText(d.getValue());
						mProgressType.setVisibility(View.VISIBLE);
						// The engine is found by its label, so labels must be unique. If no engine
						// matches, no request is made.
						Engine e = engines.getEngineByLabel(d.getValue());
						checkFiledData();
						if(e != null){
							engine = e.getEngine();
							power = e.getPower();
							getProcurEquipments();
						}
		    		}
					break;
		    	case TYPE_ID:
		    		mtvSub_Extra.setText(R.string.txt_label_bitte_select);
		    		if(d.getKey() == null) {
		    			mtvSub_Type.setText(R.string.txt_label_bitte_select);
		    			unlockContols();
		    		} else {
						mllExtra.setVisibility(View.GONE);
						mEdtKm.setText("");
						hideIndependentControls();
						mtvSub_Type.setText(d.getValue());
						mProgressExtra.setVisibility(View.VISIBLE);
						equipment = d.getValue();
						checkFiledData();
						getProcurCar();
		    		}
					break;
    		}
    	} else if(obj instanceof DialogListAnswerObject) {
    		DialogListAnswerObject d = (DialogListAnswerObject) obj;
    		switch(obj.id){
		    	// An empty answer clears both checked lists. Otherwise both lists are replaced by
		    	// the dialog's lists and no request is made.
		    	case EXTRA_ID:
		    		if(d.getKeys() == null || d.getKeys().size() == 0){
		    			mtvSub_Extra.setText(R.string.txt_label_bitte_select);
		    			checked_extras_labels.clear();
		    			checked_extras_names.clear();
		    			unlockContols();
		    		} else {
		    			mtvSub_Extra.setText(d.getTextRepresentation());
		    			checked_extras_labels = d.getValues();
		    			checked_extras_names = d.getKeys();
		    			checkFiledData();
		    		}
		    		break;
    		}
    	}
	}
	
	/**
	 * The button is enabled only once the car has loaded (mail row visible), a model is chosen,
	 * and the type row is either hidden or has a real choice. Extras, mileage and mail are left to
	 * validate.
	 */
	private void checkFiledData(){
		if(mllMail.getVisibility()!=View.VISIBLE||mllModel.getVisibility()!=View.VISIBLE||
				TextUtils.equals(mtvSub_Model.getText().toString(), getString(R.string.txt_label_bitte_select))||
				(mllType.getVisibility()==View.VISIBLE&&
				TextUtils.equals(mtvSub_Type.getText().toString(), getString(R.string.txt_label_bitte_select))))
			mbtnNext.setEnabled(false);
		else mbtnNext.setEnabled(true);
	}
	
	/**
	 * Mileage, promo text and mail are shown only after a car response and hidden whenever a
	 * choice above changes.
	 */
	private void showIndependentControls(){
    	if(!cancelAllRequests) {
			mllKm.setVisibility(View.VISIBLE);
			mTvPromo2.setVisibility(View.VISIBLE);
			mllMail.setVisibility(View.VISIBLE);
    	}
	}
	
	private void hideIndependentControls(){
    	if(!cancelAllRequests) {
			mllKm.setVisibility(View.GONE);
			mTvPromo2.setVisibility(View.GONE);
			mllMail.setVisibility(View.GONE);
    	}
	}
	

	/**
	 * The next button uses setClickable, so locking leaves the enabled state set by checkFiledData
	 * untouched.
	 */
	private void lockControls(){
    	if(!cancelAllRequests) {
			mrlBodyBtn.setEnabled(false);
			mrlModelBtn.setEnabled(false);
			mrlTypeBtn.setEnabled(false);
			mrlExtraBtn.setEnabled(false);
			mEdtKm.setEnabled(false);
			mEdtContMail.setEnabled(false);
			mbtnNext.setClickable(false);
    	}
	}
	
	private void unlockContols(){
    	if(!cancelAllRequests) {
			mrlBodyBtn.setEnabled(true);
			mrlModelBtn.setEnabled(true);
			mrlTypeBtn.setEnabled(true);
			mrlExtraBtn.setEnabled(true);
			mEdtKm.setEnabled(true);
			mEdtContMail.setEnabled(true);
			mbtnNext.setClickable(true);
    	}
	}
	
	private ProcureDialogFragment createList(final String title, final LabelValidValues values, final int id,
			final boolean multi, final List<String> selected) {
		return ProcureDialogFragment.newInstance(new DialogListCreationObject().setTitle(title).setValidValues(values)
				.setSelected(selected).setMulti(multi).setId(id), false);
	}
	
	/**
	 * Text that cannot be parsed leaves km at 0, so it falls through to the empty check. "260.000
	 * km" parses to 260000, which is over 250000, so the message is shown and the result is false.
	 */
	private boolean validate() {
        boolean valid = true, result = false;
		String[] values = mEdtKm.getText().toString().split(" km");
		int km = 0;
		String m = values[0].replace(".", "");
		try {
			km = Integer.parseInt(m);
		} catch(NumberFormatException  e) {}
        if(km > 250000) mProcurementListener.showMessage(R.string.txt_label_mileage, R.string.procure_wrong_km_msg);
        else {
	        // the mail field is only checked once the mileage field passed
	        if(isEdtEmpty(mEdtKm, CHK_KM) || isEdtEmpty(mEdtContMail, CHK_MAIL)) valid = false;
	        result = valid;
        }
        return result; 
    }

    /**
     * Returns true when there is an error. The error is shown on the field, focus moves there, and
     * a Handler on the calling thread's looper clears the error after 1000 ms.
     */
    private boolean isEdtEmpty(final EditText edt, final byte check_type) {
        boolean hasError = true;
        if(TextUtils.isEmpty(edt.getText())) {
            edt.setError(getString(R.string.cont_error));
            edt.requestFocus();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    edt.setError(null);
                }
            }, 1000);
        } else if(check_type == CHK_MAIL && !Patterns.EMAIL_ADDRESS.matcher(edt.getText().toString()).matches()) {
            edt.setError(getString(R.string.cont_wrong) + " " + getString(R.string.cont_mail_label));
            edt.requestFocus();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    edt.setError(null);
                }
            }, 1000);
        } else {
            edt.setError(null);
            hasError = false;
        }
        return hasError;
    }

}
