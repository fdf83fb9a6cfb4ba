/*
 * Keeps one process-wide verifier and matches a package's signing certificate against the given
 * matchers. getInstance creates the instance once under the class lock and runs BuildChecks.init
 * only on that first creation.
 */
package app.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import app.services.Signatures.SignatureHash;
import app.services.Signatures.SignatureMatcher;
import app.services.internal.BuildChecks;

public class GoogleSignatureVerifier {
	public static GoogleSignatureVerifier instance;

	public GoogleSignatureVerifier(Context context) {
		context.getApplicationContext();
	}

	public static GoogleSignatureVerifier getInstance(Context context) {
		BuildChecks.checkNotNull(context);
		synchronized (GoogleSignatureVerifier.class) {
			if (instance == null) {
				BuildChecks.init(context);
				instance = new GoogleSignatureVerifier(context);
			}
		}
		return instance;
	}

	/**
	 * Returns null when signatures is null or holds anything but exactly one entry, including
	 * zero. Otherwise it hashes the single signature's bytes and returns the first matcher equal
	 * to that hash, or null if none matches or matchers is empty.
	 */
	public SignatureMatcher matchSignature(PackageInfo packageInfo, SignatureMatcher... matchers) {
		SignatureMatcher match = null;
		Signature[] signatures = packageInfo.signatures;
		if (signatures == null) {
			return null;
		}
		if (signatures.length != 1) {
			Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
			return null;
		}
		SignatureHash hash = new SignatureHash(packageInfo.signatures[0].toByteArray());
		for (int i = 0; i < matchers.length; i++) {
			if (matchers[i].equals(hash)) {
				match = matchers[i];
				break;
			}
		}
		return match;
	}
}
