package quaderix.databasemodule.utility;

/**
 * Utility per il tipo di un parametro
 */
public enum FieldType {
	/**
	 * Also the result of TypeConvertUtility.from for any type it does not map.
	 */
	TEXT,
    INTEGER,
    NUM;
}
