// Stand-in for the UC game SDK (sign-in and billing): the features asked for at init.
package cn.uc.gamesdk.info;

public class FeatureSwitch {
	private boolean payHistory;
	private boolean logout;

	public FeatureSwitch(boolean payHistory, boolean logout) {
		this.payHistory = payHistory;
		this.logout = logout;
	}
}
