/*
 * Four ad format constants with no fields or behaviour of their own.
 */
package quaderix.commonmodule.services.admob;

public enum AdTypeEnum
{
	BANNER,
	BANNER_NATIVO,
	INTERSTITIAL,
	APP_OPEN
}
