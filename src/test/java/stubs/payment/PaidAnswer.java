package stubs.payment;

/** Test-only switch of the payment stand-in: a reference answers paid, null unpaid. */
public final class PaidAnswer {
    private PaidAnswer() {}

    public static void set(String reference) {
        PaymentStandIn.paidReference = reference;
    }
}
