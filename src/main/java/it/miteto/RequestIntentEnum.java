/*
 * Maps the three GPS-enabling request codes (100, 101, 102) to enum constants, with a reverse
 * lookup by code and a check for whether a code belongs to a GPS request.
 */
package it.miteto;

import android.util.SparseArray;

/**
 * Enumerazione che definisce il valore delle richieste di intenti verso l'activity
 *
 */
public enum RequestIntentEnum {
	
	ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE(100),
	ENABLE_GPS_FOR_TROVA_AUTO(101),
	ENABLE_GPS(102);
	
    /**
     * Filled once by the static block. For example, key 101 holds ENABLE_GPS_FOR_TROVA_AUTO.
     */
    private final static SparseArray<RequestIntentEnum> sparseArray = new SparseArray<>();
    
    static {
        for (RequestIntentEnum intentEnum : RequestIntentEnum.values()) {
        	sparseArray.put(intentEnum._value, intentEnum);
        }
    }

    private final int _value;

    private RequestIntentEnum(int Value) {
        this._value = Value;
    }

    public int getValue() {
        return _value;
    }

    /**
     * Returns null for a code that no constant uses, such as 103.
     */
    public static RequestIntentEnum fromValue(int Value) {
        return sparseArray.get(Value);
    }
    
    /**
     * True only for codes 100, 101 and 102. Every constant is a GPS request, so this matches any
     * code that fromValue resolves.
     */
    public static boolean isGpsEnableOperation(int requestValue)
    {
    	return requestValue == ENABLE_GPS_FOR_MEMORIZZA_POSIZIONE._value ||
				requestValue == ENABLE_GPS_FOR_TROVA_AUTO._value ||
				requestValue == ENABLE_GPS._value;
    }
    
}
