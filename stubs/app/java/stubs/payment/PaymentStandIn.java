// Stand-in for the eSewa payment SDK (billing services are not rebuilt here). It takes no payment:
// PaymentStandInActivity answers every request unpaid. Only code among the tests may make it answer
// paid: paidReference is package-private with no setter, so only a class in package stubs.payment
// under src/test sets it (null again means unpaid).
package stubs.payment;

public final class PaymentStandIn {
    /** Extras of the request (amount, product id, product name) and of the answer (also reference, message). */
    public static final String AMOUNT = "stubs.payment.amount", PRODUCT_ID = "stubs.payment.productId",
            PRODUCT_NAME = "stubs.payment.productName", REFERENCE = "stubs.payment.reference",
            MESSAGE = "stubs.payment.message";

    /** The payment reference a paid answer carries; null (always, outside the tests) = unpaid. */
    static String paidReference;

    private PaymentStandIn() {}
}
