/*
 * Shows a fragment with two buttons that start either the login or the registration activity and
 * then finish the hosting activity, so pressing back does not return to this screen. onCreateView
 * inflates the layout, binds both buttons and then attaches the click listeners.
 */
package com.jalsanor.loksewa.RegisterAndLoginSplash

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.jalsanor.loksewa.Login.LoginActivity
import com.jalsanor.loksewa.R
import com.jalsanor.loksewa.Register.RegisterActivity

class RegisterAndLoginSplash : Fragment() {
    private lateinit var loginBtn: Button
    private lateinit var registerBtn: Button
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_register_and_login_splash, container, false)
        // This must run before the listeners are set, because the buttons are lateinit and would
        // throw on first access if bindView skipped binding.
        bindView(view)

        loginBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                gotoLoginPage()
            }
        })

        registerBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                gotoRegisterPage()
            }
        })
        return view
    }

    private fun gotoRegisterPage() {
        startActivity(Intent(context, RegisterActivity::class.java))
        // This throws if the fragment is no longer attached, since activity is then null.
        activity!!.finish()
    }

    private fun gotoLoginPage() {
        startActivity(Intent(context,LoginActivity::class.java))
        activity!!.finish()
    }

    private fun bindView(view: View?) {
       if(view!=null){
           loginBtn = view.findViewById(R.id.loginBtn)
           registerBtn = view.findViewById(R.id.registerBtn)
       }
    }


}
