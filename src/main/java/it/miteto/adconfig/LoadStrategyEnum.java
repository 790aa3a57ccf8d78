/*
 * Lists three load-strategy values: ALTO, MEDIO and TUTTI.
 */
package it.miteto.adconfig;

public enum LoadStrategyEnum {
    ALTO, MEDIO, TUTTI
}
