package net.gartelix;

/**
 * Stand-in for the Authorize.Net payment SDK's merchant, a billing service that cannot be had
 * here: it reaches no gateway and declines every payment.
 */
public class Merchant {

    /**
     * Charges the subscription; returns the transaction id, or null when the payment is declined.
     */
    public String charge() {
        return null;
    }
}
