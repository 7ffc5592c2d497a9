/*
 * Declares the analytics callbacks the app reports through: screen opens, UI clicks, search
 * parameters, procurement details and generic category/action/label/value events.
 */
package de.evvono.interfaces;

import de.evvono.api.data.Lead;

public interface AnalyticsInterface {
	public void sendOpenScreenAnalytics(String fragmentString);
	public void sendUiClickedAnalytics(String label);
	public void sendSearchParamsAnalytics(String label, String data);
	/**
	 * The have flags travel next to the name strings; creationYear is a boxed Long, so it may be
	 * null.
	 */
	public void sendProcureInfo(String category, Lead lead, String first_name, String last_name, boolean haveFirstName, boolean haveLastName, String voucherCode, String make, String model, String fuel, Long creationYear);
	public void sendTargoAnalytics(String label);
	public void sendMixpanelInfo( String eventName, long price, long milage, double bonusPercentage, String make, String model );
	public void sendAnalytics(String category, String action, String label, String value);
}
