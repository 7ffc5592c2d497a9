/*
 * Static, stateless helpers. They cover German-locale number and euro formatting, lenient parsing
 * that yields null on failure, and URL classification by substring. They also check screen size
 * from a resource string, compare page ids against screen ids, and produce an MD5 hex digest.
 */
package de.evvono.util;

import android.content.Context;
import android.text.TextUtils;

import de.evvono.R;
import de.evvono.api.data.Result;
import de.evvono.enums.Screens;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtils {

	public static String getCurrencyString(Number num){
		return getCurrencyString(num, 0);
	}
	
	/**
	 * German symbols group with '.' and use ',' for decimals. The euro prefixes replace the locale
	 * defaults, so 1234.5 with min 0 becomes "€ 1.234,5" and -3 becomes "€ -3".
	 */
	public static String getCurrencyString(Number num, int min){
		DecimalFormat format  = (DecimalFormat)NumberFormat.getInstance(Locale.GERMANY);
		format.setNegativePrefix("\u20ac -");
		format.setPositivePrefix("\u20ac ");
		format.setMinimumFractionDigits(min);
		return format.format(num);
	}
	
	public static String getFormatedString(Number num){
		return getFormatedString(num, 2);
	}
	
	public static String getFormatedString(Number num, int num_digits){
		return getFormatedString(num, num_digits, 0);
	}
	
	/**
	 * A null number returns null. num_digits caps and min floors the fraction digits, using
	 * DecimalFormat's default HALF_EVEN rounding. So 1234.567 with 2 and 0 gives "1.234,57", and
	 * 2.5 with 0 digits gives "2".
	 */
	public static String getFormatedString(Number num,  int num_digits, int min){
		String s = null;
		if (num != null) {
	        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(Locale.GERMANY);
	        DecimalFormatSymbols dfs = format.getDecimalFormatSymbols(); 
	        format.setMinimumFractionDigits(min);
	        format.setMaximumFractionDigits(num_digits);
	        format.setDecimalFormatSymbols(dfs); 
			s = format.format(num);
		}
        return s;
	}
	
	/**
	 * Any failure, including null or non-numeric input, yields null instead of an exception. So
	 * "12" gives 12, and "1.5" gives null.
	 */
	public static Integer getIntegerFromString(String s){
		Integer i = null;
		try {
			i = Integer.valueOf(s);
		} catch (Exception e) {}
		return i;
	}
	
	public static Double getDoubleFromString(String s){
		Double d = null;
		try {
			d = Double.valueOf(s);
		} catch (Exception e) {}
		return d;
	}
	
	/**
	 * Joins with commas and no spaces, so {"a","b"} gives "a,b". A null or empty array gives null,
	 * not an empty string.
	 */
	public static String getStringFromArray(String[] arr){
		String s = null;
		if(arr != null && arr.length != 0){
			s = "";
			for (int i = 0; i < arr.length; i++) {
				s += arr[i];
				if(i != arr.length-1){
					s += "," ;
				}
			}
		}
		return s;
	}

    /**
     * A predicted price above the customer's price picks the "unter" string, a lower one picks
     * "uber", and equal prices pick the equal string.
     */
    public static String getPriceSubstring(Result.Price priceObj, Context mContext) {
        if (priceObj.getPredicted() > priceObj.getCustomer()) {
            return mContext.getString(R.string.price_cat_substring_unter);
        } else if (priceObj.getPredicted() < priceObj.getCustomer()) {
            return mContext.getString(R.string.price_cat_substring_uber);
        } else {
            return mContext.getString(R.string.price_cat_substring_equal);
        }
    }

    /**
     * These URL checks match the substring anywhere in the string, not only in the path. A null
     * url throws NullPointerException.
     */
    public static boolean isPKWsite(String url) {
        return url.contains("//www.carportal.example");
    }

    public static boolean isMagazineLink(String url) {
        return url.contains("carportal.example/ratgeber");
    }

    public static boolean isKatalogLink(String url) {
        return url.contains("carportal.example/autokatalog");
    }

    public static boolean isSearchLink(String url) {
        return url.contains("carportal.example/suche");
    }

    public static boolean isAutosLink(String url) {

        return url.contains("carportal.example/autos");
    }

    public static boolean isAutokreditLink(String url) {
        return url.contains("carportal.example/autokredit");
    }

    /**
     * Compares the screen_size string resource against a fixed tag.
     */
    public static boolean isPhone(Context mContext) {
        return TextUtils.equals(mContext.getString(R.string.screen_size), "phone");
    }

    public static boolean is10InchTablet(Context mContext) {
        return TextUtils.equals(mContext.getString(R.string.screen_size), "10inch");
    }

    /**
     * Splits on '/', so "a/b/c" gives "c". Trailing empty parts are dropped, so "a/b/" gives "b".
     * A lone "/" yields an empty array and thus null.
     */
    public static String getLastPart(String url) {
        String[] url_parts = url.split("/");
        return url_parts.length > 0 ? url_parts[url_parts.length-1] : null;

    }

    /**
     * True unless the value equals one of three fixed addresses. A null value matches none, so it
     * counts as valid.
     */
    public static boolean isValidIp(String myIP) {
        return  !TextUtils.equals(myIP, "203.0.113.1") && !TextUtils.equals(myIP, "203.0.113.2") && !TextUtils.equals(myIP, "203.0.113.3");
    }

    public static boolean isProcurementPage(int page_id) {
        return page_id == Screens.PROCUREMENT.getScreenId();
    }

    public static boolean isCarVal3Page(int page_id) {
        return page_id == Screens.CAR_VAL3.getScreenId();
    }

    /**
     * Hashes the string's bytes in the platform default charset and formats each byte as two hex
     * digits. The whole result is then lowercased into a 32-character string. Any exception,
     * including null input, returns an empty string.
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                sb.append(String.format("%02X", bytes[i]));
            }
            return sb.toString().toLowerCase();
        } catch (Exception exc) {
            return "";
        }
    }

}
