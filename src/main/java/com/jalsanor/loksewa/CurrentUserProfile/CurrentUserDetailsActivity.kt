/*
 * Shows the signed-in user's stored profile and lets them edit it and replace their picture,
 * sending both changes to the server through Retrofit. All state lives in the "loginDetails"
 * shared preferences: onCreate fills the fields from it, and a successful response writes the new
 * values back under the same keys. The picture flow runs from the change-picture icon to the
 * cropper, then to onActivityResult, which previews the crop and swaps in confirm and cancel
 * icons. Confirming compresses the cropped file, encodes it as Base64 and uploads it. Every
 * editing action is refused with a toast when the stored loginType is "social".
 */
package com.jalsanor.loksewa.CurrentUserProfile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Services.ApiClient
import com.jalsanor.loksewa.Services.ApiInterface
import com.jalsanor.loksewa.Util.DataValidation
import com.jalsanor.loksewa.Util.EmailValidation
import com.jalsanor.loksewa.Util.ErrorMessageDto
import com.jalsanor.loksewa.Util.ImageViewLoaderForNavHeader
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import de.hdodenhof.circleimageview.CircleImageView

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap

import retrofit2.Call
import retrofit2.Response

@Suppress("DEPRECATION")
class CurrentUserDetailsActivity : AppCompatActivity()  {

    /**
     * Created in onCreate after the views are bound, and shared by the picture upload and the
     * profile update calls.
     */
    private lateinit var apiInterface:ApiInterface

    private lateinit var profilePictureImageV:CircleImageView
    private lateinit var backText:TextView
    private lateinit var toolbarTitle:TextView
    private lateinit var userFullNameTV:EditText
    private lateinit var userEmailTV:EditText
    private lateinit var userPhone:EditText
    private lateinit var changePasswordTxt:TextView
    private lateinit var updateProfileBtn:Button
    private lateinit var updateProfilePicture:ImageView
    private lateinit var checkCorrect:ImageView
    private lateinit var checkWrong:ImageView
    private lateinit var imageUploadProgress:ProgressBar
    private lateinit var profileUpdateProgress:ProgressBar

    /**
     * Set only by a successful crop result. While null, no preview is shown and an upload attempt
     * only shows the "select Image" toast.
     */
    private  var imageUri: Uri?= null
    private lateinit var sharedPref:SharedPreferences
    /**
     * Both fields are written by convertToBase64. The bitmap field keeps its value between calls,
     * so a failed compression leaves the previous bitmap in place.
     */
    private var croppedImageFile: File?= null
    private  var bitmap: Bitmap?=null
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_user_details)

        // Must run first: initValuesOfUser and the listeners below read lateinit views, and
        // reading one before it is assigned throws UninitializedPropertyAccessException.
        bindView()

        // Assigned before initValuesOfUser, which reads the stored profile from this same
        // preferences file.
        sharedPref=getSharedPreferences("loginDetails",Context.MODE_PRIVATE)

        initValuesOfUser()

        apiInterface= ApiClient.getClient().create(ApiInterface::class.java)


        backText.setOnClickListener {
            onBackPressed()
        }
        // Each of the four editing actions repeats the same "social" loginType check; a social
        // login gets only the toast.
        updateProfileBtn.setOnClickListener {
            if (sharedPref.getString("loginType","")=="social"){
                Toast.makeText(applicationContext,"You are not able to update profile! Because you logged in from Social Media",Toast.LENGTH_SHORT).show()
            }else{
                updateProfile()
            }
        }
        changePasswordTxt.setOnClickListener {
            if (sharedPref.getString("loginType","")=="social"){
                Toast.makeText(applicationContext,"You are not able to update profile! Because you logged in from Social Media",Toast.LENGTH_SHORT).show()
            }else{
                changePassword()
            }
        }
        updateProfilePicture.setOnClickListener {
            if (sharedPref.getString("loginType","")=="social"){
                Toast.makeText(applicationContext,"You are not able to update profile! Because you logged in from Social Media",Toast.LENGTH_SHORT).show()
            }else{
                changePicture()
            }
        }
        checkCorrect.setOnClickListener {
            if (sharedPref.getString("loginType","")=="social"){
                Toast.makeText(applicationContext,"You are not able to update profile! Because you logged in from Social Media",Toast.LENGTH_SHORT).show()
            }else{
                uploadImageToServer()
            }
            // The confirm and cancel icons are hidden whatever the outcome, including the
            // social-login refusal, and the change-picture icon shows again.
            checkWrong.visibility=View.GONE
            checkCorrect.visibility=View.GONE
            updateProfilePicture.visibility=View.VISIBLE

        }
        checkWrong.setOnClickListener {

            checkWrong.visibility=View.GONE
            checkCorrect.visibility=View.GONE

            // Restarting the activity clears imageUri and reloads the stored picture, so the
            // unconfirmed crop is thrown away.
            startActivity(Intent(this,CurrentUserDetailsActivity::class.java))
            finish()

        }
    }

    private fun uploadImageToServer() {
        imageUploadProgress.visibility=View.VISIBLE
        val selectedImagePath=convertToBase64(imageUri)
        // Wraps the Base64 JPEG string as the JSON request body.
        val profilePictureUploadDto=ProfilePictureUploadDto(selectedImagePath)
        if(imageUri!=null) {


            // The String response body is the server's source for the new picture.
            apiInterface.uploadProfilePicture("application/json",profilePictureUploadDto).enqueue(object :retrofit2.Callback<String>{
                @SuppressLint("CommitPrefEdits")
                override fun onResponse(call: Call<String>?, response: Response<String>?) {
                    if (response!!.isSuccessful){
                        imageUploadProgress.visibility=View.GONE
                        Toast.makeText(applicationContext,"Image Uploaded Successfully.",Toast.LENGTH_SHORT).show()
                        val sharedPref=getSharedPreferences("loginDetails",Context.MODE_PRIVATE)
                        val editor=sharedPref.edit()
                        // Saved under the key that initValuesOfUser passes to the image loader, so
                        // the new picture appears the next time the screen opens.
                        editor.putString("profilePicSrc",response.body())
                        editor.apply()

                    }else{
                        imageUploadProgress.visibility=View.GONE
                        val parse= JsonParser()
                        try {
                            // Error bodies are read as ErrorMessageDto; if parsing fails the
                            // a general message is shown instead.
                            val obj=parse.parse(response.errorBody()!!.string())
                            val gson=Gson()
                            val errorMessageDto= gson.fromJson(obj,ErrorMessageDto::class.java)
                            Toast.makeText(applicationContext,errorMessageDto.message, Toast.LENGTH_SHORT).show()

                        }catch (ex:Exception){
                            ex.printStackTrace()
                            Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                        }

                    }
                }

                override fun onFailure(call: Call<String>?, t: Throwable?) {

                    // On a transport failure the screen restarts itself, which drops the pending
                    // crop. The toast uses the application context, so it still shows after
                    // finish().
                    startActivity(Intent(this@CurrentUserDetailsActivity,CurrentUserDetailsActivity::class.java))
                    finish()
                    imageUploadProgress.visibility=View.GONE
                    Toast.makeText(applicationContext, t?.message, Toast.LENGTH_SHORT).show()
                }
            })



        }else{
            Toast.makeText(applicationContext, "Please select Image first!", Toast.LENGTH_SHORT).show()

        }
    }

    private fun changePicture() {
        selectImage()
    }

    private fun selectImage(){
        // An aspect ratio of 3:3 gives a square crop with guidelines drawn, and the result is
        // capped at 1024 by 1024 pixels.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3, 3)
                .setMaxCropResultSize(1024, 1024)
                .start(this)
    }
    /**
     * Code 2011 reopens the square picker and code 201 opens the oval cropper. A denied permission
     * or an empty result array only shows a toast, and any other code is ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 2011) {
            if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {

                selectImage()
            } else {
                Toast.makeText(this,"Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show()
            }
        }
        if (requestCode == 201){
            if (grantResults.isNotEmpty() && grantResults.get(0) == PackageManager.PERMISSION_GRANTED){
                cropRequest()
            }else{
                Toast.makeText(this,"Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show()

            }
        }
    }

    /**
     * Same square ratio and size cap as selectImage, but with an oval crop shape and no guidelines
     * option. It is reached only from the 201 permission result.
     */
    private fun cropRequest(){
        CropImage.activity()
                .setCropShape(CropImageView.CropShape.OVAL)
                .setAspectRatio(3,3)
                .setMaxCropResultSize(1024, 1024)
                .start(this)

    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        // Only the cropper's request code is read as a crop result; for any other code, or a
        // cancelled crop, imageUri keeps its earlier value.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Reads the cropper's result, carrying either the cropped image Uri or an error, out
            // of the returned intent.
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                imageUri = resultUri
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
            }
        }
         // Runs after every activity result. Once any crop has succeeded, the preview shows
         // imageUri and the confirm and cancel icons replace the change-picture icon.
         if (imageUri!=null){
             profilePictureImageV.setImageURI(imageUri)
             checkCorrect.visibility=View.VISIBLE
             checkWrong.visibility=View.VISIBLE
             updateProfilePicture.visibility=View.GONE
         }

    }

    private fun convertToBase64(imagePath: Uri?): String{
        // Treats the path part of the Uri as a local file path.
        croppedImageFile= File(imagePath?.path)
        try {
            // Compressor shrinks the cropped file before encoding. On an IOException the stack
            // trace is printed and encoding continues with whatever the bitmap field held.
            bitmap=Compressor(this).compressToBitmap(croppedImageFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val baos=ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting. If the bitmap is null, nothing is written, and
        // the Base64 of the empty byte array is returned.
        bitmap?.compress(Bitmap.CompressFormat.JPEG,100,baos)
        val imageBytes = baos.toByteArray()
        // Base64.DEFAULT inserts line breaks into long output, so the uploaded string contains
        // newlines.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT)
    }

    private fun changePassword() {
        Toast.makeText(applicationContext, "Change Password", Toast.LENGTH_SHORT).show()
    }

    private fun updateProfile() {
        // Kotlin's infix `and` does not short-circuit, so all three validators run even after one
        // of them fails.
        val validity=DataValidation.isEditTextDataValid(userFullNameTV) and EmailValidation.isEmailValidate(userEmailTV) and DataValidation.isEditTextDataValid(userPhone)
        if (validity){
            val email=userEmailTV.text.toString()
            val loginName=userFullNameTV.text.toString()
            val phoneNumber=userPhone.text.toString()
            // The two password fields are not bound in bindView and are looked up by id on each
            // update.
            val password=findViewById<TextInputEditText>(R.id.userPasswordEdt).text.toString()
            val rePassword=findViewById<TextInputEditText>(R.id.userRePasswordEdt).text.toString()

            insertProfileUpdateToserver(email,loginName,phoneNumber,password,rePassword)
        }
    }

    @SuppressLint("CommitPrefEdits")
    private fun insertProfileUpdateToserver(email: String, loginName: String, phoneNumber: String, password: String, rePassword: String) {
        profileUpdateProgress.visibility=View.VISIBLE
        // The user id travels in its own map, separate from the credentials map.
        val userId=HashMap<String,Int>()
        // The stored id must be a numeric string; otherwise toInt throws NumberFormatException and
        // the request is never sent, with the progress bar already showing.
        val id=sharedPref.getString("id","")!!.toInt()

        userId.put("user_id",id)

        val userCredentials=HashMap<String,String>()
        userCredentials.put("user_email",email)
        userCredentials.put("login_name",loginName)
        // The single name field is sent as both the login name and the display name.
        userCredentials.put("display_name",loginName)
        userCredentials.put("phone_number",phoneNumber)
        userCredentials.put("password",password)
        userCredentials.put("confirm_password",rePassword)

        apiInterface.updateProfile("application/json",userId,userCredentials).enqueue(object :retrofit2.Callback<Int?>{
            override fun onFailure(call: Call<Int?>?, t: Throwable?) {
                profileUpdateProgress.visibility=View.GONE
                Toast.makeText(applicationContext,t?.message,Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<Int?>?, response: Response<Int?>?) {
                // A null response leaves the progress bar visible and shows no message.
                if (response!=null) {
                    if (response.isSuccessful){
                        // The Int body returned by the server is shown in the success toast.
                        Toast.makeText(applicationContext,"Id:"+ response.body() +" "+"profile is updated",Toast.LENGTH_SHORT).show()
                        profileUpdateProgress.visibility=View.GONE

                        val sharedPref=getSharedPreferences("loginDetails",Context.MODE_PRIVATE)
                        val editor=sharedPref.edit()
                        // These keys match the ones initValuesOfUser reads, apart from
                        // displayName. The passwords are sent but not stored.
                        editor.putString("email",email)
                        editor.putString("userLogin",loginName)
                        editor.putString("displayName",loginName)
                        editor.putString("phoneNumber",phoneNumber)
                        editor.apply()


                    }else{
                        profileUpdateProgress.visibility=View.GONE
                        val parse=JsonParser()
                        try {
                            // Same error handling as the picture upload: the error body is parsed
                            // into ErrorMessageDto and its message is shown, or a general server
                            // message if parsing throws.
                            val obj=parse.parse(response.errorBody()!!.string())
                            val gson=Gson()
                            val errorMessageDto=gson.fromJson(obj,ErrorMessageDto::class.java)
                            Toast.makeText(applicationContext,errorMessageDto.message,Toast.LENGTH_SHORT).show()

                        }catch (ex:Exception){
                            ex.printStackTrace()
                            Toast.makeText(applicationContext, "Something went wrong with our server", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    private fun initValuesOfUser() {
        // The picture source comes from the key that a successful upload writes. The text fields
        // come from the keys written by a successful profile update.
        ImageViewLoaderForNavHeader.loadImage(applicationContext,sharedPref.getString("profilePicSrc",""),profilePictureImageV)
        userFullNameTV.text=sharedPref.getString("userLogin","").toEditable()
        userEmailTV.text=sharedPref.getString("email","").toEditable()
        userPhone.text=sharedPref.getString("phoneNumber","").toEditable()
    }


    private fun bindView() {
        profilePictureImageV=findViewById(R.id.profilePictureIV)
        backText=findViewById(R.id.back_txt)
        toolbarTitle=findViewById(R.id.toolbarTitle)
        userFullNameTV=findViewById(R.id.userFullNameEdt)
        userEmailTV=findViewById(R.id.userEmailEdt)
        userPhone=findViewById(R.id.userPhoneEdt)
        changePasswordTxt=findViewById(R.id.changePwTV)
        updateProfileBtn=findViewById(R.id.update_profile)
        updateProfilePicture=findViewById(R.id.updatePP)
        checkCorrect=findViewById(R.id.checkRight)
        checkWrong=findViewById(R.id.checkCancel)
        imageUploadProgress=findViewById(R.id.uploadImageProgress)
        profileUpdateProgress=findViewById(R.id.profile_update_progress)

    }

    /**
     * Converts a String into an Editable so it can be assigned through the EditText text property
     * above.
     */
    fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
}
