/*
 * Names the two banner kinds: adaptive and native.
 */
package it.miteto.adconfig;

public enum BannerTypeEnum {
    ADAPTIVE_BANNER, NATIVE_BANNER
}
