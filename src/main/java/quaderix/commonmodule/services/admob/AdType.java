/*
 * Three ad format constants, banner, adaptive banner and interstitial, with no behaviour of their
 * own.
 */
package quaderix.commonmodule.services.admob;

public enum AdType
{
	BANNER,
	ADAPTIVE_BANNER,
	INTERSTITIAL
}
