package br.com.belvizo.balboa.models.entities;

/**
 * A store price: the amount in micros (millionths of the currency unit) and its ISO currency code.
 */
public class ZURevenue {

    private final long micros;
    private final String currency;

    public ZURevenue(long micros, String currency) {
        this.micros = micros;
        this.currency = currency;
    }

    /** The price in currency units: 9900000 micros is 9.90. */
    public double getPrice() {
        // The double literal keeps the fraction; integer division of 9900000 by 1000000 would give
        // 9.
        return micros / 1000000.0;
    }
}
