/*
 * Lists the error codes a video ad player can report, each constant pairing a number with its
 * description. The hundreds digit groups them: 1xx for XML and VAST response problems, 2xx for ads
 * the player did not expect, 3xx for wrapper chains, 4xx for linear ads, 5xx for non-linear ads,
 * 6xx for companion ads, and 9xx for undefined and VPAID errors.
 */
package com.jalnelin.error;

public enum ErrorCode {
	/**
	 * Each constant's name suffix equals its numeric code, so EC_402 carries 402.
	 */
	EC_100(100, "XML parsing error"),
	EC_101(101, "VAST schema validation error."),	
	EC_102(102, "VAST version of response not supported."),
	EC_103(103, "VAST URI Request Timed Out."),
	EC_111(111, "VAST URI Request ends with Security Error."),
	EC_131(131, "VAST URI was unavailable."),
	EC_200(200, "Trafficking error. Video player received an Ad type that it was not expecting and/or cannot display."),
	EC_201(201, "Video player expecting different linearity."),
	EC_202(202, "Video player expecting different duration."),
	EC_203(203, "Video player expecting different size."),
	/**
	 * The 3xx codes concern wrapper responses that point on to another VAST URI, such as a timeout
	 * further down the chain (301) or too many wrappers with no inline response (302).
	 */
	EC_300(300, "General Wrapper error."),
	EC_301(301, "Timeout of VAST URI provided in Wrapper element, or of VAST URI provided in a subsequent Wrapper element. (URI was either unavailable or reached a timeout as defined by the video player.)"),
	EC_302(302, "Wrapper limit reached, as defined by the video player. Too many Wrapper responses have been received with no InLine response."),
	EC_303(303, "No Ads VAST response after one or more Wrappers."),
	EC_311(311, "Cross domain / security issue in the VAST URI"),
	EC_321(321, "XMLHttpRequest NotSupported (HTML5 player)"),
	EC_331(331, "VAST Wrapper URI was unavailable(ex: IOError in Flash). For reasons other than Cross Domain/Security Issue and Time Out."),
	EC_400(400, "General Linear error. Video player is unable to display the Linear Ad."),
	EC_401(401, "File not found. Unable to find Linear/MediaFile from URI."),
	EC_402(402, "Timeout of MediaFile URI."),
	EC_403(403, "Couldn’t find MediaFile that is supported by this video player, based on the attributes of the MediaFile element."),
	EC_405(405, "Problem displaying MediaFile. Video player found a MediaFile with supported type but couldn’t display it. MediaFile may include: unsupported codecs, different MIME type than MediaFile@type, unsupported delivery method, etc."),
	EC_500(500, "General NonLinearAds error."),
	EC_501(501, "Unable to display NonLinear Ad because creative dimensions do not align with creative display area (i.e. creative dimension too large)."),
	EC_502(502, "Unable to fetch NonLinearAds/NonLinear resource."),
	EC_503(503, "Couldn’t find NonLinear resource with supported type."),
	EC_600(600, "General CompanionAds error."),
	EC_601(601, "Unable to display Companion because creative dimensions do not fit within Companion display area (i.e., no available space)."),
	EC_602(602, "Unable to display Required Companion."),
	EC_603(603, "Unable to fetch CompanionAds/Companion resource."),
	EC_604(604, "Couldn’t find Companion resource with supported type."),
	/**
	 * The enum has no lookup from a number back to a constant; callers pick the constant and read
	 * its code or text.
	 */
	EC_900(900, "Undefined Error."),
	EC_901(901, "General VPAID error.");
	
	private int code;
	private String message;
	
	/**
	 * Each constant stores its code and text here, and nothing in the enum changes them
	 * afterwards.
	 */
	private ErrorCode(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
