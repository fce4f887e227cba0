// Stand-in for the UC game SDK (sign-in and billing): thrown for a missing listener.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
