/*
 * Parses, validates, formats and classifies phone numbers with libphonenumber. Numbers written
 * without a country code are resolved against one region, fixed when the helper is built. Each
 * method parses afresh, and a parse failure gives null from the formatters and false from the
 * checks.
 */
package com.lanvorix.free.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanvorix.free.model.StringHelper;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNumberHelper {
	
	/**
	 * Stays the region only when no TelephonyManager is available; otherwise the network or locale
	 * country replaces it.
	 */
	private final String DEFAULT_COUNTRY = "ZZ"; 
	
	private PhoneNumberUtil phoneUtil;
	private String country = DEFAULT_COUNTRY;

	public PhoneNumberHelper(Context ctx) {
		phoneUtil = PhoneNumberUtil.getInstance();
        TelephonyManager telephonyManager = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            country = telephonyManager.getNetworkCountryIso();
        }
        // If StringHelper reports the network's country code empty, the country of the configured
        // locale is used instead.
        if (! StringHelper.isNotEmpty(country)) {
        	country =ctx.getResources().getConfiguration().locale.getCountry();
        }
        // The region is upper-cased because that is the form libphonenumber takes region codes in.
        // It is done in a fixed locale: under Turkish rules "in" would become a dotted capital I.
        country = country.toUpperCase(Locale.US);
	}
	
	public boolean isValidNumber(String phone) {
		boolean isValid = false;
		try {
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, country);
			isValid = phoneUtil.isValidNumber(phoneNumber);
		} catch (NumberParseException e) {
		}
		return isValid;
	}
	
	public String convertToNormalizedFormat(String phone) {
		String retVal = null;
		try {
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, country);
			// E.164 is a plus sign, the country code and the digits with no separators: "202 555
			// 0143" parsed for region US gives "+12025550143".
			retVal = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
		} catch (NumberParseException e) {
		}
		return retVal;
	}

	public String convertToNationalFormat(String phone) {
		String retVal = null;
		try {
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, country);
			retVal = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
		} catch (NumberParseException e) {
		}
		return retVal;
	}

	public String convertToBeDialed(String phone) {
		String retVal = null;
		try {
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, country);
			// Formatted for dialing from the helper's own region, with formatting kept;
			// PhoneHelper dials this value.
			retVal = phoneUtil.formatNumberForMobileDialing(phoneNumber, country, true);
		} catch (NumberParseException e) {
		}
		return retVal;
	}
	
	public  boolean isFixedLine(String phone) {
		boolean isFixedLine = false;
		try {
			Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, country);
			// Only an exact FIXED_LINE type counts, so numbers the library classes as
			// FIXED_LINE_OR_MOBILE return false.
			if (phoneUtil.getNumberType(phoneNumber) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE) {
				isFixedLine = true;
			} else {
				isFixedLine = false;
			}
		} catch (NumberParseException e) {
		}
		return isFixedLine;
	}

}
