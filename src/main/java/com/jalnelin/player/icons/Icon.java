/*
 * Maps named icons to single characters of the icon font at getFontPath, so a TextView using that
 * typeface renders the name's glyph.
 */
package com.jalnelin.player.icons;

/** Glyphs of the bundled icon font, keyed by their code points. */
public enum Icon {
	FACEBOOK(0xE800),
	INFO(0xE801),
	SHARE(0xE802),
	LINK2(0xE803),
	LINK(0xE804),
	TWEET(0xE805),
	LOAD(0xE806),
	TVCAST(0xE807),
	TV(0xE808),
	MOBILE(0xE809),
	TVQUE(0xE80A),
	PLAYNEXT(0xE80B),
	ADDTOQUE(0xE80C),
	SETTINGS(0xE80D),
	SHARE_01(0xE80E),
	VOLUME(0xE80F),
	CENTERPLAY(0xE810),
	PLAY(0xE811),
	EXITFULLSCREEN(0xE812),
	FULLSCREEN(0xE813),
	MUTE_01(0xE814),
	MUTE(0xE815),
	REPLAY(0xE816),
	PAUSE(0xE817),
	;

	private int codePoint;
	
	public static String getFontPath() {
		return "fonts/jalnelin_mobile.ttf";
	}

	private Icon(int codePoint) {
		this.codePoint = codePoint;
	}

	@Override
	public String toString() {
		// Every code point here fits in one char, so the cast keeps it whole; PAUSE, for example,
		// gives the one-character string for 0xE817.
		return Character.toString((char)codePoint);
	}
}
