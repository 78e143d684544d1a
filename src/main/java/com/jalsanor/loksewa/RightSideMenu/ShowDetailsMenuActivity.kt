/*
 * Shows either one content page fetched from the server or a screen for choosing, cropping and
 * uploading a suggestion image, depending on a string extra read at startup. onCreate inflates and
 * binds the views, reads the selection, and for a content page calls one loader. That loader posts
 * a fixed page_id to gettingPageDetails and, on success, puts the first returned item's title into
 * both title views and its HTML into the WebView. For "suggestion" no request is made. Instead one
 * button launches the crop screen, onActivityResult stores the cropped Uri and relabels the
 * button, and a second press compresses, Base64-encodes and posts the image along with the stored
 * user id. The two layouts are toggled so that only one is visible for any matched selection.
 */
package com.jalsanor.loksewa.RightSideMenu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalsanor.loksewa.CurrentUserProfile.ProfilePictureUploadDto
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Content loaders and the upload flow share the title views and the progress bar bound in
 * bindView. Every network result arrives later through Retrofit callbacks, so those views are
 * always assigned before any callback can touch them.
 */
class ShowDetailsMenuActivity : AppCompatActivity() {


    /**
     * Intent extra key under which callers must put the page name. The value has to equal one of
     * the strings tested in onCreate exactly, including case.
     */
    private var PAGE_SELECTION = "com.jalsanor.loksewa.pageSelection"

    /**
     * Stays null when the extra is absent. Kotlin's nullable String.equals then returns false for
     * every branch, so nothing loads and both layouts keep their XML visibility.
     */
    private var pageSelection: String? = null
    private lateinit var apiInterface: ApiInterface
    private lateinit var pageTitle: TextView
    private lateinit var webContainer: WebView
    private lateinit var toolbarTitle: TextView
    private lateinit var backTxt: TextView
    private lateinit var firstLayout: ConstraintLayout
    private lateinit var secondLayout: RelativeLayout
    private lateinit var suggestImage: ImageView
    private lateinit var uploadBtn: Button
    private lateinit var progressBar: ProgressBar
    /**
     * Set only by onActivityResult after a successful crop. Once non-null, it switches the button
     * into upload mode and lets uplodImageInServer send a request.
     */
    private var imageUri: Uri? = null
    /**
     * Filled by convertToBase64 from the compressed file. If compression throws, the value it held
     * before is what gets encoded.
     */
    private var bitmap: Bitmap? = null
    private lateinit var sharedPref: SharedPreferences
    /**
     * File built from the cropped Uri's path in convertToBase64. It is the input handed to
     * Compressor.
     */
    private var croppedImageFile: File? = null
    /**
     * The order of steps matters: the layout must be inflated before bindView runs findViewById,
     * the service must exist before any loader enqueues, and the extra must be read before the
     * branches compare it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_details_menu)
        // One Retrofit service instance is shared by every page loader and by the image upload.
        apiInterface = ApiClient.getClient().create(ApiInterface::class.java)
        bindView()
        getIntentValue()
        sharedPref = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)
        // Each content branch starts an asynchronous request and then switches layouts at once, so
        // the content layout shows with empty titles until the response arrives. A value such as
        // "about" in lower case matches no branch.
        if (pageSelection.equals("About")) {
            initializeAboutPage()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("FAQ")) {
            initializeFAQPage()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("PrivacyPolicy")) {
            initializePrivacyPolicyPage()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("TermsOfService")) {
            initializeTermsOfServicePage()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("UserGuide")) {
            initializeUserGuide()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("suggestion")) {
            toolbarTitle.visibility = View.VISIBLE
            pageTitle.visibility = View.VISIBLE
            toolbarTitle.text = "Suggest Question"
            pageTitle.text = "Suggest Question"
            firstLayout.visibility = View.GONE
            secondLayout.visibility = View.VISIBLE
        } else if (pageSelection.equals("Vacancy")) {
            initVacancyPage()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("SubjectiveQuestion")) {
            initSunjectiveQuestion()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        } else if (pageSelection.equals("vedio")) {
            initVedioClass()
            firstLayout.visibility = View.VISIBLE
            secondLayout.visibility = View.GONE
        }

        // Routes through the normal back handling, which finishes this activity.
        backTxt.setOnClickListener {
            onBackPressed()
        }

        // The same button picks an image first and uploads it once one is chosen
        uploadBtn.setOnClickListener {
            // The mode is read from the button's own label. The "Upload" string tested here must
            // stay identical to the one written in onActivityResult, or every press will reopen
            // the cropper.
            if (uploadBtn.text == "Upload") {
                uplodImageInServer()
            } else {
                selectImage()
            }

        }
    }

    /**
     * Loads the page selected by "vedio". Request and response handling are the same as in every
     * other loader; only the page_id sent differs.
     */
    private fun initVedioClass() {
        val map = HashMap<String, Int>()
        map["page_id"] = 3114
        // The header argument sets the content type and the map becomes the request body. Retrofit
        // on Android delivers enqueue callbacks on the main thread, which is why these callbacks
        // update views directly.
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                // A null Response is turned into a thrown NullPointerException rather than shown
                // to the user.
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    // Only element 0 of the returned list is used. The body must be non-null and
                    // hold at least one item, otherwise the !! or the index throws. The same title
                    // goes to both the toolbar and the page heading.
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    // With a null base URL, the HTML string is rendered as given, declared as
                    // UTF-8 text/html. A null history URL leaves no separate back-history entry
                    // for it.
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    // For a non-2xx reply, the error body is read as text, parsed to a JsonElement
                    // and mapped to ErrorMessageDto so its message can be toasted. Any parse or
                    // read failure is only printed, so the user then sees no message.
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loader for the "SubjectiveQuestion" selection. It follows the same flow as initVedioClass
     * with its own page_id.
     */
    private fun initSunjectiveQuestion() {
        val map = HashMap<String, Int>()
        map["page_id"] = 3107
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loader for the "Vacancy" selection. It follows the same flow as initVedioClass with its own
     * page_id.
     */
    private fun initVacancyPage() {
        val map = HashMap<String, Int>()
        map["page_id"] = 3109
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Runs only when the button already reads "Upload". The progress bar is shown first and hidden
     * again in every callback branch.
     */
    private fun uplodImageInServer() {
        progressBar.visibility = View.VISIBLE
        // Encoding happens before the null check below, on the UI thread, and reuses the shared
        // bitmap and croppedImageFile fields.
        val base64String: String = convertToBase64(imageUri)
        // The user id is read from the "loginDetails" preferences file under "id". getString's
        // default applies when no id has been stored.
        val sharedPreferences = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)
        val currentUserId =  sharedPreferences.getString("id",  "")
        // The profile-picture DTO carries the encoded suggestion image and the user id as the
        // request payload.
        val profilePictureUploadDto = ProfilePictureUploadDto(base64String,currentUserId)

        // This guard decides whether a request is sent at all; without a Uri only the prompt toast
        // appears.
        if (imageUri != null) {
            // Posts the payload with a JSON content type and expects a String body back.
            apiInterface.suggestPicUpload("application/json", profilePictureUploadDto)
                    .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>?, t: Throwable?) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<String>?, response: Response<String>?) {
                    if (response == null) throw NullPointerException()
                    else if (response.isSuccessful) {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                                applicationContext,
                                "Suggestion Image Successfully addded.",
                                Toast.LENGTH_SHORT
                        ).show()
                        // On success the app returns to MainActivity and this screen is finished,
                        // so the selected image and button state are discarded.
                        startActivity(Intent(this@ShowDetailsMenuActivity, MainActivity::class.java))
                        finish()
                    } else {
                        // Failure replies hide the progress bar before trying to parse and show
                        // the server's error message.
                        progressBar.visibility = View.GONE
                        val jsonParser = JsonParser()
                        try {
                            val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                            val gson = Gson()
                            val errorResponse: ErrorMessageDto =
                                    gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                            Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT)
                                    .show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        } else {
            Toast.makeText(applicationContext, "Please select Image first!", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Opens the cropper with guidelines shown and a 3:3 ratio, which is square. The crop window
     * cannot grow past 1024 by 1024 pixels. The result comes back through onActivityResult.
     */
    private fun selectImage() {
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(3, 3)
                .setMaxCropResultSize(1024,1024).start(this)
    }

    /**
     * Dispatches on the request code: 2011 reopens the plain square cropper and 201 opens the oval
     * one. An empty grantResults, as when the request is cancelled, counts as a denial.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        if (requestCode == 2011) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectImage()

            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show()
            }
        }
        if (requestCode == 201) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cropRequest()
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG)
                        .show()
            }
        }
    }

    /**
     * Same size limits as selectImage, but with an oval crop shape and no guidelines setting. Its
     * result also lands in onActivityResult.
     */
    private fun cropRequest() {
        CropImage.activity().setCropShape(CropImageView.CropShape.OVAL).setAspectRatio(3, 3)
                .setMaxCropResultSize(1024, 1024)
                .start(this)
    }

    /**
     * Handles the cropper's result. On RESULT_OK it keeps the cropped Uri; on a cancel, the
     * previously stored Uri is left as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The library result is extracted from the Intent before the result code is examined.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                imageUri = result.uri
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        }
        // This check runs for any request code and result. After a cancelled second crop, the
        // earlier image is shown again and the button keeps reading "Upload".
        if (imageUri != null) {
            suggestImage.setImageURI(imageUri)
            uploadBtn.text = "Upload"
        }
    }

    /**
     * Requires a non-null Uri, otherwise the !! throws. The Uri's path is used directly as a file
     * path, so it expects a file-scheme Uri such as the cropper returns.
     */
    private fun convertToBase64(uri: Uri?): String {
        croppedImageFile = File(uri!!.path)
        try {
            // Compressor writes a reduced copy of the file and decodes it to a bitmap. An
            // IOException is only printed, leaving the bitmap field unchanged.
            bitmap = Compressor(this).compressToBitmap(croppedImageFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Re-encodes as JPEG at quality 100. If the bitmap is null, nothing is written and the
        // returned string carries no image data.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        val bytes = byteArrayOutputStream.toByteArray()
        // Base64.DEFAULT adds a line break every 76 output characters and at the end. Every 3
        // input bytes become 4 characters: for example, 30,000 JPEG bytes give 40,000 characters
        // plus 527 newline characters.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * Loader for the "UserGuide" selection. It follows the same flow as initVedioClass with its
     * own page_id.
     */
    private fun initializeUserGuide() {
        val map = HashMap<String, Int>()
        map["page_id"] = 1603
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loader for the "TermsOfService" selection. It follows the same flow as initVedioClass with
     * its own page_id.
     */
    private fun initializeTermsOfServicePage() {
        val map = HashMap<String, Int>()
        map["page_id"] = 541
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loader for the "PrivacyPolicy" selection. It follows the same flow as initVedioClass with
     * its own page_id.
     */
    private fun initializePrivacyPolicyPage() {

        val map = HashMap<String, Int>()
        map["page_id"] = 3
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loader for the "FAQ" selection. It follows the same flow as initVedioClass with its own
     * page_id.
     */
    private fun initializeFAQPage() {
        val map = HashMap<String, Int>()
        map["page_id"] = 539
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Loader for the "About" selection. It follows the same flow as initVedioClass with its own
     * page_id.
     */
    private fun initializeAboutPage() {
        val map = HashMap<String, Int>()
        map["page_id"] = 536
        apiInterface.gettingPageDetails("application/json", map).enqueue(object : Callback<List<RightSideMenuDto>> {
            override fun onFailure(call: Call<List<RightSideMenuDto>>?, t: Throwable?) {
                Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<List<RightSideMenuDto>>?, response: Response<List<RightSideMenuDto>>?) {
                if (response == null) throw NullPointerException()
                else if (response.isSuccessful) {
                    toolbarTitle.visibility = View.VISIBLE
                    pageTitle.visibility = View.VISIBLE
                    toolbarTitle.text = response.body()!![0].title
                    pageTitle.text = response.body()!![0].title
                    webContainer.loadDataWithBaseURL(null, response.body()!![0].content, "text/html", "UTF-8", null)
                } else {
                    val jsonParser = JsonParser()
                    try {
                        val errorBody: JsonElement = jsonParser.parse(response.errorBody()!!.string())
                        val gson = Gson()
                        val errorResponse: ErrorMessageDto =
                                gson.fromJson<ErrorMessageDto>(errorBody, ErrorMessageDto::class.java)
                        Toast.makeText(applicationContext, errorResponse.message, Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Must run before onCreate's branch chain, because that chain reads the stored value only
     * once.
     */
    private fun getIntentValue() {
        pageSelection = intent.getStringExtra(PAGE_SELECTION)
    }

    /**
     * Looks up views in activity_show_details_menu, so it must run after setContentView. The view
     * with id select_image is the dual-purpose choose/upload button.
     */
    private fun bindView() {
        pageTitle = findViewById(R.id.title)
        webContainer = findViewById(R.id.webContentView)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        backTxt = findViewById(R.id.back_txt)
        firstLayout = findViewById(R.id.firstLayout)
        secondLayout = findViewById(R.id.secondLayout)
        suggestImage = findViewById(R.id.suggestImage)
        uploadBtn = findViewById(R.id.select_image)
        progressBar = findViewById(R.id.uploadImageProgress)
    }
}
