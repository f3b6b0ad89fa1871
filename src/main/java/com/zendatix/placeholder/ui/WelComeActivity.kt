package com.zendatix.placeholder.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.zendatix.placeholder.R
import kotlinx.android.synthetic.main.activity_welcome.*

/**
 * 欢迎界面
 */
class WelComeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        // 1.5秒后自动跳转，已手动跳转则不再重复
        Handler().postDelayed({
            // finish() in the click listener sets isFinishing, so the delayed click is skipped
            // after a manual tap and MainActivity starts once; a rotated-away screen is destroyed.
            if (!isFinishing && !isDestroyed) {
                tvJump.performClick()
            }
        },1500)
        tvJump.setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
            finish()
        }

    }


}
