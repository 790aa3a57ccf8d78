/*
 * Converts between Java field values and their SQLite storage forms. getValue reads a cursor
 * column as text and parses it into the requested Java type, addPropertyToContentValues does the
 * reverse for one column of a ContentValues, and from maps a Java type to the FieldType used for
 * its column. Dates use one shared pattern with milliseconds, and booleans are stored as the text
 * "true" or "false", which Boolean.valueOf reads back.
 */
package quaderix.databasemodule.utility;

import android.content.ContentValues;
import android.database.Cursor;

import app.util.Logger;

import app.util2.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TypeConvertUtility {

    //Format usato per il database
    private static final SimpleDateFormat DATABASE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Da cursor ritorno il valore di una colonna come oggetto Java
     *
     * @param cursor
     * @return
     * @throws ParseException
     */
    public static Object getValue(final Cursor cursor, final int index, final Class<?> type) throws ParseException {
        // Every column is read as a String whatever its stored type, then parsed.
        final String value = cursor.getString(index);
        return TypeConvertUtility.getValue(value, type);
    }//getValue

    public static Object getValue(String value, final Class<?> type) throws ParseException {

        // Blank text, or the word null with surrounding spaces, yields null before any parsing is
        // tried.
        if (StringUtils.isBlank(value) || value.trim().equals("null")) {
            return null;
        } else if (type.equals(String.class)) {
            return value;
        } else if (type.equals(Integer.class) || type.equals(int.class)) {
            // parseInt and parseLong do not trim, so " 5" throws NumberFormatException; only the
            // Date branch trims explicitly.
            return Integer.parseInt(value);
        } else if (type.equals(Long.class) || type.equals(long.class)) {
            return Long.parseLong(value);
        } else if (type.equals(Float.class) || type.equals(float.class)) {
            return Float.valueOf(value);
        } else if (type.equals(Double.class) || type.equals(double.class)) {
            return Double.valueOf(value);
        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            // True only for "true" in any letter case; "1" gives false.
            return Boolean.valueOf(value);
        } else if (type.equals(Date.class)) {
            synchronized (TypeConvertUtility.DATABASE_DATE_FORMAT) {
                return TypeConvertUtility.DATABASE_DATE_FORMAT.parse(value.trim());
            }
        } else if (type.isEnum()) {
            // Needs the exact constant name, otherwise Enum.valueOf throws
            // IllegalArgumentException.
            return Enum.valueOf((Class<Enum>) type, value);
        } else {
            final String typeString = type.getSimpleName();
            Logger.error(TypeConvertUtility.class, "Non ho trovato una conversione per il tipo: " + typeString);
            // Unsupported types are logged and mapped to null instead of throwing.
            return null;
        }//if
    }//getValue

    public static void addPropertyToContentValues(final String columnName, final Object currentFieldValue, final ContentValues contentValues) {
        if (currentFieldValue == null) {
            // The cast picks the String overload of put, so the column gets an explicit null.
            contentValues.put(columnName, (String) null);
            return;
        }//if

        // Types are matched by exact class, and a value whose class matches no branch adds no
        // entry.
        if (currentFieldValue.getClass().equals(String.class)) {
            final String value = ((String) currentFieldValue);
            // Blank strings are stored as empty text and others trimmed, so "  ab " becomes "ab".
            contentValues.put(columnName, StringUtils.isBlank(value) ? "" : value.trim());
        }//if

        if (currentFieldValue.getClass().equals(Date.class)) {
            synchronized (TypeConvertUtility.DATABASE_DATE_FORMAT) {
                final String valueToInsert = TypeConvertUtility.DATABASE_DATE_FORMAT.format((Date) currentFieldValue);
                contentValues.put(columnName, valueToInsert);
            }
        }//if

        if (currentFieldValue.getClass().equals(Integer.class)) {
            contentValues.put(columnName, (Integer) currentFieldValue);
        }//if

        if (currentFieldValue.getClass().equals(Boolean.class)) {
            final String valueToInsert = ((Boolean) currentFieldValue).toString();
            contentValues.put(columnName, valueToInsert);
        }//if

        if (currentFieldValue.getClass().equals(Long.class)) {
            contentValues.put(columnName, (Long) currentFieldValue);
        }//if

        if (currentFieldValue.getClass().equals(Double.class)) {
            contentValues.put(columnName, (Double) currentFieldValue);
        }//if

        if (currentFieldValue.getClass().equals(Float.class)) {
            contentValues.put(columnName, (Float) currentFieldValue);
        }//if

        if (currentFieldValue.getClass().isEnum()) {
            contentValues.put(columnName, currentFieldValue.toString());
        }//if

    }//addPropertyToContentValues

    public static FieldType from(final Class<?> clazz) {
        FieldType fieldType = FieldType.TEXT;
        // Boolean and any unlisted type fall to the TEXT default, in line with the "true"/"false"
        // strings written above.
        if (clazz.equals(String.class) || clazz.equals(Date.class) || Enum.class.isAssignableFrom(clazz)) {
            fieldType = FieldType.TEXT;
        } else if (clazz.equals(Integer.class) || clazz.equals(int.class)) {
            fieldType = FieldType.INTEGER;
        } else if (clazz.equals(Long.class) || clazz.equals(Double.class) || clazz.equals(Float.class) || clazz.equals(Long.TYPE) || clazz.equals(Double.TYPE) || clazz.equals(Float.TYPE)) {
            fieldType = FieldType.NUM;
        }//if
        return fieldType;
    }//from

}//Class
