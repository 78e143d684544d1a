// Stand-in for the eSewa payment SDK's payment screen (see PaymentStandIn): started for result with
// PaymentStandIn.AMOUNT / PRODUCT_ID / PRODUCT_NAME, it answers at once. Unpaid: RESULT_CANCELED with
// MESSAGE "unpaid". Paid (tests only): RESULT_OK with REFERENCE and the request's extras echoed back.
package stubs.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentStandInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent().putExtras(getIntent());
        answer.removeExtra(PaymentStandIn.REFERENCE);
        String reference = PaymentStandIn.paidReference;
        if (reference == null) setResult(RESULT_CANCELED, answer.putExtra(PaymentStandIn.MESSAGE, "unpaid"));
        else setResult(RESULT_OK, answer.putExtra(PaymentStandIn.REFERENCE, reference));
        finish();
    }
}
