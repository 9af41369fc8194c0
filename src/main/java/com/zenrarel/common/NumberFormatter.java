package com.zenrarel.common;

public class NumberFormatter {

	/**
	 * Inserts comma's every 3 digits in a string which has a pure integer
	 * (no decimals)
	 * @param strInput		Input string with only numbers
	 * @return				returns a string with commas inserted every 3 digits
	 */
	public static String toAmericanStandard( String strInput ) {
		StringBuffer  buf = new StringBuffer();
		int count = 3;
		int len = strInput.length();
		if (len <= 3){
			return strInput;
		}

		// Digits before the first comma: 1234567 has length 7, so 7 % 3 = 1 digit leads, giving
		// 1,234,567. A remainder of 0 means a full group of 3.
		count = len % 3;
		if( count == 0 ) count = 3;
		// The last three digits are appended after the loop so no comma trails them.
		len -= 3;
		int inputIdx;
		for( inputIdx =0 ; inputIdx < len ; inputIdx++) {
			buf.append(strInput.charAt(inputIdx));
			count--;
			if( count == 0 ){
				buf.append(',');
				count = 3;
			}
		}
		buf.append(strInput.substring(inputIdx, inputIdx+3));
		return buf.toString();

	}    
}
