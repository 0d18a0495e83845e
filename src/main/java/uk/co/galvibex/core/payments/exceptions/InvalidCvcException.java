/*
 * Checked exception with the fixed message "Invalid CVC" and no cause.
 */
package uk.co.galvibex.core.payments.exceptions;

/**
 * The CVC entered for a payment is not a valid CVC.
 */
public class InvalidCvcException extends Exception {

    public InvalidCvcException() {
        super("Invalid CVC");
    }
}
