package app.services;

import java.util.Arrays;

public class Signatures {
	/**
	 * A certificate that a package's signature is matched against.
	 */
	public static class SignatureMatcher {
		public final byte[] certificate;

		public SignatureMatcher(byte[] certificate) {
			this.certificate = certificate;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof SignatureMatcher
					&& Arrays.equals(certificate, ((SignatureMatcher) other).certificate);
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(certificate);
		}
	}

	/**
	 * The signature of an installed package, made from its certificate's bytes.
	 */
	public static class SignatureHash extends SignatureMatcher {
		public SignatureHash(byte[] certificate) {
			super(certificate);
		}
	}
}
