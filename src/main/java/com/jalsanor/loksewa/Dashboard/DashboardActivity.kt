/*
 * Shows the signed-in user's picture, username, email and phone, read from the "loginDetails"
 * SharedPreferences, and provides navigation links. bindView must run before any text or listener
 * is set, because the view fields are lateinit. The back and logout actions both start
 * MainActivity with the fragment-page extra set to an empty string. Edit profile opens
 * CurrentUserDetailsActivity and finishes this activity.
 */
package com.jalsanor.loksewa.Dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView

import com.jalsanor.loksewa.CurrentUserProfile.CurrentUserDetailsActivity
import com.jalsanor.loksewa.MainActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Util.ImageViewLoaderForNavHeader
import com.jalsanor.loksewa.Util.StatusChecker

import de.hdodenhof.circleimageview.CircleImageView

class DashboardActivity : AppCompatActivity() {

    private  lateinit var backTxt : TextView
    private  lateinit var mainToolbarTitle : TextView
    private  lateinit var profilePicIV : CircleImageView
    private  lateinit var usernameTV : TextView
    private  lateinit var emailTV : TextView
    private  lateinit var phoneTV : TextView
    private  lateinit var editProfileTV : TextView
    private  lateinit var examHistoryTV : TextView
    private  lateinit var logoutTV : TextView
    /**
     * Key of the extra that tells MainActivity which fragment page to open; both navigations here
     * pass an empty string as the value.
     */
    private var FRAGEMENTPAGE = "com.jalsanor.loksewa.fragmentPage"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        bindView()
        var sharedPreferences = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)

        backTxt.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(FRAGEMENTPAGE,"")
            startActivity(intent)
        }

        // Each stored value falls back to an empty string when its key is missing.
        ImageViewLoaderForNavHeader.loadImage(applicationContext,
            sharedPreferences.getString("profilePicSrc",""),
            profilePicIV)
        usernameTV.text = sharedPreferences.getString("userLogin","")
        emailTV.text = sharedPreferences.getString("email","")
        phoneTV.text = sharedPreferences.getString("phoneNumber","")
        
        setClick()
    }

    private fun setClick() {
        editProfileTV.setOnClickListener {
            startActivity(Intent(this@DashboardActivity, CurrentUserDetailsActivity::class.java))
            // Finishing removes the dashboard from the back stack, so pressing back in the profile
            // editor does not return here.
            finish()
        }

        // StatusChecker.logout runs before MainActivity is started; this activity itself is not
        // finished.
        logoutTV.setOnClickListener {
            StatusChecker.logout(this@DashboardActivity)
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra(FRAGEMENTPAGE,"")
            startActivity(intent)
        }
    }

    private fun bindView() {
        backTxt = findViewById(R.id.back_txt)
        mainToolbarTitle = findViewById(R.id.toolbarTitle)
        profilePicIV = findViewById(R.id.profilePictureIV)
        usernameTV = findViewById(R.id.usernameTV)
        emailTV = findViewById(R.id.emailTV)
        phoneTV = findViewById(R.id.phoneTV)
        editProfileTV = findViewById(R.id.editProfile)
        examHistoryTV = findViewById(R.id.examHistory)
        logoutTV = findViewById(R.id.logout)
    }
}
