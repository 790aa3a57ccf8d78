/*
 * Declares ten constants, from MAIN to VIEW_FOTO, with no fields or methods.
 */
package it.miteto.utility;

public enum PagesEnum {
    MAIN,
    MEMORIZZAZIONE,
    NAVIGAZIONE,
    HISTORY,
    VIEW_POSITION,
    MEMORY,
    LISTE_PREFERITI,
    LISTA_PREFERITI,
    PREFERITO,
    VIEW_FOTO
    ;
}
