/*
 * Shows one pay dialog at a time, starts the payment activity from it, and confirms a successful
 * payment with the server. The activity must pass its onActivityResult to this object's
 * onActivityResult, and the dialog field is shared between the two calls, so the dialog can only
 * be dismissed once the server accepts the payment. A failure of any kind leaves the dialog open
 * for another try.
 */
package com.jalsanor.loksewa.Util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stubs.payment.PaymentStandIn
import stubs.payment.PaymentStandInActivity

/**
 * Pay dialog of a premium set. It stays over the quiz until the payment is accepted by the server:
 * it cannot be cancelled, and "Leave" leaves the set. "Pay" starts the payment (here the eSewa SDK's
 * stand-in, stubs.payment); its result comes back through the activity's onActivityResult.
 */
object EsewaDialogAndSdkImplementation {
    /**
     * Ties the payment activity's result back to onActivityResult; results with any other request
     * code are ignored there.
     */
    const val ESEWA_REQUEST_CODE = 5301
    private var dialog: AlertDialog? = null

    fun esweaDialogShoe(activity: Activity, price: String) {
        // A dialog still showing from an earlier call is dismissed first, so repeated calls never
        // stack dialogs.
        dialog?.takeIf { it.isShowing }?.dismiss()
        val shown = AlertDialog.Builder(activity)
                .setTitle("Premium set")
                .setMessage("Pay Rs. $price to play this set")
                .setCancelable(false)
                .setPositiveButton("Pay", null)
                .setNegativeButton("Leave") { _, _ -> dialog = null; activity.finish() }
                .show()
        // Set after show() so that Pay does not close the dialog.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // The set id falls back to 0 when the launching intent lacks it, and the title extra
            // may be null.
            activity.startActivityForResult(Intent(activity, PaymentStandInActivity::class.java)
                    .putExtra(PaymentStandIn.AMOUNT, price)
                    .putExtra(PaymentStandIn.PRODUCT_ID, activity.intent.getIntExtra("com.jalsanor.loksewa.QuestionSet.SetId", 0).toString())
                    .putExtra(PaymentStandIn.PRODUCT_NAME, activity.intent.getStringExtra("com.jalsanor.loksewa.Home.title")),
                    ESEWA_REQUEST_CODE)
        }
        dialog = shown
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context) {
        if (requestCode != ESEWA_REQUEST_CODE) return
        val reference = data?.getStringExtra(PaymentStandIn.REFERENCE)
        // A cancelled result or one without a reference only shows a toast, and the dialog stays
        // up.
        if (resultCode != Activity.RESULT_OK || reference == null) {
            Toast.makeText(context, "Payment not completed", Toast.LENGTH_LONG).show()
            return
        }
        // Missing id or amount extras become empty strings because those payload fields are
        // non-null; the name may stay null.
        val payload = EsewaSuccessPayload(data.getStringExtra(PaymentStandIn.PRODUCT_ID) ?: "",
                data.getStringExtra(PaymentStandIn.PRODUCT_NAME),
                data.getStringExtra(PaymentStandIn.AMOUNT) ?: "", reference)
        ApiClient.getClient().create(ApiInterface::class.java)
                .sendPaymentSuccessValue("application/json", payload)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        // A non-2xx reply goes through onFailure, so it shows the same toast and
                        // keeps the dialog open.
                        if (!response.isSuccessful) return onFailure(call, Exception("HTTP ${response.code()}"))
                        dialog?.dismiss()
                        dialog = null
                        Toast.makeText(context, "Payment successful", Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Toast.makeText(context, "Payment could not be confirmed, please try again", Toast.LENGTH_LONG).show()
                    }
                })
    }
}
