/*
 * Unchecked exception that the key-value storage throws, carrying either a message or a wrapped
 * cause.
 */
package com.vallera.podifi.android.lib.persistence.impl;

public class StorageException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public StorageException(String message) {
		super(message);
	}

	public StorageException(Throwable cause) {
		super(cause);
	}
}
