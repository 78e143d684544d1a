/*
 * Holds the four answer choices of a quiz question, each with a paired image string, as Gson fills
 * them from the JSON keys option_1 to option_4 and option_image_1 to option_image_4.
 */
package com.jalsanor.loksewa.PlayQuize

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Choices pair by number, so optionN goes with optionImageN. All eight properties are mutable and
 * nullable, so callers must null-check each text and image before using it.
 */
class OptionsWithImages(
    @SerializedName("option_1")
    @Expose
    var option1: String?,

    @SerializedName("option_2")
    @Expose
    var option2: String?,

    @SerializedName("option_3")
    @Expose
    var option3: String?,

    @SerializedName("option_4")
    @Expose
    var option4: String?,

    @SerializedName("option_image_1")
    @Expose
    var optionImage1: String?,

    @SerializedName("option_image_2")
    @Expose
    var optionImage2: String?,

    @SerializedName("option_image_3")
    @Expose
    var optionImage3: String?,

    @SerializedName("option_image_4")
    @Expose
    var optionImage4: String?
)
