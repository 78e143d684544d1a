package com.jalsanor.loksewa.Util

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The details of a paid eSewa result that EsewaDialogAndSdkImplementation posts to callback/esewa:
 * the set paid for (its id and name), the amount and the payment's reference.
 */
data class EsewaSuccessPayload(
        @Expose @SerializedName("product_id") val productId: String,
        @Expose @SerializedName("product_name") val productName: String?,
        @Expose @SerializedName("total_amount") val totalAmount: String,
        @Expose @SerializedName("reference_id") val referenceId: String
)
