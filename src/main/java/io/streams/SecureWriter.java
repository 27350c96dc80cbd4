package io.streams;

import java.io.Closeable;

/**
 * Declared Closeable so it can sit in a try-with-resources block.
 */
public class SecureWriter implements Closeable {

	/** Holds no stream or other resource, so there is nothing to release. */
	@Override
	public void close() {
	}
}
