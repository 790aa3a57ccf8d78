package quaderix.databasemodule.sqlcreator;

/**
 * Sort direction, whose name() is written verbatim after the ORDER BY column.
 */
public enum OrderByEnum {
    ASC,
    DESC
}
