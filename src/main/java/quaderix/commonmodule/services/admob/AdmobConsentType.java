/*
 * Two consent modes; only EU_CONSENT makes AbstractAdUnitService consider the non-personalised
 * request extra.
 */
package quaderix.commonmodule.services.admob;

public enum AdmobConsentType
{
	EU_CONSENT,
	ADMOB_CONSENT_FORM
}
