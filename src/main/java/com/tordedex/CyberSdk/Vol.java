/*
 * Lazily created shared holder for the latest volume value.
 */
package com.tordedex.CyberSdk;

public class Vol {

	public double vol = 0;

	static Vol _vol;

	public static Vol getMe() {
		if (_vol == null) {
			_vol = new Vol();
		}
		return _vol;
	}

	public double getVol() {
		return vol;
	}

	public void setVol(double volume) {
		vol = volume;
	}
}
