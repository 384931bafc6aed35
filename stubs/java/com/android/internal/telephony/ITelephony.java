/*
 * Compile-time stand-in for the platform's hidden com.android.internal.telephony.ITelephony, holding
 * only the member that PhoneCallReceiver calls. At run time the platform's own interface is loaded
 * instead; up to Android 9 (SDK 28) it still has endCall().
 */
package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * Unlike the platform's AIDL-generated ITelephony, this stub does not extend android.os.IInterface
 * and has no nested Stub class.
 */
public interface ITelephony {
	boolean endCall() throws RemoteException;
}
