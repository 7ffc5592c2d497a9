package de.evvono.interfaces;

import de.evvono.api.data.Lead;
import de.evvono.api.data.LeadAnswer;

import retrofit.RetrofitError;

/**
 * Callbacks that the procurement steps use to navigate between steps, show messages and close
 * themselves.
 */
public interface ProcurementInterface {

    public void showMessage(int title, int message);

    /**
     * Receives the raw Retrofit failure, so the implementer chooses how to present it.
     */
    public void showRetrofitException(RetrofitError e);

    /**
     * Navigates to the first procure step
     * 
     */
    public void openProcureStep1(int leadId);
    
    /**
     * Navigates to the second procure step
     */
    public void openProcureStep2(String brandId, String modelId, String locationText, String button, int leadId);

    /**
     * Navigates to the third step
     * 
     */
    public void openProcureStep3(LeadAnswer leadAnswer, Lead lead, String locationText, String button, int leadId, int isKformId);
    
    public void closeFragment();
}
