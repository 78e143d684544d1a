/*
 * Hosts the app's main screen, made of a navigation drawer and a toolbar options menu. Each choice
 * either swaps a fragment into the content frame or starts another activity with a page name as an
 * extra. onCreate wires up the views, the drawer toggle and the listeners, and reads which page
 * the launching intent asked for. Each onStart fills the drawer header from the "loginDetails"
 * preferences according to the login state, resets the frame to the home fragment, and switches to
 * the question set fragment when "sets" was asked for. Login state is queried from LoginChecker at
 * each use, so the header, the menu and the header click follow the current state.
 */
package com.jalsanor.loksewa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.jalsanor.loksewa.CurrentAffairQuize.CurrentAffairQuizeFragment
import com.jalsanor.loksewa.CurrentAffairSet.CurrentAffairSetFragment
import com.jalsanor.loksewa.DailyQuize.DailyQuizeFragment
import com.jalsanor.loksewa.Dashboard.DashboardActivity
import com.jalsanor.loksewa.Feedback.FeedbackActivity
import com.jalsanor.loksewa.GK.GeneralKnowledgeFragment
import com.jalsanor.loksewa.Home.HomeFragment
import com.jalsanor.loksewa.Login.LoginActivity
import com.jalsanor.loksewa.News.NewsFragment
import com.jalsanor.loksewa.Notice.NoticeFragment
import com.jalsanor.loksewa.Practice.PracticeFragment
import com.jalsanor.loksewa.QuestionBank.QuestionBankFragment
import com.jalsanor.loksewa.QuestionSet.QuestionSetFragment
import com.jalsanor.loksewa.Register.RegisterActivity
import com.jalsanor.loksewa.RightSideMenu.ShowDetailsMenuActivity
import com.jalsanor.loksewa.Util.ImageViewLoaderForNavHeader
import com.jalsanor.loksewa.Util.LoginChecker
import com.jalsanor.loksewa.Util.StatusChecker

class MainActivity : AppCompatActivity() {


    /**
     * Used only for the "sets" page; onStart begins a new transaction on it before each commit.
     */
    private lateinit var ft: FragmentTransaction
    /**
     * Set by navigationHandaling to the fragment picked in the drawer; stays null for items that
     * start an activity instead.
     */
    private var fragment: Fragment? = null
    /**
     * Extra key under which ShowDetailsMenuActivity receives a page name such as "Vacancy" or
     * "FAQ".
     */
    private var PAGE_SELECTION = "com.jalsanor.loksewa.pageSelection"
    /**
     * Extra key read from the launching intent; only the value "sets" changes what onStart shows.
     */
    private var FRAGEMENTPAGE = "com.jalsanor.loksewa.fragmentPage"
    private lateinit var mainDrawer: DrawerLayout
    private lateinit var navigationView: NavigationView
    private lateinit var navTvUsername: TextView
    private lateinit var navTvEmail: TextView
    private lateinit var navGuest: TextView
    /**
     * Assigned in onCreateOptionsMenu, so reading these before the menu is first built throws as
     * uninitialized lateinit properties.
     */
    private lateinit var userLogin: MenuItem
    private lateinit var suggestion: MenuItem
    private lateinit var userRegister: MenuItem
    private lateinit var navIvUserImage: ImageView
    private lateinit var navHeader: ConstraintLayout
    /**
     * Set by the first back press made with an empty back stack, and cleared again by a delayed
     * runnable 2000 ms later.
     */
    private var doubleBackToExitPressedOnce = false



    /**
     * Null when the intent carries no such extra; the nullable equals in onStart then yields
     * false, so nothing extra opens.
     */
    private var fragmentPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mainDrawer = this.findViewById(R.id.main_drawer)
        // Begun here without being committed; onStart replaces it before the only commit made
        // through ft.
        ft = this.supportFragmentManager.beginTransaction()

        val toolbar: Toolbar = this.findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the options menu and the drawer toggle attach to
        // it.
        setSupportActionBar(toolbar);

        //Reading which fragment page to open from the intent
        getIntentValue()

        navigationView = this.findViewById(R.id.navigationView)

        // The header's views live inside the first header view of the NavigationView, so they are
        // looked up there and not on the activity.
        val headerView = navigationView.getHeaderView(0)
        navHeader = headerView.findViewById(R.id.nav_header)
        navTvUsername = headerView.findViewById(R.id.username)
        navTvEmail = headerView.findViewById(R.id.email)
        navGuest = headerView.findViewById(R.id.guest_user)
        navIvUserImage = headerView.findViewById(R.id.user_image)


        //creating changing navigation hand burger effect
        val toggle = ActionBarDrawerToggle(
            this,
            mainDrawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // Registering the toggle as a listener makes the hamburger icon animate as the drawer
        // slides, and syncState matches the icon to the drawer's current open or closed state.
        mainDrawer.addDrawerListener(toggle)
        toggle.syncState()

        // navigation view
        navigationView.setNavigationItemSelectedListener { item ->
            navigationHandaling(item.itemId)
        }

        // header click
        navHeader.setOnClickListener {

            // Login is checked at click time, so a login made after onCreate takes effect without
            // rebuilding this listener.
            if (LoginChecker.isLoggedIn(applicationContext)) {
                startActivity(Intent(this, DashboardActivity::class.java))
            } else {
                Toast.makeText(applicationContext, "Please Login First", Toast.LENGTH_SHORT)
                    .show()
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }

    }


    /**
     * Read once from the intent that created the activity; onStart keeps reusing this value on
     * every later start.
     */
    private fun getIntentValue() {
        fragmentPage = intent.getStringExtra(FRAGEMENTPAGE)
    }

    //This is used to set fragment for the selected item from navigation drawer
    private fun navigationHandaling(item: Int): Boolean {

        fragment = null
        // Each branch closes the drawer itself; an id that no branch matches opens nothing but
        // still returns true.
        when (item) {
            R.id.home -> {
                fragment = HomeFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.question_bank -> {
                fragment = QuestionBankFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.model_set -> {
                fragment = QuestionSetFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }

            // Items that show static or detail pages start ShowDetailsMenuActivity with a page
            // name under PAGE_SELECTION instead of setting a fragment.
            R.id.subjective_question -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "SubjectiveQuestion")
                startActivity(intent)
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.vacancy -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "Vacancy")
                startActivity(intent)
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.notices -> {
                fragment = NoticeFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }

            R.id.news -> {
                fragment = NewsFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.general_knowledge -> {
                fragment = GeneralKnowledgeFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }

            R.id.current_affair_set -> {
                fragment = CurrentAffairSetFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.current_affair_quize -> {
                fragment = CurrentAffairQuizeFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.daily_quize -> {
                fragment = DailyQuizeFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.practice -> {
                fragment = PracticeFragment()
                mainDrawer.closeDrawer(GravityCompat.START)
            }
            R.id.vedio -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "vedio")
                startActivity(intent)
                mainDrawer.closeDrawer(GravityCompat.START)
            }

        }
        // `fragment` is cleared on each pick, so items that only start an activity open no
        // fragment.
        if (fragment != null)
            // The `!!` is needed because fragment is a mutable property, which Kotlin cannot
            // smart-cast after the null check.
            openFragment(fragment!!)
        // Returning true tells the NavigationView to show the item as selected.
        return true
    }


    //Opening Fragment page
    private fun openFragment(fr: Fragment) {

        // Replaces whatever fills content_frame and records the change on the back stack, so a
        // back press returns to the previous fragment.
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content_frame, fr)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * onStart runs every time the activity becomes visible again, for example after returning from
     * LoginActivity, so the header and the home fragment are refreshed each time.
     */
    override fun onStart() {
        super.onStart()
        // The options menu is built again so that it follows a login or logout made meanwhile.
        invalidateOptionsMenu()
        val sharedPref = getSharedPreferences("loginDetails", Context.MODE_PRIVATE)
        //if user is logged in then setting header
        if (LoginChecker.isLoggedIn(applicationContext)) {


            // getString is given a non-null default of "", so the `!!` holds when a key is
            // missing; the guest label is filled from "userLogin".
            navGuest.text = sharedPref.getString("userLogin", "")!!
            navTvUsername.text = sharedPref.getString("username", "")!!
            navTvEmail.text = sharedPref.getString("email", "")!!
            // A start made as a guest hid these two, so they are shown again here.
            navTvEmail.visibility = View.VISIBLE
            navTvUsername.visibility = View.VISIBLE

            // The header image is loaded in both branches from the stored "profilePicSrc" value.
            ImageViewLoaderForNavHeader.loadImage(
                applicationContext,
                sharedPref.getString("profilePicSrc", "")!!,
                navIvUserImage
            )
            mainDrawer.closeDrawer(GravityCompat.START)
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            // Committed without addToBackStack, unlike openFragment, so showing home adds no back
            // entry.
            fragmentTransaction.replace(R.id.content_frame, HomeFragment())
            fragmentTransaction.commit()
        } else {

            ImageViewLoaderForNavHeader.loadImage(
                applicationContext,
                sharedPref.getString("profilePicSrc", "")!!,
                navIvUserImage
            )
            mainDrawer.closeDrawer(GravityCompat.START)
            val fragmentManager: FragmentManager = supportFragmentManager
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.content_frame, HomeFragment())
            fragmentTransaction.commit()

            // For a guest, the name and email fields are hidden and the guest label is shown in
            // their place.
            navTvEmail.visibility = View.GONE
            navTvUsername.visibility = View.GONE
            navGuest.visibility = View.VISIBLE
        }

        // This runs after the home commit above, so the question set fragment replaces it;
        // fragmentPage is never cleared, so every onStart of this instance shows sets again.
        if (fragmentPage.equals("sets")) {
            // a transaction can only be committed once, so a fresh one is needed on every start
            ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.content_frame, QuestionSetFragment()).commit()
        }
    }


    //Right Side Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Fills the menu from home_right_menu; the `!!` assumes the framework passes a menu, which
        // it does for the options menu.
        menuInflater.inflate(R.menu.home_right_menu, menu)
        userLogin = menu!!.findItem(R.id.login)
        userRegister = menu.findItem(R.id.register)
        suggestion = menu.findItem(R.id.suggest)
        val logout = menu.findItem(R.id.logout)
        val feedback = menu.findItem(R.id.feedback)

        // This runs each time the menu is built, so visibility reflects the login state at that
        // moment. When logged out, the visibility declared in home_right_menu applies unchanged.
        if (LoginChecker.isLoggedIn(applicationContext)) {
            userRegister.isVisible = false
            userLogin.isVisible = false
            logout.isVisible = true
            feedback.isVisible = true
            suggestion.isVisible = true
        }

        // Returning true makes the built menu display.
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {


        // item is nullable, and a null item gives a null id that matches no branch.
        when (item?.itemId) {
            R.id.notification -> {
                // Shows only a toast; no notification screen is opened.
                Toast.makeText(applicationContext, "Notification Page", Toast.LENGTH_SHORT).show()
            }
            R.id.login -> {
                val intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.register -> {
                val intent = Intent(applicationContext, RegisterActivity::class.java)
                startActivity(intent)
            }
            R.id.about -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "About")
                startActivity(intent)
            }
            R.id.faqs -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "FAQ")
                startActivity(intent)
            }

            R.id.privacy_policy -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "PrivacyPolicy")
                startActivity(intent)
            }

            R.id.terms_of_service -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "TermsOfService")
                startActivity(intent)
            }

            R.id.logout -> {
                Toast.makeText(applicationContext, "Successfully Logout", Toast.LENGTH_SHORT)
                    .show()


                // StatusChecker.logout runs first, and then the Facebook SDK's current access
                // token is cleared as well.
                StatusChecker.logout(this)
                //After logging out clearing the access token held by the facebook sdk
                AccessToken.setCurrentAccessToken(null);


            }

            R.id.feedback -> {
                startActivity(Intent(applicationContext, FeedbackActivity::class.java))
                // Finishing removes this activity, so leaving FeedbackActivity does not return to
                // this instance.
                finish()
            }

            R.id.guide -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "UserGuide")
                startActivity(intent)
            }

            R.id.suggest -> {
                val intent = Intent(this, ShowDetailsMenuActivity::class.java)
                intent.putExtra(PAGE_SELECTION, "suggestion")
                startActivity(intent)
            }
        }

        // Returns true for every item, unmatched ids included, so none are passed on to the
        // superclass.
        return true
    }


    //Back press functionality
    override fun onBackPressed() {
        // Fragments added by openFragment are popped one at a time first; popBackStackImmediate
        // applies the pop synchronously.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            // A second press while the flag is still set exits through the default back behavior.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }

            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show()

            // The handler posts to the main thread. For example, a press at 0 s shows the toast
            // and a press at 1.5 s exits, but a press at 2.5 s finds the flag cleared and shows
            // the toast again.
            Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
        }
    }
}
