// Stand-in for the UC game SDK (sign-in and billing): a setting that only logs.
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
