/*
 * Maps each ad placement to an AdUnitConfig built from a string resource id, an AdTypeEnum and a
 * log label. The constants hold only resource ids, so each ad unit value lives in the app's string
 * resources. Each label is the constant's own name prefixed with AD_DESCRIPTION_FOR_LOG-->, so
 * renaming a constant means updating its label too. Callers read the config through the public
 * adInfo field.
 */
package it.miteto.utility;

import quaderix.commonmodule.services.admob.AdTypeEnum;

import app.ads.AdUnitConfig;

import it.miteto.R;

public enum AdInfoEnum {


    /**
     * The NAVIGAZIONE placements come in three forms, interstitial, plain banner and native
     * banner, each with its own resource id.
     */
    NAVIGAZIONE_INTERSTITIAL(new AdUnitConfig(R.string.fc_interstitial_navigazione, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->NAVIGAZIONE_INTERSTITIAL")),
    NAVIGAZIONE_BANNER(new AdUnitConfig(R.string.banner_navigation_id, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->NAVIGAZIONE_BANNER")),
    NAVIGAZIONE_BANNER_NATIVO(new AdUnitConfig(R.string.fc_banner_navigazione_nativo, AdTypeEnum.BANNER_NATIVO,
            "AD_DESCRIPTION_FOR_LOG-->NAVIGAZIONE_BANNER_NATIVO")),
    /**
     * The MEMORIZZAZIONE group mirrors the NAVIGAZIONE one with the same three ad types.
     */
    MEMORIZZAZIONE_INTERSTITIAL(new AdUnitConfig(R.string.interstitial_dopo_memorizzazione, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->MEMORIZZAZIONE_INTERSTITIAL")),
    MEMORIZZAZIONE_BANNER(new AdUnitConfig(R.string.banner_memorizzazione_posizione, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->MEMORIZZAZIONE_BANNER")),
    MEMORIZZAZIONE_BANNER_NATIVO(new AdUnitConfig(R.string.fc_banner_memorizzazione_nativo, AdTypeEnum.BANNER_NATIVO,
            "AD_DESCRIPTION_FOR_LOG-->MEMORIZZAZIONE_BANNER_NATIVO")),
    /**
     * MAIN is the only group with an APP_OPEN unit; alongside it sit a plain and a native banner.
     */
    MAIN_APP_OPEN(new AdUnitConfig(R.string.fc_appopen_ad, AdTypeEnum.APP_OPEN,
            "AD_DESCRIPTION_FOR_LOG-->MAIN_APP_OPEN")),
    MAIN_BANNER(new AdUnitConfig(R.string.banner_ad_unit_id, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->MAIN_BANNER")),
    MAIN_BANNER_NATIVO(new AdUnitConfig(R.string.fc_banner_main_nativo, AdTypeEnum.BANNER_NATIVO,
            "AD_DESCRIPTION_FOR_LOG-->MAIN_BANNER_NATIVO")),
    /**
     * The remaining page-named placements use only INTERSTITIAL and BANNER types; VIEW_POSITION
     * has a banner alone and MEMORY an interstitial alone.
     */
    HISTORY_INTERSTITIAL(new AdUnitConfig(R.string.fc_interstitial_history, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->HISTORY_INTERSTITIAL")),
    HISTORY_BANNER(new AdUnitConfig(R.string.banner_history, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->HISTORY_BANNER")),
    VIEW_POSITION_BANNER(new AdUnitConfig(R.string.fc_banner_viewposition, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->VIEW_POSITION_BANNER")),
    MEMORY_INTERSTITIAL(new AdUnitConfig(R.string.fc_interstitial_memory, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->MEMORY_INTERSTITIAL")),
    PREFERITI_BANNER(new AdUnitConfig(R.string.fc_banner_preferiti, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->PREFERITI_BANNER")),
    PREFERITI_INTERSTITIAL(new AdUnitConfig(R.string.fc_interstitial_preferito, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->PREFERITI_INTERSTITIAL")),
    VIEW_FOTO_INTERSTITIAL(new AdUnitConfig(R.string.fc_interstitial_view_foto, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->VIEW_FOTO_INTERSTITIAL")),
    VIEW_FOTO_BANNER(new AdUnitConfig(R.string.fc_banner_view_foto, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->VIEW_FOTO_BANNER")),

    /**
     * These four entries carry no page prefix; banner and interstitial each come in an ECPM_MEDIO
     * and an ECPM_TUTTI variant with separate resource ids.
     */
    BANNER_GENERICO_ECPM_MEDIO(new AdUnitConfig(R.string.fc_banner_generico_ecpm_medio, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->BANNER_GENERICO_ECPM_MEDIO")),
    BANNER_GENERICO_ECPM_TUTTI(new AdUnitConfig(R.string.fc_banner_generico_ecpm_tutti, AdTypeEnum.BANNER,
            "AD_DESCRIPTION_FOR_LOG-->BANNER_GENERICO_ECPM_TUTTI")),
    INTERSTITIAL_GENERICO_ECPM_MEDIO(new AdUnitConfig(R.string.fc_interstitial_generico_ecpm_medio, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->INTERSTITIAL_GENERICO_ECPM_MEDIO")),
    INTERSTITIAL_GENERICO_ECPM_TUTTI(new AdUnitConfig(R.string.fc_interstitial_generico_ecpm_tutti, AdTypeEnum.INTERSTITIAL,
            "AD_DESCRIPTION_FOR_LOG-->INTERSTITIAL_GENERICO_ECPM_TUTTI"))

    ;

    /**
     * Final and set once in the constructor, so each constant's config is fixed and shared by all
     * callers.
     */
    public final AdUnitConfig adInfo;
    AdInfoEnum(AdUnitConfig adInfo) {
        this.adInfo = adInfo;
    }
}
