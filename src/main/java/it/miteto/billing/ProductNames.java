/*
 * Lists the in-app product ids; each constant's id string, returned by getId, is the same as the
 * constant's own name.
 */
package it.miteto.billing;

public enum ProductNames {

    // id prodotto
    no_ads_product("no_ads_product"),
    template_legno_product("template_legno_product"),
    template_pelle_product("template_pelle_product"),
    premium_version("premium_version");

    private final String id;

    ProductNames(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
