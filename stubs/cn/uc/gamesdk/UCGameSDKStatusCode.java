// Stand-in for the UC game SDK (sign-in and billing): the codes its listeners receive.
package cn.uc.gamesdk;

public class UCGameSDKStatusCode {
	public static final int SUCCESS = 0;
	public static final int FAIL = -2;
	public static final int NO_INIT = -10;
}
